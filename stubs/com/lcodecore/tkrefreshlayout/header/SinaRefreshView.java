// Stand-in for TwinklingRefreshLayout's SinaRefreshView (not served by Maven Central): only the members this app calls.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SinaRefreshView extends FrameLayout {
    public SinaRefreshView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
