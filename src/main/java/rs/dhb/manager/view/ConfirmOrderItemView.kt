/*
 * Builds a horizontal row in code: a label that takes the remaining width (width 0, weight 1) and
 * a right-hand TextView that callers fill, show or hide through the setters.
 */
package rs.dhb.manager.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.rs.dhb.R

/** Confirm-order row: the label from android:text, and a right-hand value (hint "请选择") with an arrow. */
class ConfirmOrderItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val rightTextView = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Only android:text is requested, so index 0 of the returned array is that attribute.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        addView(TextView(context).apply { text = a.getText(0) }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        a.recycle()
        rightTextView.setHint(R.string.cart_please_choose)
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_more_right_gray, 0)
        addView(rightTextView)
    }

    fun setRightTvVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the weighted label grows into the freed space.
        rightTextView.visibility = if (visible) VISIBLE else GONE
    }

    fun setRightViewText(text: CharSequence?) {
        rightTextView.text = text
    }
}
