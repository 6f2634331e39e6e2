/*
 * Robolectric tests of the duplicate image flow, using a MatrixCursor served as the MediaStore to
 * list images written to external storage. The home screen's duplicate card asks for storage
 * access, starts JzzDuplicateDataService and shows the count of duplicate groups. The gallery
 * screen shows each group and lets images be picked one by one or all at once. It deletes the
 * picked files after a confirm dialog, then finishes. The gallery takes its groups from a sticky
 * EventBus list, and the tests check that a junk list posted the same way does not reach it and
 * that picks survive row rebinding.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ItemGroup;
import app.model.JunkItem;
import app.model.NamedToggle;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.JzzRoomDatabase;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzDuplicateDataService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class JzzGalleryImagesSelTest {

    /**
     * Rows of file paths the faked MediaStore returns, in insertion order.
     */
    private final MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});

    @Before
    public void freshStore() {
        // Each test starts without the database singleton that an earlier test opened.
        JzzRoomDatabase.instance = null;
    }

    /**
     * Names the file by the current row count (img0.jpg, img1.jpg and so on), so names never clash
     * even across folders, then lists it; files with equal content are duplicates.
     */
    private File image(String folder, String content) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, "img" + images.getCount() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        images.addRow(new Object[]{file.getPath()});
        return file;
    }

    /**
     * Up to 250 rounds of 250 simulated ms on the main looper plus 20 ms of real time for
     * background threads; fails the test if done never holds.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void scanCountsDuplicatesOnHomeAndGalleryDeletesTheSelectedCopy() throws Exception {
        Application app = TestDevice.setUp();
        // Two files share the content same, so one group of two duplicates is expected; other is
        // unique.
        File original = image("DCIM/Camera", "same"), copy = image("Pictures", "same"), other = image("Pictures", "other");
        TestDevice.serveMediaStore(images);

        // Without the storage permission the card asks for it; the grant starts the scan.
        ActivityController<JzzAppMainActivit> homeController = Robolectric.buildActivity(JzzAppMainActivit.class).setup();
        final JzzAppMainActivit home = homeController.get();
        home.findViewById(R.id.dupliCard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.allowRead).performClick();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(storage);
        // 453 is the request code the home screen asked with; both permissions are reported
        // granted.
        home.onRequestPermissionsResult(453, storage, new int[]{0, 0});
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals(JzzDuplicateDataService.class.getName(), scan.getComponent().getClassName());
        // The service is created and started here, because Robolectric only records the start.
        Robolectric.buildService(JzzDuplicateDataService.class, scan).create().startCommand(0, 1);
        final TextView count = home.findViewById(R.id.totalDupliFiles);
        // One group of duplicates gives 1 Files.
        await(() -> "1 Files".equals(count.getText().toString()));

        home.findViewById(R.id.dupliCard).performClick();
        ActivityController<JzzGalleryImagesSel> galleryController = Robolectric.buildActivity(JzzGalleryImagesSel.class, shadowOf(home).getNextStartedActivity()).setup();
        final JzzGalleryImagesSel gallery = galleryController.get();
        final RecyclerView groups = gallery.findViewById(R.id.recyclerview_gallery);
        // Waits for the gallery to lay out its single group.
        await(() -> groups.getChildCount() == 1);
        final TextView groupCount = gallery.findViewById(R.id.totalCountData);
        assertEquals("1", groupCount.getText().toString());
        RecyclerView row = groups.getChildAt(0).findViewById(R.id.duplicateImageRecycler);
        // Both copies in the group are shown in its inner list.
        assertEquals(2, row.getChildCount());
        // Picks the second image, the copy in Pictures, as the checks after the delete show.
        row.getChildAt(1).performClick();
        gallery.findViewById(R.id.add_photos_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
        // Deletion ends with the gallery finishing.
        await(gallery::isFinishing);
        assertFalse(copy.exists());
        assertTrue(original.exists() && other.exists());
        // The last broadcast carries the deleted file's Uri.
        assertEquals(Uri.fromFile(copy), shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getData());

        // Back on home (the finishing gallery is paused, not yet stopped), a junk list posted as home's
        // junk card does, with the same raw ArrayList type, must not reach the gallery.
        galleryController.pause();
        // Home is resumed while the gallery is only paused, so both could be listening.
        homeController.pause().resume();
        // A raw ArrayList of two JunkItem, the same raw type the gallery's groups come in.
        EventBus.getDefault().postSticky(new ArrayList<>(Arrays.asList(new JunkItem(), new JunkItem())));
        // Home takes the list: its count shows No Data Found and its items are empty.
        await(() -> "No Data Found".equals(count.getText().toString()) && home.itemViewModel.getAllItems().getValue().isEmpty());
        // The gallery still shows its one group.
        assertEquals("1", groupCount.getText().toString());
    }

    /**
     * Wraps a file path in the item type a group holds.
     */
    private static NamedToggle toggle(File file) {
        NamedToggle toggle = new NamedToggle();
        toggle.setPath(file.getPath());
        return toggle;
    }

    /** A picked image still shows picked when its row is bound again (scrolled off and back), so a tap drops it. */
    @Test
    public void aPickedImageStaysPickedWhenItsRowIsBoundAgain() throws Exception {
        File first = image("DCIM", "same"), second = image("Pictures", "same");
        ItemGroup group = new ItemGroup();
        group.setKey(first.getName());
        group.setItems(new ArrayList<>(Arrays.asList(toggle(first), toggle(second))));
        // Posted sticky before the gallery opens, so the gallery finds the group at start.
        EventBus.getDefault().postSticky(new ArrayList<>(Arrays.asList(group)));
        final JzzGalleryImagesSel gallery = Robolectric.buildActivity(JzzGalleryImagesSel.class).setup().get();
        final RecyclerView groups = gallery.findViewById(R.id.recyclerview_gallery);
        await(() -> groups.getChildCount() == 1);
        // The inner list's adapter before rebinding, kept to tell when a new one is bound.
        final RecyclerView.Adapter<?> before = ((RecyclerView) groups.getChildAt(0).findViewById(R.id.duplicateImageRecycler)).getAdapter();
        ((RecyclerView) groups.getChildAt(0).findViewById(R.id.duplicateImageRecycler)).getChildAt(1).performClick();

        // Rebinds every group row, which gives the inner list a new adapter.
        groups.getAdapter().notifyDataSetChanged();
        await(() -> ((RecyclerView) groups.getChildAt(0).findViewById(R.id.duplicateImageRecycler)).getAdapter() != before
                && ((RecyclerView) groups.getChildAt(0).findViewById(R.id.duplicateImageRecycler)).getChildCount() == 2);
        RecyclerView row = groups.getChildAt(0).findViewById(R.id.duplicateImageRecycler);
        // The rebound image still shows the check drawable.
        assertEquals(R.drawable.jzz_checkimg, shadowOf(((ImageView) row.getChildAt(1).findViewById(R.id.selected_mark)).getDrawable()).getCreatedFromResId());
        row.getChildAt(1).performClick();
        // Tapping it drops the pick, so the button loses its count.
        assertEquals("DELETE ITEMS", ((TextView) gallery.findViewById(R.id.add_photos_btn)).getText().toString());
    }

    /** Select all, then one image off and on again: the header is checked again; a file that can't be deleted doesn't stop the rest. */
    @Test
    public void selectAllCountsEachImageOnceAndAFailedDeleteSkipsOnlyThatFile() throws Exception {
        // stuck.jpg is a directory with a child, so deleting it as a file fails; only copy is in
        // the cursor, as img0.jpg.
        File stuck = new File(Environment.getExternalStorageDirectory(), "DCIM/stuck.jpg"), copy = image("Pictures", "same");
        new File(stuck, "inside").mkdirs();
        ItemGroup group = new ItemGroup();
        group.setKey(stuck.getName());
        group.setItems(new ArrayList<>(Arrays.asList(toggle(stuck), toggle(copy))));
        EventBus.getDefault().postSticky(new ArrayList<>(Arrays.asList(group)));
        final JzzGalleryImagesSel gallery = Robolectric.buildActivity(JzzGalleryImagesSel.class).setup().get();
        final RecyclerView groups = gallery.findViewById(R.id.recyclerview_gallery);
        await(() -> groups.getChildCount() == 1);

        ImageView header = gallery.findViewById(R.id.allSelectImg);
        // The header picks every image in every group.
        header.performClick();
        final TextView delete = gallery.findViewById(R.id.add_photos_btn);
        // Once something is picked, the button shows a count in parentheses.
        await(() -> delete.getText().toString().startsWith("DELETE ITEMS ("));
        RecyclerView row = groups.getChildAt(0).findViewById(R.id.duplicateImageRecycler);
        // Off and then on again: the header checks again only if each image is counted once.
        row.getChildAt(1).performClick();
        row.getChildAt(1).performClick();
        assertEquals(R.drawable.jzz_checkimg, shadowOf(header.getDrawable()).getCreatedFromResId());

        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
        await(gallery::isFinishing);
        assertFalse(copy.exists());
        // The failed delete leaves stuck in place without stopping the delete of copy, and a toast
        // reports it.
        assertTrue(stuck.exists());
        assertEquals("Error deleting some file", ShadowToast.getTextOfLatestToast());
    }
}
