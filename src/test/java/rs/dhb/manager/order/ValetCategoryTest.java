/*
 * Covers the valet category screen. It walks from the home screen through customer choice into
 * goods paging and adding to the cart. It also covers multi-level category panels with the path
 * bar that reopens them, the filter drawer with its tag sheet, and the error state of a failed
 * load. open() is reused by GoodsSearchTest.
 */
package rs.dhb.manager.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.*;
import android.widget.TextView;
import com.rs.dhb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.*;

public class ValetCategoryTest extends ValetBase {

    /**
     * Starts the screen for client c1 and waits until the goods list has any rows, so callers see
     * loaded data.
     */
    static MOnLineCategoryActivity open() {
        MOnLineCategoryActivity a = start(MOnLineCategoryActivity.class, "c1");
        waitFor(() -> rows(a) > 0);
        return a;
    }

    /**
     * Casts the found view to TextView, so the id must name one under v.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void valetFromHomeToGoodsAndCart() {
        // Eight goods plus 18 copies make 26. The first page shows 20, one load-more brings the
        // total to 26, and a further loadMore reports that no load started.
        addGoods(18);
        MHomeActivity home = Robolectric.buildActivity(MHomeActivity.class).setup().get();
        waitFor(() -> find(layout(root(home)), "代客下单") != null);
        click(root(home), "代客下单");
        // Each screen is started with the intent the previous one fired; getNextStartedActivity
        // removes it from the queue.
        MOnLineCustomerChooseActivity choose = start(MOnLineCustomerChooseActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> find(layout(root(choose)), "华联超市") != null);
        click(root(choose), "华联超市");
        MOnLineCategoryActivity a = start(MOnLineCategoryActivity.class, shadowOf(choose).getNextStartedActivity());
        waitFor(() -> rows(a) == 20);
        SmartRefreshLayout refresh = a.findViewById(R.id.onLineCustomRefershLayout);
        assertTrue(loadMore(refresh));
        waitFor(() -> rows(a) == 26);
        assertFalse(loadMore(refresh));

        click(root(a), "日用百货");
        // Clicking a top-level category fills the second panel with 全部商品 followed by its
        // subcategories.
        assertEquals("[全部商品][清洁用品][纸品]", texts(layout(a.findViewById(R.id.categoryView2))));
        click(root(a), "纸品");
        waitFor(() -> goods(a).equals("[清风抽纸][¥15.80/提][1][加入]"));
        assertEquals("日用百货 > 纸品", text(root(a), R.id.titlePathTv));
        click(a.findViewById(R.id.goodsListRV), "加入");
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // With an item added, pressing back shows a dialog; only after its positive button does
        // the cart screen get launched.
        a.onBackPressed();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        MOnLineCartActivity cart = start(MOnLineCartActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> texts(layout(root(cart))).contains("[清风抽纸][¥15.80 × 1提]"));
    }

    @Test
    public void subLevelPicksPanelPathBarReopensIt() {
        MOnLineCategoryActivity a = open();
        View panel3 = a.findViewById(R.id.categoryView3), panel5 = a.findViewById(R.id.categoryView5);
        View bar = a.findViewById(R.id.titlePathParentView);
        click(root(a), "粮油");
        assertEquals("[全部商品][米面][大米]", texts(layout(panel3)));
        click(root(a), "大米");
        waitFor(() -> goods(a).startsWith("[金龙鱼大米5kg]"));
        assertEquals("粮油 > 米面 > 大米", text(bar, R.id.titlePathTv));
        // The path bar toggles the panel: the first tap shows it and the second hides it again.
        bar.performClick();
        assertTrue(panel3.isShown());
        bar.performClick();
        assertFalse(panel3.isShown());

        click(root(a), "食品饮料");
        click(root(a), "饮料");
        click(root(a), "饮用水");
        // A four-level path uses panel 5, one column per level. Each column holds the parent name,
        // 全部商品 and its children.
        assertEquals("[食品饮料][全部商品][饮料][零食][饮料][全部商品][饮用水][茶饮果汁][饮用水][全部商品][矿泉水]", texts(layout(panel5)));
        click(root(a), "矿泉水");
        waitFor(() -> goods(a).equals("[农夫山泉550ml][¥2.00/瓶][1][加入]"));
        assertEquals("食品饮料 > 饮料 > 饮用水 > 矿泉水", text(bar, R.id.titlePathTv));
        bar.performClick();
        assertTrue(panel5.isShown());
    }

    @Test
    public void filterNarrowsGoodsAndClears() {
        MOnLineCategoryActivity a = open();
        ViewGroup content = a.findViewById(android.R.id.content);
        click(root(a), "筛选");
        // The drawer is added as the second child of the content view; the tag sheet opened below
        // becomes the third.
        View drawer = content.getChildAt(1);
        waitFor(() -> texts(layout(drawer)).equals("[返回][筛选][商品标签][全部][品牌][全部][农夫山泉][康师傅][蓝月亮][金龙鱼][清风]"
                + "[商品类型][全部][新品][热销][供应商][全部][上海供应链][广州食品厂][拆分类型][全部][按仓库拆单][按品牌拆单][重置][确定]"));
        click(drawer, "康师傅");
        drawer.findViewById(R.id.tagTv).performClick();
        waitFor(() -> content.getChildCount() == 3);
        View tags = content.getChildAt(2);
        assertTrue(texts(layout(tags)).endsWith("[产地][展开][山东][河北][河南][江苏][浙江][广东][四川][湖北][福建]"));
        // Before expanding, nine regions are listed under 展开. Expanding adds 云南 and relabels the
        // toggle 收起.
        click(tags, "展开");
        assertTrue(texts(layout(tags)).endsWith("[收起][山东][河北][河南][江苏][浙江][广东][四川][湖北][福建][云南]"));
        click(tags, "夏季");
        click(tags, "返回");
        assertEquals("夏季", text(drawer, R.id.tagTv));
        click(drawer, "确定");
        // Brand 康师傅 plus tag 夏季 narrow the list to two goods, and the summary joins both choices
        // with 、.
        waitFor(() -> goods(a).equals("[康师傅冰红茶][¥3.00/瓶][1][加入][康师傅鲜橙多1L][¥6.00/瓶][1][加入]"));
        assertEquals("筛选：康师傅、夏季", text(root(a), R.id.categoryFilterTv));
        click(root(a), "清除");
        assertFalse(a.findViewById(R.id.categoryFilterLL).isShown());
        // Clearing hides the filter bar and reloads the full list of 8 goods.
        waitFor(() -> rows(a) == 8);
    }

    @Test
    public void failedGoodsLoadShowsError() {
        // For client c9 the list shows the retry text, and the toast carries 客户不存在.
        MOnLineCategoryActivity a = start(MOnLineCategoryActivity.class, "c9");
        waitFor(() -> texts(root(a)).contains("[请求失败，请稍后重试\n点击重试]"));
        assertEquals("客户不存在", ShadowToast.getTextOfLatestToast());
    }
}
