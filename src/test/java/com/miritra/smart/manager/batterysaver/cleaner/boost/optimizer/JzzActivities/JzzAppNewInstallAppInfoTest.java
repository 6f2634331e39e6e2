/*
 * Checks that the button in the new-install notification opens the info screen for the right
 * package: the listener starts an activity carrying the package name as the pkgname extra, and the
 * test builds that activity from the recorded intent and reads the name and version it shows.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzAppAccessibilityServiceTest;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers.JzzPackageAddedReceiver;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JzzAppNewInstallAppInfoTest {

    @Test
    public void notificationButtonOpensTheNewAppsInfo() {
        Application app = RuntimeEnvironment.getApplication();
        // The package has to be installed before the listener runs, because the info screen reads
        // its name and version from the package itself.
        JzzAppAccessibilityServiceTest.installUserApp("com.example.fresh");
        new JzzPackageAddedReceiver.NotiButtonListener().onReceive(app, new Intent().putExtra("pkgname", "com.example.fresh"));

        JzzAppNewInstallAppInfo info = Robolectric.buildActivity(JzzAppNewInstallAppInfo.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("com.example.fresh", ((TextView) info.findViewById(R.id.newAppName)).getText().toString());
        assertEquals("Version 2.1", ((TextView) info.findViewById(R.id.newAppVersion)).getText().toString());
    }
}
