/*
 * Takes a session key from a text field, prefilled from the "key" extra. On click it stores the
 * key as either the client or the manager key, depending on a switch, then opens the matching home
 * screen and finishes so back does not return here.
 */
package com.rs.dhb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.home.activity.HomeActivity;

import rs.dhb.manager.home.activity.MHomeActivity;

/** Sign-in stand-in: stores the session key typed in (or given as extra "key") and opens the client or manager home. */
public class LoginActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText keyEt = findViewById(R.id.keyEt);
        CompoundButton managerSw = findViewById(R.id.managerSw);
        keyEt.setText(getIntent().getStringExtra("key"));
        findViewById(R.id.loginBtn).setOnClickListener(v -> {
            String key = keyEt.getText().toString().trim();
            // The key is trimmed first, so a blank or whitespace-only key shows an error on the
            // field and nothing is stored.
            if (key.isEmpty()) {
                keyEt.setError(getString(R.string.login_key_hint));
                return;
            }
            boolean manager = managerSw.isChecked();
            // Only one of the two keys gets the value; the other is passed as null.
            AppConfig.saveKeys(this, manager ? null : key, manager ? key : null);
            startActivity(new Intent(this, manager ? MHomeActivity.class : HomeActivity.class));
            finish();
        });
    }
}
