/*
 * Builds a four-column grid of plain cells, each filled with one of twelve fixed colours, and
 * returns it as a bare View. The adapter's getItem gives the Integer colour at each position, so a
 * caller can read the colour that was clicked.
 */
package com.jalvovik.dashcamspeedometer;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * A grid of colour cells; the adapter's items are the Integer colours.
 */
public class ColorPicker {

    private static final Integer[] COLORS = {
            Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, 0xFF009688, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};

    public static View getColorPicker(Activity activity) {
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        // 48 dp converted to pixels, for example 96 at density 2.0.
        final int cellHeight = (int) (48 * activity.getResources().getDisplayMetrics().density);
        // Resource id 0 is never inflated, because getView below builds each cell itself.
        grid.setAdapter(new ArrayAdapter<Integer>(activity, 0, COLORS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = convertView != null ? convertView : new View(getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                cell.setBackgroundColor(getItem(position));
                return cell;
            }
        });
        return grid;
    }
}
