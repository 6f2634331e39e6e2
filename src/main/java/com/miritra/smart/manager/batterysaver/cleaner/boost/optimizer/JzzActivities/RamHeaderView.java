/*
 * List header that inflates the RAM layout into itself and looks up its child views. The progress
 * bar and four of the text views are kept in static fields, so other code can update them without
 * holding this header. Each new instance overwrites those fields with its own views.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter.JzzNumbeAnimTextView;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.synetro.progressviews.CircleProgressBar;

public class RamHeaderView extends RelativeLayout {
    private Context context;

    public static CircleProgressBar ramProgress;

    JzzNumbeAnimTextView totalSizeText;
    TextView progressMsg;

    RelativeLayout junkHeader;
    public static TextView sysAppsText, freeRamText, totalRamText, totalAppsText;


    public RamHeaderView(Context context, ViewGroup parent) {
        super(context);
        this.context = context;
        // Passing parent with attachToRoot false only supplies layout parameters. The inflated
        // view is added to this layout, not to parent, and the lookups below search inside it.
        addView(LayoutInflater.from(context).inflate(R.layout.jzz_ram_header, parent, false));
        totalSizeText = findViewById(R.id.total_size_ram);
        progressMsg = findViewById(R.id.progress_msg);
        junkHeader = findViewById(R.id.rel_junk_header);


        sysAppsText = findViewById(R.id.txtsysapps);
        freeRamText = findViewById(R.id.txtfreeram);
        totalRamText = findViewById(R.id.txttotalram);
        totalAppsText = findViewById(R.id.totalapps);

        ramProgress = findViewById(R.id.ram_progress);


    }

}
