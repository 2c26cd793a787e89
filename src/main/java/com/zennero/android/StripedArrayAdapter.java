/*
 * ArrayAdapter over the platform's single-text row layout that restyles each row it returns. The
 * row text gets a font loaded from the app's assets, and the row background is set to the shadow
 * drawable.
 */
package com.zennero.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StripedArrayAdapter extends ArrayAdapter {
    private final Context context;
    private final ArrayList items;

    public StripedArrayAdapter(Context context,
                               ArrayList items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass reuses convertView when one is given and binds the item's toString() into
        // text1.
        View rowView = super.getView(position, convertView, parent);
        Typeface mCustomFont = Typeface.createFromAsset(getContext().getAssets(), "VarelaRound-Regular.otf");
        TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
        textView.setTypeface(mCustomFont);
        // Both branches apply identical styling, so even and odd rows look the same.
        if (position % 2 == 0) {
            // setBackgroundResource replaces the color background set just before it, so the
            // shadow drawable is what shows.
            rowView.setBackgroundColor(Color.parseColor("#038c8c"));
            rowView.setBackgroundResource(R.drawable.shadow);
        } else {
            rowView.setBackgroundColor(Color.parseColor("#038c8c"));
            rowView.setBackgroundResource(R.drawable.shadow);
        }
        return rowView;
    }
}
