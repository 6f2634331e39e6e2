/*
 * Shows one row per ConfigEntry, whose key is a package name and whose value is "on" or "off".
 * Each row carries the app's icon and label, looked up from the PackageManager, and a tick that
 * mirrors the value. Tapping a row flips the entry's value in place and rebinds that row, so the
 * list itself holds the on/off choices. The entries sit in a static field that the constructor
 * replaces, so all instances share the latest list. removeNotification drops an entry or, once the
 * list is empty, broadcasts an "all removed" intent instead.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ConfigEntry;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationViewHolder> {
    public static List<ConfigEntry> notifications = new ArrayList<ConfigEntry>();
    private Context context;

    public NotificationListAdapter(Context context, List<ConfigEntry> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Reports presence by trying to fetch the ApplicationInfo; NameNotFoundException is the only
     * signal of absence.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, final int position) {
        String labelName = null;
        Drawable iconDrawable = null;

        // A package that is not installed leaves both icon and label null, so the row shows no
        // icon and a blank title rather than leftovers from a recycled view.
        boolean isAppInstalled = isAppInstalled(context, notifications.get(position).getKey());

        if (isAppInstalled) {

            Log.i("iamino"," pkg name  = "+notifications.get(position).getKey());

            PackageManager pm = context.getPackageManager();

            // This second lookup can still fail if the package is removed between the check and
            // this call; the catch then leaves both values null.
            try {
                ApplicationInfo  applicationInfo = context.getPackageManager().getApplicationInfo(notifications.get(position).getKey(), 0);
                iconDrawable = pm.getApplicationIcon(applicationInfo);
                labelName = pm.getApplicationLabel(applicationInfo).toString();


            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


        }




        holder.iconView.setImageDrawable(iconDrawable);
        holder.titleView.setText(labelName);


        // Any value other than "on" shows the unselected tick.
        if (notifications.get(position).getValue().equals("on")) {
            holder.tickView.setImageResource(R.drawable.jzz_selected_tick);
        } else holder.tickView.setImageResource(R.drawable.jzz_unselected_tick);


        holder.trayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's position now, not the one it was bound at: rows above it may have
                // been removed since. None while the row itself is being removed.
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // "off" becomes "on". A null value, or any value other than "off", becomes "off",
                // so an unknown state turns off on the first tap.
                if (notifications.get(position).getValue() != null && notifications.get(position).getValue().equals("off")) {
                    notifications.get(position).setValue("on");
                } else notifications.get(position).setValue("off");
                notifyItemChanged(position);
            }
        });


    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.jzz_notificationrow_layout, parent,
                false);
        return new NotificationViewHolder(view);
    }

    /**
     * While entries remain, it removes the one at position. It broadcasts only when the list is
     * already empty: for a one-entry list, the first call removes the entry and a second call
     * sends the intent.
     */
    public void removeNotification(int position) {
        if (notifications.size() > 0) {
            notifications.remove(position);
            notifyItemRemoved(position);
        } else {
            Intent notificationIntent = new Intent("com.sample.nlsexample.NOTIFICATION_LISTENER_EXAMPLE");
            notificationIntent.putExtra("notification_removed_all", "allData");
            context.sendBroadcast(notificationIntent);
        }
        Log.i("sizeNoti", "onReceive: sizeee" + notifications.size());
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        private ImageView tickView;
        RelativeLayout trayLayout;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.appname);
            iconView = itemView.findViewById(R.id.appicon);
            tickView = itemView.findViewById(R.id.tickMark);
            trayLayout = itemView.findViewById(R.id.trayRel);
        }
    }
}
