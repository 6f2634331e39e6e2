/*
 * Runs the ultra mode editor end to end. The test denies write-settings access, opens the editor
 * from the battery screen's ultra button and saves. The save sends the user to the write-settings
 * screen and stores no mode. Once access is granted, the editor applies ultra's device settings,
 * finishes, and opens a battery screen that shows mode 3.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppOpsManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JzzUpdateModeActivitTest {

    @Test
    public void ultraAppliesItsSettingsOnceWriteAccessIsGrantedAndTheBatteryScreenShowsIt() throws Exception {
        Application app = TestDevice.setUp();
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        // MODE_ERRORED denies WRITE_SETTINGS, so the first save must stop and ask for it.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        new BlockerPrefs(app).setServiceNotiRun(true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Wi-Fi and Bluetooth start switched on so that the later assertions can see ultra switch
        // them off.
        BluetoothAdapter.getDefaultAdapter().enable();
        JzzBattery battery = Robolectric.buildActivity(JzzBattery.class).setup().get();
        battery.ultraPowerSavingLayout.performClick();
        // Starts the editor from the exact intent the ultra button sent, including the mode it
        // carries.
        JzzUpdateModeActivit editor = Robolectric.buildActivity(JzzUpdateModeActivit.class, shadowOf(battery).getNextStartedActivity()).setup().get();

        editor.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(editor).getNextStartedActivity().getAction());
        // -1 here means the failed save stored no mode.
        assertEquals(-1, new BatteryPrefs(app).getCatId());

        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The editor only notices the grant when it checks again, so half a second of looper time
        // is given before checking that it has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(editor.isFinishing());
        ContentResolver resolver = app.getContentResolver();
        assertEquals(40, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        // 15000 ms is a 15-second screen timeout.
        assertEquals(15000, Settings.System.getLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED));
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // Master sync is a process-wide static, so this reads the state the editor left behind.
        assertFalse(ContentResolver.getMasterSyncAutomatically());

        battery = Robolectric.buildActivity(JzzBattery.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        assertEquals(3, new BatteryPrefs(app).getCatId());
        // The same ultra estimate the battery screen test sees in its max-mode text, now shown as
        // the current remaining time.
        assertEquals("36 h 49 m", battery.batteryRemainingTime.getText().toString());
    }
}
