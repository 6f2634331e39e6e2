/*
 * A BaseAdapter over the list it was given, with no copy made. getView inflates a row only when no
 * recycled one is passed in, then rebinds every field, so changes to the items show after
 * notifyDataSetChanged.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.AppDetail;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.util.ArrayList;

/**
 * Rows of the file and app browser ("vid", "audio", "doc" or "app"): name, size and a tick that
 * follows the item's enabled flag; apps also show their icon. The row's checkbox takes no clicks,
 * so a tap reaches the list's item click listener.
 */
public class ListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AppDetail> items;
    private final String type;

    public ListAdapter(Context context, ArrayList<AppDetail> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come back as they were, which is why the branch below sets the icon's
        // visibility both ways. Otherwise an app row's icon could remain on a file row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jzz_detaillist_row, parent, false);
        }
        AppDetail item = items.get(position);
        ImageView icon = convertView.findViewById(R.id.appicon);
        // The type is compared with equals, so it must be non-null, and only exactly "app" shows
        // icons.
        if (type.equals("app")) {
            icon.setImageDrawable(item.getIcon());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.appname)).setText(item.getPackageName());
        ((TextView) convertView.findViewById(R.id.itemSize)).setText(item.getSize());
        ((CheckBox) convertView.findViewById(R.id.checkbox)).setChecked(item.isEnabled());
        return convertView;
    }
}
