// Stand-in for TwinklingRefreshLayout's TwinklingRefreshLayout (not served by Maven Central): only the members this app calls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TwinklingRefreshLayout extends FrameLayout {
    private View header;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, enableLoadmore = true, refreshing, loadingMore;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Load more fires once a RecyclerView child scrolls to its bottom; the library by default
        // loads more only on a pull-up past the end.
        if (child instanceof RecyclerView) ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && enableLoadmore && !loadingMore && listener != null && !rv.canScrollVertically(1)) {
                    loadingMore = true;
                    listener.onLoadMore(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void setHeaderView(View headerView) {
        if (header != null) removeView(header);
        header = headerView;
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        if (header != null) header.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefreshing() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    private boolean pulledDown(MotionEvent e, float distance) {
        View content = getChildAt(0) == header ? getChildAt(1) : getChildAt(0);
        return enableRefresh && !refreshing && e.getY() - downY > distance && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && pulledDown(e, ViewConfiguration.get(getContext()).getScaledTouchSlop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Refresh starts only when a downward pull of 64 dp ends; the header never follows the
        // finger, unlike the library's dragging, animated header.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && pulledDown(e, 64 * getResources().getDisplayMetrics().density)) startRefresh();
        return true;
    }
}
