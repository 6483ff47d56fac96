/*
 * Tests the "全部功能" workbench screen reached from the home grid. It covers opening functions, and
 * in edit mode adding, removing and reordering common functions. Saving must write to the server
 * and rebuild the home grid. It also covers group rows reached by scrolling and the save prompt
 * when leaving with unsaved changes. open reuses one home activity per test, and saved reduces the
 * server's stored routes to short tails for comparison.
 */
package rs.dhb.manager.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static rs.dhb.manager.home.ManagerHomeTest.tap;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.google.gson.JsonArray;
import com.rs.dhb.R;
import com.rs.dhb.ServerTestBase;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.activity.MWorkbenchActivity;
import rs.dhb.manager.util.CommonUtils;

public class WorkbenchEditTest extends ServerTestBase {
    private MHomeActivity home;

    /** From the home grid's "更多", as a user opens it. */
    private MWorkbenchActivity open() throws Exception {
        // Sets the static lastClick field to -1 before tapping, so a value left by an earlier tap
        // in the same run does not affect the tap on "更多".
        Field last = CommonUtils.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, -1);
        if (home == null) home = Robolectric.buildActivity(MHomeActivity.class).setup().get();
        View grid = home.findViewById(R.id.rvWorkbench);
        // The tap sits inside the wait condition, so it is retried until the grid has rows and the
        // click lands.
        waitFor(() -> texts(layout(grid)).contains("[4][待收款]") && tap(grid, "更多"));
        MWorkbenchActivity bench = Robolectric.buildActivity(MWorkbenchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(layout(bench.findViewById(R.id.rvAllFunction))).contains("[2][待发货]"));
        return bench;
    }

    /**
     * Calls the draggable adapter's move callback directly with the holders at positions 0 and 1,
     * instead of simulating touches.
     */
    private static void dragFirstToSecond(MWorkbenchActivity bench) {
        RecyclerView rv = (RecyclerView) layout(bench.findViewById(R.id.recyCommonlyUsedEdit));
        ((BaseItemDraggableAdapter<?, ?>) rv.getAdapter()).onItemDragMoving(rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
    }

    private static void later() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private String saved() {
        // Strips the quotes and a leading "/m/", "/m/order/" or "/m/order/orderlist/" from each
        // route. For example, ["/m/order/orderlist/status/shipped","/m/warehouse/outstock"]
        // becomes [status/shipped,warehouse/outstock].
        return server.getState().get("common").toString().replaceAll("\"/m/(order/(orderlist/)?)?", "").replace("\"", "");
    }

    @Test
    public void editCommonFunctionsAndSave() throws Exception {
        MWorkbenchActivity bench = open();
        View all = bench.findViewById(R.id.rvAllFunction);
        assertEquals("[订单][代客下单][1][待审核][4][待收款][仓库][出库管理][3][待出库][2][待发货]", texts(all));
        assertTrue(tap(all, "待出库"));
        assertEquals("stock_up", shadowOf(bench).getNextStartedActivity().getStringExtra("status"));
        bench.findViewById(R.id.tvEdit).performClick();
        later();
        // The common list asserted below ends with 待发货, so these three taps leave it added.
        assertTrue(tap(layout(all), "待发货"));
        tap(layout(all), "待发货");
        later();
        tap(layout(all), "待发货");
        later();
        // Removing 代客下单 from the common list shows it with "+" in the full list.
        tap(layout(bench.findViewById(R.id.recyCommonlyUsedEdit)), "代客下单");
        later();
        // The common list is 出库管理, 待出库, 待审核, 待收款, 待发货; the drag swaps the first two, so 待出库 leads.
        dragFirstToSecond(bench);
        later();
        assertEquals("[−][待出库][−][出库管理][−][待审核][−][待收款][−][待发货]", texts(layout(bench.findViewById(R.id.recyCommonlyUsedEdit))));
        assertTrue(texts(layout(all)).startsWith("[订单][+][代客下单][✓][待审核]"));
        // Saving must rebuild the home grid in the new order and close the progress dialog.
        bench.findViewById(R.id.tvRight).performClick();
        waitFor(() -> texts(layout(home.findViewById(R.id.rvWorkbench))).equals("[3][待出库][出库管理][1][待审核][4][待收款][2][待发货][更多]")
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[status/stock_up,warehouse/outstock,status/pending,pay_status/wait,status/shipped]", saved());
        assertEquals("全部功能", ((TextView) bench.findViewById(R.id.tvTitle)).getText());
        bench.onBackPressed();
        assertTrue(bench.isFinishing());
    }

    @Test
    public void scrolledGroupRowsOpenTheirOwnFunctions() throws Exception {
        // Builds 21 groups, the first plus 20 copies of the second, so the list must scroll far to
        // reach rows bound later.
        JsonArray groups = server.getState().getAsJsonArray("workbench"), more = new JsonArray();
        more.add(groups.get(0));
        for (int i = 0; i < 20; i++) more.add(groups.get(1));
        server.getState().add("workbench", more);
        RecyclerView all = open().findViewById(R.id.rvAllFunction);
        for (int i = 0; i < 60; i++) all.scrollBy(0, 60);
        // Every row still on screen after scrolling 3600 px must open stock_up; the test idles one
        // second between taps.
        for (int i = 0; i < all.getChildCount(); i++) {
            later();
            assertTrue(tap(all.getChildAt(i), "待出库"));
            assertEquals("stock_up", shadowOf((MWorkbenchActivity) all.getContext()).getNextStartedActivity().getStringExtra("status"));
        }
    }

    @Test
    public void backWithUnsavedChangesAsksToSave() throws Exception {
        MWorkbenchActivity bench = open();
        bench.findViewById(R.id.tvEdit).performClick();
        dragFirstToSecond(bench);
        // Back with an unsaved drag asks whether to save; the negative button discards and
        // finishes, so the server keeps the original order, which starts with valet.
        bench.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        later();
        assertTrue(bench.isFinishing());
        String before = saved();
        assertEquals("[valet,warehouse/outstock,status/stock_up,status/pending,pay_status/wait]", before);
        // open reuses the same home activity. Removing 代客下单 and accepting the prompt saves the
        // list without valet, and the screen stays open.
        MWorkbenchActivity again = open();
        again.findViewById(R.id.tvEdit).performClick();
        tap(layout(again.findViewById(R.id.recyCommonlyUsedEdit)), "代客下单");
        again.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        waitFor(() -> saved().equals(before.replace("valet,", "")));
        assertFalse(again.isFinishing());
    }
}
