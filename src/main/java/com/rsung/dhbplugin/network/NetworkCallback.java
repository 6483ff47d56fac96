package com.rsung.dhbplugin.network;

import org.json.JSONObject;

/** Result of an RPC request; type is the caller's request code. */
public interface NetworkCallback {
    void networkSuccess(int type, Object data);

    /**
     * Failures are ignored unless this method is overridden.
     */
    default void networkFailure(int type, Object data) {
    }

    /**
     * By default the user only sees a toast; override this to react in any other way.
     */
    default void permissionDenied(JSONObject result, int type, String permission, String message) {
        PermissionCallbackHelper.handleDenied(this, result, type, permission, message);
    }
}
