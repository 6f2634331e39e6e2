/*
 * Splash activity that starts the data service only when both storage permissions are granted.
 * Then, 4.5 seconds after each resume, it either shows an interstitial through AdManager or opens
 * JzzAppMainActivit directly. The delayed launch is posted in onResume and removed in onPause,
 * onDestroy and onBackPressed, so leaving the screen cancels it and coming back restarts the full
 * delay. Each interstitial shown adds one to a counter in the SpeakCallerName preferences, which
 * the terms screen resets to zero.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.util.AdManager;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzDuplicateDataService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

public class JzzSplashScreen extends AppCompatActivity {
    private SharedPreferences prefs;

    Handler handler;


    @Override
    public void onBackPressed() {

        // Cancelling here stops the pending launch from opening the next screen after the user has
        // backed out.
        if (handler != null)
            handler.removeCallbacks(launchRunnable);

        super.onBackPressed();
    }

    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {

            // When showInterstitial returns true, no activity is started here. The main screen is
            // opened directly only when it returns false.
            if (!AdManager.showInterstitial(JzzSplashScreen.this,JzzAppMainActivit.class, true)) {

                startActivity(new Intent(JzzSplashScreen.this, JzzAppMainActivit.class));
                finish();
            } else {
                // A missing key reads as 0, so the first interstitial stores 1. A stored 2 becomes
                // 3.
                int count = prefs.getInt("admobIntersCount",0)+1;
                prefs.edit().putInt("admobIntersCount", count).apply();
            }


        }


    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jzz_activitysplash_screen);

        // The instance is discarded right away.
        new BlockerPrefs(JzzSplashScreen.this);

        prefs = this.getSharedPreferences(
                "SpeakCallerName", Context.MODE_PRIVATE);

        if (hasStoragePermissions()) {

            // API 26 and later need startForegroundService for a service started this way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(JzzSplashScreen.this, JzzDuplicateDataService.class));
            } else {
                // pre-O behavior.
                startService(new Intent(JzzSplashScreen.this, JzzDuplicateDataService.class));
            }

        }

        // Created here because onResume posts to it without a null check.
        handler = new Handler();

    }

    @Override
    protected void onDestroy() {

        if (handler != null)
            handler.removeCallbacks(launchRunnable);


        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null)
            handler.removeCallbacks(launchRunnable);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because onPause removes the runnable, a pause at 3 seconds followed by a resume waits
        // another full 4500 ms.
        handler.postDelayed(launchRunnable, 4500);

    }

    private boolean hasStoragePermissions() {
        return ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
    }

}
