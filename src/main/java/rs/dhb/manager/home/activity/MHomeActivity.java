/*
 * Manager home screen that first checks whether the session has ended, then hosts the home
 * fragment and shows a pending system notice on request. Both onCreate and onNewIntent send an
 * intent with the login extra to the login screen and finish. The static systemInfo is shared
 * app-wide and is read by showSystemDialog when a new intent asks for it.
 */
package rs.dhb.manager.home.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.login.activity.LoginActivity;

/** Manager home (launcher), hosting {@link MNewHomeFragment}. */
public class MHomeActivity extends DHBActivity {
    /** A pending system notice; while it has a dialog_type, valet ordering is blocked. */
    public static SystemInfo systemInfo;

    public static class SystemInfo {
        public Dialog dialog;

        public static class Dialog {
            public String dialog_type;
            public String title;
            public String content;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns right after finishing, so no layout or fragment is set up for a closing screen.
        if (toLogin(getIntent())) return;
        setContentView(R.layout.activity_m_home);
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, new MNewHomeFragment()).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);
        if (!toLogin(intent) && intent.getBooleanExtra("system_dialog", false)) showSystemDialog();
    }

    /** Extra "login": the session ended, so go to the login screen. */
    private boolean toLogin(Intent intent) {
        if (!intent.getBooleanExtra("login", false)) return false;
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        return true;
    }

    public void showSystemDialog() {
        SystemInfo info = systemInfo;
        // With no notice, or a notice without a dialog part, nothing is shown.
        if (info == null || info.dialog == null) return;
        new AlertDialog.Builder(this).setTitle(info.dialog.title).setMessage(info.dialog.content)
                .setPositiveButton("确定", null).show();
    }
}
