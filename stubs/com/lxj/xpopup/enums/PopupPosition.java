// Stand-in for XPopup's PopupPosition (not served by Maven Central): only the members this app calls.
package com.lxj.xpopup.enums;

public enum PopupPosition { Left, Right, Top, Bottom, Center }
