package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzAppAccessibilityServiceTest;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JzzAppRamTest {

    @Test
    public void showsMemoryFiguresAndBoostEndsTheApps() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000000000L;
        memory.availMem = 1000000000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        JzzAppAccessibilityServiceTest.installUserApp("com.example.alpha");

        JzzAppRam ram = Robolectric.buildActivity(JzzAppRam.class).setup().get();
        assertEquals("Total: " + Formatter.formatFileSize(app, 4000000000L), RamHeaderView.totalRamText.getText().toString());
        assertEquals("Free: " + Formatter.formatFileSize(app, 1000000000L), RamHeaderView.freeRamText.getText().toString());
        assertEquals(1, ram.adapter.getItemCount());

        ram.findViewById(R.id.ramBoost).performClick();
        assertEquals(0, ram.adapter.getItemCount());
        assertTrue(new BlockerPrefs(app).getTimeRamUsage() > System.currentTimeMillis());
        // Within five minutes of a boost the screen lists nothing.
        assertEquals(0, Robolectric.buildActivity(JzzAppRam.class).setup().get().adapter.getItemCount());
    }
}
