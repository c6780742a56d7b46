/*
 * Lists saved conversations, each stored as one file in the "com" folder under the app cache
 * directory and read through SaveHistoryStore. `history` and `files` are parallel: item i was read
 * from files[i], and deleting keeps both aligned. Tapping a row's icon asks before deleting that
 * conversation. Tapping the row itself opens ChatTempReadMessageActivity with its messages and
 * closes this screen. onCreate may also show the interstitial ad held by ArtApplication, and calls
 * loadHistory last because loadHistory needs the adapter.
 */
package com.galravia.art;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.util.ArrayList;

import unnamed.DialogLayoutUtils;
import unnamed.SaveHistoryAdapter;
import unnamed.SaveHistoryStore;
import unnamed.StoreUtils;

public class ChatHistoryListActivity extends BaseActivity {

    /**
     * Made visible whenever the list ends up empty, after loading or after a delete.
     */
    public View emptyView;
    /**
     * Entry i was read from files[i]; every removal must drop the same index from both.
     */
    public ArrayList<SaveHistoryInfo> history = new ArrayList<>();
    public RecyclerView recyclerView;
    public SaveHistoryAdapter adapter;
    /**
     * Assigned only when the history folder exists; each delete replaces it with a copy one
     * element shorter.
     */
    public File[] files;

    /**
     * position must be a valid index into both `files` and `history`. Cancel only closes the
     * dialog; confirming deletes the stored file first, then updates the in-memory lists.
     */
    public final void showDeleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.chat_delete_history_tip));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.delete_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SaveHistoryStore.INSTANCE.deleteHistory(files[position].getAbsolutePath());
                // keep the file list aligned with the displayed items
                File[] remaining = new File[files.length - 1];
                // Example with 4 files and position 1: this copies index 0, and the next call
                // copies indices 2 and 3 into slots 1 and 2, giving 3 files.
                System.arraycopy(files, 0, remaining, 0, position);
                System.arraycopy(files, position + 1, remaining, position, files.length - position - 1);
                files = remaining;
                history.remove(position);
                // Asks the adapter to redraw every row after the removal.
                adapter.notifyDataSetChanged();
                if (history.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.show();
    }

    /**
     * Rebuilds `history` from whatever files are in the folder. File.listFiles gives no ordering
     * guarantee, so the list order follows the directory listing.
     */
    public final void loadHistory() {
        // Resolves to "<cacheDir>/com".
        File file = new File(getCacheDir().toString() + "/com");
        //先清空数据
        history.clear();
        if (file.isDirectory()) {
            files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                history.add(SaveHistoryStore.INSTANCE.readHistory(files[i].getAbsolutePath()));
            }
        }
        // The adapter is given the list even when it is empty, so stale rows are replaced.
        adapter.setItems(history);

        if (history.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history_list);
        DialogLayoutUtils.setStatusBarTransparent(this);
        DialogLayoutUtils.setLightStatusBar(this);
        emptyView = findViewById(R.id.emptyView);
        // The status bar is made transparent, so this spacer is sized to the bar's height to keep
        // content below it.
        findViewById(R.id.viewStatus).getLayoutParams().height = DialogLayoutUtils.getStatusBarHeight(this);
        findViewById(R.id.layoutBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.historyRecycler);
        adapter = new SaveHistoryAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Opens a fixed store listing in the store app when that app is installed. Otherwise it
        // opens the same listing's web page in a browser.
        findViewById(R.id.layoutVip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StoreUtils.isInstalled(StoreUtils.MARKET_PACKAGE)){
                    Uri uri = Uri.parse("market://details?id=" + "com.example.videoeditor");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.setPackage(StoreUtils.MARKET_PACKAGE);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                }else{
                    //不支持，用浏览器
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.videoeditor"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });
        adapter.setOnItemClickListener(new SaveHistoryAdapter.SaveHistoryItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped child's id picks the action: the icon deletes, the whole row opens
                // the conversation.
                switch (view.getId()) {
                    case R.id.history_icon:
                        showDeleteDialog(position);
                        break;
                    case R.id.history_row:
                        Intent intent = new Intent(ChatHistoryListActivity.this, ChatTempReadMessageActivity.class);
                        // The reader screen reads this list back under the same "msg" key. The
                        // list must be serializable to travel in the Intent.
                        intent.putExtra("msg", history.get(position).chatGptMessageArrayList);
                        startActivity(intent);
                        // Closing this list means going back from the reader does not return here.
                        finish();
                        break;
                }
            }
        });
        // The shared ad is shown only if one is already loaded and it is not the first launch. A
        // dismissed ad is cleared without reloading, while a failed, shown or clicked ad triggers
        // a new load.
        if (ArtApplication.getInstance().interstitialAd != null && !ArtApplication.getInstance().firstLaunch) {
            ArtApplication.getInstance().interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d("TAG", "Ad was clicked.");
                    ArtApplication.getInstance().loadInterstitialAd();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d("TAG", "Ad dismissed fullscreen content.");
                    ArtApplication.getInstance().interstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e("TAG", "Ad failed to show fullscreen content.");
                    ArtApplication.getInstance().interstitialAd = null;
                    ArtApplication.getInstance().loadInterstitialAd();
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d("TAG", "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d("TAG", "Ad showed fullscreen content.");
                    ArtApplication.getInstance().loadInterstitialAd();
                }
            });
            ArtApplication.getInstance().interstitialAd.show(this);
        } else {
            // Requests an ad only when none is held; during the first launch a loaded ad is kept
            // unshown.
            if (ArtApplication.getInstance().interstitialAd == null) {
                ArtApplication.getInstance().loadInterstitialAd();
            }
        }
        loadHistory();
    }
}
