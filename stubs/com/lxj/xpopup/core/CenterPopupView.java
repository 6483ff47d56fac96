// Stand-in for XPopup's CenterPopupView (not served by Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
