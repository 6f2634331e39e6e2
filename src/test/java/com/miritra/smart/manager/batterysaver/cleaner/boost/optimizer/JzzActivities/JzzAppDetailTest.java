/*
 * Tests the category detail screen under Robolectric, opened the way the user data screen opens
 * it. Files are 2048-byte zero-filled files under the emulated external storage, and indexFolder
 * adds one MediaStore row so the screen visits that folder. The tests cover which extensions each
 * category lists and that selected files leave both disk and list. They also check the facts the
 * detail dialogs show, the content URI handed to the player, and the uninstall intent for a
 * selected app. setUp makes AsyncTask work run inline, so lists are filled when setup() returns.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JzzAppDetailTest {
    /**
     * The app from TestDevice.setUp; used for the content resolver and string lookups.
     */
    private Application app;

    @Before
    public void setUp() {
        app = TestDevice.setUp();
        // Both storage rights are granted up front, so the screen lists and deletes without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AsyncTask bodies run synchronously on the calling thread instead of a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Every file has the same 2048 bytes, which the dialogs show as "2 KB"; missing parent folders
     * are created first.
     */
    private static File file(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    /** One MediaStore row in the folder, so the screen looks into it. */
    private void indexFolder(android.net.Uri uri, String folder, String mime) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "indexed");
        // Only the folder matters for the screen; the display name is arbitrary.
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        app.getContentResolver().insert(uri, row);
    }

    /** Opens the category the way the user data screen does. */
    private ActivityController<JzzAppDetail> open(String key) {
        // The detail screen is started through the user data screen's own click, so it gets the
        // same intent as in the app.
        JzzAppUsersData data = Robolectric.buildActivity(JzzAppUsersData.class).setup().get();
        // The key's index picks the matching layout id; a key outside the five gives -1 and the
        // array lookup throws.
        int row = Arrays.asList("img", "vid", "audio", "app", "doc").indexOf(key);
        data.findViewById(new int[]{R.id.images_layout, R.id.videos_layout, R.id.audio_layout, R.id.application_layout, R.id.document_layout}[row]).performClick();
        return Robolectric.buildActivity(JzzAppDetail.class, shadowOf(data).getNextStartedActivity()).setup();
    }

    private static List<String> names(JzzAppDetail detail) {
        List<String> names = new ArrayList<>();
        // Images come from the activity's imageList in grid order; other categories read each
        // row's appname text, building rows with no recycled view.
        AdapterView<?> list = detail.findViewById(detail.type.equals("img") ? R.id.gridView : R.id.detail_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(detail.type.equals("img") ? new File(detail.imageList.get(i).getPath()).getName()
                    : ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.appname)).getText().toString());
        }
        return names;
    }

    /** In name order: folders are listed in no fixed order. */
    private static List<String> sorted(List<String> names) {
        // Sorts in place and returns the same list, so a caller that needs the original order for
        // index lookups must pass a copy.
        Collections.sort(names);
        return names;
    }

    private static Dialog detailOf(JzzAppDetail detail, int position, int option) {
        ListView list = detail.findViewById(R.id.detail_list);
        // Calls the long-click listener directly with a null view; the position is used as the id
        // too.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        // Which index opens what depends on the category: for audio 0 plays and 1 shows details,
        // while for documents and apps 0 shows details.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        // The details dialog is the latest dialog once the option is picked.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCategoryListsItsFilesByExtension() throws IOException {
        // Only image, video and audio folders get rows; documents are found without one.
        indexFolder(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/", "image/jpeg");
        indexFolder(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/", "video/mp4");
        indexFolder(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/", "audio/mpeg");
        // Mixed extensions and cases; the expectations below fix which files each category takes.
        // Images take b.PNG but not c.webp, and documents take r.pdf, n.txt and notes.log but not
        // R.PDF or d.doc.
        for (String path : new String[]{"DCIM/Camera/a.jpg", "DCIM/Camera/b.PNG", "DCIM/Camera/c.webp", "Movies/v.mp4", "Movies/w.avi",
                "Music/s.mp3", "Music/t.flac", "Documents/r.pdf", "Documents/R.PDF", "Download/n.txt", "notes.log", "Download/d.doc"}) {
            file(path);
        }
        // Image order is not fixed, so names are sorted before comparing.
        assertEquals(Arrays.asList("a.jpg", "b.PNG"), sorted(names(open("img").get())));
        assertEquals(Arrays.asList("v.mp4"), names(open("vid").get()));
        assertEquals(Arrays.asList("s.mp3"), names(open("audio").get()));
        ActivityController<JzzAppDetail> docs = open("doc");
        assertEquals("Documents", ((Toolbar) docs.get().findViewById(R.id.toolbar)).getTitle());
        assertEquals(Arrays.asList("n.txt", "notes.log", "r.pdf"), sorted(names(docs.get())));
        // Each return to the screen lists them afresh.
        docs.pause().resume();
        // Still three names after the resume, not six, so listing again replaces the old entries.
        assertEquals(Arrays.asList("n.txt", "notes.log", "r.pdf"), sorted(names(docs.get())));
    }

    @Test
    public void selectedFilesAreDeletedFromDiskAndList() throws IOException {
        indexFolder(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/", "image/jpeg");
        indexFolder(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/", "audio/mpeg");
        // t.3gp sits in the audio folder; the select-all delete below shows it is listed as audio.
        File first = file("DCIM/Camera/a.jpg"), second = file("DCIM/Camera/b.jpg"), song = file("Music/s.mp3"), voice = file("Music/t.3gp");

        JzzAppDetail images = open("img").get();
        AdapterView<?> grid = images.findViewById(R.id.gridView);
        // Found by name, since the grid's order is not fixed.
        int a = names(images).indexOf("a.jpg");
        // A single item click selects the file for deletion.
        grid.performItemClick(grid.getAdapter().getView(a, null, grid), a, a);
        images.findViewById(R.id.deleteAll).performClick();
        // Runs the posted work that deletes, refreshes and shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.delete), ShadowToast.getTextOfLatestToast());
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(Arrays.asList("b.jpg"), names(images));

        JzzAppDetail audio = open("audio").get();
        ((CheckBox) ((Toolbar) audio.findViewById(R.id.toolbar)).getMenu().findItem(R.id.checkbox).getActionView()).setChecked(true);
        audio.findViewById(R.id.deleteAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both files are gone, so the audio list had included the .3gp file.
        assertFalse(song.exists() || voice.exists());
        assertEquals(0, names(audio).size());
    }

    @Test
    public void detailDialogsShowTheFileFacts() throws IOException {
        indexFolder(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/", "audio/mpeg");
        File song = file("Music/s.mp3");
        file("Music/t.mp3");
        // A fixed modification time, so the expected date and time text can be built below.
        song.setLastModified(1_700_000_000_000L);
        // 3,725,000 ms is 3725 s, which is 1 h 2 m 5 s, shown as "01:02:05".
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        File report = file("Documents/r.pdf");

        JzzAppDetail audio = open("audio").get();
        Dialog dialog = detailOf(audio, names(audio).indexOf("s.mp3"), 1);
        Date modified = new Date(1_700_000_000_000L);
        // The date and time use the default locale's formats, joined by one space.
        assertEquals(Arrays.asList("s.mp3", song.getPath(), "2 KB", "audio/mpeg", "01:02:05",
                        DateFormat.getDateInstance().format(modified) + " " + DateFormat.getTimeInstance().format(modified)),
                Arrays.asList(text(dialog, R.id.txtfilename), text(dialog, R.id.txtfilepath), text(dialog, R.id.txtfilesize),
                        text(dialog, R.id.txtfiletype), text(dialog, R.id.txtfileduration), text(dialog, R.id.txtfilemodifiedtime)));
        // A file whose duration can't be read shows no time rather than failing.
        assertEquals("00:00:00", text(detailOf(audio, names(audio).indexOf("t.mp3"), 1), R.id.txtfileduration));

        dialog = detailOf(open("doc").get(), 0, 0); // its only file
        // Documents show their extension as the type, where audio showed a MIME type.
        assertEquals(Arrays.asList("r.pdf", report.getPath(), "2 KB", "pdf"), Arrays.asList(text(dialog, R.id.txtfilename),
                text(dialog, R.id.txtfilepath), text(dialog, R.id.txtfilesize), text(dialog, R.id.txtfiletype)));
    }

    @Test
    public void playHandsThePlayerAReadableLinkWithTheFilesType() throws IOException {
        indexFolder(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/", "audio/mpeg");
        file("Music/s.mp3");
        JzzAppDetail audio = open("audio").get();
        // Option 0 on an audio row starts the player.
        detailOf(audio, 0, 0);
        Intent play = shadowOf(audio).getNextStartedActivity();
        // The link has the content scheme, not file, and carries the audio type and the read-grant
        // flag; the flags are masked to test just that bit.
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, "content", "audio/mpeg", Intent.FLAG_GRANT_READ_URI_PERMISSION),
                Arrays.asList(play.getAction(), play.getData().getScheme(), play.getType(), play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION));
        // Opening the link through the resolver reaches the real 2048-byte file.
        assertEquals(2048, app.getContentResolver().openInputStream(play.getData()).available());
    }

    @Test
    public void selectedAppsGoToTheSystemUninstallScreen() {
        // The three app names come from the device state TestDevice.setUp prepares.
        JzzAppDetail apps = open("app").get();
        List<String> names = names(apps);
        // Copied before sorting so names keeps list order for the index lookups below.
        assertEquals(Arrays.asList("mail", "maps", "music"), sorted(new ArrayList<>(names)));
        Dialog dialog = detailOf(apps, names.indexOf("music"), 0);
        // The apps' dialog shows the app label and its APK path.
        assertEquals("music /data/app/org.example.music/base.apk", text(dialog, R.id.txtfilename) + " " + text(dialog, R.id.txtfilepath));

        ListView list = apps.findViewById(R.id.detail_list);
        int maps = names.indexOf("maps");
        list.performItemClick(list.getAdapter().getView(maps, null, list), maps, maps);
        apps.findViewById(R.id.deleteAll).performClick();
        Intent uninstall = shadowOf(apps).getNextStartedActivity();
        // ACTION_DELETE with a package: URI for the selected app only.
        assertEquals(Intent.ACTION_DELETE + " package:net.example.maps", uninstall.getAction() + " " + uninstall.getDataString());
        // One selected app gives exactly one uninstall intent.
        assertNull(shadowOf(apps).getNextStartedActivity());
    }
}
