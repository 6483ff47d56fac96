/*
 * Exercises two fragment base classes inside a Robolectric-hosted pay-method activity. The first
 * is a plain DHBFragment whose permission requests may show a reason dialog before the system
 * request. The second is a paging list subclass that loads goods from the test server and is
 * driven by pull gestures. The press and swipe helpers act on the newest dialog or inject a touch
 * sequence, then drain the main looper so queued callbacks run before the next assertion.
 */
package com.rs.dhb.base;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.view.*;
import androidx.appcompat.app.AlertDialog;
import com.chad.library.adapter.base.*;
import com.rs.dhb.*;
import com.rs.dhb.base.activity.*;
import com.rs.dhb.categry.model.CategoryModel;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.model.*;
import com.rs.dhb.permissions.PermissionHelper;
import com.rsung.dhbplugin.json.JsonUtils;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import rs.dhb.manager.pay.MPayMethodChooseActivity;

public class BaseFragmentTest extends ServerTestBase {

    /**
     * Clicks one button of the most recently shown dialog and idles the main looper so work posted
     * by its click handler finishes; if the latest dialog is not an AlertDialog the cast throws.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idleMainLooper();
    }

    @Test
    public void fragmentHidesPayChooserAndAsksPermissionsGivingReason() {
        MPayMethodChooseActivity a = Robolectric.buildActivity(MPayMethodChooseActivity.class).setup().get();
        DHBFragment f = new DHBFragment();
        a.getSupportFragmentManager().beginTransaction().add(f, "f").commitNow();
        // Adding the fragment is expected to hide the host activity's payLv view.
        assertEquals(View.GONE, a.findViewById(R.id.payLv).getVisibility());
        List<String> said = new ArrayList<>();
        // Records each callback in order, so the final assertion checks the whole sequence of
        // three outcomes at once.
        PermissionHelper.PermissionResultListener l = new PermissionHelper.PermissionResultListener() {
            public void onGranted() { said.add("granted"); }
            public void onDenied() { said.add("denied"); }
        };
        f.requestCameraPermission(l);
        // The reason dialog must be showing, with its text, before any system permission request
        // is made.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("无法进行扫码"));
        press(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Replays the recorded request with result 0, which is PackageManager.PERMISSION_GRANTED,
        // producing the first "granted".
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0});
        f.requestLocationPermission(l);
        // Declining the location reason dialog must report "denied" on its own, without the system
        // request being answered.
        press(AlertDialog.BUTTON_NEGATIVE);
        // Both bluetooth permissions are granted in advance, so this request is expected to report
        // "granted" directly, with no dialog to press.
        shadowOf(a.getApplication()).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT);
        f.requestBluetoothPermission(l);
        assertEquals("[granted, denied, granted]", said.toString());
    }

    /**
     * Lays out the whole view tree so the target has real bounds, then sends six events 20 ms
     * apart at x=100: action 0 (DOWN), four of action 2 (MOVE), and action 1 (UP). The y position
     * moves from the start toward the end in quarters, and Math.min holds the UP on the final
     * point. From 100 to 600 this gives y values 100, 225, 350, 475, 600, 600. Idling two seconds
     * lets the refresh or load-more animation settle.
     */
    private static void swipe(View v, float from, float to) {
        layout(v.getRootView());
        for (int i = 0; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? 0 : i == 5 ? 1 : 2, 100, from + (to - from) * Math.min(i, 4) / 4, 0));
        }
        idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * A list fragment that fetches goods three per page through CategoryModel and records every
     * requested page number in asked, so the test can check the exact order of requests.
     */
    public static class Pages extends DaggerListFragment<GoodsItem> {
        final List<Integer> asked = new ArrayList<>();
        final BaseQuickAdapter<GoodsItem, BaseViewHolder> adapter = GoodsListActivity.goodsAdapter(new HashMap<>());

        public void onViewCreated(View view, android.os.Bundle b) {
            super.onViewCreated(view, b);
            mRecyclerView.setAdapter(adapter);
            refresh();
        }

        protected void refresh() { load(1); }

        protected void loadMore() { load(page + 1); }

        /**
         * Sets loading and page before the request goes out, so networkSuccess can tell a first
         * page from a later one.
         */
        private void load(int p) {
            loading = true;
            asked.add(page = p);
            new CategoryModel().loadData(true, this, null, null, null, null, null, null, null, null, null, p, 3, this, null);
        }

        public void networkSuccess(int type, Object data) {
            super.networkSuccess(type, data);
            GoodsResult.GoodsData r = JsonUtils.fromJson(data.toString(), GoodsResult.class).getData();
            // Page 1 replaces the adapter's rows, as on a refresh; any later page is appended.
            if (page == 1) adapter.setNewData(r.getList()); else adapter.addData(r.getList());
            // Copies the rows on screen and the server's total count into the base class fields;
            // the test expects loading more to stop once 8 rows are shown.
            dataList = adapter.getData();
            loadedCount = r.getCount();
            // Ends the pull-to-refresh animation after every response.
            mRefreshLayout.finishRefreshing();
        }
    }

    @Test
    public void listPullsToRefreshLoadsMoreAtTheEndAndStopsWhenAllLoaded() {
        signIn("client");
        MPayMethodChooseActivity a = Robolectric.buildActivity(MPayMethodChooseActivity.class).setup().get();
        Pages f = new Pages();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The first page gives 3 rows. A downward pull requests page 1 again, and the test waits
        // for the layout's second child to be hidden. Three upward swipes then follow: page 2
        // brings the count to 6, page 3 to 8, and the last swipe adds no request. That leaves
        // asked as [1, 1, 2, 3].
        waitFor(() -> f.adapter.getItemCount() == 3);
        swipe(f.mRefreshLayout, 100, 600);
        waitFor(() -> f.asked.size() == 2 && !f.mRefreshLayout.getChildAt(1).isShown());
        for (int n : new int[]{6, 8, 8}) {
            swipe(f.mRefreshLayout, 600, 100);
            waitFor(() -> f.adapter.getItemCount() == n);
        }
        assertEquals("[1, 1, 2, 3]", f.asked.toString());
    }
}
