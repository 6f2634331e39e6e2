/*
 * Robolectric tests for the battery screen. TestDevice.setUp supplies a battery at 64 % and three
 * user apps, and open() waits for the screen's app scan to finish. The tests then check four
 * things: the charge ring and the time estimates for the stored mode, how they change on a new
 * battery broadcast and on resume, which screens the mode buttons start, and the Save Power flow.
 * That flow asks for overlay access, then accessibility access, then starts the optimise job.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;
import com.synetro.progressviews.CircleProgressBar;
import com.synetro.progressviews.util.ProgressListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JzzBatteryTest {
    private Application app;
    /**
     * Static so that open() can hand it to the test methods. Each call to open() replaces it, so
     * it only ever refers to the activity opened last.
     */
    private static ActivityController<JzzBattery> controller;

    @Before
    public void setUp() {
        app = TestDevice.setUp();
        // These fields are static and outlive each test's activity, so they are reset here;
        // otherwise a flag set by the Save Power test would leak into the next test.
        JzzAppAccessibilityService.shouldOptimize = false;
        JzzAppAccessibilityService.instance = null;
    }

    /** Opens the screen with the home screen's intent and waits for the app scan. */
    private static JzzBattery open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(JzzBattery.class, intent).setup();
        JzzBattery battery = controller.get();
        // Polls at most 250 times at 20 ms each, about 5 seconds. Each pass idles the main looper
        // so that results posted by the background scan reach the button. The loop returns even if
        // the label never reads "Save Power", and the assertions that follow then catch it.
        for (int i = 0; i < 250 && !"Save Power".contentEquals(battery.optimizeButton.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return battery;
    }

    @Test
    public void showsTheRingAndTheEstimateOfTheStoredMode() throws Exception {
        // Stores mode 1 before the screen opens, so the screen reads it in onCreate and shows that
        // mode's estimates.
        new BatteryPrefs(app).setCatId(1);
        JzzBattery battery = open(new Intent(app, JzzBattery.class));
        // A one-element array, because the anonymous listener can only write to an effectively
        // final variable; it keeps the last progress value the ring reported.
        float[] ring = {0};
        ((CircleProgressBar) battery.findViewById(R.id.battery_progress)).setProgressListener(new ProgressListener() {
            public void onFinished() {
            }

            public void onProgressChanged(float progress) {
                ring[0] = progress;
            }
        });
        // Five seconds of looper time let the ring animation run to its end, so ring[0] holds the
        // final value rather than a frame partway through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(TestDevice.BATTERY_LEVEL, ring[0], 0);
        // Off mode: the usage table at 64 %; the other segments show the standby and ultra ones.
        assertEquals("13 h 19 m", battery.batteryRemainingTime.getText().toString());
        assertEquals("22 h 45 m", battery.midModeText.getText().toString());
        assertEquals("36 h 49 m", battery.maxModeText.getText().toString());
        // Three matches the three apps TestDevice installs.
        assertEquals("Optimising 3 apps", battery.optimiseAppsText.getText().toString());
        assertTrue(battery.optimizeButton.isEnabled());

        // A later battery broadcast keeps to the mode's table.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 59));
        shadowOf(Looper.getMainLooper()).idle();
        // Level 59 under mode 1 gives a shorter estimate than 64 does under the same mode.
        assertEquals("10 h 49 m", battery.batteryRemainingTime.getText().toString());
        // Back from a settings screen it opened, the ring counts to the level the battery has now.
        controller.pause().resume();
        // After pause and resume the ring is drawn again from the battery level the screen reads
        // now, which is 59, not the 64 it started with.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(59, ring[0], 0);
    }

    @Test
    public void modeButtonsOpenBatterySaverOrTheModeEditor() throws Exception {
        ResolveInfo saver = new ResolveInfo();
        saver.activityInfo = new ActivityInfo();
        saver.activityInfo.packageName = "com.android.settings";
        saver.activityInfo.name = "BatterySaverSettings";
        // Registers a settings activity for the battery saver action, so that intent resolves on
        // the shadow package manager when the button is clicked.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.BATTERY_SAVER_SETTINGS"), saver);
        JzzBattery battery = open(new Intent(app, JzzBattery.class));

        battery.powerSavingModeLayout.performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so each later
        // assertion sees only what the click just before it started.
        assertEquals("android.settings.BATTERY_SAVER_SETTINGS", shadowOf(battery).getNextStartedActivity().getAction());
        // The saver button also stores mode 2.
        assertEquals(2, new BatteryPrefs(app).getCatId());

        battery.ultraPowerSavingLayout.performClick();
        assertEquals(JzzUpdateModeActivit.class.getName(), shadowOf(battery).getNextStartedActivity().getComponent().getClassName());
        // The editor learns which mode to edit from the static JzzUpdateModeActivit.mode, which
        // the click sets: "3" for ultra and "1" for off.
        assertEquals("3", JzzUpdateModeActivit.mode);
        battery.offModeLayout.performClick();
        assertEquals(JzzUpdateModeActivit.class.getName(), shadowOf(battery).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", JzzUpdateModeActivit.mode);
    }

    @Test
    public void savePowerAsksForAccessThenStartsTheOptimiseJob() throws Exception {
        JzzBattery battery = open(new Intent(app, JzzBattery.class));
        battery.optimizeButton.performClick();
        // The first click opens a dialog; its access button leads to the overlay permission
        // screen, because TestDevice has not granted overlays.
        ShadowDialog.getLatestDialog().findViewById(R.id.accessPermisButton).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(battery).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // The overlay grant is only noticed when the screen checks again; half a second of looper
        // time gives it that chance, after which it moves on to accessibility settings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(battery).getNextStartedActivity().getAction());

        // The entry has the form package/class, which is how enabled accessibility services are
        // listed in this secure setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + JzzAppAccessibilityService.class.getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(JzzAppAccessibilityService.shouldOptimize);
        // All three apps from TestDevice are queued for the optimise job.
        assertEquals(3, JzzBattery.appsToOptimise.size());
        assertEquals(JzzBattery.class.getName(), shadowOf(battery).getNextStartedActivity().getComponent().getClassName());
        assertEquals(JzzAppAccessibilityService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
