/*
 * Abstract pull-to-refresh list fragment built on BasePresenterFragment: onCreateView inflates
 * fragment_pull_recyclerview and binds the views, then onViewCreated wires the refresh header, a
 * vertical layout manager and a scroll listener. Pull-down calls the subclass's refresh(), and
 * stopping a scroll at the end of the list calls loadMore(). The loading flag and loadedCount,
 * shared with subclasses, gate that listener. Network callbacks clear loading, and a failure
 * before any data arrives shows the empty view.
 */
package com.rs.dhb.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.daggerbase.BasePresenterFragment;
import com.rsung.dhbplugin.util.ToastHelper;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;

import java.util.List;

public abstract class DaggerListFragment<T> extends BasePresenterFragment {


    @BindView(R.id.my_integral_income_expense_rev)
    public RecyclerView mRecyclerView;


    @BindView(R.id.my_integral_income_expense_refreshLayout)
    public TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;


    protected List<T> dataList;
    protected boolean loading = false;
    protected int page = 1;
    /**
     * The scroll listener skips loadMore() while this equals dataList.size(); with 20 items and
     * loadedCount 20, reaching the end loads nothing.
     */
    protected int loadedCount = 0;

    private void initRecyclerView() {
        mRefreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh();
            }

            // Left empty: the layout's own load-more gesture does nothing, and paging runs only
            // through the scroll listener below.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });

        mRecyclerView.setLayoutManager(new DHBLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        mRecyclerView.addOnScrollListener(mOnScrollLitener);
    }

    private RecyclerView.OnScrollListener mOnScrollLitener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动停止
                // Loads only when idle, not already loading, data present, loadedCount differing
                // from size, and the last visible index at or past the end; e.g. 20 items with
                // index 19 visible gives 19 + 1 >= 20, so loadMore() runs.
                if (!loading && dataList != null && loadedCount != dataList.size() && lastVisiblePosition + 1 >= dataList.size()) {
                    loadMore();//加载更多
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on the DHBLinearLayoutManager set in initRecyclerView being a
            // LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    };

    /**
     * Starting at -100 keeps -99 >= size false for any list, so no load fires before the first
     * scroll reports a real position.
     */
    protected int lastVisiblePosition = -100;//最后一可见项索引

    protected abstract void refresh();

    protected abstract void loadMore();

    protected void setRefreshEnabled(boolean refreshEnabled, boolean loadMoreEnabled) {
        mRefreshLayout.setEnableRefresh(refreshEnabled);
        mRefreshLayout.setEnableLoadmore(loadMoreEnabled);
    }

    protected void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        noDataTv.setText(getString(R.string.no_data));
    }

    @Override
    public void networkSuccess(int taskId, Object params) {
        // Only clears the flag; nothing in this class sets loading to true, so the duplicate-load
        // guard in the scroll listener blocks only if subclasses set it when a request starts.
        loading = false;
    }

    @Override
    public void networkFailure(int taskId, Object params) {
        loading = false;
        // Empty view only when nothing has loaded yet; a failed later page keeps the existing rows
        // and just shows the toast.
        if (dataList == null) {
            showNoData();
        }
        ToastHelper.showToast(getContext(), getString(R.string.request_fail));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here, so initRecyclerView has to wait until onViewCreated, when the
        // bound fields are non-null.
        View view = inflater.inflate(R.layout.fragment_pull_recyclerview, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }
}
