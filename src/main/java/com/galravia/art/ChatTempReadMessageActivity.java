/*
 * Read-only view of a saved conversation. The message list arrives in the "msg" extra, put there
 * by ChatHistoryListActivity, and is shown with MessageAdapter; there is no input and no request.
 * Each message can be copied or shared. The screen also has the same store link and shared-ad
 * handling as the chat screen.
 */
package com.galravia.art;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;

import unnamed.DialogLayoutUtils;
import unnamed.MessageAdapter;
import unnamed.StoreUtils;

public class ChatTempReadMessageActivity extends BaseActivity implements View.OnClickListener {

    public ArrayList<ChatGptMessage> messages = new ArrayList<>();
    public MessageAdapter messageAdapter;
    public RecyclerView recyclerView;
    public ClipboardManager clipboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_temp_read_message);
        findViewById(R.id.viewStatus).getLayoutParams().height = DialogLayoutUtils.getStatusBarHeight(this);
        DialogLayoutUtils.setStatusBarTransparent(this);
        DialogLayoutUtils.setDarkStatusBar(this);
        findViewById(R.id.layoutBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An unchecked cast: the extra must be an ArrayList<ChatGptMessage>, and it replaces the
        // empty list before the adapter receives it.
        messages = (ArrayList<ChatGptMessage>) getIntent().getSerializableExtra("msg");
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
        recyclerView = findViewById(R.id.chatRecycler);
        messageAdapter = new MessageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(messageAdapter);
        recyclerView.getItemAnimator().setChangeDuration(0);

        // The same list is later indexed by the copy and share handlers, so positions match what
        // is displayed.
        messageAdapter.setMessages(messages);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // The tapped child's id picks copy to clipboard or share for the message at that position.
        messageAdapter.setOnItemClickListener(new MessageAdapter.MessageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.imageCopy:
                        clipboard.setPrimaryClip(ClipData.newPlainText("content", messages.get(position).content));
                        Toast.makeText(ChatTempReadMessageActivity.this, R.string.has_copied, Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.imageShare:
                        shareText(ChatTempReadMessageActivity.this, messages.get(position).content);
                        break;
                }
            }
        });
        // Shows the shared ad only when one is loaded and it is not the first launch; no load is
        // requested when none is held.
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
        }
    }

    /**
     * Sends the text as a plain-text share through a chooser, the same way as
     * ChatTempMessageActivity.shareText.
     */
    public static void shareText(Activity activity, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(intent, ArtApplication.getInstance().getResources().getString(R.string.share)));
    }

    /**
     * Left empty; each view gets its own listener in onCreate.
     */
    @Override
    public void onClick(View v) {
    }
}
