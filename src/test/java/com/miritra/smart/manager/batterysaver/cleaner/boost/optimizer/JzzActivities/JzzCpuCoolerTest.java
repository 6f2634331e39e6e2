/*
 * Robolectric tests of the CPU cooler and booster flows, which close apps through the
 * accessibility service. runService starts the service the screen asked for, then plays Settings'
 * app info pages. Each queued app details intent gets a faked window with the app label and Force
 * stop, then a confirmation window with OK; the packages met this way are the ones stopped. The
 * service brings its caller back, and the tests check what the caller then shows or saves. Static
 * state in the service, the database and EventBus is reset before each test so runs do not leak
 * into each other.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzAppAccessibilityService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.JzzRoomDatabase;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JzzCpuCoolerTest {
    private Application app;

    @Before
    public void setUp() {
        // Drops the database singleton so each test opens a fresh one.
        JzzRoomDatabase.instance = null;
        app = TestDevice.setUp();
        // Enables this app's accessibility service and overlay drawing, so the screens can go
        // straight to work.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + JzzAppAccessibilityService.class.getName());
        ShadowSettings.setCanDrawOverlays(true);
        // Static flags on the service outlive a test, so both are cleared here.
        JzzAppAccessibilityService.coolingRequested = JzzAppAccessibilityService.boostPending = false;
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper in 100 ms steps, giving the screen's AsyncTask real time, until done. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds: a real 50 ms sleep lets the AsyncTask's thread run, then 100
        // simulated ms deliver its results on the main looper. A timeout shows as false, since the
        // final check is returned.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(100);
        }
        return done.getAsBoolean();
    }

    private static AccessibilityNodeInfo node(String text, String id) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setViewIdResourceName(id);
        // A node counts as clickable when it has a resource id or is the Force stop text.
        node.setClickable(id != null || "Force stop".equals(text));
        node.setEnabled(true);
        return node;
    }

    private static void window(JzzAppAccessibilityService service, AccessibilityNodeInfo... nodes) {
        // All given nodes become direct children of one root; that root is set as the active
        // window, and a window-state change event hands it to the service.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (AccessibilityNodeInfo node : nodes) {
            shadowOf(root).addChild(node);
        }
        shadowOf(service).setRootInActiveWindow(root);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
    }

    /**
     * Runs the service the screen started, with Settings' app-info screens faked; returns the
     * packages force-stopped and leaves the screen the service brings back as the next start.
     */
    private TreeSet<String> runService(Activity caller) throws Exception {
        Intent start = shadowOf(caller).getNextStartedService();
        assertEquals(JzzAppAccessibilityService.class.getName(), start.getComponent().getClassName());
        // Runs the service through create and then startCommand, the order Android uses when a
        // screen starts it.
        ServiceController<JzzAppAccessibilityService> controller = Robolectric.buildService(JzzAppAccessibilityService.class, start).create();
        JzzAppAccessibilityService service = controller.get();
        controller.startCommand(0, 1);
        PackageManager pm = app.getPackageManager();
        TreeSet<String> stopped = new TreeSet<>();
        Intent details;
        // Peeks first, so the intent that ends the loop, the caller being brought back, stays
        // queued for the test; a details intent is taken off only inside the loop.
        while (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals((details = shadowOf(app).peekNextStartedActivity()).getAction())) {
            shadowOf(app).getNextStartedActivity();
            // The details intent's data is a package: Uri, whose scheme-specific part is the
            // package name.
            String pkg = details.getData().getSchemeSpecificPart();
            // First window: the app's label and a Force stop button.
            window(service, node(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString(), null), node("Force stop", null));
            // Second window: the confirmation, with OK under the platform id android:id/button1.
            window(service, node("Force stop?", null), node("OK", "android:id/button1"));
            stopped.add(pkg);
        }
        return stopped;
    }

    @Test
    public void homeCoolerCardCoolsTheHeatingAppsThroughTheService() throws Exception {
        JzzAppMainActivit home = Robolectric.buildActivity(JzzAppMainActivit.class).setup().get();
        home.findViewById(R.id.coolerCard).performClick();
        // Lets the card's posted work run before the started cooler is read.
        idle(600);
        ActivityController<JzzCpuCooler> controller = Robolectric.buildActivity(JzzCpuCooler.class, shadowOf(home).getNextStartedActivity()).setup();
        JzzCpuCooler cooler = controller.get();
        assertTrue(waitFor(() -> cooler.findViewById(R.id.coolDownLayout).isShown()));
        assertEquals("3 Apps", ((TextView) cooler.findViewById(R.id.heatingApps)).getText().toString());

        cooler.findViewById(R.id.coolDown).performClick();
        idle(600);
        // Paused, as the screen is while Settings is in front during the service run.
        controller.pause();
        assertEquals(new TreeSet<>(Arrays.asList(TestDevice.APPS)), runService(cooler));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(JzzCpuCooler.class.getName(), back.getComponent().getClassName());
        // The bring-back intent is delivered to the same instance, which then shows the result.
        controller.newIntent(back).resume();
        assertTrue(waitFor(() -> cooler.findViewById(R.id.successCard).isShown()));
        assertEquals("3 apps closed", ((TextView) cooler.findViewById(R.id.appsClosedAll)).getText().toString());
        controller.pause();
    }

    @Test
    public void homeBoosterCardForceStopsTheLaunchableApps() throws Exception {
        JzzAppMainActivit home = Robolectric.buildActivity(JzzAppMainActivit.class).setup().get();
        home.findViewById(R.id.boosterCard).performClick();
        idle(600);
        assertEquals(new TreeSet<>(Arrays.asList(TestDevice.APPS)), runService(home));
        assertEquals(JzzAppMainActivit.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A completed boost is counted under SuccessEnd in the SmartManager preferences.
        assertEquals(1, app.getSharedPreferences("SmartManager", 0).getInt("SuccessEnd", 0));
    }

    @Test
    public void leftWhileAccessIsOffItIsNotBroughtBackOnceAccessIsOn() {
        // The screen opens while the accessibility service is off.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        ActivityController<JzzCpuCooler> controller = Robolectric.buildActivity(JzzCpuCooler.class).setup();
        idle(600);
        controller.pause().stop().destroy();
        // Starts made while the screen was open are discarded, so only starts after it is gone
        // count.
        shadowOf(app).clearNextStartedActivities();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + JzzAppAccessibilityService.class.getName());
        // A full second after access is turned on, nothing may be started for the destroyed
        // screen.
        idle(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
