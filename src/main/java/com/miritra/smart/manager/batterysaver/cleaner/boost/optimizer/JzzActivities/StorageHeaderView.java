/*
 * List header that inflates the storage-scan layout into itself. It exposes the size counter, the
 * status and cleaned texts and the loading indicator as public fields so the owning screen can
 * update them during a scan.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter.JzzNumbeAnimTextView;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class StorageHeaderView extends RelativeLayout {
    private Context context;

    public JzzNumbeAnimTextView sizeCounter;
    public TextView cleanedText, statusText;
    public AVLoadingIndicatorView scanningView;
    RelativeLayout panelLayout;


    public StorageHeaderView(Context context, ViewGroup parent) {
        super(context);
        this.context = context;
        // parent supplies layout parameters only. The inflated view becomes this layout's single
        // child, so the findViewById calls below search within it.
        addView(LayoutInflater.from(context).inflate(R.layout.jzz_listheader_view, parent, false));
        sizeCounter = findViewById(R.id.total_size);

        panelLayout = findViewById(R.id.rel_junk_storage);
        statusText = findViewById(R.id.progress_msg);
        cleanedText = findViewById(R.id.tv_junkfound);
        scanningView = findViewById(R.id.avloadingIndicatorView);

    }

}
