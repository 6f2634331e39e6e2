/*
 * Drives the app's first launch and its home screen under Robolectric on the TestDevice setup,
 * clicking views and checking the texts shown, the activities and services started and the static
 * lists that JzzAppMainActivit fills. setUp resets the static database instance and junkTotal,
 * then seeds usage access, cache sizes for two apps and two stored duplicate groups, so every test
 * starts from the same device. The helpers next, opened, follow and requested each remove entries
 * from the shadow's queue of started activities, so they must be called in the order the screen
 * starts things. await first drains the queued AsyncTasks and then idles the main looper until the
 * screen has loaded.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.model.ConfigEntry;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.BatteryPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzAppAccessibilityService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzBattery;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.DuplicateModel;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.JzzRoomDatabase;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzDuplicateDataService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzNewBakNotificationServ;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The start (launcher, terms, splash) and the home screen on the TestDevice. The first test also
 * draws each screen it reaches into target/app-start/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JzzAppMainActivitTest {
    /**
     * The application returned by TestDevice.setUp, used for system services, files and
     * preferences in every test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Both fields are static and outlive a single test, so they are cleared before
        // TestDevice.setUp; otherwise getInstance could hand back the previous test's database,
        // and junkTotal could start from the previous total instead of 0.
        JzzRoomDatabase.instance = null;
        JzzAppMainActivit.junkTotal = 0;
        app = TestDevice.setUp();
        // Usage access, two apps in use with 3,000,000 and 450,000 bytes of cache, and a stored
        // duplicate pair plus a group that has lost one of its two files.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Usage records run from 5 s before now to an hour after it, so a query window that ends
        // at now overlaps both apps.
        long now = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            // The first two entries of TestDevice.APPS become the apps in use.
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(0, ShadowUsageStatsManager.UsageStatsBuilder
                    .newBuilder().setPackageName(TestDevice.APPS[i]).setFirstTimeStamp(now - 5000).setLastTimeStamp(now + 3_600_000).build());
            // StorageStats has no public constructor or setter, so reflection builds one and fills
            // cacheBytes; the two apps add up to 3,000,000 + 450,000 = 3,450,000 bytes, the figure
            // checked later as the cache size and the junk total.
            StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
            ReflectionHelpers.setField(stats, "cacheBytes", i == 0 ? 3_000_000L : 450_000L);
            shadowOf((StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE))
                    .addStorageStats(StorageManager.UUID_DEFAULT, TestDevice.APPS[i], Process.myUserHandle(), stats);
        }
        // Two real 1000-byte files: the first group points at both of them, the second at photo0
        // and a path ending in .gone that is never created, so the second group has only one
        // existing file and the home screen is expected to show 1 Files.
        String[] files = new String[2];
        for (int i = 0; i < 2; i++) {
            File file = new File(app.getFilesDir(), "photo" + i + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(new byte[1000]);
            }
            files[i] = file.getPath();
        }
        // The inserts run on their own thread and join waits for it, so both rows are stored
        // before any test body runs.
        Thread writer = new Thread(() -> {
            JzzRoomDatabase.getInstance(app).getDuplicateDao().insert(new DuplicateModel(new ArrayList<>(Arrays.asList(files)), false, 2000, "photo0.jpg"));
            JzzRoomDatabase.getInstance(app).getDuplicateDao().insert(new DuplicateModel(new ArrayList<>(Arrays.asList(files[0], files[0] + ".gone")), false, 2000, "lost.jpg"));
        });
        writer.start();
        writer.join();
    }

    /**
     * Walks the whole first launch: the terms screen refuses to continue until its checkbox is
     * ticked, accepting saves default preferences and opens the splash, the splash opens home, and
     * a later launch skips the terms.
     */
    @Test
    public void startsFromTheLauncherToHome() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent resolves to the terms screen; tv_info can still be empty right after
        // setup, so await polls until it has text.
        Activity terms = start(launch);
        TextView privacy = terms.findViewById(R.id.tv_info);
        await(() -> privacy.length() > 0);
        assertTrue(privacy.getText().toString().startsWith("Privacy Policy"));
        picture(terms.getWindow().getDecorView(), "1-terms");

        // A tap before the terms are accepted only shows a toast and starts no activity.
        terms.findViewById(R.id.btn_start).performClick();
        assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(terms).getNextStartedActivity());
        ScrollView scroll = terms.findViewById(R.id.scrollEnd);
        // Scrolling to the bottom of the scroll view's only child is what ticks the checkbox, as
        // the assertion below confirms.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
        // What the next frame does after a scroll.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertTrue(((CheckBox) terms.findViewById(R.id.checkbox)).isChecked());
        terms.findViewById(R.id.btn_start).performClick();
        // Accepting stores the defaults: privacy accepted, the notification toggle and the junk,
        // memory and temperature reminders on, and the temperature unit f.
        BlockerPrefs prefs = new BlockerPrefs(app);
        assertTrue(prefs.isPrivacyView() && prefs.isNotiToggle() && prefs.isJunkReminder() && prefs.isMemoryReminder() && prefs.isTempReminder());
        assertEquals("f", prefs.getTempUnit());

        // follow pops the intent that the accepted tap started and builds the splash from it.
        Activity splash = follow(terms);
        assertNull(((AppCompatActivity) splash).getSupportActionBar());
        picture(splash.getWindow().getDecorView(), "2-splash");
        // The splash must not have moved on at 4400 ms but must have by 4600 ms, so its delay lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        JzzAppMainActivit home = (JzzAppMainActivit) follow(splash);
        // Home fills these three texts from loaders and the Room query; the extra 4 s of looper
        // time lets the progress rings finish before the pictures and the checks.
        await(() -> text(home, R.id.boosterApps).length() > 0 && text(home, R.id.mTxtCacheUsed).length() > 0 && text(home, R.id.totalDupliFiles).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        picture(home.getWindow().getDecorView(), "3-home");
        // The parent of restLayout is drawn whole, so the picture also covers content below the
        // visible window.
        picture((View) home.findViewById(R.id.restLayout).getParent(), "4-home-all");

        // 4 GB of RAM with 1 GB free, /data 8 GB with 2 GB free, the battery at 64 %.
        assertEquals("75% 75% 75% 64% 64%", rings(home, R.id.ramProgress, R.id.ram_progress, R.id.storage_progress, R.id.battry_progress, R.id.batteryProgress));
        assertEquals("Used: 3.0 GB", text(home, R.id.usedRam));
        assertEquals("Free: 1.0 GB", text(home, R.id.freeRam));
        assertEquals("2 GB " + app.getString(R.string.free), text(home, R.id.free_storage));
        assertEquals("22h 45m", new BatteryPrefs(app).getBatteryHour());
        // The count of launchable user apps appears on three cards, each worded differently.
        assertEquals("3 Apps|3 Apps heat|Apps:3", text(home, R.id.boosterApps) + "|" + text(home, R.id.coolApps) + "|" + text(home, R.id.optimised_app));
        // The cache card shows the sum for both apps, 3,450,000 bytes, formatted by the platform
        // Formatter, and junkApps counts the two apps that have cache.
        assertEquals(Formatter.formatFileSize(app, 3_450_000), text(home, R.id.mTxtCacheUsed));
        assertEquals("2 Apps", text(home, R.id.junkApps));
        // Only the first duplicate group is counted, because the second has lost one of its two
        // files.
        assertEquals("1 Files", text(home, R.id.totalDupliFiles));
        // Opening home also starts the notification service.
        assertEquals(JzzNewBakNotificationServ.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Once the terms are accepted, the launcher screen finishes at once and hands over to
        // JzzSplashScreen.
        Activity later = start(launch);
        assertTrue(later.isFinishing());
        assertEquals(JzzSplashScreen.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With storage, overlay and accessibility all allowed, each card and drawer item opens its
     * target directly, with no permission dialog; every next or opened call pops one started
     * activity, so the checks follow the order of the taps.
     */
    @Test
    public void cardsAndDrawerOpenWhatTheyName() throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowSettings.setCanDrawOverlays(true);
        enableAccessibility();
        JzzAppMainActivit home = Robolectric.buildActivity(JzzAppMainActivit.class).setup().get();
        await(() -> text(home, R.id.junkApps).equals("2 Apps") && text(home, R.id.totalDupliFiles).length() > 0);

        assertEquals(JzzBattery.class, opened(home, R.id.batteryCard));
        assertEquals(JzzAppRam.class, opened(home, R.id.ramCard));
        assertEquals(JzzAppRam.class, opened(home, R.id.ram_card));
        assertEquals(JzzAdvanceTabActivity.class, opened(home, R.id.advanceCard));
        assertEquals(JzzDeviceStatus.class, opened(home, R.id.deviceStatusCard));
        assertEquals(JzzAppSettings.class, opened(home, R.id.settingsCard));
        assertEquals(JzzNewJunkCleaner.class, opened(home, R.id.junkCard));
        // Opening the junk cleaner publishes junkItems as a sticky EventBus event, and its first
        // item carries the whole 3,450,000 bytes of cache.
        assertEquals(3_450_000, JzzAppMainActivit.junkItems.get(0).getSize());
        assertEquals(JzzAppMainActivit.junkItems, EventBus.getDefault().getStickyEvent(ArrayList.class));
        assertEquals(JzzGalleryImagesSel.class, opened(home, R.id.dupliCard));
        assertEquals("photo0.jpg", JzzAppMainActivit.duplicateGroups.get(0).getKey());
        // EventBus keeps one sticky event per class, so the duplicate list now takes the place of
        // the junk list as the sticky ArrayList.
        assertEquals(JzzAppMainActivit.duplicateGroups, EventBus.getDefault().getStickyEvent(ArrayList.class));
        // With both permissions on, booster and cooler bring home back and start their work.
        home.findViewById(R.id.boosterCard).performClick();
        // The booster's steps are posted with a delay, and 500 ms of looper time lets them run
        // before home's next start is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(JzzAppMainActivit.class, next(home));
        assertEquals(JzzAppAccessibilityService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(JzzAppAccessibilityService.boostPending);
        home.findViewById(R.id.coolerCard).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The cooler first opens JzzCpuCooler and then brings home back, so the two starts are
        // popped in that order.
        assertEquals(JzzCpuCooler.class, next(home));
        assertEquals(JzzAppMainActivit.class, next(home));

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer's item listener just as a tap would.
        drawer.getMenu().performIdentifierAction(R.id.nav_uninstaller, 0);
        Intent uninstaller = shadowOf(home).getNextStartedActivity();
        // The uninstaller item opens JzzAppDetail with the extra key set to app.
        assertEquals(JzzAppDetail.class.getName() + " app", uninstaller.getComponent().getClassName() + " " + uninstaller.getStringExtra("key"));
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(JzzAppSettings.class, next(home));
        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share goes through a chooser, so the shared text sits in the inner intent carried as
        // EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        drawer.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        // The rate item opens the store page of this package straight away.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        // Without a store app the rate link falls back to the same page in a browser; GPS names
        // no app.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        // A browser that views https links is registered, and checkActivities(true) makes
        // Robolectric throw when a started intent resolves to no activity, so the rate tap has to
        // reach that browser and the GPS tap must not fail.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.mRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.gps_layout).performClick();
        // Resolution checks are switched off again so that the exit flow below is not affected.
        shadowOf(app).checkActivities(false);

        drawer.getMenu().performIdentifierAction(R.id.nav_exit, 0);
        // button12 in the exit dialog confirms, and home finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.button12).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * Usage access is switched off, so each card first shows its own permission dialog; the test
     * accepts each dialog, grants the permission in the shadow and checks what home does next.
     */
    @Test
    public void permissionFlowsLeadToTheirSettings() throws Exception {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        JzzAppMainActivit home = Robolectric.buildActivity(JzzAppMainActivit.class).setup().get();

        home.findViewById(R.id.junkCard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.allowUsage).performClick();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS 237", requested(home));
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // After the grant, home notices within 1000 ms of looper time, with no activity result
        // delivered, then opens the junk cleaner with afterPermiss set and starts itself again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shadowOf(home).peekNextStartedActivity().getBooleanExtra("afterPermiss", false));
        assertEquals(JzzNewJunkCleaner.class, next(home));
        assertEquals(JzzAppMainActivit.class, next(home));

        home.findViewById(R.id.boosterCard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.accessPermisButton).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " 2525", requested(home));
        // Once the overlay is allowed, home moves on to the accessibility settings within 500 ms.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // Meanwhile the cooler's dialog shows the overlay as allowed and accessibility as off.
        home.findViewById(R.id.coolerCard).performClick();
        // getCreatedFromResId shows which drawable each row's ImageView was given, so this reads
        // the dialog's on and off state.
        assertEquals(R.drawable.jzz_access_on, shadowOf(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.floatRadio)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.jzz_access_off, shadowOf(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.accessRadio)).getDrawable()).getCreatedFromResId());
        // When accessibility is on, home starts itself again and starts the accessibility service.
        enableAccessibility();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(JzzAppMainActivit.class, next(home));
        assertEquals(JzzAppAccessibilityService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        home.findViewById(R.id.dupliCard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.allowRead).performClick();
        assertEquals(453, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Robolectric does not call back after requestPermissions, so the result is delivered by
        // hand with both permissions granted (0 is PERMISSION_GRANTED).
        home.onRequestPermissionsResult(453, shadowOf(home).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        assertEquals(JzzDuplicateDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        home.findViewById(R.id.mCleanCache).performClick();
        // button3 in the cache dialog sends the user to the internal storage settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.button3).performClick();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    /**
     * Figures are read again on every resume: halving the free memory in the shadow and cycling
     * pause and resume moves the RAM rings to 50 %, while the junk total stays at 3,450,000
     * instead of adding a second load on top.
     */
    @Test
    public void figuresFollowTheDeviceOnEachReturnToHome() throws Exception {
        ActivityController<JzzAppMainActivit> controller = Robolectric.buildActivity(JzzAppMainActivit.class).setup();
        JzzAppMainActivit home = controller.get();
        await(() -> text(home, R.id.junkApps).equals("2 Apps"));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Half of the RAM is free, so used over total is 1/2 and both RAM rings should show 50 %.
        memory.totalMem = TestDevice.TOTAL_RAM;
        memory.availMem = TestDevice.TOTAL_RAM / 2;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Pausing and resuming runs onResume again, which reloads the memory and cache figures.
        controller.pause().resume();
        await(() -> text(home, R.id.mTxtCacheUsed).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("50% 50%", rings(home, R.id.ramProgress, R.id.ram_progress));
        assertEquals("2 Apps", text(home, R.id.junkApps));
        assertEquals(3_450_000, JzzAppMainActivit.junkTotal);

        // Within the pause after a junk clean, no junk is listed and the cache is counted once.
        new BlockerPrefs(app).setTimeUsage(System.currentTimeMillis() + 60_000);
        JzzAppMainActivit cleaned = Robolectric.buildActivity(JzzAppMainActivit.class).setup().get();
        await(() -> text(cleaned, R.id.mTxtCacheUsed).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The cache card still shows the full sum, so only the junk list is affected by that
        // pause.
        assertEquals(Formatter.formatFileSize(app, 3_450_000), text(cleaned, R.id.mTxtCacheUsed));
        assertEquals("No Junk Found", text(cleaned, R.id.junkApps));
        // junkItems is static, so this shows that the new screen's load left it empty.
        assertTrue(JzzAppMainActivit.junkItems.isEmpty());
    }

    /**
     * After 6 s none of the ram, storage or battery rings may still have a step queued on its
     * handler, and destroying home after a resume must drop any steps that are still queued.
     */
    @Test
    public void ringsStopOnceFilledAndWhenHomeCloses() throws Exception {
        ActivityController<JzzAppMainActivit> controller = Robolectric.buildActivity(JzzAppMainActivit.class).setup();
        // Because done is already true, await only waits for the queued AsyncTasks and never idles
        // the looper.
        await(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("", pendingRings(controller.get()));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The destroy comes 1 s after the resume, well before the 6 s that the first check allowed
        // the rings.
        controller.pause().stop().destroy();
        assertEquals("", pendingRings(controller.get()));
    }

    /**
     * The shadows from JzzMemoryBoostsTest stand in for ActivityManager and the process listing,
     * and instrumentedPackages lets Robolectric apply them to that library's classes; the loop
     * taps twice to show that the second tap works like the first.
     */
    @Test
    @Config(shadows = {JzzMemoryBoostsTest.DeviceActivityManager.class, JzzMemoryBoostsTest.DeviceProcesses.class},
            instrumentedPackages = "com.jaredrummler.android.processes")
    public void cleanAllEndsTheRunningAppsOnEveryTap() throws Exception {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> running = Arrays.asList(new RunningAppProcessInfo(TestDevice.APPS[0], 10240, null),
                new RunningAppProcessInfo(TestDevice.APPS[1], 20480, null));
        // Two processes for the first two TestDevice apps are reported as running.
        shadowOf(manager).setProcesses(running);
        JzzAppMainActivit home = Robolectric.buildActivity(JzzAppMainActivit.class).setup().get();
        await(() -> text(home, R.id.junkApps).length() > 0);
        for (int tap = 0; tap < 2; tap++) {
            assertEquals(2, manager.getRunningAppProcesses().size());
            home.findViewById(R.id.mCleanAll).performClick();
            await(() -> true);
            // A tap ends every listed process, after which the shadow reports null, so the list is
            // put back before the next tap.
            assertNull(manager.getRunningAppProcesses());
            shadowOf(manager).setProcesses(running);
        }
    }

    /**
     * getLaunchableApps must return exactly the keys in TestDevice.APPS, whatever else is
     * installed; each org.example package is changed in one way, one through its flags and one
     * through a source path under /system/app.
     */
    @Test
    public void countsOnlyTheUsersOwnLaunchableApps() {
        TestDevice.installApp(app, "com.google.android.youtube");
        TestDevice.installApp(app, "com.whatsapp");
        TestDevice.installApp(app, "org.example.stopped");
        // The flags field is assigned rather than combined, so every other flag of that package is
        // cleared.
        ReflectionHelpers.setField(shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("org.example.stopped").applicationInfo, "flags", 0x200000);
        TestDevice.installApp(app, "org.example.system");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("org.example.system").applicationInfo.publicSourceDir = "/system/app/x/base.apk";
        TreeSet<String> counted = new TreeSet<>();
        // The keys go into a TreeSet, so the comparison ignores both order and duplicates.
        for (ConfigEntry entry : JzzAppMainActivit.getLaunchableApps(app)) {
            counted.add(entry.getKey());
        }
        assertEquals(new TreeSet<>(Arrays.asList(TestDevice.APPS)), counted);
    }

    /**
     * Lists the app's accessibility service as enabled in the secure settings, which is how these
     * tests switch accessibility on.
     */
    private void enableAccessibility() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, JzzAppAccessibilityService.class).flattenToString());
    }

    /**
     * Builds the activity class named by the intent's component and takes it through create, start
     * and resume with that intent, so the screen sees the intent's extras.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Builds the screen that was started last, with its intent. */
    private static Activity follow(Activity from) throws ClassNotFoundException {
        // Pops the most recent start recorded by the given activity and builds the screen it
        // names.
        return start(shadowOf(from).getNextStartedActivity());
    }

    private static Class<?> opened(Activity home, int id) throws ClassNotFoundException {
        // Taps the view and returns the class of the activity the tap started, consuming that
        // record.
        home.findViewById(id).performClick();
        return next(home);
    }

    private static Class<?> next(Activity home) throws ClassNotFoundException {
        // Pops the oldest recorded start; if nothing was started, getNextStartedActivity returns
        // null and this fails with a NullPointerException.
        return Class.forName(shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * startActivityForResult is recorded both in the plain start queue and in the for-result
     * queue, so the plain record is popped first to keep later next calls in step; the result
     * reads as the action, a space and the request code.
     */
    private static String requested(Activity home) {
        shadowOf(home).getNextStartedActivity();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        return started.intent.getAction() + " " + started.requestCode;
    }

    /** The progress rings whose next step is still queued. */
    private static String pendingRings(JzzAppMainActivit home) {
        // A ring is listed when its handler still holds its task; the fields read by reflection
        // must keep the names ramHandler, ramTask and so on, and an empty string means nothing is
        // queued.
        String pending = "";
        for (String ring : new String[]{"ram", "storage", "battery"}) {
            Handler handler = ReflectionHelpers.getField(home, ring + "Handler");
            pending += handler.hasCallbacks(ReflectionHelpers.getField(home, ring + "Task")) ? ring + " " : "";
        }
        return pending;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rings(Activity activity, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            // Reads each progress view's private text field by reflection and joins the values
            // with spaces, for example 50% 50%.
            shown.append(shown.length() > 0 ? " " : "").append((String) ReflectionHelpers.getField(activity.findViewById(id), "text"));
        }
        return shown.toString();
    }

    /**
     * Lets the loaders queued so far (AsyncTasks run one after another) finish, then runs the main
     * looper until done holds (the Room query has its own thread), 10 s at most each.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // A no-op queued on the serial executor runs only after every task queued before it, so
        // the latch opens once those loaders are done.
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        loaded.await(10, TimeUnit.SECONDS);
        // Each round sleeps 20 ms of real time for the database thread and then advances the
        // looper by 100 ms; after 500 rounds (at least 10 s of real time) it returns without
        // failing, and the caller's assertions report the problem.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Draws a window, or the whole of a scrolling content, into target/app-start/NAME.png. */
    private static void picture(View view, String name) throws Exception {
        // A view that has not been laid out has a width or height of 0, for which createBitmap
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under the working directory of the test run.
        File file = new File("target/app-start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
