/*
 * Robolectric tests of the device status tab. It shows the battery temperature in the saved unit,
 * with a colour that turns red from 40 °C. RAM use and internal storage appear as text and
 * progress bars, and buttons lead to the cooler, RAM booster and storage screens. Figures come
 * from TestDevice unless a test sets its own memory info or file system stats. The bars are read
 * as progress over max, and the screen's public views are used directly.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzAppAccessibilityService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzBattery;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JzzDeviceStatusTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestDevice.setUp();
    }

    private static String text(JzzDeviceStatus status, int id) {
        return ((TextView) status.findViewById(id)).getText().toString();
    }

    /**
     * Fraction of the bar filled, whatever max the screen chose.
     */
    private static float share(RoundCornerProgressBar bar) {
        return bar.getProgress() / bar.getMax();
    }

    /**
     * Class of the next queued start from this screen; each call takes one start off the queue.
     */
    private String next(JzzDeviceStatus status) {
        return shadowOf(status).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void statusTabShowsTemperatureRamAndStorage() {
        // Reached from the battery screen's status tab, using the intent that tab started.
        JzzBattery battery = Robolectric.buildActivity(JzzBattery.class).setup().get();
        battery.findViewById(R.id.statusLin).performClick();
        JzzDeviceStatus status = Robolectric.buildActivity(JzzDeviceStatus.class, shadowOf(battery).getNextStartedActivity()).setup().get();

        // No unit set: Fahrenheit, from the whole degrees Celsius (31 °C).
        assertEquals("Battery:87°F", text(status, R.id.tempId));
        // 31 °C is below 40, so green.
        assertEquals(app.getColor(R.color.status_green_progress), status.tempProgress.getProgressColor());
        // RAM text shows used over total; 3 of 4 GB used fills 0.75 of the bar and is red.
        assertEquals("3 GB / 4 GB", text(status, R.id.ramData));
        assertEquals(0.75f, share(status.ramProgress), 0.001f);
        assertEquals(app.getColor(R.color.red), status.ramProgress.getProgressColor());
        // The storage text shows free space over total, while its bar shows the used share: 2 free
        // of 8 GB leaves 6 used, which is 0.75.
        assertEquals("Internal 2 GB / 8 GB", text(status, R.id.internalData));
        assertEquals(0.75f, share(status.storageProgress), 0.001f);
    }

    @Test
    public void temperatureTurnsRedFrom40CInEitherUnit() {
        JzzDeviceStatus status = Robolectric.buildActivity(JzzDeviceStatus.class).setup().get();
        // 405 tenths is 40.5 °C; the whole 40 degrees give 40 × 9 / 5 + 32 = 104°F, and 40 already
        // counts as red.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 405));
        // Delivers the broadcast to the open screen's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Battery:104°F", text(status, R.id.tempId));
        assertEquals(app.getColor(R.color.red), status.tempProgress.getProgressColor());

        new BlockerPrefs(app).setTempUnit("c");
        // 399 tenths is 39 °C, just under the threshold, so green again, now shown in Celsius.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 399));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Battery:39°C", text(status, R.id.tempId));
        assertEquals(app.getColor(R.color.status_green_progress), status.tempProgress.getProgressColor());
    }

    @Test
    public void barsCompareAmountsInOneUnit() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        // 3584 MB free of 4 GB leaves 512 MB used, and 512 / 4096 = 0.125, which is orange.
        memory.availMem = 3584L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1 TB of 4 KiB blocks, a quarter of them free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 28, 1 << 26, 1 << 26);
        JzzDeviceStatus status = Robolectric.buildActivity(JzzDeviceStatus.class).setup().get();

        assertEquals("512 MB / 4 GB", text(status, R.id.ramData));
        assertEquals(0.125f, share(status.ramProgress), 0.001f);
        assertEquals(app.getColor(R.color.status_orange_progress), status.ramProgress.getProgressColor());
        // 2^26 free blocks of 4 KiB are 256 GB of 2^40 bytes in all; the bar's 0.75 holds only if
        // used and total are in the same unit.
        assertEquals("Internal 256 GB / 1 TB", text(status, R.id.internalData));
        assertEquals(0.75f, share(status.storageProgress), 0.001f);
    }

    @Test
    public void buttonsOpenCoolerRamBoosterAndStorage() {
        // With access and overlay granted, the cooler button starts the cooler without asking
        // first.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + JzzAppAccessibilityService.class.getName());
        ShadowSettings.setCanDrawOverlays(true);
        JzzDeviceStatus status = Robolectric.buildActivity(JzzDeviceStatus.class).setup().get();

        status.coolDownButton.performClick();
        // Lets the delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Latest first: the cooler over this screen brought back to the top.
        assertEquals(JzzCpuCooler.class.getName(), next(status));
        assertEquals(JzzDeviceStatus.class.getName(), next(status));
        status.ramBoosterText.performClick();
        assertEquals(JzzAppRam.class.getName(), next(status));
        status.storageCleanText.performClick();
        assertEquals(JzzAppStorage.class.getName(), next(status));
    }

    @Test
    public void leftWhileAccessIsOffItOpensNoCoolerOnceAccessIsOn() {
        ActivityController<JzzDeviceStatus> controller = Robolectric.buildActivity(JzzDeviceStatus.class).setup();
        JzzDeviceStatus status = controller.get();
        // Without access, the button shows accessDialog, whose grant button is pressed before the
        // screen is destroyed.
        status.coolDownButton.performClick();
        status.accessDialog.findViewById(R.id.accessPermisButton).performClick();
        controller.pause().stop().destroy();
        // Starts made while the screen lived are dropped, so only later ones count.
        shadowOf(app).clearNextStartedActivities();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + JzzAppAccessibilityService.class.getName());
        ShadowSettings.setCanDrawOverlays(true);
        // A second after access appears, nothing may be started for the destroyed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
