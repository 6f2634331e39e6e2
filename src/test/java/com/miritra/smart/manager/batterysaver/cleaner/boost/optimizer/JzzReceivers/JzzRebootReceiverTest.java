/*
 * Checks that the boot-completed broadcast starts the duplicate scan service and then the battery
 * notification service, in that order, and nothing else. Storage permission and the notification
 * toggle are set up first to let both starts happen.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzDuplicateDataService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzNewBakNotificationServ;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JzzRebootReceiverTest {

    @Test
    public void bootRestartsDuplicateScanAndBatteryNotification() {
        Application app = TestDevice.setUp();
        // Grants storage access for the duplicate scan.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Turns the notification toggle on for the battery notification service.
        new BlockerPrefs(app).setNotiToggle(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast to the receiver registered in the manifest.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedService returns the started services in order and removes each one, so
        // these two lines also check that order.
        assertEquals(JzzDuplicateDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(JzzNewBakNotificationServ.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // No third service was started.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
