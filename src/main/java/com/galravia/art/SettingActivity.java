/*
 * Shows the settings screen on its own: the layout gets a back view that finishes the activity,
 * and a new SettingFragment is put into setting_container.
 */
package com.galravia.art;

import android.os.Bundle;

import unnamed.SettingFragment;

/**
 * The Setting tab as its own screen, with a back control.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.tv_setting_back).setOnClickListener(v -> finish());
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_container, new SettingFragment()).commit();
    }
}
