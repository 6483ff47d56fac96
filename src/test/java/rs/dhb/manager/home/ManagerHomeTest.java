/*
 * Checks the manager home grid. It covers the items and badge counts from the server, the activity
 * and extras each item opens, and the rebuild after a PageRefreshEvent once the saved common
 * functions change. It also tests how WorkbenchLoader attaches pending counts to routes and caps
 * large counts, and that a failed load clears the stored account and leaves only "更多".
 * WorkbenchEditTest reuses tap.
 */
package rs.dhb.manager.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.rs.dhb.R;
import com.rs.dhb.ServerTestBase;
import com.rs.dhb.tools.okhttp.response.AccountInfo;
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem.WorkbenchItem;
import java.util.List;
import lib.common.base.account.AccountStore;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import rs.dhb.manager.business.common.model.event.PageRefreshEvent;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.activity.WorkbenchLoader;
import rs.dhb.manager.home.adapter.HomeWorkbenchAdapter;
import rs.dhb.manager.home.model.WaitOfficeDataResult.Entry;
import rs.dhb.manager.home.model.WaitOfficeDataResult.WaitOfficeData;

public class ManagerHomeTest extends ServerTestBase {

    /** Clicks the innermost list row whose texts end with the name. */
    static boolean tap(View v, String name) {
        // Depth-first: children are tried before the view itself, so the innermost matching row is
        // clicked; it returns false when nothing matches or when performClick returns false.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), name)) return true;
        // Only a direct child of a RecyclerView counts as a row, and the click happens only after
        // both checks pass.
        return v.getParent() instanceof RecyclerView && texts(v).endsWith("[" + name + "]") && v.performClick();
    }

    @Test
    public void homeGridShowsBadgesAndOpensFunctions() {
        // Clears the stored account so the home screen must fetch it; the fetched name is asserted
        // below.
        AccountStore.save(null);
        MHomeActivity home = Robolectric.buildActivity(MHomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.rvWorkbench);
        waitFor(() -> texts(layout(grid)).contains("[4][待收款]"));
        assertEquals("[代客下单][出库管理][3][待出库][1][待审核][4][待收款][更多]", texts(grid));
        assertEquals("王经理", AccountStore.get().getAccount_name());
        // Each entry holds the label, the expected activity's simple name and the expected
        // "status" extra, null when there is none; for_valet must be true only for the customer
        // chooser.
        String[][] opens = {{"更多", "MWorkbenchActivity", null}, {"出库管理", "MOutStockBatchActivity", null},
                {"待出库", "MOutStockBatchActivity", "stock_up"}, {"代客下单", "MOnLineCustomerChooseActivity", null}};
        for (String[] o : opens) {
            assertTrue(tap(grid, o[0]));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertTrue(next.getComponent().getClassName().endsWith("." + o[1]));
            assertEquals(o[2], next.getStringExtra("status"));
            assertEquals(o[1].startsWith("MOnLine"), next.getBooleanExtra("for_valet", false));
        }
        // Replaces the server's common list with one route; the refresh event makes the home grid
        // reload it, leaving the 待发货 item with badge 2 plus "更多".
        server.getState().add("common", new Gson().toJsonTree(List.of("/m/order/orderlist/status/shipped")));
        EventBus.getDefault().post(new PageRefreshEvent(PageRefreshEvent.Page.WorkbenchSettings));
        waitFor(() -> texts(layout(grid)).equals("[2][待发货][更多]"));
    }

    @Test
    public void badgesFollowPendingCountsByRoute() {
        WorkbenchLoader loader = new WorkbenchLoader();
        loader.setWaitOfficeData(new WaitOfficeData(new Entry("1200"), new Entry("0"), new Entry("3.5"), null));
        loader.refreshWorkbenchItems(List.of(new WorkbenchItem("dhb://app/m/order/orderlist/status/pending?a=1", "待审核", null),
                new WorkbenchItem("/m/order/orderlist/status/shipped", "待发货", null), new WorkbenchItem("m/order/orderlist/status/stock_up", "待出库", null),
                new WorkbenchItem("/m/order/orderlist/pay_status/wait", "待收款", null)));
        // A bare RecyclerView set as a plain activity's content view gets a window and a size for
        // layout.
        RecyclerView rv = new RecyclerView(Robolectric.buildActivity(Activity.class).setup().get());
        ((Activity) rv.getContext()).setContentView(rv);
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 4));
        rv.setAdapter(new HomeWorkbenchAdapter(loader.getWorkbenchItems()));
        // The loader appends a "更多" item after the four items given.
        assertEquals("[999+][待审核][待发货][待出库][待收款][更多]", texts(layout(rv)));
        ImageView more = rv.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.image_view);
        // The "更多" item at position 4 has its icon tinted with theme_color_bg_line in SRC_ATOP
        // mode.
        assertEquals(new PorterDuffColorFilter(rv.getResources().getColor(R.color.theme_color_bg_line), PorterDuff.Mode.SRC_ATOP), more.getColorFilter());
    }

    @Test
    public void failedLoadClearsAccountAndKeepsMore() {
        AccountStore.save(new AccountInfo("旧账号", null, null));
        // With the server stopped, the fetch fails: the account is cleared, only "更多" stays, and
        // the network failure toast shows.
        server.stop();
        MHomeActivity home = Robolectric.buildActivity(MHomeActivity.class).setup().get();
        waitFor(() -> AccountStore.get() == null && texts(layout(home.findViewById(R.id.rvWorkbench))).equals("[更多]"));
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
