/*
 * Reads the last battery broadcast once in onCreate and fills seven text views. The integer codes
 * for health, status and power source are turned into words through the three tables and name.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

/**
 * Battery figures from the sticky ACTION_BATTERY_CHANGED. The temperature follows the unit saved
 * in BlockerPrefs: "c" shows Celsius, anything else Fahrenheit, as on the device status screen.
 */
public class JzzBatteryInfoActivit extends AppCompatActivity {
    /**
     * Each table is indexed by the BatteryManager integer constant, so the order must not change:
     * health 2 is good and 7 is cold, status 5 is full, and plugged 4 is wireless while 3 has no
     * constant.
     */
    private static final String[] HEALTH = {"Unknown", "Unknown", "Good", "Overheat", "Dead", "Over voltage", "Failure", "Cold"};
    private static final String[] STATUS = {"Unknown", "Unknown", "Charging", "Discharging", "Not charging", "Full"};
    private static final String[] PLUGGED = {"Unplugged", "AC", "USB", "Unknown", "Wireless"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_activitybattery_info);
        // Registering a null receiver registers nothing and returns the sticky intent, or null if
        // none has been broadcast. In that case the views keep their layout text.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        // A missing or non-positive scale falls back to 100. A level of 45 shows 90% on a scale of
        // 50 and 45% on a scale of 0.
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Temperature arrives in tenths of a degree Celsius: 312 becomes 31.2°C, or 31.2 × 9 / 5 +
        // 32 = 88.16, shown as 88.2°F.
        float celsius = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        String unit = new BlockerPrefs(this).getTempUnit();
        ((TextView) findViewById(R.id.infoLevel)).setText("Level: " + battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100) + "%");
        ((TextView) findViewById(R.id.infoHealth)).setText("Health: " + name(HEALTH, battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)));
        ((TextView) findViewById(R.id.infoStatus)).setText("Status: " + name(STATUS, battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0)));
        ((TextView) findViewById(R.id.infoPlugged)).setText("Power source: " + name(PLUGGED, battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)));
        ((TextView) findViewById(R.id.infoVoltage)).setText("Voltage: " + battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV");
        ((TextView) findViewById(R.id.infoTemperature)).setText("Temperature: " + ("c".equals(unit) ? String.format("%.1f°C", celsius) : String.format("%.1f°F", celsius * 9 / 5 + 32)));
        ((TextView) findViewById(R.id.infoTechnology)).setText("Technology: " + battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
    }

    /**
     * Codes outside the table, negatives included, map to "Unknown" instead of throwing.
     */
    private static String name(String[] names, int value) {
        return value >= 0 && value < names.length ? names[value] : "Unknown";
    }
}
