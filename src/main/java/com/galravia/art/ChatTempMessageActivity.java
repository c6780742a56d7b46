/*
 * Chat screen driven by a template passed as the "temp" extra. Each user message is merged into
 * the template prompt and sent as one completion request through ApiClient, and the first returned
 * choice is shown as an assistant message. `messages` starts with a "first" item showing the
 * prompt, then grows by a "user" item plus a "temp" placeholder per send. On success the
 * placeholder is replaced by the reply; on failure it is removed. isLoading blocks further sends
 * until one of those happens. ArtApplication.zoomLevel is reduced once per successful reply, and
 * when it is below 1 outside the first launch, sending opens PurchaseDialog instead.
 */
package com.galravia.art;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.PurchaseDialog;
import unnamed.DialogLayoutUtils;
import unnamed.MessageAdapter;
import unnamed.StoreUtils;

public class ChatTempMessageActivity extends BaseActivity implements View.OnClickListener, PurchaseDialog.Listener {

    /**
     * While isLoading is true, the last element is the "temp" placeholder; both the reply and
     * failure paths remove that last element.
     */
    public ArrayList<ChatGptMessage> messages = new ArrayList<>();
    public MessageAdapter messageAdapter;
    public RecyclerView recyclerView;
    public AppCompatImageView sendButton;
    /**
     * Set just before a request starts and cleared only after the reply or failure has updated
     * `messages`.
     */
    public boolean isLoading;
    public AppCompatEditText inputField;
    public ClipboardManager clipboard;
    /**
     * Read in onCreate and used immediately to build the first message, so the "temp" extra and
     * its prompt must be non-null.
     */
    public ChatTempBean tempBean;
    /**
     * Its connection is opened in onCreate and closed in onDestroy.
     */
    public PurchaseDialog chatHelper;

    /**
     * Copies temp, top_p and frequency_penalty from the template, and fixes the model name, a
     * 200-token limit and a zero presence penalty. Only the first returned choice becomes the
     * reply.
     */
    public final void requestReply(final String text) {
        ChatTempGpt chatGPT = new ChatTempGpt();
        chatGPT.model = "text-davinci-003";
        //随机度，越高随机性越强
        chatGPT.temperature = tempBean.temp;
        //核随机度，1为所有token，0.1为随机概率前10%以上
        chatGPT.top_p = tempBean.top_p;
        //最大返回token数
        chatGPT.max_tokens = 200;
        //重复惩罚
        chatGPT.frequency_penalty = tempBean.frequency_penalty;
        //存在惩罚
        chatGPT.presence_penalty = 0;
        // With "%s" the text is formatted in: "Translate: %s" plus "hi" gives "Translate: hi".
        // Otherwise it is appended: "Summarize " plus "hi" gives "Summarize hi". In the format
        // case the text is the only argument, so the prompt must hold exactly one %s and no other
        // % sequences that are not valid format specifiers.
        if(tempBean.prompt.contains("%s")){
            chatGPT.prompt = String.format(tempBean.prompt, text);
        }else{
            chatGPT.prompt = tempBean.prompt + text;
        }
        Call<ChatMessageTempResponse> call = ApiClient.getInstance().requestTempCompletion(chatGPT);
        // onFailure and any exception inside onResponse both end in onReplyFailed, so a failed
        // request always removes the placeholder and unlocks sending.
        call.enqueue(new ApiCallback<ChatMessageTempResponse>() {
            @Override
            public void onFailure(Throwable throwable) {
                onReplyFailed();
            }

            @Override
            public void onResponse(Response<ChatMessageTempResponse> response) {
                try {
                    // Only the first choice is used. A null body or empty choices throws into the
                    // catch, which handles it as a failed request.
                    ChatGptTempMessage message = response.body().choices.get(0);
                    ChatGptMessage chatGptMessage = new ChatGptMessage();
                    chatGptMessage.role = "assistant";
                    chatGptMessage.content = message.text;
                    // replaceFirst takes a regex and removes one leading pair of newlines:
                    // "\n\nHello" becomes "Hello", and "\n\n\nHi" becomes "\nHi".
                    if(chatGptMessage.content.startsWith("\n\n")){
                        chatGptMessage.content = message.text.replaceFirst("\\n\\n","");
                    }
                    // One unit of the shared count is used per successful reply; failed requests
                    // do not reduce it.
                    ArtApplication.getInstance().zoomLevel-=1;
                    // Drops the "temp" placeholder that the send handler added last, so the reply
                    // takes its place right after the user's message.
                    messages.remove(messages.size() - 1);
                    messages.add(chatGptMessage);
                    messageAdapter.setMessages(messages);
                    recyclerView.scrollToPosition(messages.size() - 1);
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    onReplyFailed();
                }
            }

        });
    }

