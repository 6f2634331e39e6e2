/*
 * Robolectric tests of the settings screen. Its reminder switches are saved, and they start or
 * stop the notification service. They also decide which badges the battery notification shows. The
 * temperature unit picked here is saved and changes the device status reading, and the bottom bar
 * opens the other tabs and finishes the screen. Each test starts from TestDevice.setUp() and
 * reopens the screen with open() to read what was kept.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers.BatteryNotificationReceiver;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzNewBakNotificationServ;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class JzzAppSettingsTest {

    /**
     * Runs a new instance through create, start and resume each time, so it reads whatever the
     * previous instance saved.
     */
    private static JzzAppSettings open(Application app) {
        return Robolectric.buildActivity(JzzAppSettings.class, new Intent(app, JzzAppSettings.class)).setup().get();
    }

    private static boolean checked(JzzAppSettings settings, int id) {
        return ((SwitchButton) settings.findViewById(id)).isChecked();
    }

    /** Opens the status tab from settings and returns the temperature line it shows. */
    private static String statusTemperature(JzzAppSettings settings) {
        // The click only queues an intent; the next lines take that intent and build the status
        // screen from it, so that screen sees exactly what settings sent.
        settings.findViewById(R.id.statusLin).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        Activity status = Robolectric.buildActivity(JzzDeviceStatus.class, next).setup().get();
        return ((TextView) status.findViewById(R.id.tempId)).getText().toString();
    }

    @Test
    public void switchesAreKeptAndReachTheServiceAndTheBatteryNotification() {
        Application app = TestDevice.setUp();
        JzzAppSettings settings = open(app);
        // Each click turns a reminder on, as the reopen below confirms: these three are checked
        // while memory_Rem stays off.
        for (int id : new int[]{R.id.noti_Rem, R.id.junk_Rem, R.id.temp_Rem}) {
            settings.findViewById(id).performClick();
        }
        // Three clicks queue only this one service start, as the null check after the reopen
        // shows.
        assertEquals(JzzNewBakNotificationServ.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The service's broadcast of counts: each badge shows only where its reminder is on.
        new BatteryNotificationReceiver().onReceive(app, new Intent("com.miritra.smartmanager").putExtra("getNoti", "2")
                .putExtra("getOptimize", "3").putExtra("getBackApps", "4").putExtra("getBatteryLev", "64"));
        // The receiver posts its notification under id 11.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = notifications.getNotification(11);
        // Inflates the notification's remote views into a real view tree so badge visibility can
        // be read.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.notiBadge).getVisibility());
        // memory_Rem was never turned on, so memoryBadge is gone while the badges of switched-on
        // reminders show.
        assertEquals(View.GONE, shown.findViewById(R.id.memoryBadge).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.cpuBadge).getVisibility());

        settings = open(app);
        assertTrue(checked(settings, R.id.noti_Rem) && checked(settings, R.id.junk_Rem) && checked(settings, R.id.temp_Rem));
        assertFalse(checked(settings, R.id.memory_Rem));
        // Reopening with reminders already on starts no second service.
        assertNull(shadowOf(app).getNextStartedService());

        // Switching notifications off stops the service, cancels notification 11 and is saved for
        // the next open.
        settings.findViewById(R.id.noti_Rem).performClick();
        assertEquals(JzzNewBakNotificationServ.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(notifications.getNotification(11));
        assertFalse(checked(open(app), R.id.noti_Rem));
    }

    @Test
    public void temperatureUnitIsKeptAndChangesDeviceStatus() {
        Application app = TestDevice.setUp();
        JzzAppSettings settings = open(app);
        // The unit row opens a dialog; picking Celsius there makes the status tab show the
        // device's 31 degrees as Battery:31°C.
        settings.findViewById(R.id.tempUnits).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.celcuisButton).performClick();
        assertEquals("Battery:31°C", statusTemperature(settings));

        settings = open(app);
        assertEquals("Celsius", ((TextView) settings.findViewById(R.id.tempText)).getText().toString());
        settings.findViewById(R.id.tempUnits).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fahrenButton).performClick();
        // Choosing a unit closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(statusTemperature(settings).endsWith("°F"));
    }

    @Test
    public void bottomBarOpensHomeAdvanceAndStatus() {
        Application app = TestDevice.setUp();
        // Pairs of bottom-bar id and the activity class that tab must start.
        Object[][] tabs = {{R.id.homeLin, JzzAppMainActivit.class}, {R.id.advanceLin, JzzAdvanceTabActivity.class}, {R.id.statusLin, JzzDeviceStatus.class}};
        for (Object[] tab : tabs) {
            // A fresh screen for each tab, because each click finishes the screen it came from.
            JzzAppSettings settings = open(app);
            settings.findViewById((Integer) tab[0]).performClick();
            assertEquals(((Class<?>) tab[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
            assertTrue(settings.isFinishing());
        }
    }
}
