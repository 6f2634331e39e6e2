package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.widget.TextView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JzzAppStorageTest {

    @Test
    public void showsTheCacheOfTheAppsThatHaveOne() {
        Application app = TestDevice.setUp();
        addCache(app, TestDevice.APPS[0], 3_000_000);
        addCache(app, TestDevice.APPS[1], 450_000);
        // The loader's background step runs in place; its results still reach the screen through
        // the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        JzzAppStorage storage = Robolectric.buildActivity(JzzAppStorage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.unnecessarydata) + " " + Formatter.formatFileSize(app, 3_450_000),
                ((TextView) storage.findViewById(R.id.txtunnecessarydata)).getText().toString());
    }

    private static void addCache(Context context, String pkg, long bytes) {
        StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
        ReflectionHelpers.setField(stats, "cacheBytes", bytes);
        shadowOf((StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }
}
