/*
 * Shows a list of ChannelInfo presets, one inflated row each with the name, original preset
 * number, a mapping description and an enabled check box. add and remove are redirected through
 * addPreset and removePreset to ArrayAdapter's own methods, which change the list given to the
 * constructor; getCount reads that same list through presets, so both stay in step.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class PresetMapAdapter extends ArrayAdapter {
    private MapPresetListener mapListener;
    private ArrayList<ChannelInfo> presets = new ArrayList<>();

    @Override // android.widget.ArrayAdapter
    public void add(Object t) {
        addPreset((ChannelInfo) t);
    }

    @Override // android.widget.ArrayAdapter
    public void remove(Object t) {
        removePreset((ChannelInfo) t);
    }

    public PresetMapAdapter(Context context, int resourceId, ArrayList<ChannelInfo> objects, MapPresetListener listener) {
        super(context, resourceId, objects);
        this.presets = objects;
        this.mapListener = listener;
    }

    public void addPreset(ChannelInfo preset) {
        super.add(preset);
    }

    public void removePreset(ChannelInfo preset) {
        super.remove(preset);
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getCount() {
        return this.presets.size();
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View row = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.map_preset_row, (ViewGroup) null);
        ChannelInfo p = this.presets.get(position);
        ((TextView) row.findViewById(R.id.txtPresetName)).setText(p.name);
        ((TextView) row.findViewById(R.id.txtOrigPresetNo)).setText("Preset " + p.describe());
        // Three cases: an override names the effective GM program, a packedWord of at most 127
        // names the channel field, and anything higher is only played when chosen in the Mixer.
        String description = p.hasOverride() ? "play for GM " + p.getEffectiveChannel() + ": " + MidiTools.instrumentName(p.getEffectiveChannel()) : p.packedWord <= 127 ? " -> GM " + p.channel + " " + MidiTools.instrumentName(p.channel) : " played if selected in Mixer";
        ((TextView) row.findViewById(R.id.txtMapResetTo)).setText(description);
        ((TextView) row.findViewById(R.id.txtMapResetTo)).setTextColor(p.hasOverride() ? -16711681 : -7829368);
        // The row's ChannelInfo is attached to the check box as its tag.
        row.findViewById(R.id.chkUserSfPreset).setTag(p);
        ((CheckBox) row.findViewById(R.id.chkUserSfPreset)).setChecked(p.enabled);
        return row;
    }
}
