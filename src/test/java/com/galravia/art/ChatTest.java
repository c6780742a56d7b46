/*
 * Drives the chat tab of SunArtMainActivity end to end against the stub server. The first test
 * follows a fresh install: the rating paywall on the first send, then replies until a dialog
 * blocks further sends, then clearing. The second test starts past the first run and covers
 * copying a reply, voice input, a refused reply, and saving the conversation when the activity is
 * destroyed. The helpers share the main and chat fields that open sets.
 */
package com.galravia.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChatFragment;
import unnamed.PrefUtils;
import unnamed.SaveHistoryStore;

public class ChatTest extends AppTest {
    ActivityController<SunArtMainActivity> main;
    ChatFragment chat;

    /** Opens the main screen on the chat tab and waits for the billing stand-in to report unpaid. */
    void open() {
        main = Robolectric.buildActivity(SunArtMainActivity.class).setup();
        idle();
        chat = main.get().chatFragment;
        waitFor(() -> !app().firstLaunch);
    }

    void send(String text) {
        chat.inputField.setText(text);
        // Clicking the real button runs the same checks a user would hit, including the blank-text
        // and busy guards.
        chat.rootView.findViewById(R.id.sendButton).performClick();
    }

    ChatGptMessage last() {
        // The list always holds at least the greeting entry once open has run.
        return chat.messages.get(chat.messages.size() - 1);
    }

    void reply() {
        // Waits for loading to clear, then checks that the tail is an assistant entry and not the
        // waiting one.
        waitFor(() -> !chat.loading);
        assertEquals("assistant", last().role);
    }

    @Test
    public void paywallThenRepliesUntilTheQuotaIsSpentThenClear() {
        open();
        View banner = ((ViewGroup) chat.rootView.findViewById(R.id.layout_ad)).getChildAt(0);
        waitFor(() -> banner.getBackground() != null); // the banner's ad was loaded
        // Whitespace only: nothing is added, so the list still holds just the greeting.
        send("   ");
        assertEquals(1, chat.messages.size());
        send("Hi");
        // On a first run, the first send opens the rating dialog instead of sending, and the text
        // stays in the field.
        assertTrue(main.get().ratingDialog.isShowing());
        waitFor(() -> "$29.99".contentEquals(((TextView) main.get().ratingDialog.findViewById(R.id.tv_price)).getText()));
        assertEquals(1, chat.messages.size());
        assertEquals("Hi", chat.inputField.getText().toString());

        send("Hi");
        // Past the dialog, a send adds the user message and a waiting entry with role temp
        // straight away.
        assertEquals("temp", last().role);
        send("ignored while waiting");
        // The send made during loading is refused: the list is still greeting, user and temp, and
        // the text stays in the field.
        assertEquals(3, chat.messages.size());
        assertEquals("ignored while waiting", chat.inputField.getText().toString());
        reply();
        // The greeting and the waiting entry are not sent.
        assertTrue(last().content, last().content.startsWith("You asked \"Hi\" (2 characters, 1 context messages"));
        // One reply spends one unit: zoomLevel, which is 3 on a first run, is now 2.
        assertEquals(2, app().zoomLevel);
        send("Two");
        reply();
        send("Three");
        reply();
        // Five real messages: only the last four go.
        assertTrue(last().content, last().content.contains("4 context messages"));
        // The greeting plus three user and assistant pairs: 1 + 3 × 2 = 7.
        assertEquals(7, chat.messages.size());

        assertFalse(main.get().mainDialog.isShowing());
        send("Four");
        // Three replies took zoomLevel from 3 to 0, so the fourth send opens mainDialog and adds
        // nothing.
        assertTrue(main.get().mainDialog.isShowing());
        assertEquals(7, chat.messages.size());

        chat.rootView.findViewById(R.id.iv_clear).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Back to just the greeting entry, whose role is first.
        assertEquals(1, chat.messages.size());
        assertEquals("first", last().role);
    }

    @Test
    public void copyVoiceFailedReplyAndSaveOnLeaving() {
        PrefUtils.put(app(), "init", 0); // not the first run: no rating paywall
        open();
        send("Hi");
        reply();
        idle();
        // Position 2 is the assistant reply, after the greeting and the user message.
        chat.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(last().content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.rootView.findViewById(R.id.iv_mic).performClick();
        // A recorded recogniser intent shows that startListening ran after the permission check
        // passed.
        waitFor(() -> shadowOf(chat.voiceInput.recognizer).getLastRecognizerIntent() != null);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("spoken words", "spoken word")));
        // Two candidates are heard; only the first, best one fills the field.
        shadowOf(chat.voiceInput.recognizer).triggerOnResults(heard);
        assertEquals("spoken words", chat.inputField.getText().toString());

        // A reply the service refuses (HTTP 400, no body) clears loading and drops the waiting entry.
        ChatGptMessage unusable = new ChatGptMessage();
        unusable.role = "";
        unusable.content = "x";
        chat.messages.add(unusable);
        send("Again");
        waitFor(() -> !chat.loading);
        // The waiting entry was removed, so the tail is the user message just sent.
        assertEquals("user", last().role);
        assertEquals(app().getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, app().zoomLevel);

        // Destroying the activity triggers the save into the com folder under the cache directory.
        main.pause().stop().destroy();
        File[] saved = new File(app().getCacheDir(), "com").listFiles();
        assertEquals(1, saved.length);
        SaveHistoryInfo info = SaveHistoryStore.INSTANCE.readHistory(saved[0].getPath());
        // The saved title is the first user text, Hi.
        assertEquals("Hi", info.title);
        // The file holds every entry in the list, the unusable one included.
        assertEquals(chat.messages.size(), info.chatGptMessageArrayList.size());
    }
}
