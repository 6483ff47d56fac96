package rs.dhb.manager.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.lxj.xpopup.core.DrawerPopupView
import com.rs.dhb.R
import rs.dhb.manager.goods.model.CommonKeyValueItem

/**
 * Right-side drawer with a title bar (getTitle(), back closes it) above the body getLayoutResId().
 * Set up in initPopupContent(), so subclasses that skip super.onCreate() get it too.
 */
abstract class DHBBaseTitleDrawerPopupView(context: Context) : DrawerPopupView(context) {
    abstract fun getLayoutResId(): Int
    abstract fun getTitle(): String

    /**
     * The title layout is fixed here. Subclasses give their body through getLayoutResId, not this.
     */
    override fun getImplLayoutId(): Int = R.layout.layout_title_drawer_popup

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tvDrawerTitle).text = getTitle()
        findViewById<TextView>(R.id.tvDrawerBack).setOnClickListener { dismiss() }
        // Attached to flDrawerBody, so the body's views are found through this popup's
        // findViewById.
        LayoutInflater.from(context).inflate(getLayoutResId(), findViewById<ViewGroup>(R.id.flDrawerBody), true)
    }

    /**
     * The implementers shown pass tagNames as the names of tags, in the same order.
     */
    interface OnTagsClickListener {
        fun onTagsClick(tags: ArrayList<CommonKeyValueItem>, tagNames: ArrayList<String>)
    }
}
