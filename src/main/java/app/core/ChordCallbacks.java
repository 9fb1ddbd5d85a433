/*
 * Shows the chord types from ChordLibrary.chordTypes below one fixed add row, so list position p
 * is type p - 1. Edits, saves, additions and refreshes run through the static Task and
 * ChannelSetting callbacks, which take their inputs through public fields set just before run.
 * These callbacks must be set before the screen is used, since only onRefreshChords is checked for
 * null; reset clears them all.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Chord-type list screen. The first row adds a type, a tap edits one, a long press deletes one.
 * What each action does is set through the static callbacks (ChordTypesFile.setup).
 */
public class ChordCallbacks extends BaseActivity {
    public static ChordController chordController;
    public static Task onEditChord, onSaveChords, onRestoreChords, onRefreshChords;
    public static ChannelSetting onAddChord;
    private ListView listView;

    public static void reset() {
        chordController = null;
        onEditChord = onSaveChords = onRestoreChords = onRefreshChords = null;
        onAddChord = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops setup when finishIfNull reports no controller, so the listeners below are never
        // attached without one.
        if (finishIfNull(chordController)) return;
        setTitle("Chord types");
        listView = new ListView(this);
        setContentView(listView);
        // Gives the controller a reference to this screen.
        chordController.screen = this;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) addChordType();
                else {
                    // Example: tapping position 3 edits the type at chordTypes index 2.
                    onEditChord.code = position - 1;
                    onEditChord.payload = ChordCallbacks.this;
                    onEditChord.run();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning false leaves a long press on the add row unhandled.
                if (position == 0) return false;
                showMessageDialog("Delete chord type", "Delete '" + ChordLibrary.chordTypes.get(position - 1).label + "' ?", new Runnable() {
                    public void run() {
                        // The type is removed before resetAll and the save run, so both see the
                        // shortened list; code carries the removed index.
                        ChordLibrary.chordTypes.remove(position - 1);
                        ChordLibrary.getInstance().resetAll();
                        onSaveChords.code = position - 1;
                        onSaveChords.run();
                        showTypes();
                    }
                });
                return true;
            }
        });
        showTypes();
    }

    void showTypes() {
        ArrayList<String> rows = new ArrayList<>();
        rows.add("+ Add chord type...");
        for (ChordTypeStore type : ChordLibrary.chordTypes) {
            rows.add(type.label + ":  " + type.getFormattedDegrees());
        }
        // The list is rebuilt after every change, so row positions stay in step with chordTypes.
        createStringAdapter(listView, rows);
    }

    private void addChordType() {
        promptForText("Name of the new chord type:", "", new Callback2() {
            public void run() {
                // The entered name goes into onAddChord.name before it runs, and the list is
                // rebuilt afterwards.
                onAddChord.name = result;
                onAddChord.context = ChordCallbacks.this;
                onAddChord.run();
                showTypes();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (onRefreshChords != null) {
            // Passes the request code through code before the refresh runs.
            onRefreshChords.code = requestCode;
            onRefreshChords.run();
        }
    }
}
