// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (not served by Maven Central): only the members this app calls.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
