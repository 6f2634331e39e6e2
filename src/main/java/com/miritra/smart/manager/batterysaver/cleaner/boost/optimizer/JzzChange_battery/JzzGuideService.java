/*
 * Draws a full-width, non-interactive text banner at the bottom of the screen over other apps, and
 * stops itself once the user is back in this app. onCreate enters the foreground on Android O and
 * later, registers the service with the Application for activity lifecycle callbacks, and adds the
 * banner only when overlay drawing is allowed. Any activity resume in this process calls stopSelf,
 * and onDestroy undoes both the registration and the banner. The overlay field is the only shared
 * state, and it ties the window add in onCreate to the remove in onDestroy.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

/**
 * Shows a hint over the settings screen the user was sent to. It removes the hint and stops as soon
 * as any screen of this app is resumed again.
 */
public class JzzGuideService extends Service implements Application.ActivityLifecycleCallbacks {
    /**
     * Non-null exactly while the banner is attached to the WindowManager; onDestroy relies on this
     * to remove only a view that was really added.
     */
    private TextView overlay;

    @Override
    public void onCreate() {
        super.onCreate();
        // Some callers use startForegroundService, which needs startForeground from Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel that already exists with this id is allowed, so every onCreate
            // can make this call.
            notificationManager.createNotificationChannel(new NotificationChannel("channel-guide", "Guide", NotificationManager.IMPORTANCE_LOW));
            // The notification id must be non-zero for startForeground; it differs from the 3 used
            // by the duplicate scan, so both notifications can show at once.
            startForeground(2, new NotificationCompat.Builder(getApplicationContext(), "channel-guide")
                    .setSmallIcon(R.drawable.jzz_ic_launcherap).setContentTitle("Smart Manager").build());
        }
        // Paired with the unregister in onDestroy; without it the Application would keep the dead
        // service and keep calling stopSelf on every resume.
        getApplication().registerActivityLifecycleCallbacks(this);
        // Before Android M the overlay right comes with the install. Without the right, no banner
        // is made and overlay stays null, but the service still waits for a resume to stop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            overlay = new TextView(this);
            overlay.setText("Find " + getString(R.string.app_name) + " in this list and turn it on");
            overlay.setTextColor(Color.WHITE);
            overlay.setBackgroundColor(0xE0303F9F);
            overlay.setGravity(Gravity.CENTER);
            overlay.setPadding(32, 32, 32, 32);
            // From Android O apps must use TYPE_APPLICATION_OVERLAY. The two flags let touches and
            // keys pass through to the screen below, so the user can still work the list.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(overlay, params);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Leads to onDestroy, which removes the banner and the callback registration.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Unregistered first so a resume arriving during teardown can't call stopSelf again.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        if (overlay != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlay);
            overlay = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    /**
     * The interface requires these; only the resume event matters here.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    public void onActivityStarted(Activity activity) { }
    public void onActivityPaused(Activity activity) { }
    public void onActivityStopped(Activity activity) { }
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    public void onActivityDestroyed(Activity activity) { }
}
