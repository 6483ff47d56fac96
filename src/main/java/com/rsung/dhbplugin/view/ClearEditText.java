/*
 * Keeps a clear icon in the right compound-drawable slot while the field has text, and turns a
 * touch release over that icon into a clear action. onTextChanged refreshes the icon after every
 * edit. onTouchEvent checks that the slot is filled and where the touch lands to decide whether
 * the icon was hit.
 */
package com.rsung.dhbplugin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/** EditText with a clear icon at the right while it has text. */
public class ClearEditText extends AppCompatEditText {
    public interface OnClearClickListener {
        void onClear();
    }

    private Drawable clearIcon;
    private OnClearClickListener onClearClickListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon is a square sized to the text: a text size of 42 pixels gives a 42 by 42 icon.
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        clearIcon.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    /** Replaces the default action of the icon (clearing the text). */
    public void setOnClearClickListener(OnClearClickListener listener) {
        onClearClickListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearIcon == null) return; // called by the super constructor before the icon exists
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes, depending on
        // whether there is text.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is a strip as wide as the icon, just inside the right padding: with a width
        // of 500, padding of 20 and an icon of 40, a release at x of 440 or more counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            if (onClearClickListener != null) onClearClickListener.onClear();
            else setText("");
            // Returning true consumes the release, so the EditText's own touch handling does not
            // get it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
