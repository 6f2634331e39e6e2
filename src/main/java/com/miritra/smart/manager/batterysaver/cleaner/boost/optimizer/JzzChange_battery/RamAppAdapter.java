/*
 * Lists ConfigEntry rows whose keys are package names, showing the icon and label of each
 * installed package and a button that kills that package's background process through CacheUtils
 * and then removes the row. The list is held in a static field that the constructor replaces with
 * the caller's list, so removals here change that same list object.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ConfigEntry;
import app.util.CacheUtils;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.util.ArrayList;
import java.util.List;

public class RamAppAdapter extends RecyclerView.Adapter<RamAppAdapter.AppViewHolder> {
    /**
     * Static, so every instance shares whichever list was passed to the most recent constructor.
     */
    public static List<ConfigEntry> appList = new ArrayList<>();
    private Context context;

    public RamAppAdapter(Context context, List<ConfigEntry> dataList) {
        this.context = context;
        appList = dataList;
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Returns true when PackageManager knows the package and false on NameNotFoundException; flags
     * 0 asks for no extra data.
     */
    public boolean isPackageInstalled(Context appContext, String packageName) {
        try {
            appContext.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        ConfigEntry entry = appList.get(position);
        Drawable appIcon = null;
        String appName = null;
        // For a package that isn't installed, the icon and name stay null, which clears the row's
        // image and text so a recycled row shows no leftover app.
        if (isPackageInstalled(context, appList.get(position).getKey())) {
            Log.i("iamino", " pkg name  = " + appList.get(position).getKey());
            ApplicationInfo ai;
            PackageManager pm = context.getPackageManager();
            try {
                ai = context.getPackageManager().getApplicationInfo(appList.get(position).getKey(), 0);
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                int[] myMempid = new int[]{ai.uid};
                am.getProcessMemoryInfo(myMempid);
                appIcon = pm.getApplicationIcon(ai);
                appName = pm.getApplicationLabel(ai).toString();

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        holder.iconView.setImageDrawable(appIcon);
        holder.appNameView.setText(appName);
        // The position is read from the holder at click time, not captured from this bind, because
        // earlier removals shift rows without rebinding them.
        holder.killButton.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            CacheUtils.killBackgroundProcess(appList.get(pos).getKey());
            // The item leaves the list before notifyItemRemoved, so the count RecyclerView reads
            // back already matches.
            removeItem(pos);
            notifyItemRemoved(pos);
        });


    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView adds the row view itself; parent is still
        // passed so that the row's layout params resolve.
        View view = inflater.inflate(R.layout.jzz_ram_row_layout_acc, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * On an empty list this does nothing.
     */
    public void removeItem(int position) {
        if (!appList.isEmpty()) {
            appList.remove(position);
        }
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView appNameView;
        private TextView ramUsageView;
        private Button killButton;

        public AppViewHolder(View itemView) {
            super(itemView);
            appNameView = itemView.findViewById(R.id.appname);
            iconView = itemView.findViewById(R.id.appicon);
            ramUsageView = itemView.findViewById(R.id.ramusage);
            killButton = itemView.findViewById(R.id.btnend);
        }
    }
}
