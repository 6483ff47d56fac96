/*
 * Runs a paged, pull-to-refresh list screen whose subclasses supply the refresh view, status
 * layout, adapter, paging data and the request for a page. setContentView injects the subclass and
 * then runs initView and initData, so view lookups happen after the layout is inflated. Refresh
 * and load-more both go through loadPage. For page 1 it clears the adapter, then it asks the
 * subclass for the page and records it. The subclass must then call finishLoadOrRefresh on success
 * or showLoadFail on failure. Both end the spinners, and they pick the content, empty or error
 * state and whether more pages may load.
 */
package rs.dhb.manager.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.daggerbase.CommonConponent;
import com.rs.dhb.daggerbase.DaggerCommonConponent;
import com.rs.dhb.view.StatusLayout;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rs.dhb.manager.basemodel.BaseData;

/**
 * A paged list screen: after setContentView it injects the subclass, then runs initView and
 * initData. Page 1 clears the adapter; getBaseData's count decides whether more pages load.
 */
public abstract class MStandardFlowRefershActivity extends MBaseRefershActivity {
    /**
     * Set to this in setContentView and null before that call.
     */
    protected Context mContext;
    /**
     * The last page requested; showLoadFail steps it back so the next load-more retries the same
     * page.
     */
    private int mPage = 1;
    /**
     * True from loadPage until finishLoadOrRefresh or showLoadFail runs.
     */
    private boolean mLoading;

    public abstract void InjectActivity(CommonConponent conponent);

    public abstract SmartRefreshLayout getRefershView();

    public abstract void getServerDataByRefreshView(int pageId);

    public abstract StatusLayout getStatusLayout();

    public abstract BaseQuickAdapter<Object, BaseViewHolder> getBaseAdapter();

    public abstract BaseData getBaseData();

    public int getEmptyStrResId() {
        return R.string.no_data;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mContext = this;
        // Injection comes before initView and initData, so both can use what the subclass injects.
        InjectActivity(DaggerCommonConponent.create());
        initView();
        initData();
    }

    public void initView() {
        SmartRefreshLayout refresh = getRefershView();
        refresh.setOnRefreshListener(layout -> startRefresh());
        // Asks for the page after the last one requested, for example 3 after pages 1 and 2.
        refresh.setOnLoadMoreListener(layout -> loadPage(mPage + 1));
        // Load-more starts off; only finishLoadOrRefresh turns it on, once the paging data shows
        // more rows.
        refresh.setEnableLoadMore(false);
        // Retry from the status layout reloads from page 1.
        getStatusLayout().setOnRetryListener(this::startRefresh);
        View exit = findViewById(R.id.exitTv);
        // A layout without an exit view is allowed.
        if (exit != null) exit.setOnClickListener(v -> finish());
    }

    public void initData() {
        // Resets paging only; no request is sent here.
        mPage = 1;
    }

    public void setTitleName(String name) {
        ((TextView) findViewById(R.id.titleTv)).setText(name);
    }

    public View getExitView() {
        return findViewById(R.id.exitTv);
    }

    /** Opens cls with this screen's extras (the customer). */
    public void openActivity(Class<?> cls) {
        // Copies all of this intent's extras into the new one.
        startActivity(new Intent(this, cls).putExtras(getIntent()));
    }

    public void initWindowStyle() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void focusInput(EditText editText) {
        editText.requestFocus();
        // Posted so the keyboard request runs after the focus request has been handled.
        editText.post(() -> ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT));
    }

    public boolean isLoadingData() {
        return mLoading;
    }

    public void startRefresh() {
        loadPage(1);
    }

    private void loadPage(int page) {
        // Page 1 empties the list first, so a refresh replaces the rows instead of appending to
        // them, and it shows the loading state.
        if (page == 1) {
            BaseQuickAdapter<Object, BaseViewHolder> adapter = getBaseAdapter();
            if (adapter != null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
            getStatusLayout().showLoading();
        }
        // The subclass starts the request; its outcome must come back through finishLoadOrRefresh
        // or showLoadFail.
        getServerDataByRefreshView(page);
        mPage = page;
        mLoading = true;
    }

    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

    public void finishLoadOrRefresh() {
        mLoading = false;
        SmartRefreshLayout refresh = getRefershView();
        refresh.finishRefresh();
        refresh.finishLoadMore();
        BaseQuickAdapter<Object, BaseViewHolder> adapter = getBaseAdapter();
        int size = adapter == null ? 0 : adapter.getData().size();
        BaseData data = getBaseData();
        // More pages load while the adapter holds fewer rows than the server count: 40 of 45 keeps
        // load-more on, 45 of 45 turns it off, and a null BaseData turns it off.
        refresh.setEnableLoadMore(data != null && data.hasMore(size));
        // The empty text comes from getEmptyStrResId, which subclasses may override.
        if (size == 0) getStatusLayout().showEmpty(getString(getEmptyStrResId()));
        else getStatusLayout().showContent();
    }

    public void showLoadFail() {
        mLoading = false;
        // Undoes the page advance so the next load-more asks for the failed page again; page 1
        // stays 1.
        if (mPage > 1) mPage--;
        getRefershView().finishRefresh();
        getRefershView().finishLoadMore();
        BaseQuickAdapter<Object, BaseViewHolder> adapter = getBaseAdapter();
        // The error state only replaces an empty list, so a failed load-more keeps the rows
        // already shown.
        if (adapter == null || adapter.getData().isEmpty()) getStatusLayout().showError(getString(R.string.request_fail));
    }
}
