/*
 * State moves through static fields and one connected instance. Callers set a flag and start the
 * service, onStartCommand turns the flag into a queue of package names, and openNext pops one name
 * and opens its Settings page. onAccessibilityEvent, called on window changes, clicks through that
 * page and calls openNext again. The service must already be connected, since events drive every
 * step.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.model.ConfigEntry;
import app.util.PackageNameHolder;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzAppMainActivit;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzCpuCooler;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Force-stops apps through their app-info screens in Settings. A caller sets one job flag and
 * starts this service; a run opens each app's details screen, presses "Force stop" and the
 * confirmation, then brings the caller's screen back and writes "SuccessEnd" = 1 in "SmartManager".
 */
public class JzzAppAccessibilityService extends AccessibilityService {
    /** Set while the system keeps this service connected. */
    public static JzzAppAccessibilityService instance;
    /**
     * Job flags, all cleared by onStartCommand before the run starts. When several are set,
     * shouldOptimize decides both the list and the return screen, and coolingRequested beats
     * boostPending for the return screen.
     */
    public static boolean shouldOptimize, coolingRequested, boostPending;
    /**
     * Package names still to be stopped, kept in order without duplicates.
     */
    private final ArrayList<String> pending = new ArrayList<>();
    /**
     * The package whose page is open and its label. While current is null, onAccessibilityEvent
     * ignores every event.
     */
    private String current, currentLabel;
    /**
     * confirming is true between pressing Force stop and pressing the dialog's button. cooling
     * keeps, until the queue empties, whether the "YES" holder must be posted.
     */
    private boolean confirming, cooling;
    private Class<?> returnTo;

    /** True when this service is listed in the enabled accessibility services. */
    public static boolean isAccessibilityEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        ComponentName self = new ComponentName(context, JzzAppAccessibilityService.class);
        if (enabled != null) {
            // The setting is a colon-separated list of flattened component names. Each one is
            // parsed and compared, so the short and full class forms both match.
            for (String name : enabled.split(":")) {
                if (self.equals(ComponentName.unflattenFromString(name))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Ends a run: the apps not yet stopped are dropped. */
    public static void stopBoost() {
        // With the queue and current cleared, events are ignored, so no further page opens and the
        // end screen is not shown.
        boostPending = false;
        if (instance != null) {
            instance.pending.clear();
            instance.current = null;
        }
    }

    /** Back on the battery screen: cancels a run and goes to the home screen. */
    public static void handleBackPress() {
        stopBoost();
        instance.startActivity(new Intent(instance, JzzAppMainActivit.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }

    /**
     * The flags name the job. The lists the screens hold are refilled when they are re-fronted, so
     * an empty one is rebuilt with the same user-app filter.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (shouldOptimize || coolingRequested || boostPending) {
            // With shouldOptimize and boostPending both false the list is null, so a cooling run
            // always uses a fresh user-app list.
            ArrayList<ConfigEntry> apps = shouldOptimize ? JzzBattery.appsToOptimise : boostPending ? JzzAppMainActivit.launchableApps : null;
            returnTo = shouldOptimize ? JzzBattery.class : coolingRequested ? JzzCpuCooler.class : JzzAppMainActivit.class;
            cooling = coolingRequested;
            shouldOptimize = coolingRequested = boostPending = false;
            if (apps == null || apps.isEmpty()) {
                apps = JzzBattery.findUserApps(this);
            }
            pending.clear();
            for (ConfigEntry entry : apps) {
                // Duplicate keys are skipped, so each package page is opened only once.
                if (!pending.contains(entry.getKey())) {
                    pending.add(entry.getKey());
                }
            }
            // SuccessEnd stays 0 while a run is under way; openNext sets it to 1 once the queue
            // empties.
            getSharedPreferences("SmartManager", MODE_PRIVATE).edit().putInt("SuccessEnd", 0).apply();
            openNext();
        }
        return START_NOT_STICKY;
    }

    private void openNext() {
        // Each step starts outside the confirmation state, so the previous app's dialog flag is
        // never acted on.
        confirming = false;
        if (pending.isEmpty()) {
            current = null;
            getSharedPreferences("SmartManager", MODE_PRIVATE).edit().putInt("SuccessEnd", 1).apply();
            if (cooling) {
                PackageNameHolder holder = new PackageNameHolder();
                holder.setName("YES");
                EventBus.getDefault().postSticky(holder);
            }
            // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the return screen in
            // its task instead of stacking a new one.
            startActivity(new Intent(this, returnTo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            return;
        }
        current = pending.remove(0);
        try {
            PackageManager pm = getPackageManager();
            currentLabel = pm.getApplicationLabel(pm.getApplicationInfo(current, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A package that was uninstalled after queuing is skipped by recursing. Each skip pops
            // one name, so the recursion ends.
            openNext();
            return;
        }
        // NO_HISTORY drops the Settings page once another activity covers it, so pages do not pile
        // up across apps.
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + current))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
    }

    /**
     * On the details screen of the current app it presses "Force stop" (a disabled one means the app
     * is already stopped); on the dialog that follows it presses the positive button.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // The root is only requested during a run. It can be null while windows change, and a
        // later event tries again.
        AccessibilityNodeInfo root = current != null ? getRootInActiveWindow() : null;
        if (root == null) {
            return;
        }
        if (confirming) {
            // button1 is the standard id of a dialog's positive button. If the click fails the
            // flag stays set, and a later event retries.
            if (click(find(root, "android:id/button1", null))) {
                openNext();
            }
            return;
        }
        AccessibilityNodeInfo button = find(root, null, settingsString("force_stop", "Force stop"));
        // Requiring the app's label on screen keeps the handler from acting on another app's
        // details page.
        if (button == null || find(root, null, currentLabel) == null) {
            return;
        }
        if (!button.isEnabled()) {
            openNext();
        } else if (click(button)) {
            confirming = true;
        }
    }

    /** The first node with this view id or this text. */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String id, String text) {
        if (node == null) {
            return null;
        }
        // Text must match in full, ignoring case: "Force stop" matches "FORCE STOP" but not "Force
        // stop app".
        if ((id != null && id.equals(node.getViewIdResourceName())) || (text != null && node.getText() != null && text.equalsIgnoreCase(node.getText().toString()))) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the node, or its nearest clickable parent when the node is only a label. */
    private static boolean click(AccessibilityNodeInfo node) {
        // Walks up from a label to its nearest clickable parent. Reaching the root without one
        // returns false.
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        return node != null && node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    /** A label as the Settings app words it in the device's language. */
    private String settingsString(String name, String fallback) {
        try {
            Resources res = getPackageManager().getResourcesForApplication("com.android.settings");
            // getIdentifier returns 0 for an unknown name, and getString(0) throws, which the
            // catch turns into the given fallback.
            return res.getString(res.getIdentifier(name, "string", "com.android.settings"));
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    public void onInterrupt() {
    }
}
