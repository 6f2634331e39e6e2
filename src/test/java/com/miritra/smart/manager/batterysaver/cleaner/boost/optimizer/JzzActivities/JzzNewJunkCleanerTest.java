/*
 * Checks the junk cleaner screen in three ways: reached from home, opened after usage access is
 * granted, and on a device older than Android 8. setUp gives two test apps caches of 3,000,000 and
 * 450,000 bytes, clears sticky EventBus events, and makes AsyncTask work run inline, so a scan
 * finishes within the activity's setup. Only apps given usage stats through useApps are found. A
 * completed clean stores a time five minutes ahead in BlockerPrefs, and both home and the cleaner
 * report no junk until that time passes.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JzzNewJunkCleanerTest {
    private Application app;

    /** The test device's process table, where ending an app once none is left running does nothing. */
    @Implements(ActivityManager.class)
    public static class EmptyingDevice extends JzzMemoryBoostsTest.DeviceActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String pkg) {
            // The parent copies the table into a new list, which throws once the table reads null.
            // Skipping the call then lets the cleaner end apps after the last one is already gone.
            if (getRunningAppProcesses() != null) super.killBackgroundProcesses(pkg);
        }
    }

    @Before
    public void setUp() {
        app = TestDevice.setUp();
        // Sticky events outlive a test, so clearing them stops a list posted by home in one test
        // from reaching the cleaner in the next.
        EventBus.getDefault().removeAllStickyEvents();
        // Each AsyncTask's work runs at once on the calling thread, so scan results are already on
        // screen when setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JzzAppStorageTest.addCache(app, TestDevice.APPS[0], 3_000_000);
        JzzAppStorageTest.addCache(app, TestDevice.APPS[1], 450_000);
    }

    private void useApps(String... packages) {
        long now = System.currentTimeMillis();
        for (String pkg : packages) {
            // Each app gets a daily record that starts now and ends ten minutes later, so it
            // counts as used just now.
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now).setLastTimeStamp(now + 600_000).build());
        }
    }

    private void setUsageAccess(int mode) {
        // Sets the usage-stats app-op for this app's own uid and package, which decides whether
        // the screens may read usage.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks home's junk card and opens what it starts. */
    private JzzNewJunkCleaner openFromHome(JzzAppMainActivit home) {
        home.findViewById(R.id.junkCard).performClick();
        // Runs the work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Robolectric.buildActivity(JzzNewJunkCleaner.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void cleansTheListHomePostsThenKeepsFiveMinutesClean() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        useApps(TestDevice.APPS);
        JzzNewJunkCleaner cleaner = openFromHome(Robolectric.buildActivity(JzzAppMainActivit.class).setup().get());

        // The total is setUp's two caches added together: 3,000,000 plus 450,000 bytes.
        assertEquals("Found  " + JzzAppDetail.formatSize(3_450_000), text(cleaner, R.id.junkTotalText));
        assertEquals("Cleaning Junk Files", text(cleaner, R.id.junkApps));
        // The last package passed to killBackgroundProcesses, as recorded by the shadow.
        assertEquals("com.android.settings",
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // The result appears only after the looper advances three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Cleaned   " + JzzAppDetail.formatSize(3_450_000), text(cleaner, R.id.noJunkText));
        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.successCard).getVisibility());
        long window = new BlockerPrefs(app).getTimeUsage() - System.currentTimeMillis();
        // Five minutes is 300,000 ms. The lower bound allows up to 10 s to pass between storing
        // the window and this read.
        assertTrue(window > 290_000 && window <= 300_000);

        // Within the window home offers nothing and the cleaner finds nothing.
        JzzAppMainActivit home = Robolectric.buildActivity(JzzAppMainActivit.class).setup().get();
        assertEquals("No Junk Found", text(home, R.id.junkApps));
        // Within the window, opening the cleaner from home also finds nothing.
        assertEquals("No Junk Found", text(openFromHome(home), R.id.noJunkText));
    }

    @Test
    public void scansItselfOnceUsageAccessIsGranted() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // As home's usage check opens it once access is granted.
        Intent afterPermission = new Intent(app, JzzNewJunkCleaner.class).putExtra("afterPermiss", true);

        // No app used in the last seconds: the scan ends with nothing found.
        JzzNewJunkCleaner cleaner = Robolectric.buildActivity(JzzNewJunkCleaner.class, afterPermission).setup().get();
        assertEquals("No Junk Found", text(cleaner, R.id.noJunkText));

        // APPS[2] was given no cache in setUp, so only APPS[0]'s 3,000,000 bytes are found.
        useApps(TestDevice.APPS[0], TestDevice.APPS[2]);
        cleaner = Robolectric.buildActivity(JzzNewJunkCleaner.class, afterPermission).setup().get();
        assertEquals("Found  " + JzzAppDetail.formatSize(3_000_000), text(cleaner, R.id.junkTotalText));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Cleaned   " + JzzAppDetail.formatSize(3_000_000), text(cleaner, R.id.noJunkText));
        // The completed clean stored an end time in the future.
        assertTrue(new BlockerPrefs(app).getTimeUsage() > System.currentTimeMillis());
    }

    @Test
    @Config(shadows = {EmptyingDevice.class, JzzMemoryBoostsTest.DeviceProcesses.class},
            instrumentedPackages = "com.jaredrummler.android.processes")
    public void belowAndroid8MeasuresTheRunningAppsAndSurvivesATurn() {
        // Two running apps whose memory (PSS) the device reports as 10,240 and 20,480 kB; the scan
        // sums them in bytes.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new RunningAppProcessInfo(TestDevice.APPS[0], 10240, null), new RunningAppProcessInfo(TestDevice.APPS[1], 20480, null)));
        int sdk = Build.VERSION.SDK_INT;
        // Forces the pre-Android 8 path. The finally block restores the real level so later code
        // sees it again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            List<Runnable> scans = new ArrayList<>();
            // Scans are queued instead of run, so the test decides when each one finishes.
            ShadowPausedAsyncTask.overrideExecutor(scans::add);
            ActivityController<JzzNewJunkCleaner> controller = Robolectric.buildActivity(JzzNewJunkCleaner.class,
                    new Intent(app, JzzNewJunkCleaner.class).putExtra("afterPermiss", true)).setup();
            // The scan ends as the screen turns, so its result meets the new screen.
            scans.remove(0).run();
            // The recreated activity's setup queues a second scan; remove(0) takes the scans in
            // the order they were queued.
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            scans.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
            // 30,720 kB times 1024 is 31,457,280 bytes, and the text is read from the recreated
            // activity.
            assertEquals("Found  " + JzzAppDetail.formatSize(30_720L * 1024), text(controller.get(), R.id.junkTotalText));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
