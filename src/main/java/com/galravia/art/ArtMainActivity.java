/*
 * Main screen where the user types a prompt, picks a size tab and a style, then opens
 * CreatingActivity with an ArtGet2 built from those choices. onCreate wires the views. The first
 * two tabs set selectedTab, a suggestion row fills the prompt, and the style row records which
 * pair and which half is chosen. A text watcher toggles the clear button and the generate button
 * background. The generate handler reads the selected pair from itemAdapter and its top flag, so
 * the item list must be filled and an item selected before a tap; onCreate does both at its end. A
 * PurchaseDialog opens from the call button and is disconnected in onDestroy.
 */
package com.galravia.art;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.PurchaseDialog;
import unnamed.CommonUtils;
import unnamed.DialogLayoutUtils;
import unnamed.PromptSuggestionAdapter;
import unnamed.ScreenUtils;
import unnamed.SuInfoAdapter;

public class ArtMainActivity extends BaseActivity implements View.OnClickListener, PurchaseDialog.Listener {

    /**
     * Filled by loadStyleInfos and indexed by position in the suggestion click handler, so its
     * order must match the suggestion adapter's data.
     */
    public ArrayList<SuInfo> styleInfos = new ArrayList<>();
    /**
     * Each entry holds two styles. The generate handler indexes it by itemAdapter's selected
     * position.
     */
    public ArrayList<SuInfoItem> styleItems = new ArrayList<>();
    public SuInfoAdapter itemAdapter;

    public AppCompatTextView tabOne;
    public AppCompatTextView tabTwo;
    public AppCompatTextView tabThree;

    /**
     * 0 gives 512×512 and 1 gives 1024×1024 in the generate handler. Any other value leaves width
     * and height at their default of 0.
     */
    public int selectedTab = 0;
    public PurchaseDialog dialog;

    public AppCompatEditText searchInput;
    public View clearButton;
    public LinearLayout generateButton;

    /**
     * Appends to the styleInfos field and returns that same list, so each call adds another full
     * set of suggestions.
     */
    public final ArrayList<SuInfo> loadStyleInfos() {
        String[] showNames = getResources().getStringArray(R.array.prompt_suggestions);
        for (int i = 0; i < showNames.length; i++) {
            SuInfo styleInfo = new SuInfo();
            styleInfo.showName = showNames[i];
            styleInfos.add(styleInfo);
        }
        return styleInfos;
    }

    /**
     * Pairs the style_names entries with drawables by index, then groups them two at a time into
     * styleItems, which is appended to and returned.
     */
    public final ArrayList<SuInfoItem> loadStyleItems() {
        ArrayList<SuInfo> suInfos = new ArrayList<>();

        String[] showNames = getResources().getStringArray(R.array.style_names);

        ArrayList<Integer> resIds = new ArrayList<>();
        resIds.add(R.drawable.style_01);
        resIds.add(R.drawable.style_02);
        resIds.add(R.drawable.style_03);
        resIds.add(R.drawable.style_04);
        resIds.add(R.drawable.style_05);
        resIds.add(R.drawable.style_06);
        resIds.add(R.drawable.style_07);
        resIds.add(R.drawable.style_08);
        resIds.add(R.drawable.style_09);
        resIds.add(R.drawable.style_10);
        resIds.add(R.drawable.style_11);
        resIds.add(R.drawable.style_12);
        resIds.add(R.drawable.style_07);
        resIds.add(R.drawable.style_13);
        resIds.add(R.drawable.style_14);
        resIds.add(R.drawable.style_01);

        for (int i = 0; i < showNames.length; i++) {
            SuInfo styleInfo = new SuInfo();
            // resIds has 16 entries, so a style_names array longer than 16 makes get(i) throw
            // IndexOutOfBoundsException.
            styleInfo.resId = resIds.get(i);
            styleInfo.showName = showNames[i];
            suInfos.add(styleInfo);
        }

        // Each item pairs two consecutive styles as its top and bottom entry.
        for (int i = 0; i < suInfos.size(); i += 2) {
            SuInfoItem styleItem = new SuInfoItem();
            styleItem.topInfo = suInfos.get(i);
            styleItem.bottomInfo = suInfos.get(i + 1);
            styleItems.add(styleItem);
        }

        return styleItems;
    }

