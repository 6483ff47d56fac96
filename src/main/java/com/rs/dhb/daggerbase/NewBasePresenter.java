package com.rs.dhb.daggerbase;

import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

/** RPC presenter: a reply goes to parseData, a failure to onFailed; mActivity is the view. */
public abstract class NewBasePresenter<V> implements NetworkCallback {
    /**
     * Never assigned here. Whoever creates the presenter must set it before replies arrive.
     */
    public V mActivity;

    @Override
    public void networkSuccess(int type, Object data) {
        parseData(type, data);
    }

    @Override
    public void networkFailure(int type, Object data) {
        onFailed(type, data);
    }

    /**
     * Overrides should call super so that the loading dialog is dismissed.
     */
    public void onFailed(int type, Object o) {
        LoadingDialog.dismiss();
    }

    public abstract void parseData(int type, Object o);
}
