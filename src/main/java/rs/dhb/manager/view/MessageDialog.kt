/*
 * A Dialog whose icon, message and loading flag live in fields and reach the views through
 * render(). onCreate calls render() once, and update() calls it again while the dialog is showing.
 * While loading, the icon spins about its centre once per second without end and the dialog cannot
 * be cancelled. update() switches to a fixed icon and makes the dialog cancellable again.
 */
package rs.dhb.manager.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.rs.dhb.R

/** Centred icon + message. While [loading] the icon spins and the dialog cannot be cancelled; update() ends that. */
class MessageDialog(context: Context, @DrawableRes private var icon: Int, private var message: String, private var loading: Boolean) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_message)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        render()
    }

    fun update(message: String, @DrawableRes icon: Int) {
        this.message = message
        this.icon = icon
        loading = false
        // When the dialog is not showing, only the fields change; render() in onCreate picks them
        // up when the dialog is first shown.
        if (isShowing) render()
    }

    private fun render() {
        setCancelable(!loading)
        findViewById<TextView>(R.id.tvMessage).text = message
        val iv = findViewById<ImageView>(R.id.ivIcon)
        iv.setImageResource(icon)
        if (loading) {
            iv.startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
                duration = 1000
                repeatCount = Animation.INFINITE
            })
        } else {
            iv.clearAnimation()
        }
    }

    companion object {
        /** Shows a success message for 1.5 s (or until tapped away), then calls [onDismiss]. */
        @JvmStatic
        fun show(context: Context, message: String, onDismiss: () -> Unit) {
            val dialog = MessageDialog(context, R.drawable.toast_icon_succeed, message, false)
            dialog.setOnDismissListener { onDismiss() }
            dialog.show()
            // The timer dismisses only a dialog that is still showing, so after a tap-away it does
            // nothing.
            Handler(Looper.getMainLooper()).postDelayed({ if (dialog.isShowing) dialog.dismiss() }, 1500)
        }
    }
}
