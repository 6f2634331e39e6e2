/*
 * Tests the RAM screen JzzAppRam in two ways. One case gives the shadow ActivityManager fixed
 * memory figures and one user app, then checks the header texts and the list, and checks that a
 * boost empties the list and keeps it empty. The other case opens the screen from home's RAM card
 * and ends a single app through its row.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzAppAccessibilityServiceTest;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.RamAppAdapter;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.JzzRoomDatabase;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JzzAppRamTest {

    @Test
    public void showsMemoryFiguresAndBoostEndsTheApps() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4,000,000,000 bytes in total and 1,000,000,000 free; the expected strings go through the
        // same platform Formatter, so they match whatever rounding it applies.
        memory.totalMem = 4000000000L;
        memory.availMem = 1000000000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        JzzAppAccessibilityServiceTest.installUserApp("com.example.alpha");

        JzzAppRam ram = Robolectric.buildActivity(JzzAppRam.class).setup().get();
        // RamHeaderView keeps its text views in static fields, which are read here after setup.
        assertEquals("Total: " + Formatter.formatFileSize(app, 4000000000L), RamHeaderView.totalRamText.getText().toString());
        assertEquals("Free: " + Formatter.formatFileSize(app, 1000000000L), RamHeaderView.freeRamText.getText().toString());
        assertEquals(1, ram.adapter.getItemCount());

        ram.findViewById(R.id.ramBoost).performClick();
        assertEquals(0, ram.adapter.getItemCount());
        // The boost stores a time in the future, and until that time passes a newly built screen
        // lists no apps.
        assertTrue(new BlockerPrefs(app).getTimeRamUsage() > System.currentTimeMillis());
        // Within five minutes of a boost the screen lists nothing.
        assertEquals(0, Robolectric.buildActivity(JzzAppRam.class).setup().get().adapter.getItemCount());
    }

    @Test
    public void homeRamCardOpensTheRingAndAnEndButtonPerApp() {
        // The static database is cleared before TestDevice.setUp, just as in the home screen
        // tests.
        JzzRoomDatabase.instance = null;
        Context app = TestDevice.setUp();
        JzzAppMainActivit home = Robolectric.buildActivity(JzzAppMainActivit.class).setup().get();
        home.findViewById(R.id.ramCard).performClick();
        JzzAppRam ram = Robolectric.buildActivity(JzzAppRam.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("75%", ReflectionHelpers.getField(RamHeaderView.ramProgress, "text"));
        RecyclerView list = ram.findViewById(R.id.ramAppList);
        // measure(0, 0) passes unspecified size specs and layout gives the list a 1080x1920 area,
        // so it creates row views that can be tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The key is read before the tap because ending the app removes it from the static
        // appList; index 1 is the second row.
        String ended = RamAppAdapter.appList.get(1).getKey();
        list.getChildAt(1).findViewById(R.id.btnend).performClick();
        // Ending an app goes through killBackgroundProcesses, which the shadow records as the
        // background package.
        assertEquals(ended, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // The list goes from three rows to two, and the message counts the rows that are left.
        assertEquals(2, ram.adapter.getItemCount());
        assertTrue(RamAppAdapter.appList.stream().noneMatch(entry -> ended.equals(entry.getKey())));
        assertEquals("2 Running Apps", ((TextView) ram.findViewById(R.id.progress_msg)).getText().toString());
    }
}
