/*
 * Exercises the notification cleaner screen against a listener service whose active notifications
 * the tests seed through the Robolectric shadow. After a short looper idle, the screen lists one
 * row per other app and keeps each row's tick state as a key/value pair in its notifications list.
 * The clean button cancels the ticked ones through the listener, and the success card shows the
 * number cleaned. The tests also check that cleaning survives a pause and resume, and that taps
 * still hit the right row after a removal.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.NotificationListAdapter;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzNotificationListnerServ;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JzzNotificationCleanActivitTest {

    @Test
    public void listsOtherAppsNotificationsAndCleansTheTickedOnes() {
        Application app = TestDevice.setUp();
        JzzNotificationListnerServ listener = Robolectric.buildService(JzzNotificationListnerServ.class).create().get();
        // This shadow holds the active notifications that the screen later reads.
        ShadowNotificationListenerService active = shadowOf(listener);
        for (String pkg : TestDevice.APPS) {
            active.addActiveNotification(pkg, 1, new Notification());
        }
        // This app's own notification is never listed, so the three other apps give three rows.
        active.addActiveNotification(app.getPackageName(), 11, new Notification());

        JzzAdvanceTabActivity tab = Robolectric.buildActivity(JzzAdvanceTabActivity.class).setup().get();
        tab.findViewById(R.id.linNotiCleaner).performClick();
        JzzNotificationCleanActivit screen = Robolectric.buildActivity(JzzNotificationCleanActivit.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        // Lets the screen's posted load fill the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = screen.findViewById(R.id.junk_list_acce);
        assertEquals(3, list.getAdapter().getItemCount());

        // Untick the first app, then clean the other two.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.cleanAll).performClick();
        // Ten seconds covers the delayed cleaning pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        List<String> left = new ArrayList<>();
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            left.add(sbn.getPackageName());
        }
        // Only the unticked app's notification and this app's own notification remain, in their
        // original order.
        assertEquals(Arrays.asList(TestDevice.APPS[0], app.getPackageName()), left);
        // The unticked row stays in the screen's list, keyed by its package name.
        assertEquals(1, screen.notifications.size());
        assertEquals(TestDevice.APPS[0], screen.notifications.get(0).getKey());
        assertEquals("2 Notifications cleaned", ((TextView) screen.findViewById(R.id.successText)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.successCard).getVisibility());
    }

    @Test
    public void cleanAllStillClearsWhenTheScreenResumesWithinTheSecond() {
        TestDevice.setUp();
        JzzNotificationListnerServ listener = Robolectric.buildService(JzzNotificationListnerServ.class).create().get();
        for (String pkg : TestDevice.APPS) {
            shadowOf(listener).addActiveNotification(pkg, 1, new Notification());
        }
        ActivityController<JzzNotificationCleanActivit> controller = Robolectric.buildActivity(JzzNotificationCleanActivit.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.get().findViewById(R.id.cleanAll).performClick();
        // Within the second, one app withdraws its notification and the screen pauses and resumes.
        listener.cancelNotification(listener.getActiveNotifications()[0].getKey());
        // The pause and resume must not cancel the pending clean. Afterwards no notification is
        // left, including the one withdrawn after the click.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, listener.getActiveNotifications().length);
    }

    @Test
    public void showsAStyledAppNameAndATapAfterARemovalTogglesTheTappedRow() {
        Application app = TestDevice.setUp();
        // The label is a styled Spanned value, and the row must show its plain text.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(TestDevice.APPS[2]).applicationInfo.nonLocalizedLabel = Html.fromHtml("<b>Maps</b>", Html.FROM_HTML_MODE_LEGACY);
        ShadowNotificationListenerService active = shadowOf(Robolectric.buildService(JzzNotificationListnerServ.class).create().get());
        for (String pkg : TestDevice.APPS) {
            active.addActiveNotification(pkg, 1, new Notification());
        }
        JzzNotificationCleanActivit screen = Robolectric.buildActivity(JzzNotificationCleanActivit.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = screen.findViewById(R.id.junk_list_acce);
        assertEquals("Maps", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.appname)).getText().toString());

        // The first row goes, then the last row (now the second) is unticked.
        ((NotificationListAdapter) list.getAdapter()).removeNotification(0);
        // Lets the removal settle so adapter positions match the shortened list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Index 0 is now APPS[1], still ticked; index 1 is APPS[2], just unticked by the tap.
        assertEquals("on", screen.notifications.get(0).getValue());
        assertEquals("off", screen.notifications.get(1).getValue());
    }
}
