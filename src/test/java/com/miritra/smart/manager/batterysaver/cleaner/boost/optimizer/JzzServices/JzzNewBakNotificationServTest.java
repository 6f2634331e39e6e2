/*
 * Tests the battery notification service. The first test turns the settings switch on, then checks
 * the notification text, the screen each shortcut opens, the badges after the first stats
 * broadcast, and the end of both the notification and the broadcasts once the switch is off and
 * the service destroyed. The second checks that several battery changes in a row lead to one
 * refresh schedule rather than one per change.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzAppMainActivit;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzAppSettings;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzCpuCooler;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzMemoryBoosts;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzNotificationCleanActivit;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzBattery;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers.BatteryNotificationReceiver;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JzzNewBakNotificationServTest {

    @Test
    public void switchShowsBatteryNotificationWithBadgesAndShortcuts() throws Exception {
        Application app = TestDevice.setUp();
        BlockerPrefs prefs = new BlockerPrefs(app);
        // The three reminders are switched on so that the badges for their counts can show.
        prefs.setJunkReminder(true);
        prefs.setMemoryReminder(true);
        prefs.setTempReminder(true);
        JzzNotificationListnerServ listener = Robolectric.buildService(JzzNotificationListnerServ.class).create().get();
        // Gives the listener one active notification from another app, which becomes the
        // notification count behind notiBadge.
        shadowOf(listener).addActiveNotification(TestDevice.APPS[1], 1, new Notification());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        JzzAppSettings settings = Robolectric.buildActivity(JzzAppSettings.class).setup().get();
        settings.findViewById(R.id.noti_Rem).performClick();
        // Builds the service from the exact intent the settings switch started.
        ServiceController<JzzNewBakNotificationServ> service = Robolectric.buildService(JzzNewBakNotificationServ.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Notification id 11 is the battery notification; apply() inflates its RemoteViews so that
        // the views can be read and clicked.
        View view = shadowOf(manager).getNotification(11).contentView.apply(app, null);
        // Level 64 from TestDevice, followed by the estimate the battery screen shows as its
        // mid-mode time.
        assertEquals("64% 22h 45m", ((TextView) view.findViewById(R.id.batteryPercentText)).getText().toString());
        int[] shortcuts = {R.id.batteryInfo, R.id.cpuInfo, R.id.memoryInfo, R.id.notiInfo, R.id.boostNow};
        // Index i here belongs with index i of shortcuts: the screen that shortcut must open.
        Class<?>[] screens = {JzzBattery.class, JzzCpuCooler.class, JzzMemoryBoosts.class, JzzNotificationCleanActivit.class, JzzAppMainActivit.class};
        for (int i = 0; i < shortcuts.length; i++) {
            view.findViewById(shortcuts[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // Half an hour later the counts arrive: one other app's notification, no resolvable process, three user apps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // Waits up to 3000 passes of about 10 ms for the stats task to send its counts broadcast.
        for (int i = 0; i < 3000 && shadowOf(app).getBroadcastIntents().stream().noneMatch(b -> "com.miritra.smartmanager".equals(b.getAction())); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle delivers that broadcast and rebuilds the notification before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        view = shadowOf(manager).getNotification(11).contentView.apply(app, null);
        assertEquals("64% 22h 45m", ((TextView) view.findViewById(R.id.batteryPercentText)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.batteryBadge).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.notiBadge).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.memoryBadge).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.cpuBadge).getVisibility());
        // Another 20 minutes passes at least one more refresh; the text must still read the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        view = shadowOf(manager).getNotification(11).contentView.apply(app, null);
        assertEquals("64% 22h 45m", ((TextView) view.findViewById(R.id.batteryPercentText)).getText().toString());

        settings.findViewById(R.id.noti_Rem).performClick();
        // Switching off stops the service through stopService.
        assertEquals(JzzNewBakNotificationServ.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Counts the broadcasts sent so far, so any further one after destroy can be detected.
        long countsSent = shadowOf(app).getBroadcastIntents().stream().filter(b -> "com.miritra.smartmanager".equals(b.getAction())).count();
        service.destroy();
        // The next refresh was due 10 minutes after destroy, which stops it: no stats task runs, no counts go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        CountDownLatch tasksDone = new CountDownLatch(1);
        // The serial executor runs tasks in the order they were queued, so once this task counts
        // down, every stats task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
        tasksDone.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the service has removed the notification.
        assertNull(shadowOf(manager).getNotification(11));
        assertEquals(countsSent, shadowOf(app).getBroadcastIntents().stream().filter(b -> "com.miritra.smartmanager".equals(b.getAction())).count());
    }

    @Test
    public void repeatedBatteryChangesKeepOneNotificationRefresh() {
        Application app = TestDevice.setUp();
        // Turns the notification toggle on for the receiver.
        new BlockerPrefs(app).setNotiToggle(true);
        BatteryNotificationReceiver receiver = new BatteryNotificationReceiver();
        // Three changes with no time between them; each one must replace the refresh scheduled by
        // the one before rather than add another.
        for (int level : new int[] {64, 63, 62}) {
            receiver.onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        }
        // Sixteen minutes covers the refresh one second after the last change and the next one 15
        // minutes after that, but not a third.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        // One refresh a second after the last change, the next 15 minutes later.
        assertEquals(2, ShadowLog.getLogsForTag("newRec").stream().filter(log -> log.msg.startsWith("onReceive: level")).count());
    }
}
