/*
 * Lets the user override the channel of each track in the static project. Overrides are kept in
 * the static trackChannelMap, keyed by each track's rangeCount, with zero-based channel values.
 * Tapping a track opens a chooser, where "Original" removes the override and any other entry
 * stores one; the list is then rebuilt to show both channels. Each onCreate replaces the map with
 * an empty one.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TrackChannelMapActivity extends BaseActivity {
    public static MapPresetListener project;
    private ArrayList<NoteChannel> tracks;
    private ListView trackList;
    public static HashMap<Integer, Integer> trackChannelMap = new HashMap<Integer, Integer>();
    ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle sis) {
        super.onCreate(sis);
        setTitle("Change the channel of a track:");
        setContentView(R.layout.activity_track_to_channel_map);
        if (finishIfNull(new Object[]{project}))
            return;
        trackList = findListView(R.id.lvTrack2Chan);
        tracks = project.getItems();
        trackChannelMap = new HashMap<Integer, Integer>();
        trackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // "Original" sits at index 0 ahead of the rangeList entries, so a dialog index n
                // above zero stores channel n - 1; for example, index 3 stores 2.
                ArrayList<String> arr = StringUtils.rangeList(1, 16, 1);
                arr.add(0, "Original");
                showListDialog(arr, "Select channel for track", new PendingTask() {

                    @Override
                    public void run() {
                        if (position < 0)
                            return;
                        NoteChannel tr = tracks.get(position);
                        if (priority == 0) {
                            if (trackChannelMap.containsKey(tr.rangeCount))
                                trackChannelMap.remove(tr.rangeCount);
                        }
                        else
                            trackChannelMap.put(tr.rangeCount, priority - 1);
                        refreshList();
                    }
                }, true);
            }
        });
        refreshList();
    }

    void refreshList() {
        ArrayList<String> arrItems = new ArrayList<String>();
        for (NoteChannel tr: tracks) {
            // Channels are zero-based and shown plus one, so midiChannel 9 displays as 10. The
            // arrow and new channel appear only for tracks that have an override.
            arrItems.add(tr.getDisplayName(true) + ": Orig. chan:" + (tr.midiChannel + 1) + (trackChannelMap.containsKey(tr.rangeCount) ? "→ " + (trackChannelMap.get(tr.rangeCount) + 1) : ""));
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrItems);
        trackList.setAdapter(adapter);
    }
}
