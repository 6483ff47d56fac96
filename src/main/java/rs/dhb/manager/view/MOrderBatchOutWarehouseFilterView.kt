/*
 * Filter drawer that edits the caller's request object directly. Each pick writes its value and
 * display-name fields, then render() rewrites all eight labels from the request. Simple fields use
 * a single-choice AlertDialog, while tags and area open nested right-hand drawers. Edits land in
 * the request at once, so closing without confirm leaves them in place.
 */
package rs.dhb.manager.view

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.request.GetOutWarehouseListRequest
import com.rs.dhb.tools.okhttp.response.ClientArea
import com.rs.dhb.tools.okhttp.response.FilterConditions
import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.order.activity.MOnLineCustomerChooseActivity

/** Side filters of the stock-out list; edits [request] in place and hands it to [onConfirm]. */
class MOrderBatchOutWarehouseFilterView(
    context: Context,
    private val conditions: FilterConditions,
    private val request: GetOutWarehouseListRequest,
    private val clientLauncher: ActivityResultLauncher<Intent>?,
    private val onConfirm: (GetOutWarehouseListRequest) -> Unit
) : DHBBaseTitleDrawerPopupView(context) {
    override fun getLayoutResId(): Int = R.layout.layout_batch_out_warehouse_filter
    override fun getTitle(): String = "筛选"

    /**
     * Takes the customer chosen in the activity that tvClient launches. A null or empty name shows
     * as 全部.
     */
    fun setSelectedClient(clientId: String?, clientName: String?) {
        request.client_id = clientId
        request.client_name = clientName
        render()
    }

    override fun onCreate() {
        super.onCreate()
        // With a null launcher, tapping the client row does nothing.
        click(R.id.tvClient) { clientLauncher?.launch(Intent(context, MOnLineCustomerChooseActivity::class.java)) }
        click(R.id.tvClientTag) { showTags() }
        click(R.id.tvArea) { showAreas() }
        click(R.id.tvClientType) {
            choose("客户类型", conditions.types, request.type_id) { v, n -> request.type_id = v; request.type_name = n }
        }
        click(R.id.tvSplitType) {
            choose("拆单类型", conditions.split_types, request.split_type) { v, n -> request.split_type = v; request.split_type_name = n }
        }
        // The print rows store only the flag value; render() looks up its name through flagName.
        click(R.id.tvElectronicPrint) { choose("电子面单", printFlags, request.electronic_print_flag) { v, _ -> request.electronic_print_flag = v } }
        click(R.id.tvKuaididanPrint) { choose("快递单", printFlags, request.kuaididan_print_flag) { v, _ -> request.kuaididan_print_flag = v } }
        click(R.id.tvShipsPrint) { choose("发货单", printFlags, request.ships_print_flag) { v, _ -> request.ships_print_flag = v } }
        click(R.id.tvReset) {
            request.clearSideFilters()
            render()
        }
        click(R.id.tvConfirm) {
            // The request handed on is the same object edited all along, not a copy.
            dismiss()
            onConfirm(request)
        }
        render()
    }

    private fun click(id: Int, action: () -> Unit) = findViewById<TextView>(id).setOnClickListener { action() }

    private fun show(id: Int, label: String, value: String?) {
        // findViewById?. skips a row the layout lacks. A null or empty value reads as 全部, so label
        // 客户 with a null name gives 客户：全部.
        findViewById<TextView>(id)?.text = "$label：${if (value.isNullOrEmpty()) "全部" else value}"
    }

    /**
     * Null or unknown flags give null, which show as 全部.
     */
    private fun flagName(flag: String?) = printFlags.firstOrNull { it.value == flag }?.name

    private fun render() {
        show(R.id.tvClient, "客户", request.client_name)
        show(R.id.tvClientTag, "客户标签", request.new_client_tag_name)
        show(R.id.tvClientType, "客户类型", request.type_name)
        show(R.id.tvArea, "地区", request.area_name)
        show(R.id.tvSplitType, "拆单类型", request.split_type_name)
        show(R.id.tvElectronicPrint, "电子面单", flagName(request.electronic_print_flag))
        show(R.id.tvKuaididanPrint, "快递单", flagName(request.kuaididan_print_flag))
        show(R.id.tvShipsPrint, "发货单", flagName(request.ships_print_flag))
    }

    /** Single choice among "全部" (null) and the options; picks report (value, name). */
    private fun choose(title: String, options: List<CommonKeyValueItem>?, current: String?, onPick: (String?, String?) -> Unit) {
        // 全部 carries a null value, so picking it clears the field.
        val items = listOf(CommonKeyValueItem("全部", null)) + options.orEmpty()
        AlertDialog.Builder(context)
            .setTitle(title)
            .setSingleChoiceItems(items.map { it.name }.toTypedArray(), items.indexOfFirst { it.value == current }.coerceAtLeast(0)) { d, which ->
                onPick(items[which].value, if (which == 0) null else items[which].name)
                render()
                d.dismiss()
            }
            .show()
    }

    private fun drawer(view: BasePopupView) {
        XPopup.Builder(context).popupPosition(PopupPosition.Right).hasStatusBarShadow(true).asCustom(view).show()
    }

    private fun showTags() {
        val ids = request.new_client_tag_id?.split(",").orEmpty()
        val tags = conditions.client_tags
        // Tag ids are kept comma-joined, split here and matched against the tags of every group.
        // "3,7" preselects the tags whose values are 3 and 7.
        val selected = ArrayList(tags.orEmpty().flatMap { it.list.orEmpty() }.filter { it.value in ids })
        // lateinit lets the listener refer to the view it is passed to.
        lateinit var tagView: MCommonGridTagFilterView
        tagView = MCommonGridTagFilterView(context, tags, selected, object : DHBBaseTitleDrawerPopupView.OnTagsClickListener {
            override fun onTagsClick(tags: ArrayList<CommonKeyValueItem>, tagNames: ArrayList<String>) {
                tagView.mSelectItems = tags
                // An empty selection becomes null rather than an empty string.
                request.new_client_tag_id = tags.joinToString(",") { it.value }.ifEmpty { null }
                request.new_client_tag_name = tagNames.joinToString("、").ifEmpty { null }
                render()
            }
        })
        drawer(tagView)
    }

    private fun showAreas() {
        // The current area, if any, is rebuilt from its id and name so the area drawer can
        // preselect it.
        val selected = if (request.area_id.isNullOrEmpty()) mutableListOf()
        else mutableListOf(ClientArea(request.area_id, request.area_name))
        drawer(MClientAreaFilterView(context, conditions.areas ?: mutableListOf(), selected, "选择地区") {
            // A null result clears both the area id and the area name.
            request.area_id = it?.area_id
            request.area_name = it?.area_name
            render()
        })
    }

    private val printFlags = listOf(CommonKeyValueItem("已打印", "T"), CommonKeyValueItem("未打印", "F"))
}
