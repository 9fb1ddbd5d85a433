/*
 * Adds an optional check-box mode to EntryAdapter rows. In multi-select mode, file rows show a
 * check icon and a tap adds or removes them from one checked list. Folder rows, and all rows when
 * the mode is off, keep the normal list behaviour.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

/**
 * File chooser rows. With multiSelect a tap on a file row checks or unchecks it; getItems returns
 * the checked rows.
 */
public class FileListAdapter extends EntryAdapter {
    public boolean multiSelect;
    /**
     * getItems returns this same list object, and the checked rows stay in it across redraws.
     */
    private ArrayList<ChartSeries> checked = new ArrayList<>();

    public FileListAdapter(Context context, int textViewResourceId, ArrayList<ChartSeries> objects) {
        super(context, textViewResourceId, objects);
    }

    public ArrayList<ChartSeries> getItems() {
        return checked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView view = (TextView) super.getView(position, convertView, parent);
        final FileDisplayItem item = (FileDisplayItem) getItem(position);
        // Rows are recycled, so the listener from an earlier use is removed first. A row with a
        // click listener takes the tap itself, so the list's own item click still reaches the
        // other rows.
        view.setOnClickListener(null);
        view.setClickable(false);
        if (multiSelect && !item.isDir) {
            view.setCompoundDrawablesWithIntrinsicBounds(checked.contains(item) ? R.drawable.check_on : R.drawable.check_off, 0, 0, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the item was not checked, so one tap adds the item
                    // and the next tap removes it.
                    if (!checked.remove(item)) {
                        checked.add(item);
                    }
                    // Redraws the rows so the check icons match the new state.
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }
}
