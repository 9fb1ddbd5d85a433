/*
 * ArrayAdapter over ChartSeries that lets the base adapter inflate each row, then replaces the
 * row's text, icon and enabled state from the item. Subclasses change which rows are enabled
 * through isItemEnabled, and change the layout by overriding getView after calling super.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List rows of ChartSeries items: the icon (getCount) left of the title; disabled rows are greyed.
 */
public class EntryAdapter extends ArrayAdapter<ChartSeries> {

    public EntryAdapter(Context context, int textViewResourceId, List<ChartSeries> objects) {
        super(context, textViewResourceId, objects);
    }

    /**
     * Hook for subclasses; by default the item's own isEnabled decides and position is ignored.
     */
    protected boolean isItemEnabled(int position, ChartSeries item) {
        return item.isEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return isItemEnabled(position, getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the textViewResourceId layout to be a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        ChartSeries item = getItem(position);
        view.setText(item.getTitle());
        // getCount supplies a drawable resource id; 0 leaves the left slot empty.
        view.setCompoundDrawablesWithIntrinsicBounds(item.getCount(), 0, 0, 0);
        view.setCompoundDrawablePadding(8);
        view.setEnabled(isEnabled(position));
        return view;
    }
}
