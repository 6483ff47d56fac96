/*
 * Builds the confirm-order header, which shows client info, consignee address, distribution mode,
 * an optional delivery date and an optional invoice. Client info comes from the activity's
 * checkout model and the rest from its default-info model. Each picker returns through
 * launchForResult or a dialog callback, writes its choice into the default-info data, rebinds its
 * own row and then notifies the listener. The listener gets onRefresh after an address or mode
 * change and onInvoiceChanged after an invoice change, while a date change notifies nobody. Views
 * are inflated before refreshAll, because every bind method writes to them.
 */
package rs.dhb.manager.view

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.rs.dhb.R
import com.rs.dhb.base.callback.ItemCallBack
import com.rs.dhb.dialog.date.DateDialog
import com.rs.dhb.ext.setVisible
import com.rs.dhb.shoppingcar.model.DistributionMode
import com.rs.dhb.utils.ConfigUtils
import com.rs.dhb.utils.PaymentTypeUtil
import com.rs.dhb.view.DistributionModeDialog
import data.dhb.db.CommonAddress
import java.util.ArrayList
import kotlinx.android.synthetic.main.item_m_on_line_confirm_order_headerview.view.*
import online.app.admin.order.contract.DistributionModeView
import online.app.admin.order.presenter.ConfirmOrderPresenter
import online.app.admin.order.presenter.DistributionModePresenter
import rs.dhb.manager.base.MNewBaseActivity
import rs.dhb.manager.me.activity.MOnLineAddrListActivity
import rs.dhb.manager.order.activity.MOnLineConfirmOrderActivity
import rs.dhb.manager.order.activity.MOnLineInvoiceChoiceActivity
import rs.dhb.manager.order.model.MInvoice
import rs.dhb.manager.order.model.MOnlineDefaultInfoModel

