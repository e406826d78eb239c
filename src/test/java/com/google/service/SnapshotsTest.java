/*
 * Checks saved games through GoogleGameAPI: saving a slot with a cover image and bytes, listing,
 * reading back, deleting, and the snapshot picker answered through the proxy. Results come back as
 * JSON events, except for the bytes read, which the base class keeps from onGetSnapshotData.
 */
package com.google.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.games.PlayGamesServer;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics, so that a screenshot decodes only when it is an image, as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapshotsTest extends PluginTestBase {
    private static byte[] screenshot(int width, int height) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank ARGB bitmap of the given size, encoded as PNG, so only its width and height
        // matter.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private int savedCount() throws Exception {
        game().loadSnapshotMetas(true);
        return lastJson("onLoadSnapshotMetasResult").getJSONArray("data").length();
    }

    @Test
    public void saveThenReadTheContents() throws Exception {
        signIn("p1", "Ann");
        game().saveSnapshot("slot1", screenshot(40, 20), new byte[]{1, 2, 3});
        // Saving the same name twice keeps one snapshot, holding the second bytes.
        game().saveSnapshot("slot1", screenshot(40, 20), new byte[]{4, 5});
        JSONObject saved = lastJson("onSaveSnapshotResult").getJSONObject("data");
        assertEquals("slot1", saved.getString("uniqueName"));
        assertTrue(saved.getString("description").startsWith("Modified: "));
        // The aspect ratio is the cover's width over its height: 40 / 20 = 2.0.
        assertEquals(2.0, saved.getDouble("coverImageAspectRatio"), 0.001);
        assertEquals(1, savedCount());

        game().getSnapshotContent("slot1");
        // The read returns the same snapshot id as the save, and its contents are the {4, 5}
        // written last.
        assertEquals(saved.getString("snapshotID"), lastJson("onGetSnapshotData").getString("snapshotID"));
        assertArrayEquals(new byte[]{4, 5}, snapshotContents.readFully());
    }

    @Test
    public void aScreenshotThatIsNoImageSavesNothing() throws Exception {
        signIn("p1", "Ann");
        // Bytes that do not decode as an image make the save fail with status 0 and store nothing.
        game().saveSnapshot("slot1", new byte[]{9, 9, 9}, new byte[]{1});
        assertEquals(0, lastJson("onSaveSnapshotResult").getInt("status"));
        assertEquals(0, savedCount());
    }

    @Test
    public void deleteSnapshot() throws Exception {
        signIn("p1", "Ann");
        game().saveSnapshot("slot1", screenshot(10, 10), new byte[]{1});
        String id = lastJson("onSaveSnapshotResult").getJSONObject("data").getString("snapshotID");
        game().deleteSnapshot("slot1");
        // Deleting answers with the id of the deleted snapshot, and deleting again fails with a
        // not-found message.
        assertEquals(id, lastJson("onDeleteSnapshotResult").getString("data"));
        assertEquals(0, savedCount());
        game().deleteSnapshot("slot1");
        assertTrue(lastJson("onDeleteSnapshotResult").getString("data").contains("no that snapshot find slot1"));
    }

    @Test
    public void readingWithoutSignInFails() {
        game().getSnapshotContent("slot1");
        assertTrue(last("onGetSnapshotFail").contains("not signed in"));
    }

    @Test
    public void snapshotPickerAnswersThroughTheProxy() throws Exception {
        // Before sign-in the picker fails with status 0.
        game().showSnapshot("Saves", true, true, 5);
        assertEquals(0, lastJson("onShowSnapshotsResult").getInt("status"));
        signIn("p1", "Ann");
        game().saveSnapshot("slot1", screenshot(10, 10), new byte[]{1});
        // The picked metadata is built by hand, and the answer's uniqueName comes from it.
        SnapshotMetadata chosen = new SnapshotMetadata("x", "slot1", "d", 1f, 1L, PlayGamesServer.get().player("p1"), PlayGamesServer.get().game());
        game().showSnapshot("Saves", true, true, 5);
        Intent picker = answerScreen(5008, Activity.RESULT_OK, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, chosen));
        assertEquals("Saves", picker.getStringExtra("title"));
        JSONObject answer = lastJson("onShowSnapshotsResult");
        assertEquals(Activity.RESULT_OK, answer.getInt("status"));
        assertEquals("slot1", answer.getJSONObject("data").getString("uniqueName"));
        game().showSnapshot("Saves", true, true, 5);
        // The picker's new-snapshot extra is reported as the string clickNewButton instead of
        // metadata.
        answerScreen(5008, Activity.RESULT_OK, new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_NEW", true));
        assertEquals("clickNewButton", lastJson("onShowSnapshotsResult").getString("data"));
    }
}
