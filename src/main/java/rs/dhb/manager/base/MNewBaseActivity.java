package rs.dhb.manager.base;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.rs.dhb.base.activity.DHBActivity;

/** Base activity whose callers get a started activity's result through a listener. */
public class MNewBaseActivity extends DHBActivity {

    public interface OnResultListener {
        void onResult(int resultCode, Intent intent);
    }

    /**
     * Only one result can be pending. A second launchForResult before the first result arrives
     * replaces the earlier listener.
     */
    private OnResultListener resultListener;
    // Registered at construction, as the result API requires (before the activity is created).
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // The listener is cleared before it runs, so it fires once. A listener that
                // launches again can install a new one.
                OnResultListener listener = resultListener;
                resultListener = null;
                if (listener != null) listener.onResult(result.getResultCode(), result.getData());
            });

    public void launchForResult(Intent intent, OnResultListener listener) {
        resultListener = listener;
        resultLauncher.launch(intent);
    }
}
