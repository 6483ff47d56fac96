/*
 * Shows the home page as a web page inside a cached WebView fragment. It builds the page address
 * from session and device values and keeps the page's cart in step with native state. newInstance
 * stores a supplier flag in the arguments, onCreateView copies it into isMoreSupplier, and getUrl
 * puts it in the query string. Whenever the fragment becomes visible again, through resume, unhide
 * or page visibility, syncCartIfVisible sends pending cart data to the page's syncCart script
 * function.
 */
package com.rs.dhb.home.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.CacheWebViewFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.text.StringUtils;
import com.tencent.smtt.sdk.WebView;

import common.state.PageTagHolder;

public class H5HomeFragment extends CacheWebViewFragment {

    @BindView(R.id.failed_layout)
    RelativeLayout failed_layout;

    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Starts as F and is replaced only by a non-empty argument in onCreateView.
     */
    private String isMoreSupplier = "F";
    /**
     * Holds the last value passed to onHiddenChanged, so cart sync is skipped while the fragment
     * is hidden.
     */
    private boolean isHidden;


    private void syncCartIfVisible() {
        // Both conditions must hold. The payload is the cart serialized to JSON, or an empty
        // object when no cart data is held.
        if (!isHidden && PageTagHolder.hasCartUpdate()) {
            callJs("syncCart", PageTagHolder.getCartData() != null
                    ? JsonUtils.toJson(PageTagHolder.getCartData())
                    : "{}");
        }
    }

    private long currentTimeSeconds() {
        // Integer division truncates to whole seconds; for example, 12345678 ms gives 12345.
        return System.currentTimeMillis() / 1000;
    }

    public static H5HomeFragment newInstance(String isMoreSupplier) {

        H5HomeFragment h5HomeFragment = new H5HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", isMoreSupplier);
        h5HomeFragment.setArguments(bundle);

        return h5HomeFragment;
    }

    private String getValetOrderFlag() {
        return AppConfig.isValetOrder ? "T" : "F";
    }

    @Override
    public void onPageLoaded() {

    }

    @Override
    public void postMessage(String type) {

        // Messages from the page are stored as the shared page tag.
        PageTagHolder.setPageTag(type);
    }

    @Override
    public String getUrl() {
        // Flags are sent as T or F. The timestamp changes on each call, so every address built
        // here differs from the last.
        String url = C.H5Url + "/mobile-index/"
                + "?skey=" + AppConfig.skey
                + "&isMoreSupplier=" + isMoreSupplier
                + "&platform=android"
                + "&statusHeight=" + AppConfig.getStatusHeight(getContext())
                + "&is_valet_order=" + getValetOrderFlag()
                + "&timestamp=" + currentTimeSeconds()
                + "&guest=" + booleanToFlag(ConfigHelper.isVisitor())
                + "&appVersion=2";
        Logger.d("h5_home: " + url);
        return url;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void initView() {
        super.initView();
        // Tapping the failure layer reloads the page and hides the layer right away, before the
        // reload finishes.
        failed_layout.setOnClickListener(v -> {
            refresh();
            failed_layout.setVisibility(View.GONE);
        });
    }

    @Override
    public String getJsFilePath(String url, String jsName) {
        // The url argument is ignored, so every page uses the same folder; for example, jsName
        // cart.js resolves to js/cart.js.
        return "js/" + jsName;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent. ButterKnife binding must come next, before any
        // bound view is used.
        View view = inflater.inflate(R.layout.fgm_h5_home, null);
        ButterKnife.bind(this, view);
        String isMoreSupplier = getArguments().getString("data");
        if (!StringUtils.isEmpty(isMoreSupplier)) {
            this.isMoreSupplier = isMoreSupplier;
        }


        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is updated before syncing, so unhiding can send cart data at once.
        isHidden = hidden;
        syncCartIfVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        syncCartIfVisible();
    }


    @Override
    public void showFailedView() {
        failed_layout.setVisibility(View.VISIBLE);
    }

    public void refresh() {
        // Guards against a call made before the view is bound.
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    protected void onPageVisible() {
        syncCartIfVisible();
    }

    @NonNull
    private String booleanToFlag(boolean value) {
        return value ? "T" : "F";
    }

}
