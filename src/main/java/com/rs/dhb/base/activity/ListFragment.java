/*
 * Abstract pull-to-refresh list fragment built on a plain Fragment that implements NetworkCallback
 * itself. It inflates fragment_pull_recyclerview, binds the views, and in onViewCreated adds the
 * refresh header, a thin grey row divider, a vertical layout manager and a scroll listener.
 * Pull-down calls refresh(), and an idle scroll at the end of the list calls loadMore();
 * subclasses supply both and share the untyped dataList and the loading and loadedCount fields
 * with the listener. Request callbacks clear loading, and a denied permission from a request is
 * handed to PermissionCallbackHelper.
 */
package com.rs.dhb.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.view.HorizontalDividerItemDecoration;
import com.rsung.dhbplugin.util.ToastHelper;
import com.rsung.dhbplugin.network.PermissionCallbackHelper;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;

import java.util.List;

import org.json.JSONObject;

public abstract class ListFragment extends Fragment implements NetworkCallback {//列表页基类


    @BindView(R.id.my_integral_income_expense_rev)
    public RecyclerView mRecyclerView;

    @BindView(R.id.my_integral_income_expense_refreshLayout)
    public TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;

    /**
     * Raw List: the listener only reads size(), so any element type works; null means nothing has
     * loaded yet and makes a failure show the empty view.
     */
    protected List dataList;
    protected boolean loading = false;
    protected int page = 1;
    protected int loadedCount = 0;

    private void initRecyclerView() {
        mRefreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });

        // Row divider in colour #cccccc with thickness from dimen_0_5_dip, added to the
        // RecyclerView each time a view is created.
        RecyclerView.ItemDecoration decor =new HorizontalDividerItemDecoration.Builder(getContext()).color(Color.parseColor("#cccccc")).sizeResId(R.dimen.dimen_0_5_dip)
                .build();
        mRecyclerView.addItemDecoration(decor);

        mRecyclerView.setLayoutManager(new DHBLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        mRecyclerView.addOnScrollListener(mOnScrollLitener);
    }

    private RecyclerView.OnScrollListener mOnScrollLitener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动停止
                // Same gate as in the scroll check: with 10 items, loadedCount 5 and last visible
                // index 9, 9 + 1 >= 10 so loadMore() runs; once loadedCount reaches 10 nothing
                // more is loaded.
                if (!loading && dataList != null && loadedCount != dataList.size() && lastVisiblePosition + 1 >= dataList.size()) {
                    loadMore();//加载更多
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast holds because initRecyclerView installs a DHBLinearLayoutManager, which is
            // used as a LinearLayoutManager here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    };

    /**
     * Initial -100 keeps the end-of-list test false until a real scroll position is recorded.
     */
    protected int lastVisiblePosition = -100;//最后一可见项索引

    protected abstract void refresh();

    protected abstract void loadMore();

    public void setRefreshEnabled(boolean refreshEnabled, boolean loadMoreEnabled) {
        mRefreshLayout.setEnableRefresh(refreshEnabled);
        mRefreshLayout.setEnableLoadmore(loadMoreEnabled);
    }

    /**
     * This overload lets a caller replace the default no_data text; neither overload hides the
     * layout again.
     */
    public void showNoData(String noDataText) {
        noDataLayout.setVisibility(View.VISIBLE);
        noDataTv.setText(noDataText);
    }

    public void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        noDataTv.setText(getString(R.string.no_data));
    }

    @Override
    public void networkSuccess(int taskId, Object params) {
        // Clears the flag only; subclasses decide when loading becomes true.
        loading = false;
    }

    @Override
    public void networkFailure(int taskId, Object params) {
        loading = false;
        // Shows the empty view only if no list was ever set; otherwise earlier rows stay and only
        // the failure toast appears.
        if (dataList == null) {
            showNoData();
        }
        ToastHelper.showToast(getContext(), getString(R.string.request_fail));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding happens here, before onViewCreated runs initRecyclerView on the bound views.
        View view = inflater.inflate(R.layout.fragment_pull_recyclerview, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    @Override
    public void permissionDenied(JSONObject response, int taskId, String permissionId, String rationale) {

        // Delegates with this fragment as the context, passing the response, task id, permission
        // id and rationale straight through.
        PermissionCallbackHelper.handleDenied(this, response, taskId, permissionId, rationale);
    }
}
