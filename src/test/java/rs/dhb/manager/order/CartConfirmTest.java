/*
 * Drives the valet checkout flow under Robolectric. The cart screen for a client is opened and its
 * checkout button pressed. The for-result intent it fires is replayed into the confirm-order
 * screen, whose rendered rows and the order recorded by the test server are then asserted.
 * checkout() leaves the cart activity and that intent in the fields, so a test can hand the
 * confirm screen's result back to the cart. Tests change server state or shared preferences before
 * starting the screen or picker that should show the change.
 */
package rs.dhb.manager.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import com.google.gson.*;
import com.rs.dhb.R;
import java.time.LocalDate;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import rs.dhb.manager.me.activity.MOnLineAddrListActivity;
import rs.dhb.manager.order.activity.*;

public class CartConfirmTest extends ValetBase {
    MOnLineCartActivity cart;
    Intent confirm;

    /**
     * Waits for the checkout button to become enabled before clicking, then starts the confirm
     * screen with the exact intent the cart fired, so its extras carry over. Returns once the
     * submit button is enabled.
     */
    MOnLineConfirmOrderActivity checkout(String client) {
        cart = start(MOnLineCartActivity.class, client);
        waitFor(() -> cart.findViewById(R.id.checkoutBtn).isEnabled());
        click(root(cart), "去结算");
        // peek only waits without consuming the pending intent; the next line takes it off the
        // queue.
        waitFor(() -> shadowOf(cart).peekNextStartedActivityForResult() != null);
        confirm = shadowOf(cart).getNextStartedActivityForResult().intent;
        MOnLineConfirmOrderActivity o = start(MOnLineConfirmOrderActivity.class, confirm);
        waitFor(() -> o.findViewById(R.id.submitBtn).isEnabled());
        return o;
    }

