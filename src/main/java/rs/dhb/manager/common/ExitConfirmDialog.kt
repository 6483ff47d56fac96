package rs.dhb.manager.common

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.rs.dhb.R

/**
 * Asked when leaving the valet goods selection: "go to cart" runs jumpCart; "leave" finishes the
 * screen and reports Activity.RESULT_OK through onResult.
 */
class ExitConfirmDialog {
    fun show(activity: Activity, jumpCart: () -> Unit, onResult: (Int, Any?) -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.valet_exit_tips)
            .setPositiveButton(R.string.valet_go_cart) { _, _ -> jumpCart() }
            .setNegativeButton(R.string.valet_leave) { _, _ ->
                activity.finish()
                // This runs after finish(), with RESULT_OK and no data. Dismissing the dialog any
                // other way calls neither callback.
                onResult(Activity.RESULT_OK, null)
            }
            .show()
    }
}
