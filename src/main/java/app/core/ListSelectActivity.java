/*
 * Shows items as a checkable list configured through static fields that the caller fills before
 * starting it. Labels come from each item's toString, and positions already in selectedItems start
 * checked. Both a tap and Back end in finishWithSelection, which overwrites selectedItems with the
 * adapter's checked indices, so the caller reads the result from that same static list.
 */
package app.core;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List to pick from, set up through the static fields. Single select: a tap picks the item and
 * closes. Multi select: taps check and uncheck items until Back. On close selectedItems holds the
 * checked positions.
 */
public class ListSelectActivity extends BaseActivity {
    public static ArrayList<Integer> selectedItems;
    public static String title;
    public static List items;
    public static Runnable callback;
    public static boolean multiSelect;

    private SelectableListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without items the activity finishes at once and nothing else is set up.
        if (finishIfNull(items)) return;
        setContentView(R.layout.activity_list_select);
        setTitle(title);
        // Created when null so finishWithSelection always has a list to fill.
        if (selectedItems == null) selectedItems = new ArrayList<Integer>();
        ArrayList<String> labels = new ArrayList<String>();
        // A null item shows as an empty row.
        for (Object item : items) labels.add(item == null ? "" : item.toString());
        adapter = buildItemAdapter(labels, null, multiSelect);
        for (int i : selectedItems) adapter.setItemChecked(i, true);
        ListView listView = findListView(R.id.lvListSelect);
        listView.setAdapter(adapter);
        adapter.setItemClickAction(listView, new Task() {
            @Override
            public void run() {
                finishWithSelection();
            }
        });
    }

    @Override
    protected void handleBackPress() {
        finishWithSelection();
    }

    private void finishWithSelection() {
        // Cleared and refilled in place, so a caller holding this list sees the new selection.
        selectedItems.clear();
        selectedItems.addAll(adapter.getCheckedIndices());
        finish();
    }
}
