/*
 * Drives the category tab of HomeActivity against the test server. It checks the rendered texts of
 * the two-level category lists, the option and price-range rows, the goods rows with their
 * promotion labels, and the hand-off to GoodsListActivity. A second test runs without signing in
 * and checks the failure text and toasts on both screens.
 */
package com.rs.dhb.category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.rs.dhb.*;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.home.activity.HomeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CategoryTest extends ServerTestBase {

    /**
     * Lays the screen out first so the RecyclerView has bound view holders; a row that is not laid
     * out gives a null holder and a NullPointerException.
     */
    private static void click(View screen, int list, int row) {
        ((RecyclerView) layout(screen).findViewById(list)).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void categoriesShowGoodsOptionsRangesPromotionsAndOpenGoodsList() {
        signIn("client");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        a.findViewById(R.id.tabCategory).performClick();
        View v = a.getWindow().getDecorView();
        // Waits for both texts, so the goods rows and the option row are rendered before the full
        // prefix is compared.
        waitFor(() -> texts(layout(v)).contains("[夏日特价]") && texts(v).contains("[小瓶装  大瓶装  袋装]"));
        assertTrue(texts(v).startsWith("[食品饮料][日用百货][粮油][食品饮料][饮料][零食][小瓶装  大瓶装  袋装][0-5元  5-20元  20-100元]"
                + "[农夫山泉550ml][2.00][夏日特价][农夫山泉1.5L][4.50]"));
        // Choosing the top-level category at position 1 replaces the sub-categories, options and
        // goods shown.
        click(v, R.id.level1Rv, 1);
        waitFor(() -> texts(layout(v)).contains("[日用百货][清洁用品][纸品][大瓶装  整提][0-5元  5-20元  20-100元][蓝月亮洗衣液3kg][59.90][满赠]"));
        click(v, R.id.subRv, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        // The sub-category at adapter position 1 carries id "22" into the goods list intent.
        assertEquals("22", next.getStringExtra("category_id"));
        GoodsListActivity g = Robolectric.buildActivity(GoodsListActivity.class, next).setup().get();
        waitFor(() -> texts(layout(g.getWindow().getDecorView())).equals("[纸品][清风抽纸][15.80]"));
    }

    @Test
    public void failedLoadsShowRequestFailureAndNoData() {
        // Without signIn the server treats the session as expired, so the tab shows the failure
        // text and the "登录已过期" toast.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        a.findViewById(R.id.tabCategory).performClick();
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("[请求失败，请稍后重试]"));
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        GoodsListActivity g = Robolectric.buildActivity(GoodsListActivity.class, new Intent().putExtra("category_id", "1")).setup().get();
        waitFor(() -> g.findViewById(R.id.no_data_layout).isShown());
        assertEquals("[暂无数据]", texts(g.getWindow().getDecorView()));
        // The goods list's own failure toast replaces the earlier one.
        assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
