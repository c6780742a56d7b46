/*
 * Exercises the image flow from ArtMainActivity through CreatingActivity to ResultActivity against
 * the stub server. The first test picks a prompt and a style pairing and checks the request handed
 * on in create_data. It then lets generation run while recording each progress text, and saves the
 * result once storage permission is granted. The second test checks that leaving CreatingActivity
 * before the replies are handled never starts the result screen.
 */
package com.galravia.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageTest extends AppTest {

    static View row(RecyclerView list, int position) {
        // Idles first so the adapter has laid out its rows before a view holder is looked up.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Creating an image, with the style pairing and the back-press confirmation while generating. */
    @Test
    public void promptSizeAndStyleReachTheResultWhichIsSavedOncePermitted() {
        ArtMainActivity main = Robolectric.buildActivity(ArtMainActivity.class).setup().get();
        // Tapping a style tile puts that style's name in the prompt box.
        row(main.findViewById(R.id.infoRecycler), 2).performClick();
        assertEquals(main.styleInfos.get(2).showName, main.searchInput.getText().toString());
        // The surrounding spaces are trimmed before sending, which leaves a red fox.
        main.searchInput.setText(" a red fox ");
        main.findViewById(R.id.tab_btn2).performClick();
        RecyclerView styles = main.findViewById(R.id.suItemRecycler);
        // Each style row pairs two entries: the right icon picks bottomInfo and the left icon
        // picks topInfo.
        row(styles, 1).findViewById(R.id.bottom_view_right_icon).performClick();
        main.generateButton.performClick();
        // Reading the started intent takes it off the queue, so the next call sees only the next
        // start.
        ArtGet2 data = (ArtGet2) shadowOf(main).getNextStartedActivity().getSerializableExtra("create_data");
        assertEquals(main.styleItems.get(1).bottomInfo.showName, data.style);
        row(styles, 1).findViewById(R.id.bottom_view_left_icon).performClick();
        main.generateButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        data = (ArtGet2) intent.getSerializableExtra("create_data");
        assertEquals(main.styleItems.get(1).topInfo.showName, data.style);
        assertEquals("a red fox", data.prompt);
        assertEquals(1024, data.width);
        assertEquals(1024, data.height);

        CreatingActivity creating = Robolectric.buildActivity(CreatingActivity.class, intent).setup().get();
        creating.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Negative keeps generating: the dialog closes and the activity stays open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing() || creating.isFinishing());
        TextView info = creating.findViewById(R.id.tv_info);
        List<String> shown = new ArrayList<>();
        // Samples tv_info on every looper step, recording each new visible text once, until the
        // activity finishes.
        waitFor(() -> {
            if (info.isShown() && !shown.contains(info.getText().toString())) {
                shown.add(info.getText().toString());
            }
            return creating.isFinishing();
        });
        // Every status step shows exactly once and in order, from 0% to 100%.
        assertEquals(Arrays.asList("0%", "25%", "50%", "75%", "100%"), shown);
        creating.onBackPressed();
        // Once the activity is finishing, back opens no new confirmation: the latest dialog is
        // still the earlier one.
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());

        ResultActivity result = next(creating, ResultActivity.class);
        assertEquals("a red fox", ((TextView) result.findViewById(R.id.pos_text)).getText().toString());
        ImageView image = result.findViewById(R.id.result_img);
        waitFor(() -> image.getDrawable() != null);
        result.findViewById(R.id.share_img).performClick();
        // The first tap only asks for storage permission and writes nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(result).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shadowOf(app().getContentResolver()).getInsertStatements().isEmpty());
        // With the permission granted, the second tap saves.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Robolectric's storage is not mounted (internal volume); its media provider numbers rows from 1.
        shadowOf(app().getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.INTERNAL_CONTENT_URI + "/1"), saved);
        result.findViewById(R.id.share_img).performClick();
        // The save completes asynchronously; the toast marks that it is done.
        waitFor(() -> "Saved Album".equals(ShadowToast.getTextOfLatestToast()));
        Cursor row = app().getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.IS_PENDING}, null, null, null);
        assertTrue(row.moveToFirst());
        // The file name is ai_ followed by digits and ends in .jpg.
        assertTrue(row.getString(0).matches("ai_\\d+\\.jpg"));
        // IS_PENDING is 0, so the row was released once the write finished.
        assertEquals(0, row.getInt(1));
        // Image bytes reached the registered stream.
        assertTrue(saved.size() > 0);
    }

    static CreatingActivity creating() {
        ArtGet2 data = new ArtGet2();
        data.prompt = "a red fox";
        data.width = data.height = 512;
        return Robolectric.buildActivity(CreatingActivity.class,
                new Intent(app(), CreatingActivity.class).putExtra("create_data", data)).create().get();
    }

    /** A confirmed exit or the back arrow while a request is out: late replies must not open the result screen. */
    @Test
    public void leavingWhileGeneratingOpensNothing() {
        CreatingActivity creating = creating();
        creating.onBackPressed(); // before the looper runs any reply
        // Confirms leaving, so the activity is finishing before the first reply is handled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(creating.isFinishing());
        waitFor(() -> creating.progressText.getVisibility() == View.VISIBLE); // the first status reply came
        // Even though a reply has come in, no result screen was started.
        assertNull(shadowOf(creating).getNextStartedActivity());

        CreatingActivity left = creating();
        // The back arrow leaves without a confirmation dialog.
        left.findViewById(R.id.back).performClick();
        long end = System.currentTimeMillis() + 2000; // time for the task to finish
        // Waiting on wall time alone keeps the looper running for about two seconds, so any
        // pending reply is handled.
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(left).getNextStartedActivity());
    }
}
