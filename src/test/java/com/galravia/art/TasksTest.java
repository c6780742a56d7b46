/*
 * Tests the tasks tab and the template chat screen. A template row opens the chat with its prompt,
 * and sent text fills in the template before it goes to the stub server. The app's zoomLevel count
 * holds sending back behind the paywall, and a failed request leaves only the user's message. open
 * builds a chat screen for a bare prompt, and ask sends one line and returns the reply text as it
 * appears in the list.
 */
package com.galravia.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.URI;

import org.junit.Test;
import com.galravia.art.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TasksTest extends AppTest {

    @Test
    public void templateRowOpensTemplateChatAndImageEntryOpensArtMain() {
        SunArtMainActivity main = Robolectric.buildActivity(SunArtMainActivity.class).setup().get();
        // Tab 1 is the tasks tab; idle() lets its list lay out before any rows are looked up.
        main.bottomNavigation.getChildAt(1).performClick();
        idle();
        RecyclerView rows = main.findViewById(R.id.rv_tasks);
        // Row 2 is compared with templates[2], so the rows follow the array's order.
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        ChatTempBean bean = main.tasksFragment.templates[2];
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(2);
        assertEquals(bean.title, ((TextView) row.itemView.findViewById(R.id.tv_task_title)).getText().toString());
        row.itemView.performClick();
        ChatTempMessageActivity chat = next(main, ChatTempMessageActivity.class);
        assertEquals(bean.prompt, chat.tempBean.prompt);
        main.findViewById(R.id.tv_create_image).performClick();
        next(main, ArtMainActivity.class);
    }

    /**
     * Builds a bean that holds only the prompt and passes it under the extra key temp, which the
     * screen reads as its template.
     */
    static ChatTempMessageActivity open(String prompt) {
        ChatTempBean bean = new ChatTempBean();
        bean.prompt = prompt;
        Intent intent = new Intent(app(), ChatTempMessageActivity.class).putExtra("temp", bean);
        return Robolectric.buildActivity(ChatTempMessageActivity.class, intent).setup().get();
    }

    /** Sends text and waits for the reply, which the stub builds from the prompt it got. */
    static String ask(ChatTempMessageActivity chat, String text) {
        chat.inputField.setText(text);
        chat.findViewById(R.id.layoutSend).performClick();
        // Right after the click, the last message is the temp placeholder, which shows the send
        // was accepted before any reply arrived.
        assertEquals("temp", chat.messages.get(chat.messages.size() - 1).role);
        waitFor(() -> !chat.isLoading);
        idle();
        int last = chat.messages.size() - 1;
        assertEquals("assistant", chat.messages.get(last).role);
        // The reply is read from the text view in the list, so this is the text as shown, not as
        // stored.
        TextView shown = chat.recyclerView.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.textMessage);
        return shown.getText().toString();
    }

    @Test
    public void promptsAreBuiltAsTheTemplateSaysAndTheQuotaGatesSending() {
        // zoomLevel reads 0 after two replies, and the third send is refused, so in this test it
        // acts as the number of sends left.
        app().zoomLevel = 2;
        ChatTempMessageActivity chat = open("Say %s twice");
        // Before any input, %s is filled with nothing, which leaves two spaces.
        assertEquals("Say  twice", chat.messages.get(0).content);
        // The placeholder takes the trimmed text; the reply's leading "\n\n" is stripped.
        assertEquals("Completion of \"Say hi twice\": 3 words, the last one \"twice\".", ask(chat, " hi "));
        // Three messages remain: the opening template text, the user's line and the reply. The
        // placeholder does not stay as a fourth.
        assertEquals(3, chat.messages.size());

        // A prompt with no %s gets the text appended, so "Fix: " and "teh" become "Fix: teh",
        // which is two words.
        chat = open("Fix: ");
        assertEquals("Completion of \"Fix: teh\": 2 words, the last one \"teh\".", ask(chat, "teh"));
        assertEquals(0, app().zoomLevel);

        // Quota spent and the billing says unpaid: the paywall shows and nothing is sent.
        assertFalse(app().firstLaunch);
        chat.inputField.setText("more");
        chat.findViewById(R.id.layoutSend).performClick();
        assertTrue(chat.chatHelper.isShowing());
        // Nothing was sent, so the message count is still 3.
        assertEquals(3, chat.messages.size());
        chat.chatHelper.findViewById(R.id.btn_back).performClick();
        assertFalse(chat.chatHelper.isShowing());
    }

    @Test
    public void aFailedRequestDropsThePlaceholderAndSaysSo() throws Exception {
        app().zoomLevel = 1;
        ChatTempMessageActivity chat = open("Say %s");
        // The port is kept so the server can be restarted at the same address. The finally block
        // restarts it even if the wait fails, so later tests still have a server.
        int port = URI.create(server.url()).getPort();
        server.stop(); // no network
        try {
            chat.inputField.setText("hi");
            chat.findViewById(R.id.layoutSend).performClick();
            waitFor(() -> !chat.isLoading);
        } finally {
            server = StubServer.start(port);
        }
        // The placeholder was dropped, so the user's message is now last.
        assertEquals("user", chat.messages.get(chat.messages.size() - 1).role);
        assertEquals(app().getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        // A failed request does not use up a send, so zoomLevel stays at 1.
        assertEquals(1, app().zoomLevel);
    }
}
