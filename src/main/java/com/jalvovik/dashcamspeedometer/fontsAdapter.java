/*
 * Adapts fontname items to stock list rows. Each row's text is set to the file name, and its
 * typeface to that file under Fonts/.
 */
package com.jalvovik.dashcamspeedometer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the fonts by name, each shown in its own font.
 */
public class fontsAdapter extends ArrayAdapter<fontname> {

    public fontsAdapter(Context context, ArrayList<fontname> fonts) {
        super(context, android.R.layout.simple_list_item_1, fonts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The stock row layout's root is a TextView, so the cast holds; super also handles reusing
        // convertView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        String name = getItem(position).name;
        view.setText(name);
        view.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Fonts/" + name));
        return view;
    }
}
