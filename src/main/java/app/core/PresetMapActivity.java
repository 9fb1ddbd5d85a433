/*
 * Shows the static presets list through PresetMapAdapter; both statics must be set before launch,
 * or the activity finishes at once. A row tap opens a program picker, and the check box handler
 * writes the enabled flag straight into the tagged preset.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

/**
 * Presets of one soundfont: the check box turns a preset on or off, a tap picks the GM program it
 * plays for. Changes go straight into the presets; the caller applies them on return.
 */
public class PresetMapActivity extends BaseActivity {
    public static MapPresetListener midiService;
    public static ArrayList<ChannelInfo> presets;
    private PresetMapAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_presets);
        if (finishIfNull(midiService, presets)) return;
        setTitle("Soundfont presets");
        adapter = new PresetMapAdapter(this, R.layout.map_preset_row, presets, midiService);
        ListView list = findListView(R.id.lvMapPresets);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectTarget(presets.get(position));
            }
        });
    }

    /**
     * Dialog row 0 is Original and row n is GM program n - 1, so priority - 1 gives the override:
     * row 0 gives -1 and row 1 gives program 0. A negative priority returns without changing
     * anything.
     */
    private void selectTarget(final ChannelInfo preset) {
        ArrayList<String> names = toArrayList(MidiTools.instrumentNames);
        names.add(0, "Original (" + preset.describe() + ")");
        showListDialog(names, "Play '" + preset.name + "' for:", new PendingTask() {
            public void run() {
                if (priority < 0) return;
                preset.setOverride(priority - 1);
                adapter.notifyDataSetChanged();
            }
        }, true);
    }

    /**
     * The check box's tag must hold its ChannelInfo.
     */
    public void presetEnabledClick(View v) {
        ((ChannelInfo) v.getTag()).enabled = ((CheckBox) v).isChecked();
    }
}
