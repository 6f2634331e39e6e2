/*
 * Drives the memory boost screen on a simulated device whose process table is supplied by the two
 * nested shadows. DeviceActivityManager answers memory queries by giving each process a PSS equal
 * to its pid in kB, and drops a package's processes when that package is ended. DeviceProcesses
 * rebuilds the library's process list from that same table, so both views of the device always
 * agree. Each test seeds the table, opens the screen through the advanced tab's click, and polls
 * with waitFor until the screen's background work has shown its result.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Debug;
import android.os.Looper;
import android.os.Parcel;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Instrumenting the library package lets Robolectric route the static AndroidProcesses call to the
 * DeviceProcesses shadow instead of the real implementation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JzzMemoryBoostsTest.DeviceActivityManager.class, JzzMemoryBoostsTest.DeviceProcesses.class},
        instrumentedPackages = "com.jaredrummler.android.processes")
public class JzzMemoryBoostsTest {

    /** The device's process table: a process's PSS is its pid in kB; ending a package ends its processes. */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Builds one MemoryInfo per requested pid, in the same order as the pids array.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Only otherPss is set, so the pid alone decides the reported memory: pid 10240
                // reports 10,240 kB, which the screen shows as 10 MB.
                infos[i].otherPss = pids[i];
            }
            return infos;
        }

        @Implementation
        protected void killBackgroundProcesses(String pkg) {
            // The superclass call still records the package, so getBackgroundPackage reports the
            // last package ended.
            super.killBackgroundProcesses(pkg);
            // The table is copied before filtering; copying a null table would throw, which is why
            // the junk cleaner test's EmptyingDevice guards this call.
            List<RunningAppProcessInfo> left = new ArrayList<>(getRunningAppProcesses());
            // Matches on the exact process name. Once both test apps are ended, the table is
            // empty, and the boost test expects it to read as null.
            left.removeIf(p -> p.processName.equals(pkg));
            setProcesses(left);
        }
    }

    /** /proc of the device is the ActivityManager's process table. */
    @Implements(value = AndroidProcesses.class, isInAndroidSdk = false)
    public static class DeviceProcesses {
        @Implementation
        protected static List<AndroidAppProcess> getRunningAppProcesses() {
            List<AndroidAppProcess> list = new ArrayList<>();
            // Reads the same ActivityManager table, so a process ended above also vanishes from
            // this list.
            List<RunningAppProcessInfo> running = activityManager().getRunningAppProcesses();
            // A null table yields an empty list rather than a failure.
            for (RunningAppProcessInfo info : running != null ? running : new ArrayList<RunningAppProcessInfo>()) {
                Parcel parcel = Parcel.obtain();
                parcel.writeString(info.processName);
                parcel.writeInt(info.pid);
                parcel.writeByte((byte) 0);
                parcel.writeInt(info.uid);
                // The fields are written in the order the parcel creator reads them, and the
                // rewind makes createFromParcel start at the first field rather than past the end.
                parcel.setDataPosition(0);
                list.add(AndroidAppProcess.CREATOR.createFromParcel(parcel));
            }
            return list;
        }
    }

    private static ActivityManager activityManager() {
        return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Runs the main looper in 100 ms steps, giving the screen's worker threads real time, until done. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds: about 5 s of real sleep for the worker threads and 10 s of
        // looper time. After that, the final check alone decides the result.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JzzMemoryBoosts open() {
        // The screen is reached through the tab's click, so the intent the tab builds is the one
        // under test.
        JzzAdvanceTabActivity tab = Robolectric.buildActivity(JzzAdvanceTabActivity.class).setup().get();
        tab.findViewById(R.id.linMemoryBoost).performClick();
        return Robolectric.buildActivity(JzzMemoryBoosts.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    @Test
    public void boostEndsTheRunningAppsAndKeepsItsFiveMinuteWindow() throws Exception {
        TestDevice.setUp();
        List<RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(new RunningAppProcessInfo(TestDevice.APPS[0], 10240, null));
        processes.add(new RunningAppProcessInfo(TestDevice.APPS[1], 20480, null));
        shadowOf(activityManager()).setProcesses(processes);

        JzzMemoryBoosts boost = open();
        assertTrue(waitFor(() -> boost.findViewById(R.id.boostClick).isEnabled()));
        assertEquals("2 Running Apps", text(boost, R.id.runningApps));
        // 10,240 kB plus 20,480 kB is 30,720 kB, shown as 30 MB.
        assertEquals("Boost 30 MB", text(boost, R.id.boostText));
        RecyclerView list = boost.findViewById(R.id.junk_list);
        // A RecyclerView creates no rows until it is measured and laid out, so without these two
        // calls getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("10 MB", ((TextView) list.getChildAt(0).findViewById(R.id.ramusage)).getText().toString());

        boost.findViewById(R.id.boostClick).performClick();
        assertTrue(waitFor(() -> boost.findViewById(R.id.successCard).isShown()));
        // Both apps were ended through killBackgroundProcesses, so the shadow's table is empty.
        assertNull(activityManager().getRunningAppProcesses());
        assertEquals("30MB Memory\nCleaned", text(boost, R.id.successMemClean));
        // Within five minutes the apps running again are not scanned.
        shadowOf(activityManager()).setProcesses(processes);
        // The reopened screen sees the same two processes yet shows the cleaned state, so the
        // stored window, not the table, decides what the screen shows.
        assertEquals("Already Cleaned", text(open(), R.id.successMemClean));
    }

    @Test
    public void listsARunningAppWhoseLabelIsStyledText() throws Exception {
        TestDevice.setUp();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(TestDevice.APPS[0])
                .applicationInfo.nonLocalizedLabel = Html.fromHtml("<b>Mail</b>");
        List<RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(new RunningAppProcessInfo(TestDevice.APPS[0], 10240, null));
        shadowOf(activityManager()).setProcesses(processes);

        JzzMemoryBoosts boost = open();
        assertTrue(waitFor(() -> boost.findViewById(R.id.boostClick).isEnabled()));
        // The first app's label was set to a styled (Spanned) value rather than a String, and the
        // app must still be counted.
        assertEquals("1 Running Apps", text(boost, R.id.runningApps));
    }
}
