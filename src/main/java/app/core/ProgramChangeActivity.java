/*
 * Edits one program change mark, held in the static programChange, against the static project. The
 * user picks the mark's channel from the project's tracks and its bank and program from the preset
 * list. Edits are made in place on the shared object. onCreate saves the original channel, program
 * and preset name so that cancel and back can restore them, while OK keeps the edits. onCreate
 * returns early when finishIfNull returns true for project.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class ProgramChangeActivity extends BaseActivity {

    public static TrackEvent programChange;
    public static MapPresetListener project;
    public static int requestCode = 1267820856;
    /**
     * Filled in onCreate once project has been checked for null.
     */
    private ArrayList<String> presetNames;
    private int originalTrack, originalProgram, presetIndex;
    private String originalPreset;

    @Override
    public void onCreate(Bundle sis) {
        super.onCreate(sis);
        requestNoTitleWindow();
        setContentView(R.layout.activity_program_change);

        if (finishIfNull(new Object[]{project}))
            return;
        presetNames = project.getInstrumentNames();
        originalTrack = programChange.channel;
        originalProgram = programChange.bar;
        originalPreset = programChange.note;
        updateButtons();
    }

    private void updateButtons() {
        // programChange.channel is then overwritten with the returned instrument's midiChannel, so
        // the mark always ends up on the channel that instrument reports.
        NoteChannel t = project.findInstrument(programChange.channel, true);

        programChange.channel = t.midiChannel;
        setButtonText(R.id.btnPrgSelectTrack, "Ch:" + (programChange.channel + 1) + " (" + t.getDisplayName(true) + ")");
        int bank = 0, prog = programChange.bar;
        // Values above 127 hold both a bank and a program, which ChannelInfo.highByte and lowByte
        // split apart; values up to 127 are shown as bank 0.
        if (programChange.bar > 127) {
            bank = ChannelInfo.highByte(programChange.bar);
            prog = ChannelInfo.lowByte(programChange.bar);
        }
        String curr = "Bank " + bank + ", Prog: " + prog;
        presetIndex = project.indexOfInstrument(programChange.bar);
        // A bar of -1 means no program and shows a placeholder. The preset name is appended only
        // when indexOfInstrument finds the packed value, and that index also preselects the entry
        // in the preset dialog.
        setButtonText(R.id.btnPrgSelectPreset, programChange.bar == -1 ? " - none - " : curr + (presetIndex != -1 ? "(" + presetNames.get(presetIndex) + ")" : ""));
    }

    public void prgSelectTrackClick(View v) {
        showListDialog(project.getTrackInfo(), "Select the channel by track:", new PendingTask() {

            @Override
            public void run() {
                // A negative priority leaves the mark unchanged. The chosen index is applied to
                // getItems(), so it has to line up with the list built by getTrackInfo.
                if (priority >= 0) {
                    programChange.channel = project.getItems().get(priority).midiChannel;
                    updateButtons();
                }
            }
        }, true);
    }

    public void prgSelectPresetClick(View v2) {
        showPresetDialog();
    }

    private void showPresetDialog() {
        showListDialog(presetNames, "Select preset/program:", new PendingTask() {

            @Override
            public void run() {
                if (priority >= 0) {
                    // The index comes from the presetNames list but is looked up in
                    // PresetBank.presets, so the two lists must share the same order.
                    ChannelInfo pr = PresetBank.presets.get(priority);
                    programChange.note = pr.name;
                    programChange.bar = pr.packedWord;
                    updateButtons();
                }
            }

        }, true, presetIndex);
    }

    public void deleteProgChangeClick(View v3) {
        showMessageDialog("Delete mark?", "Delete this program change mark?", new Runnable() {

            @Override
            public void run() {
                // Deleting finishes without restoring the saved values, because the mark is no
                // longer in the project.
                project.removeBookmark(programChange);
                finish();
            }

        }, null, false);
    }

    public void okClick(View v) {
        finish();
    }

    public void cancelClick(View v) {
        programChange.channel = originalTrack;
        programChange.bar = originalProgram;
        programChange.note = originalPreset;
        finishWithCancel();
    }

    @Override
    protected void handleBackPress() {
        // Restoring is needed here too, since the edits were made in place and would otherwise
        // survive a back press.
        programChange.channel = originalTrack;
        programChange.bar = originalProgram;
        programChange.note = originalPreset;
        super.handleBackPress();
    }
}
