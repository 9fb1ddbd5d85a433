/*
 * Binds a list of ListEntry objects to a ListView through the text_subtext layout, keeping
 * selection state on each entry via isSelected and setSelected. In single-select mode selecting a
 * row clears the others and the row gets a highlighted background; in multi-select mode taps
 * toggle entries and rows show a check icon on the right. The setItem…Action methods install
 * ListView listeners that write the row index into the Task's code before running it, and
 * toggleItem and setItemChecked call notifyDataSetChanged so getView redraws.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;
import java.util.List;

public class SelectableListAdapter extends ArrayAdapter<ListEntry> {

    //<editor-fold des sur="default" desc="fields">
    private final List<ListEntry> items;
    private boolean multiSelect;
    /**
     * Left drawable resource for each row's title; 0 shows no icon.
     */
    private int iconRes = 0;
    public int highlightColor = Colors.highlight;
    public int defaultColor = -256;
    LayoutInflater inflater;
    Task longClickAction;

    public boolean isMultiSelect() {
        return multiSelect;
    }
    //</editor-fold>


    public SelectableListAdapter(Context context, List<ListEntry> items, boolean multiSelect) {
        super(context, R.layout.text_subtext, items);
        this.items = items;
        this.multiSelect = multiSelect;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    public void setItemClickAction(ListView listView, final Task action) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg) {

                if (index < 0) return;
                // Multi-select taps only toggle and never run the action; single-select checks the
                // row, clearing the others, then runs the action with code set to the tapped
                // index.
                if (multiSelect) {
                    toggleItem(index);
                } else {
                    setItemChecked(index, true);
                    if (action != null) {
                        action.code = index;
                        action.run();
                    }

                }
            }
        });
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }


    public void setItemLongClickAction(ListView listView, Task action) {
        longClickAction = action;
        if (longClickAction != null) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long l) {


                    // A long click also checks the row before running the action, and returns true
                    // so the event counts as handled.
                    if (longClickAction != null) {
                        setItemChecked(index, true);

                        longClickAction.code = index;
                        longClickAction.run();
                    }

                    return true;
                }
            });
        }
    }

    /**
     * Returns null for any index outside 0..size-1 instead of throwing.
     */
    public ListEntry itemAt(int index) {
        if (index >= 0 && index < items.size())
            return items.get(index);
        return null;
    }

    public List<String> getItemNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (ListEntry a : items) {
            names.add(a.getLabel());
        }
        return names;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListEntry entry = items.get(position);


        if (convertView == null) {
            // Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
            // views skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.text_subtext, null);
            ViewHolder holder = new ViewHolder();
            holder.container = ((LinearLayout) convertView.findViewById(R.id.container));
            holder.titleView = ((TextView) convertView.findViewById(R.id.text1));
            holder.subtitleView = ((TextView) convertView.findViewById(R.id.text2));
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.titleView.setText(entry.getLabel());
        holder.subtitleView.setText(entry.getSubtitle());

        // Single-select rows get the highlight color when selected and color 0 otherwise, so a
        // recycled row does not keep a stale highlight.
        if (!multiSelect) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            holder.container.setBackgroundColor(entry.isSelected() ? highlightColor : 0);
        }


        if (multiSelect) {
            // Multi-select rows keep iconRes on the left and show check_on or check_off on the
            // right according to the entry's selection.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, entry.isSelected() ? R.drawable.check_on : R.drawable.check_off, 0);
        }

        if (iconRes != 0) {
        }
        return convertView;

    }


    /**
     * Returns the first selected entry in list order, or null when none is selected.
     */
    public ListEntry getSelectedItem() {
        int index = findSelectedIndex();
        if (index < 0) return null;
        return itemAt(index);
    }

    public int findSelectedIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected())
                return i;
        }
        return -1;
    }

    public void toggleItem(int index) {
        if (index < 0 || index >= items.size())
            return;
        items.get(index).setSelected(!items.get(index).isSelected());
        notifyDataSetChanged();
    }

    /**
     * In single-select mode every entry is cleared first without a redraw, then the target is set
     * and one notifyDataSetChanged covers both changes; out-of-range indices are ignored.
     */
    public void setItemChecked(int index, boolean value) {

        if (index < 0 || index >= items.size())
            return;

        if (!multiSelect) {
            setAllChecked(false);
        }
        items.get(index).setSelected(value);


        notifyDataSetChanged();

    }

    public int getCheckedCount() {
        int count = 0;
        for (ListEntry aEntry : items)
            if (aEntry.isSelected()) {
                count++;
            }
        return count;
    }

    /**
     * Indices come out in ascending list order.
     */
    public ArrayList<Integer> getCheckedIndices() {
        ArrayList<Integer> indicies = new ArrayList<Integer>();
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).isSelected())
                indicies.add(i);
        return indicies;
    }

    public void setAllChecked(boolean value) {


        for (int i = 0; i < items.size(); i++) {

            items.get(i).setSelected(false);
        }
        if (value) {
            notifyDataSetChanged();

        }
    }

    static class ViewHolder {
        public LinearLayout container;
        protected TextView titleView;
        protected TextView subtitleView;
    }
}
