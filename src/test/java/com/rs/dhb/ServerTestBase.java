package com.rs.dhb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.rs.dhb.base.app.AppConfig;
import dhbserver.StandInServer;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the stand-in server for each test, signed in as the manager; helpers to wait and read screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StandInServer server;

    @Before
    public void startServer() {
        // A fresh server for every test, stopped in stopServer.
        server = StandInServer.Companion.start();
        // Every test starts signed in as the manager unless it stores other keys.
        signIn("manager");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void signIn(String role) {
        String key = server.key(role);
        boolean manager = role.equals("manager");
        // A manager key goes in the second slot, any other role's in the first. The unused slot is
        // set to null.
        AppConfig.saveKeys(RuntimeEnvironment.getApplication(), manager ? null : key, manager ? key : null);
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // 200 rounds of 25 ms give about 5 s before the assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // Runs callbacks posted to the main thread, such as replies handed over from network
            // threads.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        // One last idle and check, so a condition met during the final sleep still passes.
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lays a view tree out on a 720x1280 screen, so RecyclerViews bind their rows. */
    protected static View layout(View root) {
        // Exact specs force this size whatever the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Clicks the text's ListView row or the nearest view listening to clicks at or above the text. */
    protected static void click(View root, String text) {
        View v = find(layout(root), text);
        assertNotNull(text, v);
        // ListView rows react to item clicks, not click listeners, so the row is clicked through
        // its list.
        if (v.getParent() instanceof ListView) {
            ListView l = (ListView) v.getParent();
            l.performItemClick(v, l.getPositionForView(v), 0);
            return;
        }
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    protected static AlertDialog alert() {
        // Waits until the newest dialog is an AlertDialog, since it may open after a reply
        // arrives.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The first shown TextView under v whose text is exactly text, or null. */
    protected static View find(View v, String text) {
        // isShown also rejects views under a hidden parent. The match is exact, depth first.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The shown texts under a view, in order, each in brackets. */
    protected static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Empty texts are skipped, so blank views add no brackets.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
