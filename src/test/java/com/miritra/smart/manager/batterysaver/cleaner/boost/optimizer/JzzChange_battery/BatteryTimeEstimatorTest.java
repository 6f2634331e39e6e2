/*
 * Calls each of BatteryTimeEstimator's three entry points with a battery level and reads back the
 * text that call stores in BatteryPrefs.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryTimeEstimatorTest {

    @Test
    public void storesTheBandOfEachModeTable() {
        Context context = RuntimeEnvironment.getApplication();
        BatteryPrefs prefs = new BatteryPrefs(context);

        // Each call overwrites the stored string, so each assertion sees only the call just before
        // it.
        BatteryTimeEstimator.showStandbyEstimate(context, 45);
        assertEquals("16 h 25 m", prefs.getBatteryHour());

        BatteryTimeEstimator.showUsageEstimate(context, 9);
        assertEquals("1 h 28 m", prefs.getBatteryHour());

        BatteryTimeEstimator.showEstimateForFloatLevel(context, 89.9f);
        assertEquals("41 h 55 m", prefs.getBatteryHour());
    }
}
