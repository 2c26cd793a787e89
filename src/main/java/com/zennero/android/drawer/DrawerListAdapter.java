/*
 * Supplies rows for a drawer list built from DrawerItem objects, one row per item in list order. A
 * row is inflated from drawer_list_item only when no recycled view is offered. Each row takes its
 * icon and title from its item. The counter text appears only when the item asks for it.
 */
package com.zennero.android.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennero.android.R;
import com.zennero.android.drawer.model.DrawerItem;

import java.util.ArrayList;

public class DrawerListAdapter extends BaseAdapter {

    /**
     * A raw list whose elements are cast to DrawerItem in getView; an element of any other type
     * throws ClassCastException there.
     */
    private ArrayList items;
    private Context context;

    public DrawerListAdapter(Context context, ArrayList items) {

        this.context = context;
        this.items = items;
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as-is, and every child view is rebound below, so values from
        // its previous item do not carry over.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.drawer_list_item, null);
        }
        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView counter = (TextView) v.findViewById(R.id.counter);
        icon.setImageResource(((DrawerItem) items.get(position)).getIcon());
        title.setText(((DrawerItem) items.get(position)).getTitle());

        if (((DrawerItem) items.get(position)).isCounterVisible()) {
            counter.setText(((DrawerItem) items.get(position)).getCount());
            counter.setVisibility(View.VISIBLE);
        } else {
            // The else branch is needed because a recycled row may have had its counter shown;
            // GONE also frees the counter's space in the layout.
            counter.setVisibility(View.GONE);
        }
        return v;
    }
}
