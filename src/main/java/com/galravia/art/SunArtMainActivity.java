/*
 * Hosts the four-tab main screen, where the bottom navigation bar swaps one fragment at a time
 * into fragmentRoot. Each tab's fragment is created on first use and then reused. onCreate
 * restores several counters on the ArtApplication singleton from preferences, and onStop writes
 * them back under the same keys, so in-memory changes to them persist between launches. The value
 * stored under "init" (default 1) decides whether a rating dialog is built, and showRatingDialog
 * sets it to 0 so later launches skip it. Language entries are parsed once from a string resource
 * into the application's shared languages list.
 */
package com.galravia.art;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.i.a.k.update;

import java.util.ArrayList;

import l.app.start;

import unnamed.ChatFragment;
import unnamed.DialogLayoutUtils;
import unnamed.PrefUtils;
import unnamed.PurchaseDialog;
import unnamed.SettingFragment;
import unnamed.TasksFragment;
import unnamed.VoiceFragment;

public class SunArtMainActivity extends BaseActivity implements View.OnClickListener, PurchaseDialog.Listener {

    public BottomNavigationView bottomNavigation;
    public ArrayList<BottomNavigationView.BottomMenuItem> bottomMenuItems = new ArrayList<>();
    /**
     * Built only when the stored "init" value is 1 at creation, so it may be null; onDestroy
     * checks for that.
     */
    public PurchaseDialog ratingDialog;
    public PurchaseDialog mainDialog;

    public FragmentManager fragmentManager;
    /**
     * Shared by onCreate and the tab listener; each tab switch begins a fresh transaction because
     * a committed one cannot be committed again.
     */
    public FragmentTransaction transaction;
    public ChatFragment chatFragment;
    public TasksFragment tasksFragment;
    public VoiceFragment voiceFragment;
    public SettingFragment settingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        update.ok(this);
        start.get(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sun_art_main);

        DialogLayoutUtils.setStatusBarTransparent(this);
        DialogLayoutUtils.setDarkStatusBar(this);

        fragmentManager = getSupportFragmentManager();
        // Puts ChatFragment in fragmentRoot at start, matching tab 0 as the navigation bar's
        // initial index.
        transaction = fragmentManager.beginTransaction();
        chatFragment = new ChatFragment();
        transaction.replace(R.id.fragmentRoot, chatFragment);
        transaction.commit();

        bottomNavigation = findViewById(R.id.bottomNavigation);
        setupBottomNavigation();

        // A missing "init" key yields the default 1, so a first launch builds the rating dialog;
        // showRatingDialog later sets the value to 0.
        ArtApplication.getInstance().loadCount = (int) PrefUtils.get(this,"init",1);
        if (ArtApplication.getInstance().loadCount == 1) {
            ratingDialog = new PurchaseDialog(this);
            ratingDialog.setCallback(this);
            ratingDialog.attachActivity(this);
        }

        // Always built, unlike ratingDialog, so showMainDialog and onDestroy use it without a null
        // check.
        mainDialog = new PurchaseDialog(this);
        mainDialog.setCallback(this);
        mainDialog.attachActivity(this);

        // Each preference key pairs with one field and is written back under the same key in
        // onStop; the defaults 3, 2, 0 and 1 apply only to a key never saved.
        ArtApplication.getInstance().zoomLevel = (int) PrefUtils.get(this,"chat_count_new", 3);
        ArtApplication.getInstance().columnCount = (int) PrefUtils.get(this,"image_count_new", 2);
        ArtApplication.getInstance().pageIndex = (int) PrefUtils.get(this,"image_count_new_all", 0);
        ArtApplication.getInstance().sortMode = (int) PrefUtils.get(this,"image_count_voice", 1);