    /**
     * Removes the trailing "temp" placeholder of a request that failed, says so and allows another
     * send.
     */
    public final void onReplyFailed() {
        // The user's message stays in the list; only the trailing placeholder goes.
        messages.remove(messages.size() - 1);
        messageAdapter.setMessages(messages);
        isLoading = false;
        Toast.makeText(this, R.string.request_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_temp_message);
        findViewById(R.id.viewStatus).getLayoutParams().height = DialogLayoutUtils.getStatusBarHeight(this);
        DialogLayoutUtils.setStatusBarTransparent(this);
        DialogLayoutUtils.setDarkStatusBar(this);
        // The activity is both the dialog's callback and its attached activity; onDestroy
        // disconnects it.
        chatHelper = new PurchaseDialog(this);
        chatHelper.setCallback(this);
        chatHelper.attachActivity(this);
        findViewById(R.id.layoutBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tempBean = (ChatTempBean) getIntent().getSerializableExtra("temp");
        sendButton = findViewById(R.id.imageSend);
        View vSend = findViewById(R.id.layoutSend);
        inputField = findViewById(R.id.editInput);
        // The checks run in order: empty or whitespace-only input is ignored, a send while a
        // request is pending is ignored, and an exhausted count outside the first launch opens the
        // purchase dialog. Example: with zoomLevel 0 and firstLaunch false, the dialog opens and
        // the input is kept.
        vSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputField.getText().toString().trim().length() == 0) {
                    return;
                }
                if (isLoading) {
                    return;
                }
                if (ArtApplication.getInstance().zoomLevel < 1 && !ArtApplication.getInstance().firstLaunch) {
                    chatHelper.show();
                    return;
                }
                ChatGptMessage chatGptMessage = new ChatGptMessage();
                chatGptMessage.role = "user";
                chatGptMessage.content = inputField.getText().toString().trim();
                // The user message and the placeholder are added before the request so that the
                // reply handler can always treat the last element as the placeholder.
                messages.add(chatGptMessage);
                ChatGptMessage tempMessage = new ChatGptMessage();
                tempMessage.role = "temp";
                tempMessage.content = getResources().getString(R.string.generating);
                messages.add(tempMessage);
                messageAdapter.setMessages(messages);
                inputField.setText("");
                // Set before the request starts so that a second tap during the call is rejected.
                isLoading = true;
                //请求新消息
                requestReply(chatGptMessage.content);
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        });
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon shows whether sending is possible based on input and loading state, but
                // it refreshes only when the text changes.
                if (inputField.getText().toString().trim().length() == 0 || isLoading) {
                    sendButton.setImageResource(R.mipmap.ic_send_no);
                } else {
                    sendButton.setImageResource(R.mipmap.ic_send_but);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recyclerView = findViewById(R.id.chatRecycler);
        messageAdapter = new MessageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(messageAdapter);
        // A zero change duration turns off the fade that would otherwise run when rows are
        // rebound.
        recyclerView.getItemAnimator().setChangeDuration(0);
        ChatGptMessage chatGptMessage = new ChatGptMessage();
        chatGptMessage.role = "first";
        // Shows the prompt with every "%s" removed: "Translate: %s" is shown as "Translate: ".
        if(tempBean.prompt.contains("%s")){
            chatGptMessage.content = tempBean.prompt.replace("%s", "");
        }else{
            chatGptMessage.content = tempBean.prompt;
        }
        messages.add(chatGptMessage);

        messageAdapter.setMessages(messages);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // The tapped child's id picks copy or share for the message at that position.
        messageAdapter.setOnItemClickListener(new MessageAdapter.MessageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.imageCopy:
                        clipboard.setPrimaryClip(ClipData.newPlainText("content", messages.get(position).content));
                        Toast.makeText(ChatTempMessageActivity.this, R.string.has_copied, Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.imageShare:
                        shareText(ChatTempMessageActivity.this, messages.get(position).content);
                        break;
                }
            }
        });
        // Opens a fixed store listing in the store app if it is installed, otherwise in a browser.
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
        // Shows the shared ad only when one is loaded and it is not the first launch. Unlike the
        // history list, no load is requested when none is held.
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
     * Sends the text as a plain-text share through a chooser; the chooser title comes from the
     * application's resources.
     */
    public static void shareText(Activity activity, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(intent, ArtApplication.getInstance().getResources().getString(R.string.share)));
    }

    /**
     * Left empty, so a ready notice from the purchase dialog has no effect here.
     */
    @Override
    public void onFreeUserReady() {

    }

    /**
     * Left empty; each view gets its own listener in onCreate.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the purchase dialog's connection opened in onCreate.
        chatHelper.disconnect();
    }

}
