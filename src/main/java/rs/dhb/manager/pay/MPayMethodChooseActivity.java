/*
 * Offers the pay methods from a string array as a list; the tapped position decides what happens.
 * Position 0 requests an Alipay pay URL for the order number and amount in the intent extras and
 * shows the returned value as a toast, keeping the screen open. Any other position returns that
 * position as the result and finishes.
 */
package rs.dhb.manager.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.tools.okhttp.ApiCall;
import com.rs.dhb.tools.okhttp.ApiClient;
import com.rs.dhb.tools.okhttp.ErrorHandler;
import com.rs.dhb.tools.okhttp.request.AlipayURLRequest;
import com.rsung.dhbplugin.util.ToastHelper;

/**
 * Pay method choice for an order (extras "orders_num", "pay_money"). Alipay fetches the pay URL;
 * another choice returns its position as result extra "pay_method".
 */
public class MPayMethodChooseActivity extends DHBActivity {
    private ListView payLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_pay_method_choose);
        payLv = findViewById(R.id.payLv);
        payLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.pay_methods)));
        payLv.setOnItemClickListener((parent, view, position, id) -> choose(position));
    }

    /**
     * Only changes the list's visibility; choose is unaffected.
     */
    public void setPayChooserVisible(boolean visible) {
        payLv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void choose(int position) {
        // Behaviour follows the order of the pay_methods array, so reordering the array changes
        // what each row does.
        if (position == 0) {
            AlipayURLRequest request = new AlipayURLRequest(getIntent().getStringExtra("orders_num"),
                    getIntent().getStringExtra("pay_money"));
            // Failures go to ErrorHandler and the screen stays open for another choice.
            ApiCall.INSTANCE.request(ApiClient.INSTANCE.getPaymentApi().getAlipayPayUrl(request), this)
                    .subscribe(url -> ToastHelper.show(String.valueOf(url)), ErrorHandler.INSTANCE::handle);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("pay_method", position));
            finish();
        }
    }
}
