/*
 * Robolectric tests of the session. One shows that a rejected manager key is wiped and the user is
 * sent to login. The other shows that API calls go to a per-server address, which a system
 * property can redirect for the warehouse server alone.
 */
package com.rs.dhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.tools.okhttp.ApiClient;
import com.rs.dhb.tools.okhttp.response.AccountInfo;
import com.rs.dhb.tools.okhttp.response.BaseResponse;
import com.rsung.dhbplugin.util.SharedPreferencesUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import rs.dhb.manager.home.activity.MHomeActivity;

public class SessionTest extends ServerTestBase {

    @Test
    public void expiredKeyIsClearedAndLeadsToLogin() {
        // Replaces the key stored in setup with one the test expects the server to reject.
        AppConfig.saveKeys(RuntimeEnvironment.getApplication(), null, "stale-key");
        MHomeActivity home = Robolectric.buildActivity(MHomeActivity.class).setup().get();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The key must be cleared both in memory and in the p_mskey preference.
        assertNull(AppConfig.msKey);
        assertNull(SharedPreferencesUtil.getString(home, "p_mskey"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void retrofitCallCarriesAuthorizationAndIsRoutedByItsServerHeader() {
        // blockingFirst waits for the reply, so no waitFor is needed here.
        BaseResponse<AccountInfo> reply = ApiClient.INSTANCE.getWorkbenchApi().getAccountInfo().blockingFirst();
        assertEquals(200L, reply.getCode());
        // the "user" server is the stand-in; pointing "warehouse" elsewhere moves only warehouse calls
        System.setProperty("dhb.server.warehouse", "http://localhost:9");
        try {
            ApiClient.INSTANCE.getWarehouseApi().filterOutStockList(
                    new com.rs.dhb.tools.okhttp.request.FilterConditionsRequest()).blockingFirst();
            throw new AssertionError("expected a connection failure");
        } catch (RuntimeException e) {
            // blockingFirst wraps the checked ConnectException in a RuntimeException, so the test
            // checks the cause.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof java.net.ConnectException);
        } finally {
            // The property is cleared in finally so later calls and tests use the default address.
            System.clearProperty("dhb.server.warehouse");
        }
        // Workbench calls still reach the server once the property is cleared.
        assertEquals(200L, ApiClient.INSTANCE.getWorkbenchApi().getAccountInfo().blockingFirst().getCode());
    }
}
