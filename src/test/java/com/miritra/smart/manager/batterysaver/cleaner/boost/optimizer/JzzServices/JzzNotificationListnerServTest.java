/*
 * Checks that a clear-all command sent before the system has connected the notification listener
 * clears nothing. NotConnected returns null active notifications, as Android does before the
 * connection, and the test expects no broadcast reporting that notifications were removed.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JzzNotificationListnerServTest {

    /** The listener while the system has not connected it: Android then answers null. */
    public static class NotConnected extends JzzNotificationListnerServ {
        /**
         * Returning null stands in for the state before the system connects the listener.
         */
        @Override
        public StatusBarNotification[] getActiveNotifications() {
            return null;
        }
    }

    @Test
    public void cleanCommandBeforeTheListenerIsConnectedClearsNothing() {
        Application app = TestDevice.setUp();
        Robolectric.buildService(NotConnected.class).create();
        // setPackage limits delivery to this app's own receivers; the command asks to clear
        // notifications, here for the first TestDevice app.
        app.sendBroadcast(new Intent("com.sample.nlsexample.NOTIFICATION_LISTENER_SERVICE_EXAMPLE").setPackage(app.getPackageName())
                .putExtra("command", "clearall").putExtra("indiviPackage", TestDevice.APPS[0]));
        // Two seconds of looper time let the broadcast arrive and anything the service posts in
        // reply run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(b -> b.hasExtra("notification_removed_done")));
    }
}
