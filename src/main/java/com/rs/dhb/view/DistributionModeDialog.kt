/*
 * Shows a client's delivery modes in a single-choice AlertDialog and passes the tapped mode to an
 * ItemCallBack.
 */
package com.rs.dhb.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.rs.dhb.R
import com.rs.dhb.base.callback.ItemCallBack
import com.rs.dhb.shoppingcar.model.DistributionMode.DistributionItemMode

/** Single-choice list of delivery modes, selectedId checked; a pick goes to callBack(position, mode). */
class DistributionModeDialog(
    private val context: Context,
    private val callBack: ItemCallBack,
    private val list: ArrayList<DistributionItemMode>?,
    private val selectedId: String?
) {
    fun show() {
        val modes = list.orEmpty()
        // A null list counts as empty and a null name becomes a blank label, so the dialog still
        // opens.
        val names = Array<CharSequence>(modes.size) { modes[it].name.orEmpty() }
        // indexOfFirst returns -1 when selectedId matches no mode, and a checked index of -1
        // leaves every item unchecked.
        AlertDialog.Builder(context).setTitle(R.string.cart_distribution)
            .setSingleChoiceItems(names, modes.indexOfFirst { it.id == selectedId }) { dialog, which ->
                dialog.dismiss()
                // which indexes the same modes list the labels were built from, so position and
                // mode always agree.
                callBack.callBack(which, modes[which])
            }.show()
    }
}
