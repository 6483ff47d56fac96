/*
 * Tests the column settings screen, which the batch list opens for a result. It covers toggling
 * columns, reordering by long-press drag, and confirming, which shows a message dialog, finishes,
 * and returns the columns to the list. It also covers restoring defaults, where the fixed first
 * column must not move.
 */
package rs.dhb.manager.business.outstock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.rs.dhb.R;
import com.rs.dhb.tools.okhttp.response.TableColumn;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import rs.dhb.manager.business.outstock.activity.MOutStockBatchActivity;
import rs.dhb.manager.business.outstock.activity.MTableConfigActivity;
import rs.dhb.manager.view.MessageDialog;

public class TableConfigTest extends OutStockBase {
    /**
     * Keeps the for-result request so the settings screen's result can be handed back to the list.
     */
    ShadowActivity.IntentForResult started;

    MTableConfigActivity open(MOutStockBatchActivity list) {
        tap(list, R.id.tvSetting);
        started = shadowOf(list).getNextStartedActivityForResult();
        MTableConfigActivity c = Robolectric.buildActivity(MTableConfigActivity.class, started.intent).setup().get();
        count(c, 6);
        return c;
    }

    /**
     * Joins each column's name with its show flag, for example "客户T下单时间T…" when both are shown.
     */
    static String cols(MTableConfigActivity c) {
        String s = "";
        for (TableColumn t : ((MTableConfigActivity.ItemDragAdapter) ((RecyclerView) c.findViewById(R.id.rv)).getAdapter()).getData()) s += t.getName() + t.getShow();
        return s;
    }

    /**
     * Presses at x=700 on the row's vertical center and long-clicks the drag handle to start the
     * drag. It then sends two MOVEs and one UP at 1.25 row heights higher, which reaches into the
     * previous row's slot. With a row top of 300 and a height of 100, the press is at y=350 and
     * the target at y=225.
     */
    static void dragUp(MTableConfigActivity c, int row) {
        RecyclerView rv = (RecyclerView) layout(c.findViewById(R.id.rv));
        View v = rv.getChildAt(row);
        float y = v.getTop() + v.getHeight() / 2f, dy = -1.25f * v.getHeight();
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 700, y, 0));
        v.findViewById(R.id.ivDrag).performLongClick();
        for (int t = 1; t < 4; t++) rv.dispatchTouchEvent(MotionEvent.obtain(0, t, t < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 700, y + dy, 0));
        idle(1000);
    }

    @Test
    public void columnsChosenAndOrderedShowInTheList() {
        MOutStockBatchActivity list = openList(6).get();
        MTableConfigActivity c = open(list);
        click(root(c), "付款状态");
        click(root(c), "下单时间");
        idle(1000);
        // The 客户 row's drag handle is hidden, marking it as the fixed column.
        assertEquals(View.GONE, ((View) find(root(c), "客户").getParent()).findViewById(R.id.ivDrag).getVisibility());
        dragUp(c, 3);
        // After toggling two columns, dragging row 3 up one slot gives this order.
        assertEquals("客户T下单时间T订单金额T商品种类T付款状态T拆单类型F", cols(c));
        tap(c, R.id.tvComfirm);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // Idling 1.5 s lets the finish that follows the message dialog run.
        idle(1500);
        assertTrue(c.isFinishing());
        // Delivers the result to the list by hand, since the two activities were built separately.
        shadowOf(list).receiveResult(started.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        idle(1000);
        waitFor(() -> texts(layout(root(list))).contains("[订单金额:][¥102.00][商品种类:][2种][付款状态:][未付款]"));
    }

    @Test
    public void restoreDefaultAndFixedColumnStaysFirst() {
        MTableConfigActivity c = open(openList(6).get());
        click(root(c), "付款状态");
        tap(c, R.id.tvRestoreDefault);
        waitFor(() -> cols(c).contains("付款状态F"));
        // Dragging row 1 above the fixed 客户 row puts 下单时间 first; confirming then shows a toast and
        // the screen stays open.
        dragUp(c, 1);
        assertTrue(cols(c).startsWith("下单时间T客户T"));
        tap(c, R.id.tvComfirm);
        waitFor(() -> "固定列不可移动".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());
    }
}
