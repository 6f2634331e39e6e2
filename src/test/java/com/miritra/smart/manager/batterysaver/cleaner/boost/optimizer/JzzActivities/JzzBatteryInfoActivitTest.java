/*
 * Robolectric test of the battery info screen. When built, the screen reads the sticky
 * ACTION_BATTERY_CHANGED broadcast and shows each battery figure as a labelled line. The
 * temperature is given in the unit saved in BlockerPrefs.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JzzBatteryInfoActivitTest {

    private static String text(JzzBatteryInfoActivit activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStickyBatteryFigures() {
        Context app = RuntimeEnvironment.getApplication();
        // Level is shown as a percent of scale, so 40 of 50 gives 80%; temperature comes in tenths
        // of a degree Celsius, so 305 is 30.5°C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 305).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        // Saved before the screen is built, so it is read during setup.
        new BlockerPrefs(app).setTempUnit("c");

        JzzBatteryInfoActivit activity = Robolectric.buildActivity(JzzBatteryInfoActivit.class).setup().get();
        assertEquals("Level: 80%", text(activity, R.id.infoLevel));
        assertEquals("Health: Good", text(activity, R.id.infoHealth));
        assertEquals("Status: Charging", text(activity, R.id.infoStatus));
        assertEquals("Power source: USB", text(activity, R.id.infoPlugged));
        assertEquals("Voltage: 4200 mV", text(activity, R.id.infoVoltage));
        assertEquals("Temperature: 30.5°C", text(activity, R.id.infoTemperature));
        assertEquals("Technology: Li-ion", text(activity, R.id.infoTechnology));

        new BlockerPrefs(app).setTempUnit("f");
        // A new screen is needed because the unit is read at setup; 30.5 × 9 / 5 + 32 = 86.9°F.
        activity = Robolectric.buildActivity(JzzBatteryInfoActivit.class).setup().get();
        assertEquals("Temperature: 86.9°F", text(activity, R.id.infoTemperature));
    }
}
