/*
 * Covers the batch out-stock list. It tests multi-select and batch actions with their result
 * dialogs, search, and the filter popup, including a customer chosen through a separate chooser
 * activity. It also covers the time and status filters, paging followed by a status filter, and
 * the permission check. The batch, result and list helpers wrap the select–operate–pick sequence
 * and wait for the dialog's message.
 */
package rs.dhb.manager.business.outstock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import lib.common.base.account.AccountStore;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import rs.dhb.manager.business.outstock.activity.MOutStockBatchActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOnLineCustomerChooseActivity;

public class OutStockBatchTest extends OutStockBase {
    /**
     * Waits until the dialog's tvMessage equals text exactly, including the embedded newline.
     */
    static void result(Dialog d, String text) {
        waitFor(() -> ((TextView) d.findViewById(R.id.tvMessage)).getText().toString().equals(text));
    }

    /**
     * Enters multi-select, then selects all when no order numbers are given or taps each order row
     * by text. It then opens the operation popup and picks the action. The returned dialog is
     * simply the latest one, so it is stale when the action shows a toast instead.
     */
    static Dialog batch(Activity a, String action, String... orders) {
        tap(a, R.id.imgViewMultiSelect);
        if (orders.length == 0) tap(a, R.id.llSelectAll);
        for (String o : orders) click(root(a), o);
        tap(a, R.id.tvOperate);
        click(popup(a), action);
        return ShadowDialog.getLatestDialog();
    }

    static String list(Activity a) {
        return texts(layout(a.findViewById(R.id.rv)));
    }

    @Test
    public void batchStockOutFromHome() {
        MHomeActivity home = Robolectric.buildActivity(MHomeActivity.class).setup().get();
        waitFor(() -> find(layout(root(home)), "出库管理") != null);
        click(root(home), "出库管理");
        // The home menu entry only records an intent; building the list from that intent mimics
        // the launch.
        MOutStockBatchActivity a = Robolectric.buildActivity(MOutStockBatchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        count(a, 6);
        // Operating with nothing selected only shows a toast; tvCancel then leaves multi-select.
        tap(a, R.id.imgViewMultiSelect);
        tap(a, R.id.tvOperate);
        assertEquals("请先选择订单", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.tvCancel);
        Dialog d = batch(a, "批量出库");
        assertEquals("[已选6单]", texts(a.findViewById(R.id.tvSelectCount)));
        // All six rows are selected, yet the result dialog counts 3 successes for stock-out.
        result(d, "出库成功: 3条 \n失败：0条");
        // Waits for the list to reload, until no row text contains "出库]".
        waitFor(() -> !list(a).contains("出库]"));
        result(batch(a, "批量发货"), "发货成功: 5条 \n失败：0条");
        waitFor(() -> !list(a).contains("待发货"));
        // After both batch actions nothing selected is eligible, so the action shows a toast
        // instead of a result.
        batch(a, "批量出库");
        assertEquals("所选订单中没有可操作的订单", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.tvCancel);
        EditText search = a.findViewById(R.id.etSearch);
        search.setText("华联");
        // The search runs on the keyboard's search action, not on text change; "华联" leaves 2 rows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        count(a, 2);
        click(root(a), "DD0005");
        // Outside multi-select, tapping DD0005 opens its detail with orders_id "5".
        assertEquals("5", shadowOf(a).getNextStartedActivity().getStringExtra("orders_id"));
    }

    @Test
    public void filtersNarrowTheList() {
        MOutStockBatchActivity a = openList(6).get();
        tap(a, R.id.ivFilter);
        ViewGroup filter = (ViewGroup) popup(a);
        // The customer entry starts a chooser for a result; the chooser's result intent is fed
        // back with receiveResult, because separately built activities are not linked.
        click(filter, "客户：全部");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        MOnLineCustomerChooseActivity chooser = Robolectric.buildActivity(MOnLineCustomerChooseActivity.class, pick.intent).setup().get();
        waitFor(() -> find(layout(root(chooser)), "华联超市") != null);
        click(root(chooser), "华联超市");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // The tag and area filters pick from a drawer popup, which tvDrawerBack closes.
        for (String[] c : new String[][] {{"客户标签：全部", "VIP"}, {"地区：全部", "华东"}}) {
            click(filter, c[0]);
            click(popup(a), c[1]);
            popup(a).findViewById(R.id.tvDrawerBack).performClick();
        }
        // These three filters open an AlertDialog list; the second value of each pair is the item
        // position clicked.
        for (String[] c : new String[][] {{"客户类型：全部", "2"}, {"拆单类型：全部", "1"}, {"电子面单：全部", "2"}}) {
            click(filter, c[0]);
            alert().getListView().performItemClick(null, Integer.parseInt(c[1]), 0);
        }
        click(filter, "确定");
        count(a, 1);
        // The summary lists each chosen value in filter order, joined with "、".
        assertEquals("[筛选：华联超市、VIP、零售店、华东、按仓库拆单、电子面单未打印]", texts(a.findViewById(R.id.tvCategoryFilter)));
        tap(a, R.id.tvClearCategoryFilter);
        count(a, 6);
        assertFalse(a.findViewById(R.id.llCategoryFilter).isShown());

        tap(a, R.id.tvTimeFilter);
        NumberPicker year = (NumberPicker) ((ViewGroup) popup(a).findViewById(R.id.dateView)).getChildAt(0);
        // setValue does not notify listeners, so the change listener is fired by hand. Moving the
        // year back widens the range, which shows 7 rows.
        year.setValue(year.getValue() - 1);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 0, year.getValue());
        click(popup(a), "确定");
        count(a, 7);
        tap(a, R.id.tvOrderFilter);
        click(popup(a), "待发货");
        count(a, 2);
        assertEquals("[待发货]", texts(a.findViewById(R.id.tvOrderFilter)));
    }

    @Test
    public void pagingThenStatusFilterStartsOver() {
        // Adds 15 copies of the sixth order with ids 10 to 24, making 21 orders, one more than the
        // first page of 20.
        JsonArray orders = server.getState().getAsJsonArray("orders");
        for (int i = 10; i < 25; i++) {
            JsonObject o = orders.get(5).getAsJsonObject().deepCopy();
            o.addProperty("orders_id", "" + i);
            orders.add(o);
        }
        MOutStockBatchActivity a = openList(20).get();
        ((SmartRefreshLayout) a.findViewById(R.id.srlRefresh)).autoLoadMore();
        idle(1000);
        count(a, 21);
        tap(a, R.id.tvOrderFilter);
        click(popup(a), "待出库");
        count(a, 2);
    }

    @Test
    public void partStockOrdersTakeBothBatchActions() {
        MOutStockBatchActivity a = openList(6).get();
        // DD0003 accepts both batch actions on its own, and afterward shows 待发货.
        result(batch(a, "批量发货", "DD0003"), "发货成功: 1条 \n失败：0条");
        result(batch(a, "批量出库", "DD0003"), "出库成功: 1条 \n失败：0条");
        waitFor(() -> list(a).contains("[DD0003][待发货]"));
        // With the account cleared, the operate button reports no permission.
        AccountStore.save(null);
        tap(a, R.id.tvOperate);
        assertEquals("无操作权限", ShadowToast.getTextOfLatestToast());
    }
}
