/*
 * Feeds a RecyclerView with one row per AppItem, showing its icon, label, a size built from a
 * kilobyte count, and a selected or unselected tick. onCreateViewHolder inflates a row and keeps
 * its four views in an AppViewHolder, and onBindViewHolder then fills them from the list entry at
 * that position. The list is a static field, so every adapter instance shares whichever list the
 * latest constructor passed in. removeItem edits that same list and tells the RecyclerView which
 * row went.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppItem;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzAppDetail;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    public static ArrayList<AppItem> apps = new ArrayList<AppItem>();
    private Context context;

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes to it
     * are what this adapter shows.
     */
    public AppListAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;

    }

    @Override
    public int getItemCount() {

        return apps.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppItem app = apps.get(position);
        holder.appIconView.setImageDrawable(app.getIcon());
        holder.appNameView.setText(app.getLabel());

        // The package-name field must hold a decimal kilobyte count, which is shown as a size. Any
        // other text makes Long.valueOf throw NumberFormatException during binding.
        long sizeKb = Long.valueOf(app.getMemory());
        // Multiplies by 1024 to give bytes: a stored value of 2048 becomes 2,097,152 bytes before
        // formatSize turns it into text.
        holder.ramUsageView.setText(JzzAppDetail.formatSize(sizeKb * 1024));

        // Only the exact summary "on" shows the selected tick; null, "off" or any other text shows
        // the unselected one. Every branch sets an image so that a recycled row never keeps the
        // previous row's tick.
        if (app.getSummary() != null) {
            if (app.getSummary().equals("on")) {
                holder.tickMarkView.setImageResource(R.drawable.jzz_selected_tick);
            } else holder.tickMarkView.setImageResource(R.drawable.jzz_unselected_tick);
        } else {
            holder.tickMarkView.setImageResource(R.drawable.jzz_unselected_tick);
        }

    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.jzz_boostrow_layout, parent,
                false);
        return new AppViewHolder(view);
    }

    /**
     * Removes the entry and animates the row out. An index outside the list is caught and only
     * logged, leaving both the list and the view unchanged.
     */
    public void removeItem(int position) {
        try {
            apps.remove(position);
            notifyItemRemoved(position);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        private TextView appNameView;
        private TextView ramUsageView;
        private ImageView appIconView;
        private ImageView tickMarkView;

        public AppViewHolder(View itemView) {
            super(itemView);

            appNameView = itemView.findViewById(R.id.appname);
            appIconView = itemView.findViewById(R.id.appicon);
            ramUsageView = itemView.findViewById(R.id.ramusage);
            tickMarkView = itemView.findViewById(R.id.tickMark);


        }
    }
}