    /**
     * Resets all three tabs to the unselected look; each tab click then re-highlights only itself.
     */
    public final void updateTabStyles() {
        tabOne.setBackgroundResource(R.drawable.size_tab_bg);
        tabTwo.setBackgroundResource(R.drawable.size_tab_bg);
        tabThree.setBackgroundResource(R.drawable.size_tab_bg);
        tabOne.setTextColor(ContextCompat.getColor(this, R.color.size_tab_text));
        tabTwo.setTextColor(ContextCompat.getColor(this, R.color.size_tab_text));
        tabThree.setTextColor(ContextCompat.getColor(this, R.color.size_tab_text));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_main);
        DialogLayoutUtils.setStatusBarTransparent(this);
        DialogLayoutUtils.setDarkStatusBar(this);
        // Pads the top spacer by 24dp plus the status bar height, because the status bar was just
        // made transparent and content would otherwise sit under it.
        findViewById(R.id.statusBarView).getLayoutParams().height = CommonUtils.dp2px(24.0F) + DialogLayoutUtils.getStatusBarHeight(this);
        tabOne = findViewById(R.id.tab_btn1);
        tabTwo = findViewById(R.id.tab_btn2);
        tabThree = findViewById(R.id.tab_btn3);
        // Tab one starts highlighted to match selectedTab's initial value of 0.
        tabOne.setBackgroundResource(R.drawable.size_tab_bg_selected);
        tabOne.setTextColor(ContextCompat.getColor(this, R.color.size_tab_text_selected));
        tabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabStyles();
                tabOne.setBackgroundResource(R.drawable.size_tab_bg_selected);
                tabOne.setTextColor(ContextCompat.getColor(ArtMainActivity.this, R.color.size_tab_text_selected));
                selectedTab = 0;
            }
        });
        tabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabStyles();
                tabTwo.setBackgroundResource(R.drawable.size_tab_bg_selected);
                tabTwo.setTextColor(ContextCompat.getColor(ArtMainActivity.this, R.color.size_tab_text_selected));
                selectedTab = 1;
            }
        });
        findViewById(R.id.settingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ArtMainActivity.this, SettingActivity.class));
            }
        });
        // The activity is the dialog's listener, so PurchaseDialog reports back through
        // onFreeUserReady; the dialog is disconnected in onDestroy.
        dialog = new PurchaseDialog(this);
        dialog.setCallback(this);
        dialog.attachActivity(this);
        findViewById(R.id.callButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        generateButton = findViewById(R.id.generateButton);
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only prompt is ignored; the inactive button background is
                // only a visual cue, so this check is what actually blocks it.
                if (searchInput.getText().toString().trim().length() == 0) {
                    return;
                }
                // Relies on the selection set at the end of onCreate; top then picks which half of
                // the pair is the chosen style.
                SuInfoItem styleItem = styleItems.get(itemAdapter.getSelectedPosition());
                SuInfo styleInfo = styleItem.top ? styleItem.topInfo : styleItem.bottomInfo;
                ArtGet2 data = new ArtGet2();
                data.prompt = searchInput.getText().toString().trim();
                data.style = styleInfo.showName;
                // For example, after tapping tab two, selectedTab is 1 and the request asks for
                // 1024×1024.
                switch (selectedTab) {
                    case 0:
                        data.width = 512;
                        data.height = 512;
                        break;
                    case 1:
                        data.width = 1024;
                        data.height = 1024;
                        break;
                }
                Intent intent = new Intent(ArtMainActivity.this, CreatingActivity.class);
                // ArtGet2 is Serializable, which lets it travel as an Intent extra;
                // CreatingActivity reads it back under the same key.
                intent.putExtra("create_data", data);
                startActivity(intent);
            }
        });
        clearButton = findViewById(R.id.clearButton);
        // Assigned after the generate listener is set; that is fine because the listener only
        // reads it on a click, after onCreate has finished.
        searchInput = findViewById(R.id.promptEditText);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The trimmed text decides the state, so whitespace alone counts as empty and
                // keeps the generate button inactive.
                if (searchInput.getText().toString().trim().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    generateButton.setBackgroundResource(R.drawable.btn_bg_inactive);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    generateButton.setBackgroundResource(R.drawable.size_tab_bg_selected);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        RecyclerView infoRecycler = findViewById(R.id.infoRecycler);
        PromptSuggestionAdapter infoAdapter = new PromptSuggestionAdapter(this);
        infoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        infoRecycler.setAdapter(infoAdapter);
        // The adapter gets the same styleInfos list that the click handler indexes, keeping
        // positions aligned.
        infoAdapter.setData(loadStyleInfos());
        infoAdapter.setOnItemClickListener(new PromptSuggestionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // setText below also fires the text watcher, so picking a suggestion shows the
                // clear button and activates the generate button.
                infoAdapter.setSelectedPosition(position);
                infoAdapter.notifyDataSetChanged();
                searchInput.setText(styleInfos.get(position).showName);
            }
        });

        RecyclerView itemRecycler = findViewById(R.id.suItemRecycler);
        // Each style cell is 30% of the screen width minus 60dp. If dp2px(60) gives 180 px, a 1080
        // px screen gives (1080 − 180) × 0.3 = 270 px.
        itemAdapter = new SuInfoAdapter(this, (int)((ScreenUtils.getScreenWidth(this) - CommonUtils.dp2px(60.0F)) * 0.3));
        itemRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        itemRecycler.setAdapter(itemAdapter);
        itemAdapter.setItems(loadStyleItems());
        // A zero change duration makes the notifyItemChanged calls below redraw the selection at
        // once instead of cross-fading.
        itemRecycler.getItemAnimator().setChangeDuration(0);
        itemAdapter.setOnItemClickListener(new SuInfoAdapter.SuInfoItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // top is true only when the tapped view is bottom_view_left_icon; any other view
                // in the pair sets it false.
                boolean top = view.getId() == R.id.bottom_view_left_icon;
                int oldPosition = itemAdapter.getSelectedPosition();
                styleItems.get(position).top = top;
                itemAdapter.setSelectedPosition(position);
                // Both the old and new positions are refreshed so the old pair loses its highlight
                // and the new one gains it.
                itemAdapter.notifyItemChanged(oldPosition);
                itemAdapter.notifyItemChanged(position);
            }
        });
        // Preselects pair 0 with top set, so generating works before any style tap; this throws if
        // loadStyleItems returned no items.
        styleItems.get(0).top = true;
        itemAdapter.setSelectedPosition(0);
        itemAdapter.notifyItemChanged(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the PurchaseDialog created and attached in onCreate.
        dialog.disconnect();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFreeUserReady() {

    }
}
