/*
 * Reaches the search screen by tapping the search field on the category screen and replaying the
 * intent it fires. It searches 康师傅 via the IME search action: with 18 extra goods the list first
 * shows 20 rows, and one load-more brings it to 21. A search for 茅台 then expects the empty-result
 * message.
 */
package rs.dhb.manager.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.rs.dhb.R;
import org.junit.Test;
import rs.dhb.manager.order.activity.MOnLineCategoryActivity;
import rs.dhb.manager.order.activity.MOnLineGoodsSearchActivity;

public class GoodsSearchTest extends ValetBase {

    @Test
    public void keywordSearchPagesOrFindsNothing() {
        addGoods(18);
        MOnLineCategoryActivity a = ValetCategoryTest.open();
        a.findViewById(R.id.searchGoodsEt).performClick();
        MOnLineGoodsSearchActivity s = start(MOnLineGoodsSearchActivity.class, shadowOf(a).getNextStartedActivity());
        EditText keyword = s.findViewById(R.id.searchGoodsEt);
        keyword.setText("康师傅");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // rows() polls the adapter count until the first page of results is in.
        waitFor(() -> rows(s) == 20);
        assertTrue(goods(s).startsWith("[康师傅冰红茶][¥3.00/瓶]"));
        assertTrue(loadMore(s.findViewById(R.id.onLineSearchRefershLayout)));
        waitFor(() -> rows(s) == 21);

        keyword.setText("茅台");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(root(s)).contains("[没有找到相关商品]"));
    }
}
