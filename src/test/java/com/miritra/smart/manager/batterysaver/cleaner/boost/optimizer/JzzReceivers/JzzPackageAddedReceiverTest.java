/*
 * Checks the new-app notification. The test installs a package, gives it an icon, and calls the
 * receiver by hand with a package-added intent. It then inflates the posted notification to read
 * its text and checks that tapping it opens the app-info screen for that package.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.TextView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzAppNewInstallAppInfo;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JzzPackageAddedReceiverTest {

    @Test
    public void newAppPostsSafeNotificationThatOpensItsInfo() {
        Application app = TestDevice.setUp();
        // installApp sets the label to the part of the name after the last dot, so
        // "com.example.fresh" becomes "fresh", the word the alert text shows.
        TestDevice.installApp(app, "com.example.fresh");
        // Supplies an adaptive icon for the package, so the receiver has a drawable to read for
        // it.
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon("com.example.fresh",
                new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new ColorDrawable(Color.WHITE)));
        // Robolectric registers manifest receivers without their data scheme, so the system's delivery is made by hand.
        new JzzPackageAddedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 2; a null here would make the next lines fail.
        Notification shown = shadowOf(manager).getNotification(2);
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        // contentView is a RemoteViews; apply() inflates it so its text can be read.
        assertEquals("fresh is Safe", ((TextView) shown.contentView.apply(app, null).findViewById(R.id.alert)).getText().toString());
        // The pending intent is opened up to check the intent it will send.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(JzzAppNewInstallAppInfo.class.getName(), open.getComponent().getClassName());
        assertEquals("com.example.fresh", open.getStringExtra("pkgname"));
    }
}
