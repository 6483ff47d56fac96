/*
 * Shows the manager's workbench items in a four-column grid with pending-count badges, backed by
 * one WorkbenchLoader. load() runs when the view is created, and again when a PageRefreshEvent for
 * the workbench settings page arrives over EventBus. It starts two loader requests. The
 * account-info request's success fetches pending counts with RPC 104. The item request's outcome
 * redraws the grid. The adapter is created from the loader's workbenchItems, each load ends with
 * notifyDataSetChanged, and a tap either opens the full workbench screen or goes through
 * WorkbenchRouter.
 */
package rs.dhb.manager.home.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R
import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.RSungNet
import com.rs.dhb.tools.okhttp.ErrorHandler
import com.rsung.dhbplugin.json.JsonUtils
import com.rsung.dhbplugin.network.NetworkCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.home.adapter.HomeWorkbenchAdapter
import rs.dhb.manager.home.model.WaitOfficeDataResult
import rs.dhb.manager.router.workbench.WorkbenchRouter
import support.manager.common.util.PermissionUtils

/** Manager home: the common functions in a 4-column grid with pending-count badges. */
class MNewHomeFragment : Fragment(R.layout.fragment_m_new_home) {
    private val workbenchLoader = WorkbenchLoader()
    private val adapter by lazy { HomeWorkbenchAdapter(workbenchLoader.workbenchItems) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment stays registered from onCreate to onDestroy, matching the unregister there,
        // so refresh events are received even while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rv = view.findViewById<RecyclerView>(R.id.rvWorkbench)
        rv.layoutManager = GridLayoutManager(requireContext(), 4)
        rv.adapter = adapter
        // The tapped item is read from the loader's list by adapter position, so that list must
        // keep the same order as the adapter's data.
        adapter.setOnItemClickListener { _, _, position ->
            val item = workbenchLoader.workbenchItems[position]
            // The trailing placeholder ("更多") has no key.
            if (item.key == null) startActivity(MWorkbenchActivity.createIntent(requireActivity()))
            else WorkbenchRouter.navigate(requireActivity(), item)
        }
        load()
    }

    @Subscribe
    fun onEvent(event: PageRefreshEvent) {
        // Only the workbench-settings page triggers a reload; refresh events for other pages are
        // ignored.
        if (event.page == PageRefreshEvent.Page.WorkbenchSettings) load()
    }

    private fun load() {
        // Pending counts are fetched only after the account-info request succeeds; its failure is
        // swallowed, so the badges keep their current values.
        workbenchLoader.fetchAccountInfo(this).subscribe({ loadPendingCounts() }, {})
        // Both outcomes redraw the grid, so a failed fetch still shows whatever the list already
        // holds, and the error is then passed to ErrorHandler.
        workbenchLoader.fetchWorkbenchItems(this).subscribe({ adapter.notifyDataSetChanged() }, {
            adapter.notifyDataSetChanged()
            ErrorHandler.handle(it)
        })
    }

    /** RPC 104, as MWorkbenchVM does; badges are applied to the items already shown. */
    private fun loadPendingCounts() {
        // Without the standbyEvents permission on HomeManager no counts are requested and the
        // items keep their current badges.
        if (!PermissionUtils.hasPermission("standbyEvents", "HomeManager")) return
        val value = mapOf(
            "skey" to AppConfig.msKey,
            "device_type" to C.getDeviceType(),
            "current_version" to AppConfig.getAppVersion()
        )
        val params = mapOf("c" to "HomeManager", "a" to "standbyEvents", "val" to value)
        RSungNet.doPostWithHandleError(context, NetworkCallback { _, result ->
            workbenchLoader.waitOfficeData =
                JsonUtils.fromJson(result.toString(), WaitOfficeDataResult::class.java)?.data ?: return@NetworkCallback
            // Only keyed items are passed to refreshWorkbenchItems, so the keyless placeholder is
            // left out; a reply without data has already returned above, leaving the list
            // unchanged.
            workbenchLoader.refreshWorkbenchItems(workbenchLoader.workbenchItems.filter { it.key != null })
            adapter.notifyDataSetChanged()
        }, C.BaseUrl, 104, params)
    }
}
