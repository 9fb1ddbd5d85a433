/*
 * Lets the user choose between exporting a whole song as MIDI or only some of its loops, and
 * reports the choice through static fields. Callers set project, fileName and exportDir, and
 * optionally selectedLoop, before launch. onCreate fills a multiple-choice list from the project's
 * section labels and shows or hides the chord, marker and track controls to match the project. Row
 * clicks and the two mode buttons flip exportWholeFile. updateExportMode then keeps both radio
 * buttons and the target-name label in step. startClick sets exportConfirmed only after its checks
 * pass, so whoever reads these statics should test it once the activity has finished.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BeforeMidiExportActivity extends BaseActivity {

	/**
	 * Must be set before launch, because onCreate dereferences it without a null check;
	 * onActivityResult cancels the export if it is null by then.
	 */
	public static MapPresetListener project;
	public static Span selectedLoop;
	public static String fileName;
	private ListView listView;
	private ArrayAdapter<String> loopAdapter;
	/**
	 * True for whole-file export and false for loop export; each change is followed by
	 * updateExportMode so the radio buttons and file label agree.
	 */
	public static boolean exportWholeFile;
	public static String exportDir;
	/**
	 * Reset to false on every create and set true only by startClick, so backing out or cancelling
	 * leaves it false.
	 */
	public static boolean exportConfirmed;
	/**
	 * Holds the checked row positions of the loop list, filled by startClick only in loop mode.
	 */
	public static ArrayList<Integer> selectedTracks = new ArrayList<Integer>();
	/**
	 * Maps a track number to a zero-based channel; updateMappingLabel skips entries whose value is
	 * -1.
	 */
	public static HashMap<Integer, Integer> channelMappings = 
			new HashMap<Integer, Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.log("In BeforeMidiExportActivity: before create");
		super.onCreate( savedInstanceState);

		DebugLog.log("In BeforeMidiExportActivity: after create");

		requestNoTitleWindow();

		// Cleared first so a stale true from an earlier export cannot leak into this one.
		exportConfirmed = false;
		setContentView(R.layout.activity_before_midi_export);
		// Whole-file mode is the default until a loop row is touched or selectedLoop is preset.
		exportWholeFile = true;
		updateExportMode();

		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				exportWholeFile = false;
				updateExportMode();
			}

		});

		listView.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				exportWholeFile = false;
				updateExportMode();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The rows come from getSectionLabels, while the preselection below looks up the loop's
		// index in getSections, so both lists must share the same order.
		loopAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, 
				project.getSectionLabels());
		listView.setChoiceMode( ListView.CHOICE_MODE_MULTIPLE);
		// Each create starts with an empty map, so earlier mappings are not reused unless
		// TrackChannelMapActivity returns them again.
		channelMappings = new HashMap<Integer, Integer>();
		showExportDir();
		updateMappingLabel();
		listView.setAdapter(loopAdapter);
		// With no sections there is nothing to select, so the select-all button is hidden.
		setViewGoneById( R.id.btnSelectAllLoopsForExport, project.getSections().size() == 0);
		int chordSize = 0;
		// chordSize stays 0 when project.project is null, which hides the chord option below.
		if (project.project != null) chordSize = project.project.parseUserChords().size();
		// The combined marker/chord group is hidden only when both markers and chords are absent.
		setViewGoneById( R.id.rg_marker_chords, 
				project.getMarkers().size() == 0 && chordSize == 0);
		setViewGoneById( R.id.rg_chord, chordSize == 0);
		setViewGoneById( R.id.rg_marker, project.getMarkers().size() == 0);
		// The track spinners only apply to multi-stage projects; when shown, both list the track
		// names with the first one selected.
		setViewGoneById( R.id.spinnerChordsTrack, !project.hasMultipleStages());
		setViewGoneById( R.id.spinnerMarkerTrack, !project.hasMultipleStages());
		if (project.hasMultipleStages()) {
			setupSpinner( R.id.spinnerChordsTrack, ArrayUtils.toStringArray( project.getTrackNames()), 0);
			setupSpinner( R.id.spinnerMarkerTrack, ArrayUtils.toStringArray( project.getTrackNames()), 0);
		}
		// Preselects the loop passed in by the caller and switches to loop mode so the file label
		// shows the loop suffix.
		if (selectedLoop != null) {
			int index = project.getSections().indexOf( selectedLoop);
			listView.setItemChecked( index, true);
			listView.setSelection( index);
			exportWholeFile = false;
			updateExportMode();
		}
		updateFileNameLabel();
		DebugLog.log("In BeforeMidiExportActivity: OK create");
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		DebugLog.log("In BeforeMidiExportActivity: OK onStart");
	}

	private void showExportDir() {
		setTextViewText(R.id.txtMidiExportDir, "(to " + exportDir + ")");
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.restoreOrientation(this);
		DebugLog.log("BeforeMidiExportActivity: OK onResume");
	}

	public void exportLoopClick(View v) {
		// Loop mode is refused when there are no loops, and whole-file mode is forced back on
		// after the error.
		if (project.getSections().size() == 0) {
			showErrorText("No loops", "You have not created any loops for this file!");
			exportWholeFile = true;
		}
		else 
			exportWholeFile = false;
		updateExportMode();
	}

	public void gotoMidiSettings( View v) {
		startActivityForResultOf(MidiSettingsActivity.class, 
				R.layout.activity_settings_midiexport);
	}

	private void updateExportMode() {
		findRadioButton(R.id.rbExportWholeMidiFile).setChecked(exportWholeFile);
		findRadioButton(R.id.rbExportLoop).setChecked( !exportWholeFile);
		updateFileNameLabel();
	}
	
	public void changeFilename( View v) {
		// The callback ignores an empty result and stores only the base name, because
		// updateFileNameLabel and startClick add their own suffixes.
		promptForFileName(exportDir, ".mid", fileName, 
				new Callback2() {
			
			@Override
			public void run() {
				if (!StringUtils.isNullOrEmpty( result)) {
					fileName = FileUtils.getBaseName( result);
					updateFileNameLabel();
				}
			}
		});
	}

	private void updateFileNameLabel() {
		// In loop mode a placeholder is appended; for example, fileName "song" shows as
		// "song_<LOOP NAME>".
		setTextViewText(R.id.targetMidiFileName, fileName + 
				(exportWholeFile ? "" : "_<LOOP NAME>"));
	}

	public void exportWholeMidiFileClick(View v) {
		exportWholeFile = true;
		updateExportMode();
	}

	public void cancelClick(View v) {
		finishWithCancel();
	}

	public void startClick(View v) {
		if (!exportWholeFile) {
			// Loop mode needs at least one checked row; otherwise the user is told so and nothing
			// is confirmed.
			selectedTracks = ListSelection.getCheckedPositions(listView);
			if (selectedTracks.size() == 0) {
				showInfoMessage("Can't export", "You have chosen to export loops, but no loops are selected!");
				return;
			}
		}
		// A whole-file export over an existing file (by default the song itself) asks for another name first.
		if (exportWholeFile && FileUtils.fileExists(FileUtils.joinPath(exportDir, fileName + ".mid"))) {
			// Only the rename prompt runs here; exportConfirmed stays false, so the user has to
			// press start again after picking a new name.
			changeFilename(v);
			return;
		}
		// Confirmation is set before finish so the caller reads it as soon as this activity
		// closes.
		exportConfirmed = true;
		finish();
	}

	public void selectAllClick(View v) {
		// Rows are checked up to the size of getSectionLabels, which is the list the adapter was
		// built from.
		for (int i = 0; i < project.getSectionLabels().size(); i++)
			listView.setItemChecked(i, true);
		exportWholeFile = false;
		updateExportMode();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This callback reads project, so if it is null the export is cancelled instead.
		if (project == null) {
			finishWithCancel();
			return;
		}
		// Request codes are the layout ids passed to startActivityForResultOf in gotoMidiSettings
		// and changeChannelMappings.
		if (requestCode == R.layout.activity_settings_midiexport) {
			// After the settings screen returns, the export directory label is rebuilt from the
			// project's display name.
			exportDir = project.getDisplayName();
			showExportDir();
		}
		if (requestCode == R.layout.activity_track_to_channel_map) {
			// Takes over the map that TrackChannelMapActivity left in its static field.
			channelMappings = TrackChannelMapActivity.trackChannelMap; 
		}
		updateMappingLabel();
	}
	
	private void updateMappingLabel() {
		// Each entry with a value other than -1 is shown with its channel plus one; for example,
		// {1→2, 3→-1} gives "T#1→ Ch 3". The order follows HashMap iteration, and the text is
		// empty if every value is -1.
		String c = "no mappings (original channels)";
		if (channelMappings.size() > 0) {
			c = "";
			for (Map.Entry<Integer, Integer> item : channelMappings.entrySet()) {
				if (item.getValue() != -1) {
					c += (c.equals("") ? "" : ", ")
						+ "T#" + item.getKey() + "\u2192 Ch "
						+ (item.getValue() + 1);
				}
			}
		}
		setTextViewText(R.id.txtTrack2ChannelMapping, c);
	}

	public void changeChannelMappings(View v) {
		// The project is handed over through a static field before launch, because the mapping
		// screen reads it from there.
		TrackChannelMapActivity.project = project;
		startActivityForResultOf(TrackChannelMapActivity.class, 
				R.layout.activity_track_to_channel_map);
	}

}
