/*
 * Robolectric tests of the storage screen, reached from the device status tab. It shows total,
 * free and used space from the faked device, and a ring that counts up to the used share. It also
 * shows the sum of the app caches registered with the storage stats service. Its buttons open a
 * one-time cache guide, system settings, the user data screen and the file categories; a category
 * first asks for storage access. AsyncTask work runs in place and the main looper is advanced by
 * hand, so the delayed ring ticks run without real waiting.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.widget.TextView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;
import com.synetro.progressviews.CircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JzzAppStorageTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen from the device status tab, as the user does. */
    private static JzzAppStorage open() {
        // Goes through the status tab's storageClean button and builds the screen from the intent
        // it started, so the screen gets the same extras as in use.
        JzzDeviceStatus status = Robolectric.buildActivity(JzzDeviceStatus.class).setup().get();
        status.findViewById(R.id.storageClean).performClick();
        return Robolectric.buildActivity(JzzAppStorage.class, shadowOf(status).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheSpaceAndTheCacheOfTheAppsThatHaveOne() {
        Application app = TestDevice.setUp();
        // Two apps with cache: 3_000_000 + 450_000 = 3_450_000 bytes is the total the screen must
        // show below.
        addCache(app, TestDevice.APPS[0], 3_000_000);
        addCache(app, TestDevice.APPS[1], 450_000);
        // The loader's background step runs in place; its results still reach the screen through
        // the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        JzzAppStorage storage = open();
        // Six simulated seconds cover the delayed reveal and every ring tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals("Total Space:  8 GB", text(storage, R.id.txttotalstorage));
        assertEquals("Available Space: 2 GB ", text(storage, R.id.txtfreestorage));
        // System and user data is total minus free: 8 GB - 2 GB = 6 GB.
        assertEquals(app.getString(R.string.systemuserdata) + " 6 GB", text(storage, R.id.txtsys_userdata));
        // The ring counts to the used share, also when the 3 s reveal has started counting too.
        CircleProgressBar ring = storage.findViewById(R.id.storage_progress);
        // The ring's private fields are read directly; 6 GB used of 8 GB gives 75, and the
        // progress and its label must agree.
        assertEquals("75 75%", ReflectionHelpers.getField(ring, "progress") + " " + ReflectionHelpers.getField(ring, "text"));
        assertEquals(app.getString(R.string.unnecessarydata) + " " + Formatter.formatFileSize(app, 3_450_000),
                text(storage, R.id.txtunnecessarydata));
    }

    /** The ring stops ticking at its target, and closing the screen mid-count drops the pending tick. */
    @Test
    public void theRingStopsTickingAtItsTargetAndWhenTheScreenCloses() {
        TestDevice.setUp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Built directly rather than from the status tab, since only the ticking matters here.
        JzzAppStorage counted = Robolectric.buildActivity(JzzAppStorage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Once the count has reached its target, no tick is left posted on the screen's handler.
        assertFalse(ReflectionHelpers.<Handler>getField(counted, "handler").hasCallbacks(ReflectionHelpers.getField(counted, "runnable")));

        ActivityController<JzzAppStorage> closed = Robolectric.buildActivity(JzzAppStorage.class).setup();
        // One second in, the count is still running, so a tick is pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Handler ticks = ReflectionHelpers.getField(closed.get(), "handler");
        assertTrue(ticks.hasCallbacks(ReflectionHelpers.getField(closed.get(), "runnable")));
        // Destroying the screen must remove that pending tick from the handler.
        closed.pause().stop().destroy();
        assertFalse(ticks.hasCallbacks(ReflectionHelpers.getField(closed.get(), "runnable")));
    }

    @Test
    public void buttonsLeadToGuideSettingsAndFileCategories() {
        Application app = TestDevice.setUp();
        JzzAppStorage storage = open();

        // The cache guide shows until its button was pressed once.
        storage.findViewById(R.id.btnunnecessary_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cachePermisButton).performClick();
        // The guide's button opens the app settings list for a result and closes the guide.
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(storage).getNextStartedActivityForResult().intent.getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The second press goes straight to the same settings; the latest dialog is still the
        // closed guide, so no new one appeared.
        storage.findViewById(R.id.btnunnecessary_delete).performClick();
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(storage).getNextStartedActivity().getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        storage.findViewById(R.id.storage_detail).performClick();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(storage).getNextStartedActivity().getAction());
        storage.findViewById(R.id.btn__userdata).performClick();
        assertEquals(JzzAppUsersData.class.getName(), shadowOf(storage).getNextStartedActivity().getComponent().getClassName());

        // Without storage access a category asks for it first and opens once it is granted.
        storage.findViewById(R.id.videos_layout).performClick();
        assertEquals(147, shadowOf(storage).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand; 0 is PackageManager.PERMISSION_GRANTED, and the waiting
        // category then opens with key vid.
        storage.onRequestPermissionsResult(147, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals("vid", shadowOf(storage).getNextStartedActivity().getStringExtra("key"));
        String keys = "";
        // With access granted, every category opens at once; the keys are gathered in click order.
        for (int id : new int[]{R.id.images_layout, R.id.videos_layout, R.id.audio_layout, R.id.application_layout, R.id.document_layout}) {
            storage.findViewById(id).performClick();
            keys += shadowOf(storage).getNextStartedActivity().getStringExtra("key") + " ";
        }
        assertEquals("img vid audio app doc ", keys);
    }

    static void addCache(Context context, String pkg, long bytes) {
        // StorageStats is built by reflection, and its cacheBytes field is set the same way.
        StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
        ReflectionHelpers.setField(stats, "cacheBytes", bytes);
        // Registered for the default volume and the test process's user; the screen's lookups must
        // use the same pair to see it.
        shadowOf((StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }
}
