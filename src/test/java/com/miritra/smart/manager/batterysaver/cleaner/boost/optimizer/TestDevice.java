/*
 * Sets up the device that the other tests assume. setUp fills in memory figures, storage sizes, a
 * sticky battery broadcast and three installed user apps, and must run before an activity or
 * service reads them. serveMediaStore replaces MediaStore with a fixed cursor, and installApp adds
 * one launchable app; setUp uses it for APPS, and tests call it for extra packages.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

/** The device the app runs on in tests: memory, storage, battery and three user apps. */
public final class TestDevice {
    /**
     * 4 GiB of RAM in total, 1 GiB of it free.
     */
    public static final long TOTAL_RAM = 4L << 30, FREE_RAM = 1L << 30;
    /** /data: 8 GB of 4 KiB blocks, 2 GB of them free. */
    public static final int DATA_BLOCKS = 2 << 20, DATA_FREE_BLOCKS = 512 << 10;
    /**
     * The level is a percentage because setUp sends a scale of 100. The temperature is in tenths
     * of a degree Celsius, the unit BatteryManager uses, so it means 31.2 °C.
     */
    public static final int BATTERY_LEVEL = 64, BATTERY_TEMPERATURE = 312;
    /**
     * Each package's label is the part after the last dot: mail, music and maps.
     */
    public static final String[] APPS = {"com.example.mail", "org.example.music", "net.example.maps"};

    private TestDevice() {
    }

    /**
     * Returns the application instance of the Robolectric run, so every test that calls this
     * shares its shadows and preferences.
     */
    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = TOTAL_RAM;
        memory.availMem = FREE_RAM;
        // A low-memory threshold of 128 MiB.
        memory.threshold = 128L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The data directory and external storage report the same block counts, so both show the
        // same size and free space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), DATA_BLOCKS, DATA_FREE_BLOCKS, DATA_FREE_BLOCKS);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), DATA_BLOCKS, DATA_FREE_BLOCKS, DATA_FREE_BLOCKS);

        // A sticky broadcast, so any later registration for ACTION_BATTERY_CHANGED gets this
        // intent at once; a later sticky send replaces it, as the battery screen test does with
        // level 59.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, BATTERY_LEVEL)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, BATTERY_TEMPERATURE)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));

        for (String pkg : APPS) {
            installApp(app, pkg);
        }
        // Runs anything the setup posted to the main looper before the test starts.
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    /** MediaStore answers every query with these rows. */
    public static void serveMediaStore(final Cursor rows) {
        // Takes the place of the MediaStore authority for every URI under it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            // Returns the same cursor object for every query, whatever the URI or the selection.
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    /** A user app under /data/app with a launcher activity. */
    public static void installApp(Context context, String pkg) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Example: "net.example.maps" gives "maps".
        info.applicationInfo.name = pkg.substring(pkg.lastIndexOf('.') + 1);
        // Both source paths point under /data/app, the location of apps the user installed.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + pkg + "/base.apk";
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        // Registers a main activity named after the package plus ".Main".
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN and LAUNCHER filter lets queries for launchable apps find this package.
        pm.addIntentFilterForActivity(launcher, filter);
    }
}