    /**
     * Replays a picker round trip by hand. It clicks the row, starts the picker with the intent
     * the row fired, clicks the option once it is laid out, and delivers the picker's result code
     * and intent back to o through receiveResult. The row click must start its activity
     * synchronously, because the intent is read here without waiting.
     */
    static void pick(Activity o, String row, Class<? extends Activity> picker, String text) {
        click(root(o), row);
        Intent i = shadowOf(o).getNextStartedActivityForResult().intent;
        Activity p = start(picker, i);
        waitFor(() -> find(layout(root(p)), text) != null);
        click(root(p), text);
        shadowOf(o).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /**
     * Returns the newest entry of the server's orders array. An empty array makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    JsonObject lastOrder() {
        JsonArray orders = server.getState().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void checkoutConfirmsAndSubmits() {
        MOnLineConfirmOrderActivity o = checkout("c1");
        // Cart total worked through: 2.00 × 6 = 12.00, plus 8.50 × 2 = 17.00, gives 29.00.
        assertTrue(texts(root(cart)).contains("[农夫山泉550ml][¥2.00 × 6瓶][康师傅苏打饼干][¥8.50 × 2包][合计：¥29.00]"));
        // The default delivery date is expected to be tomorrow; LocalDate prints it as yyyy-MM-dd,
        // for example 2030-01-15.
        assertEquals("[华联超市][现款现结][收货地址][李店长 13800000001][上海浦东 张杨路1号][配送方式][物流配送][交货日期]["
                + LocalDate.now().plusDays(1) + "][发票信息][普通发票 华联超市][29.00][0.87][15.00][提交订单]", texts(layout(root(o))));
        click(root(o), "提交订单");
        waitFor(o::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // The submitted goods map carries the same ids and quantities as the cart rows above.
        assertEquals("{\"g1\":6,\"g5\":2}", lastOrder().get("goods").toString());
        // Feeds the confirm screen's result code back through the same intent it was started with,
        // which makes the cart finish.
        shadowOf(cart).receiveResult(confirm, shadowOf(o).getResultCode(), null);
        assertTrue(cart.isFinishing());
    }

    @Test
    public void picksGoIntoTotalsAndOrder() {
        // Appends a second address to the first entry of the server's clients list before the
        // confirm screen exists.
        server.getState().getAsJsonArray("clients").get(0).getAsJsonObject().getAsJsonArray("addresses").add(new Gson().fromJson(
                "{contact:'王五',phone:'139',address:'上海徐汇',address_detail:'漕溪路9号'}", JsonObject.class));
        MOnLineConfirmOrderActivity o = checkout("c1");
        pick(o, "收货地址", MOnLineAddrListActivity.class, "上海徐汇 漕溪路9号");
        pick(o, "发票信息", MOnLineInvoiceChoiceActivity.class, "增值税专用发票 华联超市");
        click(root(o), "交货日期");
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 is January and the date becomes 2030-01-15.
        d.updateDate(2030, 0, 15);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the tail is compared. With the new invoice choice the second of the three amounts
        // reads 3.77 instead of 0.87, while 29.00 and 15.00 stay the same.
        waitFor(() -> texts(layout(root(o))).endsWith("[收货地址][王五 139][上海徐汇 漕溪路9号][配送方式][物流配送][交货日期][2030-01-15]"
                + "[发票信息][增值税专用发票 华联超市][29.00][3.77][15.00][提交订单]"));
        click(root(o), "提交订单");
        waitFor(o::isFinishing);
        JsonObject order = lastOrder();
        assertEquals("上海徐汇 漕溪路9号", order.getAsJsonObject("address").get("consignee_address").getAsString());
        assertEquals("2030-01-15", order.get("delivery_date").getAsString());
    }

    @Test
    public void selfPickupClosedSettingsAndFirstAddress() {
        // commit() writes synchronously, so both flags are off before checkout starts. The
        // asserted layout then has no 交货日期 or 发票信息 rows.
        RuntimeEnvironment.getApplication().getSharedPreferences("company_config", Context.MODE_PRIVATE).edit()
                .putBoolean("delivery_date_open", false).putBoolean("invoice_open", false).commit();
        // Gives client c3 a cart holding one g8, which the confirm screen shows as 32.00.
        server.getState().getAsJsonObject("carts").add("c3", new Gson().fromJson("{g8:1}", JsonObject.class));
        MOnLineConfirmOrderActivity o = checkout("c3");
        assertEquals("[好又多便利店][货到付款][配送方式][自提][32.00][0.00][0.00][提交订单]", texts(layout(root(o))));
        click(root(o), "配送方式");
        // Index 0 of the delivery list is 物流配送. Choosing it adds an empty 收货地址 row and changes the
        // last amount from 0.00 to 15.00.
        alert().getListView().performItemClick(null, 0, 0);
        waitFor(() -> texts(layout(root(o))).equals("[好又多便利店][货到付款][收货地址][配送方式][物流配送][32.00][0.00][15.00][提交订单]"));
        click(root(o), "提交订单");
        // With no address chosen, submitting only shows a toast and the screen stays open.
        waitFor(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(o.isFinishing());
        // This address has no phone, so its row later shows 赵六 alone.
        server.getState().getAsJsonArray("clients").get(2).getAsJsonObject().getAsJsonArray("addresses").add(new Gson().fromJson(
                "{contact:'赵六',address:'上海闵行'}", JsonObject.class));
        pick(o, "收货地址", MOnLineAddrListActivity.class, "上海闵行");
        assertTrue(texts(layout(root(o))).contains("[收货地址][赵六][上海闵行][配送方式]"));
        click(root(o), "提交订单");
        waitFor(o::isFinishing);
        assertEquals("上海闵行", lastOrder().getAsJsonObject("address").get("consignee_address").getAsString());
    }

    @Test
    public void failedCartCannotCheckOut() {
        // Cart c9's request fails, so the checkout button is expected to stay disabled.
        MOnLineCartActivity c9 = start(MOnLineCartActivity.class, "c9");
        waitFor(() -> texts(root(c9)).contains("[请求失败，请稍后重试]"));
        assertFalse(c9.findViewById(R.id.checkoutBtn).isEnabled());
    }
}
