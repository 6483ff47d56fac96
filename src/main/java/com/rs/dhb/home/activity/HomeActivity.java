package com.rs.dhb.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.category.activity.CategoryFragment;
import com.rs.dhb.login.activity.LoginActivity;

/** Client home: bottom tabs switch the H5 home page and the categories by show/hide. */
public class HomeActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extra "login": the session ended; sign in again unless a key is present.
        if (getIntent().getBooleanExtra("login", false) && TextUtils.isEmpty(AppConfig.skey)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        ((RadioGroup) findViewById(R.id.tabBar)).setOnCheckedChangeListener(
                (group, id) -> selectTab(id == R.id.tabCategory ? 1 : 0));
        // Only on first creation. After recreation the tagged fragments come back with their own
        // shown or hidden state.
        if (savedInstanceState == null) selectTab(0);
    }

    /** Shows tab index (adding its fragment on first use) and hides the other. */
    private void selectTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        // There are two tabs, tagged "tab0" and "tab1". A tab found by its tag is reused, so its
        // state survives switching.
        for (int i = 0; i < 2; i++) {
            Fragment f = fm.findFragmentByTag("tab" + i);
            if (i != index) {
                if (f != null) t.hide(f);
            } else if (f != null) {
                t.show(f);
            } else {
                // Tab 0 is the H5 home built with "F"; tab 1 is the category list.
                t.add(R.id.container, i == 0 ? H5HomeFragment.newInstance("F") : new CategoryFragment(), "tab" + i);
            }
        }
        t.commit();
    }
}
