/*
 * Posts RPC requests as form bodies through one shared OkHttp client and hands the outcome to a
 * NetworkCallback on the main thread. A parameter value is sent as-is when it is a String and as
 * JSON otherwise. Transport errors go straight to networkFailure. For replies, the body is read on
 * the OkHttp thread, and deliver then classifies it by HTTP status and the JSON code field.
 */
package com.rs.dhb.tools.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.util.ToastHelper;
import com.rsung.dhbplugin.view.LoadingDialog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** RPC: posts a {c, a, val} form and reports the reply on the main thread. */
public class RSungNet {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void doPostWithHandleError(Context ctx, NetworkCallback cb, String url, int type, Map<String, ?> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            Object v = e.getValue();
            form.add(e.getKey(), v instanceof String ? (String) v : JsonUtils.toJson(v));
        }
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    LoadingDialog.dismiss();
                    cb.networkFailure(type, e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean ok = response.isSuccessful();
                // The body is read here because the read blocks; only the resulting string crosses
                // to the main thread.
                String body = response.body().string();
                MAIN.post(() -> deliver(cb, type, ok, body));
            }
        });
    }

    private static void deliver(NetworkCallback cb, int type, boolean ok, String body) {
        LoadingDialog.dismiss();
        JSONObject json = null;
        try {
            json = new JSONObject(body);
        } catch (Exception ignored) {
        }
        String msg = json == null ? null : json.optString("message", null);
        // JSON without a code field counts as 200, while a body that is not JSON gives 0, so it
        // fails even with HTTP success.
        int code = json == null ? 0 : json.optInt("code", 200);
        if (ok && code == 200) {
            cb.networkSuccess(type, body);
        } else if (code == 403) {
            cb.permissionDenied(json, type, json.optString("permission"), msg);
        } else {
            if (!TextUtils.isEmpty(msg)) ToastHelper.show(msg);
            // When the reply has no message, the raw body is passed as the failure data.
            cb.networkFailure(type, msg != null ? msg : body);
        }
    }
}
