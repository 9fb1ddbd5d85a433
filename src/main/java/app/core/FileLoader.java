/*
 * Updates shared static state for a newly loaded path, in this order: the current path, then the
 * recent list (created on first use, so moveToFront never gets null), then the chooser lookup.
 */
package app.core;

import com.lorvira.midiloopsfree.OpenMidiActivity;

import java.util.ArrayList;

/**
 * Records a MIDI file the player has just loaded: the current file (attached to bug reports), the
 * recent-files list and the file chooser's "Loaded:" label.
 */
public class FileLoader {

    public static void load(String path) {
        BaseActivity.currentMidiPath = path;
        if (OpenMidiActivity.midiFilePaths == null) OpenMidiActivity.midiFilePaths = new ArrayList<>();
        StringUtils.moveToFront(OpenMidiActivity.midiFilePaths, path);
        FileChooserActivity.getAppItemFor(path);
    }
}
