/*
 * Shows the icon, label and version name of the package named by the "pkgname" extra, looked up
 * once in onCreate through PackageManager.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

/**
 * Opened from the new-app notification with the extra "pkgname". An app removed since then closes
 * the screen.
 */
public class JzzAppNewInstallAppInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which otherwise return null.
        setContentView(R.layout.jzz_activitynewapp_info);
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and the catch
            // turns that into closing the screen. The three views are filled only after a
            // successful lookup.
            PackageInfo info = pm.getPackageInfo(getIntent().getStringExtra("pkgname"), 0);
            ((ImageView) findViewById(R.id.newAppIcon)).setImageDrawable(pm.getApplicationIcon(info.applicationInfo));
            ((TextView) findViewById(R.id.newAppName)).setText(pm.getApplicationLabel(info.applicationInfo));
            ((TextView) findViewById(R.id.newAppVersion)).setText("Version " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            finish();
        }
    }
}
