/*
 * Restores a saved soundfont collection. Each entry up to and including the first active one
 * becomes a SoundFont carrying its settings. That font is added to PresetBank, and its path moves
 * to the front of the recent file list. The loop ends after loading that first active entry, so
 * later entries are not registered. If PresetBank then reports that not all fonts are loaded, the
 * default General MIDI soundfont is played through midiPlayer, and a status message is built for
 * the callback.
 */
package app.core;

public class CollectionLoader {

    public static void load(BaseActivity activity, MapPresetListener midiPlayer, final AsyncTaskCallback callback, Section source) {
        PresetBank.currentCollection.text = source.text;

        for (ScanSettings item : source.items) {
            String name = FileUtils.getFileName(item.name);
            SoundFont font = new SoundFont(0);
            font.path = item.name;
            font.gain = item.threshold;
            font.bankFilter = item.startIndex;
            // The saved inverted flag sets the loaded state here, and it is set again after
            // loadFont runs.
            boolean loaded = item.inverted;
            font.setLoaded(loaded);
            font.drumFilter = item.endIndex;
            font.selectedPresets = item.getCodes();
            font.reassignments = item.getRanges();
            PresetBank.addFont(font);

            StringUtils.moveToFront(AppSettings.fileList, item.name);
            if(!item.active) {
                continue;
            }

            // Either the .sfz extension or the font's own check selects the SFZ loading path.
            boolean sfz = font.path.toLowerCase().endsWith(".sfz") || font.isSfz();

            int sizeMb = (int)FileUtils.getSizeMb(font.path);
            // sizeMb is truncated to whole megabytes, and files over 70 MB get an extra line in
            // the progress text.
            activity.showIndeterminateProgress("Loading " + name + "...\n" +
                    "File size: " + sizeMb + " MB" +
                    (sizeMb > 70 ? "\n(Full sample loading activated - this might take a while!)" : ""));

            final boolean loadComplete = PresetBank.loadFont(font, sfz);
            loaded = item.inverted;
            font.setLoaded(loaded);

            if (!loadComplete) {
                // Each failed name is appended with a trailing ", ", e.g. "a.sf2, ".
                callback.status.message += name + ", ";
                callback.hasErrors = true;
            }

            break;
        }

        String msg = "";
        if (!PresetBank.isAllLoaded()) {
            if (callback.hasErrors) {
                msg += "Could not load soundfonts(s): " + callback.status.message + "!";
            }

            callback.success = midiPlayer.playPath(AppSettings.SoundFontDefaults.A1GeneralMidi.localPath, true);
            if (callback.success) {
                StringUtils.moveToFront(AppSettings.fileList, AppSettings.SoundFontDefaults.A1GeneralMidi.localPath);
                if (callback.hasErrors)
                    msg += "\nUsing default soundfont " + FileUtils.getBaseName(AppSettings.SoundFontDefaults.A1GeneralMidi.localPath) + "...";
            } else {
                // Builds "Also failed..." when earlier errors exist, and "Failed..." otherwise.
                msg += (callback.hasErrors ? "Also f" : "F") + "ailed to load default soundfont "
                        + FileUtils.getBaseName(AppSettings.SoundFontDefaults.A1GeneralMidi.localPath) + "!";
            }
            // Replaces the status with the combined message. When all fonts are loaded, only
            // success is set, and the status is left untouched.
            callback.status = new LoadStatus(msg);
        } else
            callback.success = true;
    }

}
