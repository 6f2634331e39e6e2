/*
 * Checks JzzGuideService's overlay hint. With overlay access granted, starting the service adds
 * one window and makes the service run in the foreground. Once one of the app's own activities
 * resumes, the service stops itself and its window goes away.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzBatteryInfoActivit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class JzzGuideServiceTest {

    @Test
    public void hintStaysOverSettingsUntilAnAppScreenResumes() {
        ShadowSettings.setCanDrawOverlays(true);
        // Flags 0 and start id 1 stand for a single ordinary start.
        ServiceController<JzzGuideService> controller = Robolectric.buildService(JzzGuideService.class).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        // Exactly one view means the hint is the only window the service added.
        assertEquals(1, windows.getViews().size());
        View hint = windows.getViews().get(0);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        // Taking an app activity through setup to resumed is what ends the hint.
        Robolectric.buildActivity(JzzBatteryInfoActivit.class).setup();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // The controller does not destroy the service when it calls stopSelf, so onDestroy is run
        // here to check that it removes the view.
        controller.destroy();
        assertFalse(windows.getViews().contains(hint));
    }
}
