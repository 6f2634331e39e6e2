/*
 * Turns a battery percentage into a fixed remaining-time text and stores it through
 * BatteryPrefs.setBatteryHour. Each of the three methods has its own table of ten buckets, each
 * ten points wide. All three write through the same setter, so whichever method ran last decides
 * the stored text.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import android.content.Context;

public class BatteryTimeEstimator {
    /**
     * Replaced by a fresh BatteryPrefs built from the caller's Context on every call, so it only
     * ever holds the one from the latest call.
     */
    static BatteryPrefs manager;

    /**
     * Float levels are compared directly, so 89.5 falls in the 80 to 90 bucket and stores "41 h 55
     * m". A NaN level matches no branch and stores nothing.
     */
    public static void showEstimateForFloatLevel(Context ctx, float batteryLevel) {
        manager = new BatteryPrefs(ctx);
        // Anything at or above 90 takes the top bucket, including values over 100.
        if (batteryLevel >= 90) {
            manager.setBatteryHour("44 h 46 m");
        } else if (batteryLevel < 90 && batteryLevel >= 80) {
            manager.setBatteryHour("41 h 55 m");
        } else if (batteryLevel < 80 && batteryLevel >= 70) {
            manager.setBatteryHour("39 h 26 m");
        } else if (batteryLevel < 70 && batteryLevel >= 60) {
            manager.setBatteryHour("36 h 49 m");
        } else if (batteryLevel < 60 && batteryLevel >= 50) {
            manager.setBatteryHour("32 h 54 m");
        } else if (batteryLevel < 50 && batteryLevel >= 40) {
            manager.setBatteryHour("29 h 43 m");
        } else if (batteryLevel < 40 && batteryLevel >= 30) {
            manager.setBatteryHour("24 h 20 m");
        } else if (batteryLevel < 30 && batteryLevel >= 20) {
            manager.setBatteryHour("19 h 30 m");
        } else if (batteryLevel < 20 && batteryLevel >= 10) {
            manager.setBatteryHour("12 h 20 m");
        } else if (batteryLevel < 10) {
            manager.setBatteryHour("5 h 30 m");
        }
    }

    /**
     * Same bucket layout as the float version but with an int level and a shorter table. For
     * example, 45 passes the 40 to 50 test and stores "16 h 25 m".
     */
    public static void showStandbyEstimate(Context ctx, int batteryLevel) {
        manager = new BatteryPrefs(ctx);
        if (batteryLevel >= 90) {
            manager.setBatteryHour("30 h 20 m");
        } else if (batteryLevel < 90 && batteryLevel >= 80) {
            manager.setBatteryHour("27 h 30 m");
        } else if (batteryLevel < 80 && batteryLevel >= 70) {
            manager.setBatteryHour("24 h 56 m");
        } else if (batteryLevel < 70 && batteryLevel >= 60) {
            manager.setBatteryHour("22 h 45 m");
        } else if (batteryLevel < 60 && batteryLevel >= 50) {
            manager.setBatteryHour("19 h 00 m");
        } else if (batteryLevel < 50 && batteryLevel >= 40) {
            manager.setBatteryHour("16 h 25 m");
        } else if (batteryLevel < 40 && batteryLevel >= 30) {
            manager.setBatteryHour("12 h 55 m");
        } else if (batteryLevel < 30 && batteryLevel >= 20) {
            manager.setBatteryHour("9 h 50 m");
        } else if (batteryLevel < 20 && batteryLevel >= 10) {
            manager.setBatteryHour("6 h 20 m");
        } else if (batteryLevel < 10) {
            manager.setBatteryHour("3 h 38 m");
        }
    }

    /**
     * Shortest of the three tables, with the same ten-point buckets: 95 stores "18 h 25 m" and 5
     * stores "1 h 28 m".
     */
    public static void showUsageEstimate(Context ctx, int batteryLevel) {
        manager = new BatteryPrefs(ctx);
        if (batteryLevel >= 90) {
            manager.setBatteryHour("18 h 25 m");
        } else if (batteryLevel < 90 && batteryLevel >= 80) {
            manager.setBatteryHour("16 h 45 m");
        } else if (batteryLevel < 80 && batteryLevel >= 70) {
            manager.setBatteryHour("15 h 18 m");
        } else if (batteryLevel < 70 && batteryLevel >= 60) {
            manager.setBatteryHour("13 h 19 m");
        } else if (batteryLevel < 60 && batteryLevel >= 50) {
            manager.setBatteryHour("10 h 49 m");
        } else if (batteryLevel < 50 && batteryLevel >= 40) {
            manager.setBatteryHour("8 h 53 m");
        } else if (batteryLevel < 40 && batteryLevel >= 30) {
            manager.setBatteryHour("6 h 10 m");
        } else if (batteryLevel < 30 && batteryLevel >= 20) {
            manager.setBatteryHour("4 h 25 m");
        } else if (batteryLevel < 20 && batteryLevel >= 10) {
            manager.setBatteryHour("2 h 05 m");
        } else if (batteryLevel < 10) {
            manager.setBatteryHour("1 h 28 m");
        }
    }
}
