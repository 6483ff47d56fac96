/*
 * Shows one category's goods in a paged list. The activity sets the title from the intent and adds
 * GoodsFragment. The fragment requests each page through CategoryModel and receives the reply in
 * its own networkSuccess, because it passes itself as the callback. The page asked for is kept in
 * a field until the reply arrives and is only then copied into page, so the page counter moves on
 * success alone. Page 1 replaces the adapter data, and later pages append to it.
 */
package com.rs.dhb.goods.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.ListFragment;
import com.rs.dhb.categry.model.CategoryModel;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rsung.dhbplugin.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Goods of one category (extras "category_id", "title"), paged. */
public class GoodsListActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ((TextView) findViewById(R.id.titleTv)).setText(getIntent().getStringExtra("title"));
        // This runs only on first creation; after recreation the fragment manager restores the
        // existing fragment, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new GoodsFragment()).commit();
        }
    }

    /** Rows of goods name, price and promotion. */
    public static BaseQuickAdapter<GoodsItem, BaseViewHolder> goodsAdapter(Map<String, GoodsItem.GoodsPromotion> promotions) {
        return new BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.item_goods) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsItem item) {
                helper.setText(R.id.goodsNameTv, item.goods_name);
                helper.setText(R.id.goodsPriceTv, item.whole_price);
                // Promotions are looked up by goods_id for each row; a goods with no entry shows
                // empty promotion text.
                GoodsItem.GoodsPromotion p = promotions.get(item.goods_id);
                helper.setText(R.id.promotionTv, p == null ? "" : p.promotion_name);
            }
        };
    }

    public static class GoodsFragment extends ListFragment {
        private static final int PAGE_SIZE = 20;
        /**
         * The adapter gets a new empty map that nothing here fills, so every row's promotion text
         * comes out empty.
         */
        private final BaseQuickAdapter<GoodsItem, BaseViewHolder> adapter = goodsAdapter(new HashMap<>());
        /**
         * Page number of the last load, which networkSuccess adopts as page once the reply
         * arrives.
         */
        private int requested;

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mRecyclerView.setAdapter(adapter);
            setRefreshEnabled(true, false);
            refresh();
        }

        @Override
        protected void refresh() {
            load(1);
        }

        @Override
        protected void loadMore() {
            load(page + 1);
        }

        private void load(int p) {
            loading = true;
            requested = p;
            // The loading dialog shows on the first load only.
            new CategoryModel().loadData(dataList != null, this, null, null, null, null,
                    requireActivity().getIntent().getStringExtra("category_id"), null, null, null, null,
                    p, PAGE_SIZE, this, null);
        }

        @Override
        public void networkSuccess(int type, Object data) {
            super.networkSuccess(type, data);
            mRefreshLayout.finishRefreshing();
            GoodsResult result = JsonUtils.fromJson(String.valueOf(data), GoodsResult.class);
            GoodsResult.GoodsData goods = result == null ? null : result.getData();
            List<GoodsItem> list = goods == null || goods.getList() == null ? new ArrayList<>() : goods.getList();
            // page only advances here, so after a failed loadMore the next loadMore asks for the
            // same page again.
            page = requested;
            if (page <= 1) adapter.setNewData(list);
            else adapter.addData(list);
            dataList = adapter.getData();
            // A short page means nothing is left to load; else the total count decides.
            loadedCount = list.size() < PAGE_SIZE ? dataList.size() : goods.getCount();
            if (dataList.isEmpty()) showNoData();
        }

        @Override
        public void networkFailure(int type, Object data) {
            super.networkFailure(type, data);
            mRefreshLayout.finishRefreshing();
        }
    }
}