class ConfirmOrderHeaderView(
    var attachActivity: MOnLineConfirmOrderActivity
) : RelativeLayout(attachActivity) {

    /**
     * Read once at construction and used by the address and invoice pickers. The distribution row
     * reads the client id again from the activity instead.
     */
    var client_id = attachActivity.getCustom()?.client_id
    /**
     * Captured once, and the address, date and invoice edits mutate this object. If the activity
     * later returns a different model, this field still refers to the old data.
     */
    var defaulutInfoData = attachActivity.getDefaultInfoModel()?.data
    /**
     * Used here only to decide whether a mode name means self-pickup.
     */
    var presenter = ConfirmOrderPresenter()

    var listener: ConfirmHeaderListener? = null

    /**
     * Null means the modes have not been loaded, so the first click fetches them and later clicks
     * reuse the cached list.
     */
    var distributionModeList: ArrayList<DistributionMode.DistributionItemMode>? = null
    var defaultDistribution: DistributionMode.DistributionItemMode? = null
    /**
     * Kept so the next rebind can detach it and avoid stacking watchers.
     */
    private var distributionWatcher: TextWatcher? = null


    init {
        LayoutInflater.from(attachActivity)
            .inflate(R.layout.item_m_on_line_confirm_order_headerview, this)
        refreshAll()
    }

    /**
     * Reads the checkout model on each call, so it reflects the activity's current model.
     */
    private fun fillClientInfo() {
        val confirm = attachActivity.getCheckOutModel()
        val confirmData = confirm?.data
        clientTv.text = confirmData?.client_info?.client_name
        closeModeTv.text = PaymentTypeUtil.getcoll_payment_type(confirmData?.client_info?.clearing_form)
    }

    private fun fillAddress() {
        val address = defaulutInfoData?.default_address?.address
        // The right-hand text view is shown only when there is no consignee address.
        addressSeletcItemView.setRightTvVisible(TextUtils.isEmpty(address?.consignee_address))
        addressTv.text = address?.consignee_address
        addressTv.setVisible(address?.consignee_address?.isNotBlank())
        // Null parts are skipped: contact "A" with phone null gives "A", and both null give "",
        // which hides the row.
        val contactInfo = listOfNotNull(address?.consignee_contact, address?.consignee_phone).joinToString(" ")
        nameTv.text = contactInfo
        nameTv.setVisible(contactInfo.isNotBlank())
        // Re-set on every fill, so the click captures the address object current at that time,
        // including one created by a previous pick.
        addressView.setOnClickListener { onAddressClick(address, it) }
    }

    private fun onAddressClick(addressModel: MOnlineDefaultInfoModel.Address?, view: View) {
        val intent = Intent(attachActivity, MOnLineAddrListActivity::class.java)
        intent.putExtra("client_id", client_id)
        attachActivity.launchForResult(intent, object : MNewBaseActivity.OnResultListener {
            override fun onResult(resultCode: Int, intent: Intent?) {
                // A result with no address extra, for example a cancel, leaves everything
                // unchanged.
                val addressData = intent?.getParcelableExtra<CommonAddress>("addressmodel")
                addressData ?: return
                // With no default address yet, the pick becomes the order's address.
                val model = addressModel ?: MOnlineDefaultInfoModel.Address().also { defaulutInfoData?.default_address?.address = it }
                model.city_id = addressData.city_id
                model.consignee = addressData.consignee
                model.consignee_contact = addressData.contact
                model.consignee_phone = addressData.phone
                // For example, address "X" and detail "Y" become "X Y", and a null detail gives
                // just "X".
                model.consignee_address = listOfNotNull(addressData.address, addressData.address_detail).joinToString(" ")
                fillAddress()
                listener?.onRefresh()
            }
        })
    }

    /**
     * Hidden together with its divider when delivery dates are disabled in config.
     */
    private fun bindDateItem() {
        if (ConfigUtils.isDeliveryDateOpen()) {
            dateItemView.visibility = View.VISIBLE
            dateItemViewLine.visibility = View.VISIBLE
            val date = defaulutInfoData?.delivery_date
            dateItemView.setRightViewText(date)
            dateItemView.setOnClickListener { onDateClick(it) }
        } else {
            dateItemView.visibility = View.GONE
            dateItemViewLine.visibility = View.GONE
        }
    }

    private fun onDateClick(view: View) {
        // The picked date is stored and the row rebound, but the listener is not told. The current
        // date is passed in as the dialog's third argument.
        DateDialog.show(context, { date ->
            defaulutInfoData?.delivery_date = date
            bindDateItem()
        }, defaulutInfoData?.delivery_date)
    }

    /**
     * Reads the client id and default info from the activity on each call rather than using the
     * fields cached at construction.
     */
    private fun bindDistributionItem() {
        val clientId = attachActivity.getCustom()?.client_id
        val defaultInfo = attachActivity.getDefaultInfoModel()
        val defaultInfoData = defaultInfo?.data
        // This method runs again after every mode pick, so the previous watcher is removed first.
        distributionItemView.rightTextView.removeTextChangedListener(distributionWatcher)
        distributionWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Hides the address row and its divider for self-pickup modes and shows them for any
            // other text.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                //是否自提
                if (presenter.isSelfPickup(text)) {
                    addressView.visibility = View.GONE
                    addressViewLine.visibility = View.GONE
                } else {
                    addressView.visibility = View.VISIBLE
                    addressViewLine.visibility = View.VISIBLE
                }
            }
        }
        // The watcher is attached before the mode name is set, so the initial name also drives the
        // address rows' visibility.
        distributionItemView.rightTextView.addTextChangedListener(distributionWatcher)
        distributionItemView.setRightViewText(defaultInfoData?.default_address?.distrib_mode)
        distributionItemView.setOnClickListener {
            onDistributionClick(clientId, it)
        }
    }

    private fun onDistributionClick(clientId: String?, view: View) {
        // Modes are loaded with the activity and client id; showDistributionModes caches the list
        // and then opens the dialog.
        if (distributionModeList == null) {
            val presenter = DistributionModePresenter(object : DistributionModeView {
                override fun showDistributionModes(list: ArrayList<DistributionMode.DistributionItemMode>?) {
                    this@ConfirmOrderHeaderView.distributionModeList = list
                    showDistributionDialog()
                }

                // A load error is ignored: no dialog opens and the cache stays null, so the next
                // click tries again.
                override fun showError(error: Any?) {

                }

            }, attachActivity, clientId)
            presenter.load()
        } else {
            showDistributionDialog()
        }
    }

    /**
     * Hidden when invoices are disabled in config; otherwise it shows the invoice's display text.
     */
    private fun bindInvoiceItem() {
        if (ConfigUtils.isInvoiceOpen()) {
            invoiceItemView.visibility = View.VISIBLE
            val invoice = defaulutInfoData?.default_invoice
            invoiceItemView.setRightViewText(invoice?.showText)
            invoiceItemView.setOnClickListener { onInvoiceClick(invoice, it) }
        } else {
            invoiceItemView.visibility = View.GONE
        }
    }

    private fun onInvoiceClick(invoice: MInvoice?, view: View) {
        val intent = Intent(context, MOnLineInvoiceChoiceActivity::class.java)
        // The current invoice's map info and the client id are handed to the chooser activity.
        intent.putExtra("invoiceParam", invoice?.invoiceMapInfo)
        intent.putExtra("client_id", client_id)
        attachActivity.launchForResult(intent, object : MNewBaseActivity.OnResultListener {
            override fun onResult(resultCode: Int, i: Intent?) {
                // A missing result returns early, keeping the old invoice.
                val newInvoce = i?.getSerializableExtra("selectInvoiceInfo") as MInvoice?
                newInvoce ?: return
                defaulutInfoData?.default_invoice = newInvoce
                bindInvoiceItem()
                listener?.onInvoiceChanged()
            }
        })
    }

    private fun showDistributionDialog() {
        // The currently stored mode id is handed to the dialog along with the cached list.
        val distribution = defaulutInfoData?.default_address?.distribution_mode_id
        DistributionModeDialog(context, object : ItemCallBack {
            override fun callBack(position: Int, `object`: Any?) {
                // The unchecked cast throws if the dialog passes any other type.
                this@ConfirmOrderHeaderView.defaultDistribution = `object` as DistributionMode.DistributionItemMode
                //重新赋值
                attachActivity.getDefaultInfoModel()?.data?.apply {
                    default_address?.distribution_mode_id = defaultDistribution?.id
                    default_address?.distrib_mode = defaultDistribution?.name
                }
                // Rebinding sets the new name on the right text, which fires the watcher and
                // updates the address rows for self-pickup.
                bindDistributionItem()
                listener?.onRefresh()
            }
        }, distributionModeList, distribution).show()
    }

    /**
     * Rebinds every row from current data and can be called again from outside after the models
     * change.
     */
    fun refreshAll() {
        fillClientInfo()
        fillAddress()
        bindDistributionItem()
        bindDateItem()
        bindInvoiceItem()
    }

    /**
     * Receives change notifications from the pickers so the host can react, for example by
     * recomputing the order.
     */
    interface ConfirmHeaderListener {
        fun onRefresh()
        fun onInvoiceChanged()
    }

    fun setOnRefershListener(confirmHeaderListener: ConfirmHeaderListener) {
        // Only one listener is held, so a new call replaces the previous one.
        this.listener = confirmHeaderListener
    }
}
