/*
 * Drives the advance tab screen under Robolectric, with expected values from the state
 * TestDevice.setUp arranges. The first test reaches the screen through home's card. It checks the
 * battery estimate, where each tool row leads, and that each bottom tab finishes the screen. The
 * second test follows the notification cleaner's steps. It asks for the overlay right and then
 * opens listener settings with the guide service started. Once the prefs mark the listener as
 * running, it opens the cleaner exactly once, advancing the main looper's clock between steps.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzGuideService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class JzzAdvanceTabActivityTest {

    /**
     * Clicks the view and returns the started intent's class name, or its action when the intent
     * is implicit; the click must start an activity, or next is null and this throws.
     */
    private static String clickAndFollow(JzzAdvanceTabActivity advance, int id) {
        advance.findViewById(id).performClick();
        Intent next = shadowOf(advance).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /**
     * A fresh screen each time, because a tab click finishes the one it was made on.
     */
    private static JzzAdvanceTabActivity open(Application app) {
        return Robolectric.buildActivity(JzzAdvanceTabActivity.class, new Intent(app, JzzAdvanceTabActivity.class)).setup().get();
    }

    @Test
    public void showsHomesEstimateAndOpensEachTool() {
        Application app = TestDevice.setUp();
        JzzAppMainActivit home = Robolectric.buildActivity(JzzAppMainActivit.class).setup().get();
        home.findViewById(R.id.advanceCard).performClick();
        // Built from the intent home started, so the screen gets whatever home puts in it.
        JzzAdvanceTabActivity advance = Robolectric.buildActivity(JzzAdvanceTabActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Battery 64%, 22h 45m", ((TextView) advance.findViewById(R.id.realBatteryTime)).getText().toString());

        assertEquals(JzzBatteryInfoActivit.class.getName(), clickAndFollow(advance, R.id.linBatteryInfo));
        assertEquals(JzzMemoryBoosts.class.getName(), clickAndFollow(advance, R.id.linMemoryBoost));
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, clickAndFollow(advance, R.id.linAppManager));
        // Each pair is a tab view id and the activity class it must open.
        for (Object[] tab : new Object[][]{{R.id.homeLin, JzzAppMainActivit.class}, {R.id.statusLin, JzzDeviceStatus.class}, {R.id.settingLin, JzzAppSettings.class}}) {
            advance = open(app);
            assertEquals(((Class<?>) tab[1]).getName(), clickAndFollow(advance, (Integer) tab[0]));
            assertTrue(advance.isFinishing());
        }
    }

    @Test
    public void notificationCleanerAsksOverlayThenAccessThenOpens() {
        Application app = TestDevice.setUp();
        JzzAdvanceTabActivity advance = open(app);
        advance.findViewById(R.id.linNotiCleaner).performClick();
        Intent overlay = shadowOf(advance).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The data is a package: URI whose scheme-specific part is the app's package name.
        assertEquals(app.getPackageName(), overlay.getData().getSchemeSpecificPart());

        ShadowSettings.setCanDrawOverlays(true);
        // The screen only sees the granted right while the main looper runs, so its clock is moved
        // ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(advance).getNextStartedActivity().getAction());
        // The guide service starts together with listener settings, to put its banner over that
        // list.
        assertEquals(JzzGuideService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The listener service marks itself connected once access is given.
        new BlockerPrefs(app).setServiceNotiRun(true);
        // Marking the listener as running and advancing time lets the screen move on to the
        // cleaner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(JzzNotificationCleanActivit.class.getName(), shadowOf(advance).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds pass with no further start, so the cleaner is opened only once.
        assertNull(shadowOf(advance).getNextStartedActivity());
    }
}
