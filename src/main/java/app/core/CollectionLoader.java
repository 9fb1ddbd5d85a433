package app.core;

public class CollectionLoader {

    /**
     * Every item is registered as a font, but only the first active item is loaded before the loop
     * stops. If fonts then remain unloaded, the default soundfont is tried and callback.status is
     * replaced with the outcome message.
     */
    public static void loadSoundfonts(BaseActivity activity, MidiPlayer2 midiPlayer, final AsyncTaskCallback callback, SoundfontSource source) {
        MidiLibrary.current.text = source.text;

        for (ScanSettings item : source.items) {
            String name = FileUtils.getFileName(item.name);
            SoundFont font = new SoundFont(0);
            font.path = item.name;
            font.gain = item.threshold;
            font.bankFilter = item.startIndex;
            boolean loaded = item.inverted;
            font.setLoaded(loaded);
            font.drumFilter = item.endIndex;
            font.selectedPresets = item.getCodes();
            font.reassignments = item.getRanges();
            MidiLibrary.addFont(font);

            // Each processed item moves to the front of fileList, so the last one handled ends up
            // first.
            StringUtils.moveToFront(SynthSettings.fileList, item.name);
            if(!item.active) {
                continue;
            }

            // A font counts as SFZ by its file extension or by its own flag.
            boolean sfz = font.path.toLowerCase().endsWith(".sfz") || font.isSfz();

            int sizeMb = (int)FileUtils.getSizeMb(font.path);
            activity.showIndeterminateProgress("Loading " + name + "...\n" +
                    "File size: " + sizeMb + " MB" +
                    (sizeMb > 70 ? "\n(Full sample loading activated - this might take a while!)" : ""));

            final boolean loadComplete = MidiLibrary.loadFont(font, sfz);
            // After loading, the loaded flag is set back to item.inverted whatever loadFont did.
            loaded = item.inverted;
            font.setLoaded(loaded);

            if (!loadComplete) {
                // Failed names accumulate as "name, ".
                callback.status.text += name + ", ";
                callback.anyFailed = true;
            }

            // Stops after the first active item.
            break;
        }

        String msg = "";
        if (!MidiLibrary.isAllLoaded()) {
            if (callback.anyFailed) {
                msg += "Could not load soundfonts(s): " + callback.status.text + "!";
            }

            callback.ok = midiPlayer.playPath(SynthSettings.SoundFontDefaults.DefaultSoundFont.localPath, true);
            if (callback.ok) {
                StringUtils.moveToFront(SynthSettings.fileList, SynthSettings.SoundFontDefaults.DefaultSoundFont.localPath);
                if (callback.anyFailed)
                    msg += "\nUsing default soundfont " + FileUtils.getBaseName(SynthSettings.SoundFontDefaults.DefaultSoundFont.localPath) + "...";
            } else {
                msg += (callback.anyFailed ? "Also f" : "F") + "ailed to load default soundfont "
                        + FileUtils.getBaseName(SynthSettings.SoundFontDefaults.DefaultSoundFont.localPath) + "!";
            }
            // The status object is replaced; the failed names are already in msg.
            callback.status = new LoadStatus(msg);
        } else
            callback.ok = true;
    }

}
