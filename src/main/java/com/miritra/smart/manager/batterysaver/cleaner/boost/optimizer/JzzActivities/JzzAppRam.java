/*
 * Builds the whole screen in onCreate. A RamHeaderView shows memory figures read once from
 * ActivityManager and counts from the installed-app list, and a RecyclerView shows runningApps
 * through RamAppAdapter. The adapter and the boost button share that list, and an observer keeps
 * the header count in step when the adapter reports removals. The figures are not refreshed while
 * the screen stays open.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ConfigEntry;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzBattery;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.RamAppAdapter;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RAM screen: the header shows used, total and free RAM and the app counts; the list holds the
 * user apps that are not stopped. Boost ends them all, and for five minutes after it (BlockerPrefs
 * timeRamUsae) the list stays empty.
 */
public class JzzAppRam extends AppCompatActivity {
    /**
     * Passed to the adapter by reference, so the boost click that clears it also empties the shown
     * list once the adapter is notified.
     */
    ArrayList<ConfigEntry> runningApps;
    RamAppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_activityapp_ram);
        final BlockerPrefs prefs = new BlockerPrefs(this);
        LinearLayout headerHolder = findViewById(R.id.ramHeaderHolder);
        final RamHeaderView header = new RamHeaderView(this, headerHolder);
        headerHolder.addView(header);

        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Used memory as a whole percent. The multiplication comes before the division so long
        // arithmetic keeps precision: 3 GB used of 4 GB total gives 300 / 4 = 75.
        int usedPercent = (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100 / memoryInfo.totalMem);
        header.totalSizeText.setText(Formatter.formatFileSize(this, memoryInfo.totalMem - memoryInfo.availMem));
        RamHeaderView.totalRamText.setText("Total: " + Formatter.formatFileSize(this, memoryInfo.totalMem));
        RamHeaderView.freeRamText.setText("Free: " + Formatter.formatFileSize(this, memoryInfo.availMem));
        RamHeaderView.ramProgress.setProgress(usedPercent);
        RamHeaderView.ramProgress.setText(usedPercent + "%");

        List<ApplicationInfo> installed = getPackageManager().getInstalledApplications(0);
        int systemApps = 0;
        // An app counts as a system app when FLAG_SYSTEM is set; updated system apps keep that
        // flag, so they are counted too.
        for (ApplicationInfo info : installed) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                systemApps++;
            }
        }
        RamHeaderView.sysAppsText.setText("System apps: " + systemApps);
        RamHeaderView.totalAppsText.setText("Total apps: " + installed.size());

        // The comparison is strict, so at exactly the stored millisecond the list is still empty.
        // Any earlier stored time shows the user apps again.
        runningApps = System.currentTimeMillis() > prefs.getTimeRamUsage() ? JzzBattery.findUserApps(this) : new ArrayList<ConfigEntry>();
        header.progressMsg.setText(runningApps.size() + " Running Apps");
        RecyclerView appList = findViewById(R.id.ramAppList);
        appList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RamAppAdapter(this, runningApps);
        appList.setAdapter(adapter);
        // Only onItemRangeRemoved is overridden, so the boost click's notifyDataSetChanged does
        // not reach this observer. That is why the click sets the header text itself.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                header.progressMsg.setText(runningApps.size() + " Running Apps");
            }
        });
        findViewById(R.id.ramBoost).setOnClickListener(view -> {
            for (ConfigEntry entry : runningApps) {
                // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and ends
                // only processes the system considers killable. The list is cleared whatever
                // actually stopped.
                activityManager.killBackgroundProcesses(entry.getKey());
            }
            runningApps.clear();
            adapter.notifyDataSetChanged();
            // The pause is stored as an absolute end time, so it still holds after the screen is
            // left and reopened.
            prefs.setTimeRamUsage(System.currentTimeMillis() + 300000);
            header.progressMsg.setText("0 Running Apps");
        });
    }
}
