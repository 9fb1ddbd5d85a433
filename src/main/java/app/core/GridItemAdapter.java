/*
 * Reuses EntryAdapter's row, then moves the icon from the left slot to the top and centres the
 * text for grid cells.
 */
package app.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid cells of ChartSeries items: the icon above the centred title.
 */
public class GridItemAdapter extends EntryAdapter {

    public GridItemAdapter(Context context, int textViewResourceId, ArrayList<ChartSeries> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Passing 0 for the left slot removes the icon that EntryAdapter placed there.
        view.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getCount(), 0, 0);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
