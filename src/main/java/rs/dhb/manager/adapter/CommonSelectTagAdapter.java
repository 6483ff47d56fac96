package rs.dhb.manager.adapter;

import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;

import java.util.LinkedHashSet;
import java.util.List;

/** A grid of checkable tags (R.id.nameTv); a click toggles selection and reports the positions in click order. */
public abstract class CommonSelectTagAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public interface OnSelectChangedListener {
        void onSelectChanged(LinkedHashSet<Integer> selectPos);
    }

    private boolean multiSelect;
    /**
     * Positions are stored, not items, so after the data changes a selection points to whatever
     * sits at each index.
     */
    private LinkedHashSet<Integer> selected = new LinkedHashSet<>();
    private OnSelectChangedListener listener;

    public CommonSelectTagAdapter(List<T> data) {
        super(R.layout.item_m_select_tag, data);
    }

    public abstract CheckedTextView bindView(BaseViewHolder helper, T item);

    public CommonSelectTagAdapter<T> setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public CommonSelectTagAdapter<T> setSelectedPositions(LinkedHashSet<Integer> positions) {
        // The set is copied, so later changes to the caller's set do not touch the adapter.
        selected = new LinkedHashSet<>(positions);
        notifyDataSetChanged();
        return this;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        CheckedTextView view = bindView(helper, item);
        // Uses the layout position, matching the positions stored by the click handler.
        view.setChecked(selected.contains(helper.getLayoutPosition()));
        view.setOnClickListener(v -> {
            Integer pos = helper.getLayoutPosition();
            // Single mode replaces the whole set with the tapped position. Multi mode removes the
            // position if it is present and adds it otherwise, so a second tap unselects.
            if (!multiSelect) {
                selected.clear();
                selected.add(pos);
            } else if (!selected.remove(pos)) {
                selected.add(pos);
            }
            // Every row is rebound so that each checked state matches the set.
            notifyDataSetChanged();
            // The listener gets the adapter's own set, not a copy; changing it changes the
            // selection.
            if (listener != null) listener.onSelectChanged(selected);
        });
    }
}
