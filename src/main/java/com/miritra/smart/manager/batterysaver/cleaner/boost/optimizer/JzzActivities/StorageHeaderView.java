package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter.JzzNumbeAnimTextView;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Header for the storage list; its public fields let callers update the text and the loading
 * indicator.
 */
public class StorageHeaderView extends RelativeLayout {
    private Context context;

    public JzzNumbeAnimTextView totalSizeText;
    public TextView junkFoundText, progressMsg;
    public AVLoadingIndicatorView loadingIndicator;
    RelativeLayout junkStorage;


    public StorageHeaderView(Context context, ViewGroup parent) {
        super(context);
        this.context = context;
        // Inflated against the parent for its layout params, then added to this view, not the
        // parent.
        addView(LayoutInflater.from(context).inflate(R.layout.jzz_listheader_view, parent, false));
        totalSizeText = (JzzNumbeAnimTextView) findViewById(R.id.total_size);

        junkStorage = (RelativeLayout) findViewById(R.id.rel_junk_storage);
        progressMsg = (TextView) findViewById(R.id.progress_msg);
        junkFoundText = (TextView) findViewById(R.id.tv_junkfound);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);

    }

}
