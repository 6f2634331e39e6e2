/*
 * On a package-added broadcast, finds the new package among the installed ones and keeps its label
 * and icon in fields. It then posts notification 2 with a custom layout showing that icon and
 * label. Tapping the body opens the app-info screen for the package. The layout's checkdetail
 * button goes through NotiButtonListener instead, which opens the same screen, cancels this app's
 * notifications and broadcasts a close-system-dialogs request. showSafeNotification reads appIcon
 * from the field, so onReceive must set it first.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzAppNewInstallAppInfo;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.util.List;

public class JzzPackageAddedReceiver extends BroadcastReceiver {
    String packageName,appLabel;
    Drawable appIcon;

    /**
     * When no installed package matched, appIcon is unset and this throws; onReceive catches and
     * prints the exception.
     */
    public void showSafeNotification(Context context, String pname, String appLabel) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification without a channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("new_app", "New apps", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The builder sets only the channel and small icon; the content view and intent are
        // attached to the built Notification afterwards.
        Notification notification = new NotificationCompat.Builder(context, "new_app")
                .setSmallIcon(R.drawable.jzz_batterynotification)
                .build();
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.jzz_appnotification);
        // Any drawable, adaptive icons included, is drawn into a bitmap of its own size.
        Bitmap iconBitmap = Bitmap.createBitmap(Math.max(appIcon.getIntrinsicWidth(), 1), Math.max(appIcon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        // Bounds match the bitmap, so a drawable reporting -1 for its size, raised to 1 above,
        // draws into a 1x1 bitmap.
        appIcon.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        appIcon.draw(new Canvas(iconBitmap));
        view.setTextViewText(R.id.alert,appLabel + " is Safe");
        view.setTextViewText(R.id.txtx_discrp,"click to view details");
        view.setImageViewBitmap(R.id.notifiation_image, iconBitmap);
        Intent detailsIntent = new Intent(context, JzzAppNewInstallAppInfo.class);
        detailsIntent.putExtra("pkgname",pname);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for this
        // activity, so only the newest package's details open.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, detailsIntent, PendingIntent.FLAG_CANCEL_CURRENT);


        notification.contentView = view;
        notification.contentIntent = pIntent;
        // Auto-cancel removes the notification once its body is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;


        Intent removeIntent = new Intent(context, NotiButtonListener.class);
        removeIntent.putExtra("pkgname",pname);
        // Sent as a broadcast to NotiButtonListener, which does more than open the details screen.
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(
                context, 0, removeIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        view.setOnClickPendingIntent(R.id.checkdetail, buttonPendingIntent);
        // On KitKat and older the button stays in the layout but is invisible; tapping the body
        // still opens the details.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
            view.setViewVisibility(R.id.checkdetail, View.INVISIBLE);

        }

        Log.i("iamina", "I am here = ");
        // The fixed id 2 means a later install replaces this notification instead of adding a new
        // one.
        notificationManager.notify(2, notification);
    }







    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("packageintent", "" + intent);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {


            // The data URI has the form package:<name>, so the text after the last colon is the
            // package name.
            String dataString= intent.getData().toString();
            String[] splitData = dataString.split(":");
            String addedPackage = splitData[splitData.length - 1];
            // Get a list of packages
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packs = pm.getInstalledPackages(0);

            // Scans every installed package; the loop does not stop at the match, and with no
            // match the fields stay unset.
            for(int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);

                if(p.packageName.equals(addedPackage)){
                    packageName = addedPackage;
                    appLabel = p.applicationInfo.loadLabel(pm).toString();
                    String versionName = p.versionName;
                    int versionCode = p.versionCode;
                    appIcon = p.applicationInfo.loadIcon(pm);

                }


            }
            // A failure while building the notification, such as a null icon, is caught and
            // printed, so the receiver returns normally.
            try {
                showSafeNotification(context,packageName,appLabel);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Static, so the system can create it from its class name as a receiver without an outer
     * instance.
     */
    public static class NotiButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminr", "I am here = ");
            String packageName= intent.getStringExtra("pkgname");
            Intent detailsIntent = new Intent(context,JzzAppNewInstallAppInfo.class);
            detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            detailsIntent.putExtra("pkgname",packageName);
            context.startActivity(detailsIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears every notification this app posted, not only the new-app one.
            notificationManager.cancelAll();
            Intent closeDialogsIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(closeDialogsIntent);



        }
    }
}
