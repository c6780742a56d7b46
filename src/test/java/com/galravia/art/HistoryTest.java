/*
 * Checks the saved-history screens against files written directly through SaveHistoryStore. save
 * builds a three-message conversation whose contents combine the title and the role, so later
 * assertions can predict the copied and shared text. The tests cover listing, deleting with
 * confirmation, opening the read-only view with copy and share, a long multi-byte title, an empty
 * file, and the empty state.
 */
package com.galravia.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import unnamed.SaveHistoryStore;

public class HistoryTest extends AppTest {

    static void save(String title) {
        ArrayList<ChatGptMessage> list = new ArrayList<>();
        // Roles in the order the chat keeps them: greeting, user, assistant; each content is the
        // title plus the role, for example One assistant.
        for (String role : new String[]{"first", "user", "assistant"}) {
            ChatGptMessage message = new ChatGptMessage();
            message.role = role;
            message.content = title + " " + role;
            list.add(message);
        }
        SaveHistoryInfo info = new SaveHistoryInfo();
        info.title = title;
        info.time = System.currentTimeMillis();
        info.chatGptMessageArrayList = list;
        // Waits into the next millisecond, so two quick saves never share a file name and
        // overwrite each other.
        long before = System.currentTimeMillis();
        while (System.currentTimeMillis() == before) {
            Thread.onSpinWait(); // files are named by the millisecond
        }
        SaveHistoryStore.INSTANCE.saveHistory(info, app());
    }

    static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listDeleteAndOpenReadOnlyCopyShare() {
        save("One");
        save("Two");
        ChatHistoryListActivity list = Robolectric.buildActivity(ChatHistoryListActivity.class).setup().get();
        idle();
        // Two saves give two rows, and the empty view is hidden.
        assertEquals(2, list.recyclerView.getChildCount());
        assertEquals(View.GONE, list.emptyView.getVisibility());
        String deleted = ((TextView) row(list.recyclerView, 0, R.id.history_title)).getText().toString();
        // The test relies on row 0 and files[0] being the same conversation.
        File deletedFile = list.files[0];

        // The icon asks for confirmation; the positive button deletes both the file and its row.
        row(list.recyclerView, 0, R.id.history_icon).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(deletedFile.exists());
        assertEquals(1, list.files.length);
        assertEquals(1, list.recyclerView.getChildCount());
        String kept = ((TextView) row(list.recyclerView, 0, R.id.history_title)).getText().toString();
        // The remaining row matches the remaining file and is the other save.
        assertEquals(SaveHistoryStore.INSTANCE.readHistory(list.files[0].getPath()).title, kept);
        assertFalse(kept.equals(deleted));

        row(list.recyclerView, 0, R.id.history_row).performClick();
        // Opening a conversation finishes the list and starts the reader.
        assertTrue(list.isFinishing());
        ChatTempReadMessageActivity read = next(list, ChatTempReadMessageActivity.class);
        idle();
        // All three saved messages are shown, the greeting included.
        assertEquals(3, read.recyclerView.getChildCount());
        row(read.recyclerView, 2, R.id.imageCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Position 2 is the assistant message, so its text is the kept title followed by
        // assistant.
        assertEquals(kept + " assistant", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(read.recyclerView, 2, R.id.imageShare).performClick();
        Intent chooser = shadowOf(read).getNextStartedActivity();
        // Share goes through a chooser that wraps a send intent carrying the text in EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(kept + " assistant", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void longTextReadsBackWholeAndAnEmptyFileListsEmpty() throws Exception {
        String title = "€".repeat(1000); // three bytes each: reads of 2048 bytes split some
        save(title);
        // A zero-length file in the history folder must still be listed, as an entry with no
        // messages.
        assertTrue(new File(app().getCacheDir(), "com/1").createNewFile());
        ChatHistoryListActivity list = Robolectric.buildActivity(ChatHistoryListActivity.class).setup().get();
        // Two files give two entries: the long title read back whole, and the empty one.
        assertEquals(2, list.history.size());
        assertTrue(list.history.stream().anyMatch(info -> title.equals(info.title)));
        assertTrue(list.history.stream().anyMatch(info -> info.chatGptMessageArrayList.isEmpty()));
    }

    @Test
    public void emptyViewWhenNoneSaved() {
        ChatHistoryListActivity list = Robolectric.buildActivity(ChatHistoryListActivity.class).setup().get();
        // With no files in the history folder, the empty view is shown.
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
    }
}
