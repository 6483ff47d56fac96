/*
 * Shared helpers for the valet-order tests, built on ServerTestBase and the test server it
 * exposes. They start screens from an intent or a client id, count and read the goods list, drive
 * a load-more, and pad the server's goods list with copies.
 */
package rs.dhb.manager.order;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.*;
import com.rs.dhb.R;
import com.rs.dhb.ServerTestBase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.concurrent.TimeUnit;
import org.robolectric.*;
import org.robolectric.shadows.*;
import rs.dhb.manager.home.model.CommonMCustom;

abstract class ValetBase extends ServerTestBase {
    /**
     * setup() takes the activity through create, start, resume and visible before returning the
     * instance.
     */
    static <T extends Activity> T start(Class<T> screen, Intent i) {
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Puts a CommonMCustom carrying only client_id into the intent, under the key used here.
     */
    static <T extends Activity> T start(Class<T> screen, String clientId) {
        CommonMCustom c = new CommonMCustom();
        c.client_id = clientId;
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intnet_client_id", c));
    }

    /**
     * Returns -1 while the list has no adapter, so that waits such as rows(a) > 0 keep polling
     * instead of seeing zero rows.
     */
    static int rows(Activity a) {
        RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(R.id.goodsListRV)).getAdapter();
        return ad == null ? -1 : ad.getItemCount();
    }

    static String goods(Activity a) {
        return texts(layout(a.findViewById(R.id.goodsListRV)));
    }

    /**
     * autoLoadMore reports whether a load began. Idling the main looper for one second then lets
     * the delayed load and its callbacks run before the caller checks the row count.
     */
    static boolean loadMore(SmartRefreshLayout r) {
        boolean started = r.autoLoadMore();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return started;
    }

    /**
     * Appends n deep copies of goods entry 2, named with suffixes 1..n and given ids x1..xn; for
     * example, n = 2 gives x1 and x2. deepCopy keeps the original entry unchanged. The list needs
     * at least three entries.
     */
    void addGoods(int n) {
        JsonArray goods = server.getState().getAsJsonArray("goods");
        for (int i = 1; i <= n; i++) {
            JsonObject g = goods.get(2).getAsJsonObject().deepCopy();
            g.addProperty("goods_name", "康师傅冰红茶" + i);
            g.addProperty("goods_id", "x" + i);
            goods.add(g);
        }
    }
}
