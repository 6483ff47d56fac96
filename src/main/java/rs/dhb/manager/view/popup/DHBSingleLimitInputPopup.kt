/*
 * A bottom-sheet popup with a title, a cancel icon and one text input. Confirm passes the popup
 * itself and the entered text to onConfirm. Views are fetched through findCachedView, which fills
 * viewCache lazily, so lookups only find views once the layout has been inflated in onCreate.
 */
package rs.dhb.manager.view.popup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.rs.dhb.R
import com.rs.dhb.utils.KeyboardUtils
import com.rs.dhb.view.DHBLimitEditText
import com.rsung.dhbplugin.util.ToastHelper

class DHBSingleLimitInputPopup(
    context: Context,
    val title: String,
    var mustInput: Boolean = true,
    val onConfirm: (DHBSingleLimitInputPopup, String) -> Unit,
) : BottomPopupView(context) {

    /**
     * Maps view ids to found views; clearViews empties it, so later lookups go back to
     * findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun getImplLayoutId(): Int {
        return R.layout.popup_single_limit_input
    }

    override fun onCreate() {
        super.onCreate()

        findCachedView<TextView>(R.id.tvTitle).text = title

        findCachedView<ImageView>(R.id.ivCancel).setOnClickListener(::onCancelClick)
        findCachedView<TextView>(R.id.tvConfirm).setOnClickListener(::onConfirmClick)
    }

    private fun onCancelClick(view: View) {
        this@DHBSingleLimitInputPopup.dismiss()
    }

    private fun onConfirmClick(view: View) {
        // With mustInput set, an empty field shows a toast and returns, leaving the popup open and
        // onConfirm uncalled.
        if (mustInput && findCachedView<DHBLimitEditText>(R.id.etInput).text!!.isEmpty()) {
            ToastHelper.show("请输入内容")
            return
        }

        KeyboardUtils.hideSoftInput(findCachedView<DHBLimitEditText>(R.id.etInput))

        // The popup is not dismissed here, so the callback must call dismiss on the popup it
        // receives if it should close.
        onConfirm(this@DHBSingleLimitInputPopup, findCachedView<DHBLimitEditText>(R.id.etInput).text.toString())
    }

    fun showPopup(): BasePopupView? = XPopup.Builder(context)
        .asCustom(this)
        .show()

    fun clearViews() {
        viewCache.clear()
    }

    // Looks up a view by id, caching it after the first successful lookup.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        // A failed lookup is not cached, so a later call with the same id retries findViewById.
        return (viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }) as T
    }
}
