/*
 * Helpers shared by the out-stock tests. They find the newest popup, idle the main looper, wait
 * for a list to reach a row count and tap views by id. openList stores the account fetched from
 * the test server and then starts the batch list.
 */
package rs.dhb.manager.business.outstock;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.rs.dhb.R;
import com.rs.dhb.ServerTestBase;
import com.rs.dhb.tools.okhttp.ApiClient;
import java.util.concurrent.TimeUnit;
import lib.common.base.account.AccountStore;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import rs.dhb.manager.business.outstock.activity.MOutStockBatchActivity;

abstract class OutStockBase extends ServerTestBase {
    /**
     * Popups are added as the last child of the content frame, so that child is taken; with no
     * popup open it returns the screen's own last content view.
     */
    static View popup(Activity a) {
        ViewGroup c = a.findViewById(android.R.id.content);
        return c.getChildAt(c.getChildCount() - 1);
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static void count(Activity a, int n) {
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount() == n);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    ActivityController<MOutStockBatchActivity> openList(int count) {
        // Fetches the account synchronously and saves it before the activity starts. The batch
        // tests rely on it: clearing the account later makes the operate button report no
        // permission.
        AccountStore.save(ApiClient.INSTANCE.getWorkbenchApi().getAccountInfo().blockingFirst().getData());
        ActivityController<MOutStockBatchActivity> c = Robolectric.buildActivity(MOutStockBatchActivity.class).setup();
        // Blocks until the list shows exactly count rows, so callers start from a loaded screen.
        count(c.get(), count);
        return c;
    }
}
