/*
 * Left-column adapter for category names that styles one selected row. setSelected stores a
 * position and redraws every row, and convert compares each row's adapter position against it.
 */
package com.rs.dhb.base.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/** Category names in a list; the selected one is shown in blue on white. */
public class Category3Level1Adapter extends BaseQuickAdapter<CategoryResult.CategoryItem, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no row is highlighted until setSelected is called.
     */
    private int selected = -1;

    public Category3Level1Adapter(List<CategoryResult.CategoryItem> data) {
        super(R.layout.item_category_level1, data);
    }

    public void setSelected(int position) {
        selected = position;
        // Redraws every row because both the old and the new selected row change their colours.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryResult.CategoryItem item) {
        // Compared with the adapter position, which counts any header views the adapter may have.
        boolean on = helper.getAdapterPosition() == selected;
        helper.setText(R.id.nameTv, item.category_name);
        helper.setTextColor(R.id.nameTv, ContextCompat.getColor(mContext, on ? R.color.color_3487ED : R.color.color_333333));
        helper.setBackgroundRes(R.id.nameTv, on ? R.color.white : R.color.color_f5f5f5);
    }
}
