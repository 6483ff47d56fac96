/*
 * Walks the detail screen of an outbound order opened from the list. It confirms stock-out with a
 * note, confirms shipping with a tracking number, views logistics and confirms receipt. It also
 * uses the "更多" menu to change the shipping number and cancel, and checks that the list shows the
 * new status when resumed. input fills the popup's etInput and confirms; shows waits for a run of
 * texts in the laid-out tree.
 */
package rs.dhb.manager.business.outstock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import com.rs.dhb.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import rs.dhb.manager.business.outstock.activity.MOutStockBatchActivity;
import rs.dhb.manager.business.outstock.activity.MOutStockDetailActivity;

public class OutStockDetailTest extends OutStockBase {
    static void input(MOutStockDetailActivity d, String text) {
        ((EditText) popup(d).findViewById(R.id.etInput)).setText(text);
        click(popup(d), "确定");
    }

    static void shows(MOutStockDetailActivity d, String text) {
        waitFor(() -> texts(layout(root(d))).contains(text));
    }

    @Test
    public void stockOutShipAndReceiveFromTheList() {
        ActivityController<MOutStockBatchActivity> list = openList(6);
        click(root(list.get()), "DD0003");
        // The list is paused and stopped while the detail screen is up, so the restart at the end
        // follows the same lifecycle as returning to it.
        list.pause().stop();
        MOutStockDetailActivity d = Robolectric.buildActivity(MOutStockDetailActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        shows(d, "[DD0003][部分出库][客户：好又多便利店");
        shows(d, "[CK0001][待发货][商品数量:][1种][出库仓库:][一号仓]");
        click(root(d), "确认出库");
        input(d, "加急");
        shows(d, "[DD0003][待发货]");
        // After stock-out the confirm button is hidden, and a second record, CK0006, appears.
        assertFalse(d.findViewById(R.id.tvConfirmOutStock).isShown());
        shows(d, "[CK0006][待发货]");
        click(root(d), "确认发货");
        // Empty input is rejected with a toast and the popup stays open, so the next input call
        // reuses it.
        input(d, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        input(d, "SF20240001");
        shows(d, "[物流公司:][顺丰速运][物流单号:][SF20240001][备注:][--][更多][确认收货][查看物流]");
        click(root(d), "查看物流");
        shows(d, "[顺丰速运  SF20240001]");
        shows(d, "[已发货 顺丰速运 SF20240001]");
        shows(d, "[已出库（一号仓）]");
        click(root(d), "确认收货");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows(d, "[CK0001][已完成]");
        // Resuming the list must reload it, so DD0003 shows its new status.
        list.restart().start().resume();
        waitFor(() -> texts(layout(root(list.get()))).contains("[DD0003][待发货]"));
    }

    @Test
    public void recordActionsBeyondTheTwoButtons() {
        MOutStockDetailActivity d = Robolectric.buildActivity(MOutStockDetailActivity.class,
                MOutStockDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "6")).setup().get();
        shows(d, "[更多][确认收货][查看物流]");
        assertNull(find(root(d), "修改发货"));
        click(root(d), "更多");
        // Picks the menu item at position 2, whose popup takes a new tracking number; the shown
        // company changes along with it.
        alert().getListView().performItemClick(null, 2, 2);
        input(d, "YT1001");
        shows(d, "[物流公司:][圆通速递][物流单号:][YT1001]");
        click(root(d), "更多");
        // The item at position 3 asks for confirmation and moves the record back to 待发货.
        alert().getListView().performItemClick(null, 3, 3);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows(d, "[CK0004][待发货]");
        // Cancelling the stock-out returns the order to 待出库, shows the confirm button again and
        // removes "更多".
        click(root(d), "取消出库");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows(d, "[DD0006][待出库]");
        assertTrue(d.findViewById(R.id.tvConfirmOutStock).isShown());
        assertNull(find(root(d), "更多"));
    }
}
