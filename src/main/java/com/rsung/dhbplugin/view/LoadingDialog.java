package com.rsung.dhbplugin.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

/** One global progress dialog; show replaces the previous one. */
public class LoadingDialog {
    private static ProgressDialog dialog;

    /**
     * Any earlier dialog is dismissed first, even when the new one cannot be shown.
     */
    public static void show(Context context, String msg) {
        dismiss();
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        if (!(c instanceof Activity) || ((Activity) c).isFinishing()) return;
        dialog = new ProgressDialog(context);
        // A null or empty message falls back to the default loading text.
        dialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // The field is cleared even when the dialog was not showing, so the next show starts
        // fresh.
        dialog = null;
    }
}
