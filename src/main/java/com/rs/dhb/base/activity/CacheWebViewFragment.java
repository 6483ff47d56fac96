/*
 * Hosts a web page in a WebView supplied by the subclass and connects page and app in both
 * directions. initView, run from onViewCreated, enables JavaScript and DOM storage, registers a
 * JsBridge under the name "android", installs a client and loads getUrl(). After every finished
 * page load it injects the bridge.js asset chosen by getJsFilePath and then calls onPageLoaded.
 * Page calls to android.postMessage are reposted to the main looper before they reach postMessage,
 * and callJs runs script in the other direction. Both onResume and onHiddenChanged lead to
 * onPageVisible, so subclasses hear of each time the page is shown.
 */
package com.rs.dhb.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Fragment showing a web page in the X5 WebView of its subclass. The page talks to the app through
 * the JS object "android" (postMessage), and the app calls page functions with callJs.
 */
public abstract class CacheWebViewFragment extends DHBFragment {

    public abstract String getUrl();

    public abstract WebView getWebView();

    public abstract void onPageLoaded();

    /** A message the page posted through window.dhb.postMessage(type); called on the main thread. */
    public abstract void postMessage(String type);

    /** Asset path of the script named jsName to inject into the page at url. */
    public abstract String getJsFilePath(String url, String jsName);

    public abstract void showFailedView();

    protected abstract void onPageVisible();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after super has finished and the view exists, so getWebView may return a view
        // inflated in onCreateView.
        initView();
    }

    public void initView() {
        WebView webView = getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_DEFAULT lets the WebView use its cache as the HTTP cache headers allow.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injected again on every finished load, because each navigation starts a fresh
                // script context. readAsset turns a missing asset into an IllegalStateException.
                evaluate(readAsset(getJsFilePath(url, "bridge.js")));
                onPageLoaded();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main-frame load shows the failed view; a failing image or script
                // inside the page is ignored.
                if (request.isForMainFrame()) showFailedView();
            }
        });
        webView.loadUrl(getUrl());
    }

    protected void callJs(String function, String arg) {
        // arg goes in verbatim, so it must already be a JavaScript expression: callJs("show",
        // "'a'") runs show('a'), and a bare string needs its own quotes.
        evaluate(function + "(" + arg + ")");
    }

    private void evaluate(String js) {
        // The null callback means the script's return value is dropped.
        getWebView().evaluateJavascript(js, null);
    }

    private String readAsset(String path) {
        try (InputStream in = requireContext().getAssets().open(path)) {
            // "\\A" matches only at the start of input, so next() returns the whole stream as a
            // single token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the fragment is hidden, which this check skips; show and hide
        // transactions that don't resume the fragment reach onHiddenChanged instead.
        if (!isHidden()) onPageVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) onPageVisible();
    }

    private class JsBridge {
        @JavascriptInterface
        public void postMessage(String type) {
            // Interface methods are not called on the main thread, so the message is posted to the
            // main looper before subclass code, which may touch views, handles it.
            new Handler(Looper.getMainLooper()).post(() -> CacheWebViewFragment.this.postMessage(type));
        }
    }
}
