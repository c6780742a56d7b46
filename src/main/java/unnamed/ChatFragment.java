/*
 * Runs a chat screen backed by one shared list, messages. The send button adds the user's message
 * and a loading placeholder to that list, sendToChatGpt posts recent messages through ApiClient,
 * and the callback swaps the placeholder for the reply or onReplyFailed removes it. The adapter,
 * the request builder and the clear dialog all read or rewrite messages, and loading keeps one
 * request in flight at a time. onCreateView builds the view once and also wires copy and share,
 * voice input behind an optional interstitial ad, a banner ad and bottom-navigation hiding while
 * the keyboard shows. onDestroy stores the conversation once a message has been sent.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.galravia.art.ArtApplication;
import com.galravia.art.ChatGpt;
import com.galravia.art.ChatGptMessage;
import com.galravia.art.ChatMessageResponse;
import com.galravia.art.R;
import com.galravia.art.SaveHistoryInfo;
import com.galravia.art.SettingActivity;
import com.galravia.art.SunArtMainActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ChatFragment extends Fragment {
    /**
     * Backs the adapter. After setup or clearing, index 0 is the "first" greeting. While a request
     * is pending, the last element is the "temp" placeholder.
     */
    public ArrayList<ChatGptMessage> messages = new ArrayList<>();
    public RecyclerView recyclerView;
    public MessageAdapter adapter;
    public AppCompatEditText inputField;
    public AppCompatImageView sendIcon;
    /**
     * Stays true from a send until the reply, a failure or clearing. While true it blocks further
     * sends and keeps the send icon in its disabled look.
     */
    public boolean loading = false;
    public ClipboardManager clipboardManager;
    public AppCompatImageView voiceButton;
    public VoiceInput voiceInput;
    /**
     * history.time stays 0 until the first message is sent, which also fixes the title. onDestroy
     * saves only when time is non-zero.
     */
    public SaveHistoryInfo history = new SaveHistoryInfo();
    public View rootView;
    /**
     * Holds the latest request so clearing the chat can cancel it. Each callback checks its own
     * captured call, not this field.
     */
    public Call<ChatMessageResponse> pendingCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view gets the existing rootView back, detached from its old parent because a
        // view can have only one parent. Nothing below runs again, so listeners, ads and the
        // message list are kept.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);

        rootView.findViewById(R.id.layout_width_divider).getLayoutParams().height = DialogLayoutUtils.getDialogHeight(requireContext());
        rootView.findViewById(R.id.iv_setting).setOnClickListener(v -> startActivity(new Intent(requireActivity(), SettingActivity.class)));
        rootView.findViewById(R.id.iv_clear).setOnClickListener(v -> showClearDialog());
        // This and the other casts assume the host activity is SunArtMainActivity.
        rootView.findViewById(R.id.iv_pro).setOnClickListener(v -> ((SunArtMainActivity) getActivity()).showMainDialog());
        sendIcon = rootView.findViewById(R.id.imageView_send);
        View sendButton = rootView.findViewById(R.id.sendButton);
        inputField = rootView.findViewById(R.id.inputField);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input, or a reply still pending, is ignored. loading is cleared only in
                // the request callbacks and by clearing the chat, which cancels the request, so at
                // most one request is in flight.
                if (inputField.getText().toString().trim().length() == 0 || loading) {
                    return;
                }

                // Instead of sending, the rating dialog shows when loadCount is exactly 1;
                // otherwise the main dialog shows when zoomLevel is below 1. Both checks are
                // skipped while firstLaunch is true, and the typed text stays in the field. Each
                // successful reply lowers zoomLevel by one, so a zoomLevel of 1 allows one more
                // reply before the dialog blocks sending.
                if (ArtApplication.getInstance().loadCount == 1 && !ArtApplication.getInstance().firstLaunch) {
                    ((SunArtMainActivity) getActivity()).showRatingDialog();
                    return;
                } else if (ArtApplication.getInstance().zoomLevel < 1 && !ArtApplication.getInstance().firstLaunch) {
                    ((SunArtMainActivity) getActivity()).showMainDialog();
                    return;
                }

                ChatGptMessage chatGptMessage = new ChatGptMessage();
                chatGptMessage.role = "user";
                chatGptMessage.content = inputField.getText().toString().trim();
                messages.add(chatGptMessage);

                // This "temp" placeholder shows the loading text and must stay the last element.
                // onResponse removes the last element before appending the reply; a failed
                // request removes it through onReplyFailed.
                ChatGptMessage tempMessage = new ChatGptMessage();
                tempMessage.role = "temp";
                tempMessage.content = getResources().getString(R.string.loading);
                messages.add(tempMessage);

                adapter.setMessages(messages);
                // Clearing the field fires onTextChanged; loading is still false there, so the
                // empty text switches the icon to its disabled look.
                inputField.setText("");

                loading = true;
                // Only the first message of a conversation sets the start time and uses its text
                // as the history title.
                if (history.time == 0) {
                    history.time = System.currentTimeMillis();
                    history.title = chatGptMessage.content;
                }

                sendToChatGpt(chatGptMessage.content);
                // Brings the placeholder, which is the last element, into view.
                recyclerView.scrollToPosition(messages.size() - 1);

            }
        });
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The enabled icon shows only when the trimmed text is non-empty and no request is
                // pending. The icon changes only on a text change, not when loading changes.
                if (inputField.getText().toString().trim().length() == 0 || loading) {
                    sendIcon.setImageResource(R.drawable.ic_send);
                } else {
                    sendIcon.setImageResource(R.drawable.ic_send_enable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recyclerView = rootView.findViewById(R.id.chatRecyclerView);
        adapter = new MessageAdapter(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // A zero change duration means item changes are not animated over time.
        recyclerView.getItemAnimator().setChangeDuration(0);
        // The "first" greeting is shown but never sent, because sendToChatGpt skips that role.
        ChatGptMessage chatGptMessageFirst = new ChatGptMessage();
        chatGptMessageFirst.role = "first";
        chatGptMessageFirst.content = getResources().getString(R.string.first_context);
        messages.add(chatGptMessageFirst);
        adapter.setMessages(messages);
        clipboardManager = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        adapter.setOnItemClickListener(new MessageAdapter.MessageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes messages directly, so adapter positions must match list
                // indices.
                switch (view.getId()) {
                    case R.id.imageCopy:
                        // Copies the chosen message's text to the clipboard.
                        ClipData clip = ClipData.newPlainText("content", messages.get(position).content);
                        clipboardManager.setPrimaryClip(clip);
                        Toast.makeText(requireContext(), R.string.save_successfully_copied, Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.imageShare:
                        // Shares the chosen message's text.
                        shareText(requireActivity(), messages.get(position).content);
                        break;
                }
            }
        });

        // Hides the bottom navigation while the keyboard is up. requireActivity throws when the
        // fragment is detached, and the catch only prints that.
        KeyboardVisibilityUtils.observe(requireActivity(), new KeyboardVisibilityUtils.VisibilityListener() {
            @Override
            public void onVisible(int height) {
                try {
                    ((SunArtMainActivity) requireActivity()).setBottomNavVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHidden(int height) {
                try {
                    ((SunArtMainActivity) requireActivity()).setBottomNavVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        voiceButton = rootView.findViewById(R.id.iv_mic);
        voiceInput = new VoiceInput(requireContext());
        voiceButton.setOnClickListener(view -> {
            // Without RECORD_AUDIO the click only requests it with code 200, so the user must tap
            // again after granting.
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.RECORD_AUDIO);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{
                                Manifest.permission.RECORD_AUDIO
                        }, 200);
                return;
            }
            // With an interstitial loaded and not on first launch, listening starts only after the
            // ad is dismissed or fails to show. Otherwise it starts at once.
            if (ArtApplication.getInstance().interstitialAd != null && !ArtApplication.getInstance().firstLaunch) {
                ArtApplication.getInstance().interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d("TAG", "Ad was clicked.");
                        // A click triggers a fresh interstitial load.
                        ArtApplication.getInstance().loadInterstitialAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.d("TAG", "Ad dismissed fullscreen content.");
                        // Clears the used ad so it is not shown twice, then starts listening.
                        // Recognised speech replaces the input text.
                        ArtApplication.getInstance().interstitialAd = null;
                        voiceInput.startListening(false, new VoiceInput.ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                inputField.setText(result);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e("TAG", "Ad failed to show fullscreen content.");
                        // Clears the ad that could not show, starts listening anyway, and requests
                        // a new ad.
                        ArtApplication.getInstance().interstitialAd = null;
                        voiceInput.startListening(false, new VoiceInput.ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                inputField.setText(result);
                            }
                        });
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
                        // Once this ad is on screen, the next one starts loading.
                        ArtApplication.getInstance().loadInterstitialAd();

                    }
                });
                ArtApplication.getInstance().interstitialAd.show(requireActivity());

            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
                // Loads an ad only when none is held. On first launch an already loaded ad is kept
                // for later.
                if (ArtApplication.getInstance().interstitialAd == null) {
                    ArtApplication.getInstance().loadInterstitialAd();
                }
                voiceInput.startListening(false, new VoiceInput.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        inputField.setText(result);
                    }
                });
            }

        });
        // Preloads an interstitial for the mic button, then adds and loads a banner in layout_ad.
        ArtApplication.getInstance().loadInterstitialAd();
        AdView adView = new AdView(requireContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getAdUnitId());
        ((FrameLayout) rootView.findViewById(R.id.layout_ad)).addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves only if a message was sent, handing over the live messages list as the history
        // content.
        if (history.time != 0) {
            history.chatGptMessageArrayList = messages;
            SaveHistoryStore.INSTANCE.saveHistory(history, requireContext());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final void showClearDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
        alertDialog.setMessage(getResources().getString(R.string.claer_chat_history));
        alertDialog.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling makes the pending call's callbacks return early through isCanceled.
                // That matters because the list is reset here and has no placeholder left to
                // remove.
                if (loading) {
                    pendingCall.cancel();
                    loading = false;
                }
                // Resets the conversation to just the greeting.
                messages.clear();
                ChatGptMessage chatGptMessage = new ChatGptMessage();
                chatGptMessage.role = "first";
                chatGptMessage.content = getResources().getString(R.string.first_context);
                messages.add(chatGptMessage);
                adapter.setMessages(messages);
            }
        });
        alertDialog.show();
    }

    public String getAdUnitId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }

    /**
     * Builds a request from the current messages and enqueues it. It must run after the
     * placeholder is appended, because the reply replaces the last element.
     */
    public final void sendToChatGpt(String question) {
        ChatGpt chatGpt = new ChatGpt();
        chatGpt.model = "gpt-3.5-turbo-0613";
        ArrayList<ChatGptMessage> messageArrayList = new ArrayList<>();

        for (int i = 0; i < messages.size(); i++) {
            String role = messages.get(i).role;
            // Skips the greeting and the just-added placeholder, so only user and reply messages
            // are sent.
            if (role.equals("first") || role.equals("temp")) {
                continue;
            }
            messageArrayList.add(messages.get(i));
        }

        // Only the last four real messages are sent as context.
        if (messageArrayList.size() > 4) {
            // For example, with six real messages, indices 2 to 5 are sent, ending with the
            // question just typed.
            chatGpt.messages = messageArrayList.subList(messageArrayList.size() - 4, messageArrayList.size());
        } else {
            chatGpt.messages = messageArrayList;
        }
        Call<ChatMessageResponse> call = ApiClient.getInstance().createChatCompletion(chatGpt);
        pendingCall = call;
        call.enqueue(new ApiCallback<ChatMessageResponse>() {
            @Override
            public void onFailure(Throwable error) {
                onReplyFailed(call);

            }

            @Override
            public void onResponse(Response<ChatMessageResponse> response) {
                // A reply to a call cancelled by clearing the chat is dropped.
                if (call.isCanceled()) {
                    return;
                }
                try {
                    // Any exception while reading the reply is printed and handled as a failed
                    // request; zoomLevel is left unchanged.
                    ChatMessageResponse messageResponse = response.body();
                    ChatGptMessage chatGptMessage = messageResponse.choices.get(0).message;
                    // Removes one leading blank-line pair, so "\n\nHi" becomes "Hi".
                    if (chatGptMessage.content.startsWith("\n\n")) {
                        chatGptMessage.content = chatGptMessage.content.replaceFirst("\n\n", "");
                    }
                    // Lowers the count that the send gate compares against 1.
                    ArtApplication.getInstance().zoomLevel--;
                    // Drops the placeholder, then appends the reply in its place.
                    messages.remove(messages.size() - 1);
                    messages.add(chatGptMessage);
                    adapter.setMessages(messages);
                    recyclerView.scrollToPosition(messages.size() - 1);
                    // Unlocks sending only after the reply is in the list.
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    onReplyFailed(call);
                }

            }
        });
    }

    /**
     * Removes the loading placeholder of a request that failed and says so. A call cancelled by
     * clearing the chat has nothing left to remove.
     */
    public final void onReplyFailed(Call<ChatMessageResponse> call) {
        if (call.isCanceled()) {
            return;
        }
        loading = false;
        // Removes the last element, which is the placeholder added with this request.
        messages.remove(messages.size() - 1);
        adapter.setMessages(messages);
        Toast.makeText(ArtApplication.getInstance(), R.string.request_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a share chooser with the text as plain-text EXTRA_TEXT. The new-task flag is added
     * before the chooser wraps the intent.
     */
    public static void shareText(Activity context, String sharingText) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_TEXT, sharingText);

        context.startActivity(Intent.createChooser(intent, ArtApplication.getInstance().getResources().getString(R.string.save_share_title_text)));
    }
}
