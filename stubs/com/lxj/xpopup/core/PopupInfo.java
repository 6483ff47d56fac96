// Stand-in for XPopup's PopupInfo (not served by Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public PopupPosition popupPosition;
    public boolean hasStatusBarShadow;
}
