// Stand-in for XPopup's BasePopupView (not served by Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;

public class BasePopupView extends FrameLayout {
    static final int DIM = 0x7F000000;
    public PopupInfo popupInfo = new PopupInfo();
    private boolean created, shown;
    private int statusBarColor;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(DIM);
        // Tap-outside dismissal is always on here; XPopup lets it be switched off.
        setOnClickListener(v -> dismiss());
    }

    private Activity activity() {
        Context c = getContext();
        while (!(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    /**
     * Appears at once inside the activity's content view with no animation, whereas XPopup
     * animates popups in and out.
     */
    public BasePopupView show() {
        if (shown) return this;
        Activity activity = activity();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shown = true;
        if (popupInfo.hasStatusBarShadow) {
            Window w = activity.getWindow();
            statusBarColor = w.getStatusBarColor();
            w.setStatusBarColor(ColorUtils.compositeColors(DIM, statusBarColor | 0xFF000000));
        }
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
        }
        return this;
    }

    public void dismiss() {
        if (!shown) return;
        shown = false;
        if (popupInfo.hasStatusBarShadow) activity().getWindow().setStatusBarColor(statusBarColor);
        ((ViewGroup) getParent()).removeView(this);
    }

    public boolean isShow() {
        return shown;
    }

    protected void onCreate() {
    }

    public boolean onBackPressed() {
        boolean wasShown = shown;
        dismiss();
        return wasShown;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void initPopupContent() {
        if (getImplLayoutId() == 0) return;
        View v = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        v.setClickable(true);
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        placeContent(lp);
        addView(v, lp);
    }

    void placeContent(LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
    }
}
