/*
 * Robolectric test of manager sign-in. It types the manager key, turns on the manager switch and
 * taps login, then starts the home activity from the captured intent. Finally it checks the
 * workbench grid against the server's state.
 */
package com.rs.dhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.rs.dhb.login.activity.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import rs.dhb.manager.home.activity.MHomeActivity;

/** The README's start: sign in as the manager against the stand-in server, open the home, print the first screen. */
public class LauncherTest extends ServerTestBase {

    @Test
    public void signInOpensManagerHomeWithServerFunctions() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.keyEt)).setText(server.key("manager"));
        ((CompoundButton) login.findViewById(R.id.managerSw)).setChecked(true);
        login.findViewById(R.id.loginBtn).performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // from the shadow and the activity is started by hand.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MHomeActivity.class.getName(), next.getComponent().getClassName());

        MHomeActivity home = Robolectric.buildActivity(MHomeActivity.class, next).setup().get();
        RecyclerView grid = home.findViewById(R.id.rvWorkbench);
        // Workbench data comes over the network, so the main looper runs until the grid holds more
        // than one row.
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        String shown = texts(layout(home.getWindow().getDecorView()));
        System.out.println("First screen shows: " + shown);
        // the server's common functions, then the trailing "更多"
        assertEquals(server.getState().getAsJsonArray("common").size() + 1, grid.getAdapter().getItemCount());
        assertTrue(shown, shown.startsWith("[代客下单][出库管理]") && shown.endsWith("[更多]"));
    }
}
