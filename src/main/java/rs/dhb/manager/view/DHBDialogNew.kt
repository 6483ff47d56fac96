/*
 * Wraps an AlertDialog made by the nested Build: set the message and listener, call create(), then
 * showDialog(). The negative button calls onCancel, which does nothing unless overridden, and the
 * positive button calls onConfirm.
 */
package rs.dhb.manager.view

import android.content.Context
import androidx.appcompat.app.AlertDialog

class DHBDialogNew private constructor(private val dialog: AlertDialog) {
    fun showDialog() = dialog.show()

    interface DialogListener {
        fun onCancel() {}
        fun onConfirm()
    }

    class Build(private val context: Context) {
        private var content: String? = null
        private var listener: DialogListener? = null

        fun setContent(content: String) = apply { this.content = content }
        fun setDialogListener(listener: DialogListener) = apply { this.listener = listener }

        /**
         * The listener is read when a button is pressed, so with none set the buttons just close
         * the dialog.
         */
        fun create() = DHBDialogNew(
            AlertDialog.Builder(context).setMessage(content)
                .setNegativeButton("取消") { _, _ -> listener?.onCancel() }
                .setPositiveButton("确定") { _, _ -> listener?.onConfirm() }
                .create()
        )
    }
}
