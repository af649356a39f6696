/*
 * Drives ChatStyle_MainActivity under Robolectric on a temporary external storage. Each test
 * writes files of chosen sizes into Downloads/VideoDownloader through start, builds the activity,
 * and reads back the bound rows or the intents the screen starts. Helpers tap views in a row, pick
 * popup items, and check that play and share intents carry a readable content uri for the row's
 * file.
 */
package com.ixbevel.downloaderallfbvideo;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevel.downloaderallfbvideo.LocalAds.T2S.ChatStyle_MainActivity;
import com.ixbevel.downloaderallfbvideo.LocalAds.T2S.Snaptube_Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixbevel.downloaderallfbvideo.LocalAds.T2S.Main_Application.videoplayer_data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved-videos jobs: the list of ChatStyle_MainActivity and its rows' play, share and delete. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    private File saved;
    private ChatStyle_MainActivity screen;
    private RecyclerView list;

    /** One external storage for all tests, as the FileProvider keeps the root that it reads first. */
    private static Path storage;

    @Before
    public void setUp() throws Exception {
        // videoplayer_data is static and outlives each activity, so clearing it keeps one test's
        // config from steering another's taps.
        videoplayer_data.clear();
        if (storage == null) {
            storage = Files.createTempDirectory("storage");
        }
        // Public folders inside external storage, as on a device
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader");
        // listFiles gives null when the folder does not exist yet, as in the first test of a run.
        File[] left = saved.listFiles();
        for (File file : left == null ? new File[0] : left) {
            file.delete();
        }
        // The files go first because a non-empty folder would not be deleted; each test thus
        // starts with no folder, which the first case of emptyOrMissingFolderGivesEmptyList needs.
        saved.delete();
    }

    @Test
    public void listsEachFileInNameOrderWithItsReadableSize() throws Exception {
        // Names are written out of order to test the sort: 1023 stays in Bytes, 1536 is expected
        // as 1 KB, 1310720 is 1.25 × 1024² and 3L << 29 = 1610612736 is 1.5 × 1024³.
        start(new long[]{3L << 29, 1536, 1023, 1310720}, "d.mp4", "c.mp4", "a.mp4", "b.mp4");
        assertEquals(Arrays.asList("a.mp4 1023 Bytes", "b.mp4 1.25 MB", "c.mp4 1 KB", "d.mp4 1.5 GB"), rows());
    }

    @Test
    public void emptyOrMissingFolderGivesEmptyList() throws Exception {
        // With no names start never creates the folder, so this covers a missing folder and the
        // call after mkdirs an empty one.
        start(new long[0]);
        assertEquals(0, list.getAdapter().getItemCount());
        saved.mkdirs();
        start(new long[0]);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void tapPlaysTheVideoAtOnceWithoutConfigOrWithAdsOff() throws Exception {
        startTwo();
        tap(1, R.id.rl_select);
        assertPlays(1);

        // Ad ids present but check_ad_download_act off must still play without an ad.
        videoplayer_data.add(config("off", "admob-inter", "fb4"));
        startTwo();
        tap(0, R.id.rl_select);
        assertPlays(0);
    }

    @Test
    public void adTapShowsTheLoadedAdThenPlaysTheTappedVideoOrPlaysAtOnceWhenNoneLoaded() throws Exception {
        for (String network : new String[]{"admob", "fb"}) {
            videoplayer_data.clear();
            videoplayer_data.add(config(network, network.equals("admob") ? "admob-inter" : "", network.equals("fb") ? "fb4" : ""));
            startTwo();
            tap(1, R.id.rl_select);
            assertNull(shadowOf(screen).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            assertPlays(1);

            videoplayer_data.set(0, config(network, "", ""));
            startTwo();
            tap(1, R.id.rl_select);
            assertPlays(1);
        }
    }

    @Test
    public void shareIconAndPopupShareSendTheVideo() throws Exception {
        startTwo();
        // The share icon of row 1, then the popup's share item on row 0; each chooser is taken off
        // the started list in turn.
        tap(1, R.id.share);
        assertShares(1);
        popup(0, R.id.share);
        assertShares(0);
    }

    @Test
    public void deleteAsksThenYesDeletesFileAndRowAndNoKeepsThem() throws Exception {
        startTwo();
        popup(0, R.id.delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.dialog_text_delete), shadowOf(dialog).getMessage());
        // The No button must leave both the file and its row.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(saved, "a.mp4").exists());
        assertEquals(2, rows().size());

        popup(0, R.id.delete);
        // Yes deletes a.mp4, toasts its name and leaves only b.mp4, whose two bytes show as 2
        // Bytes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(saved, "a.mp4").exists());
        assertEquals("a.mp4 deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("b.mp4 2 Bytes"), rows());
    }

    /**
     * Sets just the three fields these tests vary; the others stay null.
     */
    private static Snaptube_Model config(String downloadAct, String admobInterid, String fbInter4) {
        Snaptube_Model entry = new Snaptube_Model();
        entry.setCheck_ad_download_act(downloadAct);
        entry.setAdmob_interid(admobInterid);
        entry.setFb_inter4(fbInter4);
        return entry;
    }

    /** Writes the named files, of the given sizes, into the saved-videos folder, then opens the screen. */
    private void start(long[] sizes, String... names) throws Exception {
        for (int i = 0; i < names.length; i++) {
            // Made inside the loop so a call with no names leaves a missing folder missing.
            saved.mkdirs();
            try (RandomAccessFile file = new RandomAccessFile(new File(saved, names[i]), "rw")) {
                // setLength gives the file its size without this code writing any content, even
                // for the 1.5 GB case.
                file.setLength(sizes[i]);
            }
        }
        screen = Robolectric.buildActivity(ChatStyle_MainActivity.class).setup().get();
        list = screen.findViewById(R.id.rv_videos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startTwo() throws Exception {
        start(new long[]{1, 2}, "a.mp4", "b.mp4");
    }

    private List<String> rows() {
        // Idles first so a deletion's update is applied, then reads the laid-out child views
        // rather than the adapter's items.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.video_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.video_size)).getText());
        }
        return rows;
    }

    private void tap(int row, int view) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // must be on screen.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(view).performClick();
    }

    private void popup(int row, int item) {
        // The deletevideo view opens the row's PopupMenu; performIdentifierAction returns false
        // when no item has that id.
        tap(row, R.id.deletevideo);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().performIdentifierAction(item, 0));
    }

    private String path(int row) {
        // Row 0 maps to a.mp4 and row 1 to b.mp4, which holds because startTwo writes those names
        // and the list is in name order.
        return new File(saved, (char) ('a' + row) + ".mp4").getPath();
    }

    private void assertPlays(int row) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each assert reads the next
        // started one.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertOpensFile(row, play, play.getData());
        assertEquals("video/mp4", play.getType());
    }

    private void assertShares(int row) throws Exception {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/3gp", send.getType());
        assertOpensFile(row, send, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The uri is a content uri that the intent grants reading, and it opens the row's file. */
    private void assertOpensFile(int row, Intent intent, Uri uri) throws Exception {
        assertEquals("content", uri.getScheme());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (Cursor file = screen.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // The size read through the FileProvider must equal the file's length; rows 0 and 1
            // hold 1 and 2 bytes, so a uri for the wrong row fails.
            assertEquals(new File(path(row)).length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
