/*
 * Lays a centred grey message over its content area. showLoading, showEmpty and showError set the
 * text and make the layout visible, and showContent hides it again. The error flag set in show
 * decides whether a tap runs the retry Runnable, so taps during loading or empty states do
 * nothing.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rs.dhb.R;

/** Covers a list with a loading, empty or error text; tapping the error runs the retry action. */
public class StatusLayout extends FrameLayout {
    private final TextView textView;
    private Runnable retry;
    private boolean error;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.color_999999));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The listener sits on the whole layout, so a tap anywhere on the visible overlay counts.
        setOnClickListener(v -> {
            if (error && retry != null) retry.run();
        });
        // It starts hidden, so the content is visible until a state is shown.
        setVisibility(GONE);
    }

    public void setOnRetryListener(Runnable retry) {
        this.retry = retry;
    }

    private void show(CharSequence text, boolean isError) {
        error = isError;
        textView.setText(text);
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        show(getContext().getString(R.string.valet_loading), false);
    }

    public void showEmpty(CharSequence text) {
        show(text, false);
    }

    public void showError(CharSequence text) {
        // The tap-to-retry hint goes on a second line below the error text.
        show(text + "\n" + getContext().getString(R.string.valet_tap_retry), true);
    }

    public void showContent() {
        setVisibility(GONE);
    }
}
