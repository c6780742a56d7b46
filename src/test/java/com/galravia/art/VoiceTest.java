/*
 * Tests the voice tab's language pickers and what they feed. Choosing a target or source language
 * in the search dialog sets the button text and the app's language codes. A translation request
 * uses the target code, and speaking writes the decoded audio to voice.wav in the cache and plays
 * it with MediaPlayer. pick drives whichever language dialog is open. Halfway through, the test
 * clears the app's language list to check that the dialog fills it again.
 */
package com.galravia.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.VoiceFragment;

public class VoiceTest extends AppTest {

    /** Types query into the open language dialog's search field and clicks the only row left. */
    static void pick(String query) {
        // The language dialog opened by the preceding click is the latest dialog.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_search)).setText(query);
        idle();
        RecyclerView rows = dialog.findViewById(R.id.recycler_view);
        // The query must leave exactly one row, so the click lands on the intended language.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a row closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chosenLanguagesReachTheButtonsTranslationAndSpeech() throws Exception {
        SunArtMainActivity main = Robolectric.buildActivity(SunArtMainActivity.class).setup().get();
        // The main screen parsed the language list from its string resource.
        assertEquals(14, app().languages.size());
        // Tab 2 holds the voice fragment.
        main.bottomNavigation.getChildAt(2).performClick();
        idle();
        VoiceFragment voice = main.voiceFragment;
        assertEquals("English", voice.targetButton.getText().toString());

        voice.targetButton.performClick();
        idle();
        // "fre" leaves only French, and the target button writes that language's code to
        // defaultLanguageCode.
        pick("fre");
        assertEquals("French", voice.targetButton.getText().toString());
        assertEquals("fr", app().defaultLanguageCode);

        // With the list empty, the dialog parses its own string resource.
        app().languages = new ArrayList<>();
        voice.sourceButton.performClick();
        idle();
        // The source button writes its code to languageCode instead.
        pick("jap");
        assertEquals(14, app().languages.size());
        assertEquals("Japanese", voice.sourceButton.getText().toString());
        assertEquals("ja", app().languageCode);

        // The surrounding spaces are trimmed, and the reply is tagged with the target code fr
        // chosen above.
        voice.inputField.setText(" hello ");
        main.findViewById(R.id.tv_translate).performClick();
        waitFor(() -> voice.translationText.length() > 0);
        assertEquals("[fr] hello", voice.translationText.getText().toString());

        String path = new File(main.getCacheDir(), "voice.wav").getAbsolutePath();
        // ShadowMediaPlayer must have media info registered for a data source before the player
        // can use it; this source gets a 600 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(600, 0));
        main.findViewById(R.id.tv_speak).performClick();
        // The player is set only after the audio has been fetched and written, so the test waits
        // for it.
        waitFor(() -> voice.player != null);
        ShadowMediaPlayer player = Shadow.extract(voice.player);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(path), player.getDataSource());
        // The file holds the decoded audio (the stub's WAV), not the base64 text.
        assertEquals("RIFF", new String(Files.readAllBytes(new File(path).toPath()), 0, 4, StandardCharsets.US_ASCII));
    }
}
