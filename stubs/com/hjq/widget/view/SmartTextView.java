// Stand-in for the hjq widget library's SmartTextView (not served by Maven Central): only the members this app calls.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Unlike the library's SmartTextView, this stub does not hide itself when its text is empty.
 */
public class SmartTextView extends TextView {
    public SmartTextView(Context context) {
        super(context);
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
