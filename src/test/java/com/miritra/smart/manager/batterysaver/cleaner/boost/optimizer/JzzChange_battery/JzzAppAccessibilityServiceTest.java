/*
 * Walks the accessibility service through a cooling run on a simulated settings UI. installUserApp
 * creates launchable apps for the service to find. node and show stand in for the settings screens
 * by handing the service a window and a window-state event. The test answers each app-details page
 * the service opens with a Force stop button, then a confirmation dialog with an OK button. Before
 * the start command that begins the run, the service is connected by hand and its coolingRequested
 * flag is set.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.util.PackageNameHolder;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzCpuCooler;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JzzAppAccessibilityServiceTest {

    /** A running launcher app under /data/app, labelled with its package name. */
    public static void installUserApp(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = pkg;
        ai.sourceDir = ai.publicSourceDir = "/data/app/" + pkg + "/base.apk";
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "2.1";
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = ai;
        // Registering a MAIN/LAUNCHER ResolveInfo makes the package answer the launcher query, so
        // it appears among the launchable apps.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    private static AccessibilityNodeInfo node(String text, String id, boolean clickable) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setViewIdResourceName(id);
        node.setClickable(clickable);
        node.setEnabled(true);
        return node;
    }

    /** Puts a window with these nodes in front of the service and reports it. */
    private static void show(JzzAppAccessibilityService service, AccessibilityNodeInfo... nodes) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (AccessibilityNodeInfo node : nodes) {
            // The nodes become children of a fresh root, so the service finds them by walking the
            // window's tree.
            shadowOf(root).addChild(node);
        }
        shadowOf(service).setRootInActiveWindow(root);
        // The service looks at the window only when an event arrives, so the root must be set
        // before the event is sent.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
    }

    @Test
    public void coolingRunForceStopsEachAppThenPostsYes() {
        Application app = RuntimeEnvironment.getApplication();
        installUserApp("com.example.alpha");
        installUserApp("com.example.beta");
        // The setting holds two colon-separated entries, so the check must find this service's
        // package/class entry after another one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.other/.Reader:" + app.getPackageName() + "/" + JzzAppAccessibilityService.class.getName());
        assertTrue(JzzAppAccessibilityService.isAccessibilityEnabled(app));

        ServiceController<JzzAppAccessibilityService> controller = Robolectric.buildService(JzzAppAccessibilityService.class).create();
        JzzAppAccessibilityService service = controller.get();
        // Creating the service does not connect it, so onServiceConnected is called by hand.
        service.onServiceConnected();
        // JzzCpuCooler flags the job just before startService.
        JzzAppAccessibilityService.coolingRequested = true;
        controller.startCommand(0, 1);

        ArrayList<String> stopped = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Before each force stop, the service opens that app's details page; the package name
            // comes from the intent's package: URI.
            Intent details = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            String pkg = details.getData().getSchemeSpecificPart();
            AccessibilityNodeInfo forceStop = node("Force stop", null, true);
            show(service, node(pkg, null, false), forceStop);
            // The service must click Force stop exactly once.
            assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(forceStop).getPerformedActions());
            // button1 is the id of the dialog's confirming button, which the service must click
            // once.
            AccessibilityNodeInfo ok = node("OK", "android:id/button1", true);
            show(service, node("Force stop?", null, false), ok);
            assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).getPerformedActions());
            stopped.add(pkg);
        }
        // The apps may be handled in either order, so only membership is checked.
        assertTrue(stopped.containsAll(Arrays.asList("com.example.alpha", "com.example.beta")));
        // After the last app, the service returns to JzzCpuCooler, posts a sticky YES event and
        // stores SuccessEnd as 1.
        assertEquals(JzzCpuCooler.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("YES", EventBus.getDefault().getStickyEvent(PackageNameHolder.class).getName());
        assertEquals(1, app.getSharedPreferences("SmartManager", 0).getInt("SuccessEnd", 0));
    }
}
