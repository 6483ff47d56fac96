/*
 * Binds workbench items into home grid cells, with a name, an icon and a count badge. An item with
 * a null key is drawn as the "more" entry, with a local drawable and a tint. Other items show
 * their name and their icon URI when it is non-empty. The badge appears only for a count above
 * zero, with large counts capped.
 */
package rs.dhb.manager.home.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.hjq.shape.view.ShapeTextView
import com.rs.dhb.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem

class HomeWorkbenchAdapter(data: List<WorkbenchGroupItem.WorkbenchItem>) :BaseQuickAdapter<WorkbenchGroupItem.WorkbenchItem, BaseViewHolder>(R.layout.item_home_workbench,data) {
    private val ossSuffix = StringBuilder("?x-oss-process=image/resize,m_pad")
    private val buttonSize = DhbApplication.instance.resources.getDimension(R.dimen.home_button_size).toInt()
    /**
     * Adds the button size in pixels as width and height; e.g. a size of 96 gives
     * "?x-oss-process=image/resize,m_pad,w_96,h_96".
     */
    private val imageSizeSuffix = ossSuffix.append(",w_${buttonSize}").append(",h_${buttonSize}").toString()

    /**
     * Null stays null, so the text is cleared; 999 shows "999", and 1500 shows "999+".
     */
    private fun getBadgeText(badge: Int?):CharSequence?{
        if (badge == null){
            return null
        }
        if (badge > 999){
            return "999+"
        }
        return badge.toString()
    }

    override fun convert(helper: BaseViewHolder, item: WorkbenchGroupItem.WorkbenchItem) {
        val imageView = helper.getView<SimpleDraweeView>(R.id.image_view)
        // Matches the empty trailing item that WorkbenchLoader appends.
        if (item.key == null) {
            helper.setText(R.id.tv_name, "更多")
            imageView.setActualImageResource(R.drawable.bar_all)
            imageView.setColorFilter(imageView.resources.getColor(R.color.theme_color_bg_line))
        } else {
            helper.setText(R.id.tv_name, item.name)
            // Removes the tint a recycled "more" cell may still carry.
            imageView.clearColorFilter()
            // A null or empty icon leaves the view's current image as it is.
            item.icon?.let {
                if (it.isNotEmpty()){
                    imageView.setImageURI(item.icon)
                }
            }
        }
        helper.getView<ShapeTextView>(R.id.tvBadge).apply {
            // A null, zero or negative count hides the badge.
            this.visibility = if (item.badge?:0 >0) View.VISIBLE else View.GONE
            this.text = getBadgeText(item.badge)
        }

    }

}
