/*
 * Application entry point that sets up global state before any screen runs. onCreate publishes the
 * instance and context, restores both session keys saved by AppConfig.saveKeys, initialises image
 * loading, refresh-layout defaults and logging, then applies authorization. Lifecycle callbacks
 * keep a weak reference to the activity that was last created or resumed.
 */
package com.rs.dhb.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.rs.dhb.config.DebugConfig;
import com.rs.dhb.tools.okhttp.RetrofitClient;
import com.rsung.dhbplugin.util.SharedPreferencesUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

import java.lang.ref.WeakReference;

public class DhbApplication extends Application {
    public static DhbApplication instance;
    /** The most recently created or resumed activity. */
    public WeakReference<Activity> currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are assigned first, because AppConfig helpers and the later setup read them.
        instance = this;
        AppConfig.context = this;
        // Same preference keys that AppConfig.saveKeys writes.
        AppConfig.skey = SharedPreferencesUtil.getString(this, "p_skey");
        AppConfig.msKey = SharedPreferencesUtil.getString(this, "p_mskey");
        // Fresco must be initialised before any Drawee view is inflated.
        Fresco.initialize(this);
        // Refresh layouts pull to refresh and load more only with a header and a footer
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((c, layout) -> new RefreshHeaderWrapper(new ProgressBar(c)));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((c, layout) -> new RefreshFooterWrapper(new ProgressBar(c)));
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Read on every log call, so changing DebugConfig.isDebug at runtime turns logging
                // on or off.
                return DebugConfig.isDebug;
            }
        });
        // Comes after the saved keys are loaded into AppConfig.
        RetrofitClient.INSTANCE.applyAuthorization();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // A WeakReference doesn't keep a finished activity alive; the reference isn't cleared
            // when it is destroyed, so get() can return a destroyed activity until it is
            // collected.
            public void onActivityCreated(Activity a, Bundle b) { currentActivity = new WeakReference<>(a); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) { currentActivity = new WeakReference<>(a); }
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }
}