        loadLanguages();
    }

    @Override
    public void onClick(View v) {

    }

    public final void setupBottomNavigation() {
        bottomNavigation.setColors(R.color.style_text_02, R.color.style_text_03);

        // The ids 0 to 3 given to these items line up with cases 0 to 3 in onTabSelected, so the
        // two must change together.
        bottomMenuItems.add(
                new BottomNavigationView.BottomMenuItem(
                        0,
                        R.drawable.svg_tab_chat_n,
                        R.drawable.svg_tab_chat_s,
                        null,
                        BottomNavigationView.BottomMenuItemType.CENTER,
                        1.0F, "Chat"));

        bottomMenuItems.add(
                new BottomNavigationView.BottomMenuItem(
                        1,
                        R.drawable.svg_tab_task_n,
                        R.drawable.svg_tab_task_s,
                        null,
                        BottomNavigationView.BottomMenuItemType.CENTER,
                        1.0F, "Tasks"));

        bottomMenuItems.add(
                new BottomNavigationView.BottomMenuItem(
                        2,
                        R.drawable.svg_tab_voice_n,
                        R.drawable.svg_tab_voice_m,
                        null,
                        BottomNavigationView.BottomMenuItemType.CENTER,
                        1.0F, "Voice"));

        bottomMenuItems.add(
                new BottomNavigationView.BottomMenuItem(
                        3,
                        R.drawable.svg_tab_setting_n,
                        R.drawable.svg_tab_setting_m,
                        null,
                        BottomNavigationView.BottomMenuItemType.CENTER,
                        1.0F, "Setting"));

        bottomNavigation.setTabSelectedListener(new BottomNavigationView.TabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                bottomNavigation.selectByIndex(index);

                transaction = fragmentManager.beginTransaction();
                // An index outside 0 to 3 matches no case, so an empty transaction is committed
                // and the current fragment stays.
                switch (index) {
                    case 0:

                        // Kept in its field after creation, so returning to a tab reuses the same
                        // fragment instance while replace removes the previous one from the
                        // container.
                        if(chatFragment == null) {
                            chatFragment = new ChatFragment();
                        }

                        DialogLayoutUtils.setDarkStatusBar(SunArtMainActivity.this);

                        transaction.replace(R.id.fragmentRoot, chatFragment);
                        break;
                    case 1:

                        if(tasksFragment == null) {
                            tasksFragment = new TasksFragment();
                        }

                        DialogLayoutUtils.setDarkStatusBar(SunArtMainActivity.this);

                        transaction.replace(R.id.fragmentRoot, tasksFragment);
                        break;
                    case 2:

                        if(voiceFragment == null) {
                            voiceFragment = new VoiceFragment();
                        }

                        DialogLayoutUtils.setDarkStatusBar(SunArtMainActivity.this);

                        transaction.replace(R.id.fragmentRoot, voiceFragment);
                        break;
                    case 3:

                        if(settingFragment == null) {
                            settingFragment = new SettingFragment();
                        }

                        // Only the settings tab switches to the light status bar; the other three
                        // restore the dark style set in onCreate.
                        DialogLayoutUtils.setLightStatusBar(SunArtMainActivity.this);

                        transaction.replace(R.id.fragmentRoot, settingFragment);
                        break;
                }

                transaction.commit();
            }

            @Override
            public void onTabReselected(int i) {

            }

            @Override
            public void onTabUnselected(int i) {

            }
        });

        bottomNavigation.addItems(bottomMenuItems);
        bottomNavigation.setInitialIndex(0);
        bottomNavigation.rebuildItems();

    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setBottomNavVisibility(int visible) {
        bottomNavigation.setVisibility(visible);
    }

    public void showMainDialog() {
        mainDialog.show();
    }

    /**
     * Needs ratingDialog to exist, which holds only when "init" was 1 in onCreate; zeroing
     * loadCount lets onStop save 0 under "init", so later launches do not build the rating dialog.
     */
    public void showRatingDialog() {
        ratingDialog.show();
        ArtApplication.getInstance().loadCount = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mainDialog.disconnect();

        if(ratingDialog != null) {
            ratingDialog.disconnect();
        }
    }

    /**
     * Fills the shared languages list only while it is empty, so repeat calls and recreated
     * activities add no duplicates.
     */
    public final void loadLanguages() {
        if(ArtApplication.getInstance().languages.size() == 0) {
            String lanText = getResources().getString(R.string.sun_han_lans);
            // Entries look like "...code=xx,...name=yy}" separated by "Language"
            String[] lanTextArr = lanText.split("Language");
            for (int i = 0; i < lanTextArr.length; i++) {
                String lanStr = lanTextArr[i];
                if(!TextUtils.isEmpty(lanStr)) {
                    // Each non-empty segment is expected to hold code= ahead of its first comma
                    // and name= ahead of its first closing brace; for "(code=de, name=German}"
                    // this gives code "de" and name "German".
                    String code = lanStr.substring(lanStr.indexOf("code=") + "code=".length(), lanStr.indexOf(","));
                    String name = lanStr.substring(lanStr.indexOf("name=") + "name=".length(), lanStr.indexOf("}"));
                    ArtApplication.getInstance().languages.add(new SunLanguage(code, name));
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the newest one.
        setIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFreeUserReady() {
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saved in onStop, so values are written each time the screen is hidden, not only on
        // destroy; keys match those read in onCreate.
        PrefUtils.put(this,"image_count_new_all", ArtApplication.getInstance().pageIndex);
        PrefUtils.put(this,"init", ArtApplication.getInstance().loadCount);
        PrefUtils.put(this,"image_count_new", ArtApplication.getInstance().columnCount);
        PrefUtils.put(this,"chat_count_new", ArtApplication.getInstance().zoomLevel);
        PrefUtils.put(this,"image_count_voice", ArtApplication.getInstance().sortMode);
    }
}
