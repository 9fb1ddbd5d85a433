/*
 * Manages the chord types text file held in the static file field and keeps it in step with
 * ChordLibrary. setup launches the ChordCallbacks screen and then wires its edit, save, add,
 * restore and refresh callbacks, which open the type editor and rewrite the file. confirmImport
 * and confirmRestore each ask for confirmation first. They then replace the library from a picked
 * file or a bundled asset. Each of them rewrites the target file. file must be assigned before any
 * of these paths runs, since each dereferences it.
 */
package app.core;

import java.io.File;
import java.util.ArrayList;

public class ChordTypesFile {

    public static File file;
    private static ChordController controller;

    public static void setup(final BaseActivity activity) {
        ChordCallbacks.reset();
        controller = new ChordController();
        // The controller goes into a static field so the refresh callback and the ChordCallbacks
        // screen work on the same instance.
        ChordCallbacks.chordController = controller;
        activity.startActivityForResultOf(ChordCallbacks.class, 347834934);

        ChordCallbacks.onEditChord = new Task(){
            public void run(){
                // code is an index into ChordLibrary.chordTypes, so negative or too-large values
                // are ignored; for example, 5 is ignored when there are 5 entries. payload must be
                // a BaseActivity, because it opens the editor with request code 347334334.
                if(code >= 0 && ChordLibrary.chordTypes.size() > code) {
                    ChordTypeEditActivity.setSourceStore(ChordLibrary.chordTypes.get(code));
                    ((BaseActivity)payload).startActivityForResultOf(ChordTypeEditActivity.class, 347334334);
                }
            }
        };

        ChordCallbacks.onSaveChords = new Task(){
            public void run(){
                // A negative result code skips the save.
                if(code >= 0) {
                    saveChordTypes(activity);
                }
            }
        };

        ChordCallbacks.onAddChord = new ChannelSetting(){
            public void run(){
                // An empty or null name does nothing. Otherwise the new type is added and saved to
                // file before the editor opens, so the file holds it whether or not it is edited.
                if (!StringUtils.isNullOrEmpty(name)){
                    ChordTypeStore chordType = new ChordTypeStore(name, "", "1");
                    ChordTypeEditActivity.setSourceStore(chordType);
                    ChordLibrary.chordTypes.add(chordType);
                    saveChordTypes(activity);
                    ((BaseActivity)context).startActivityForResultOf(ChordTypeEditActivity.class, 347334334);
                }
            }
        };

        ChordCallbacks.onRestoreChords = new Task(){
            public void run(){
                if(code >= 0) {
                    saveChordTypes(activity);
                }
            }
        };

        ChordCallbacks.onRefreshChords = new Task(){
            public void run(){
                // Only a result carrying the editor's request code 347334334 refreshes the
                // controller, so returns from other screens change nothing.
                if(347334334 == code)
                    controller.refresh();
            }
        };
    }

    /**
     * Overwrites the file with every name from chordTypeNames, one per line. Any exception is
     * reported in an error dialog rather than thrown to the caller.
     */
    private static void saveChordTypes(BaseActivity activity) {
        try{
            // Dump data to file
            FileUtils.writeLines(file, ArrayUtils.toArrayList(ChordLibrary.getInstance().chordTypeNames()));
        }catch(Exception ex){
            activity.showErrorDialog("Error while writing chord types to file: " + file.getAbsolutePath(), ex);
        }
    }

    public static void confirmImport(final BaseActivity activity){
        FileUtils.getFileName(file.getAbsolutePath());
        activity.showConfirmDialog(
                "Import Chord types",
                "Select a file from your device to replace the existing chord types file ?\nWarning: The imported file will overwrite the existing chord types file '" + file.getAbsolutePath() +
                        "'.\n\nContinue?",
                new Runnable(){
                    public void run(){
                        chooseImportFile(activity);
                    }
                },
                null,
                false,
                android.R.drawable.stat_sys_warning );
    }

    private static void chooseImportFile(final BaseActivity activity) {
        // The browser only offers files with the target's extension; for example, a target
        // chords.txt filters on ".txt".
        String extension = FileUtils.getExtension(file.getAbsolutePath());
        activity.openFileBrowser(
                "Select the file " + FileUtils.getFileName(file.getAbsolutePath()),
                new java.io.File(FileUtils.getStorageRoot()),
                new LoadTask(){
                    public void run(){
                        // "file" here is the file picked by the user
                        if(file != null){
                            try {
                                // The library is loaded before any write. If reading or loading
                                // fails, the method returns early, so the target file keeps its
                                // old contents.
                                ArrayList<String> values = FileUtils.readLines(file);
                                ChordLibrary.getInstance().loadChordTypes(values);
                            }catch(Exception e) {
                                activity.showErrorDialog("Error while importing chord types file!", e);
                                return;
                            }

                            try{
                                // The target is rebuilt from the library's names rather than
                                // copied byte for byte from the picked file.
                                FileUtils.writeLines(ChordTypesFile.file, ArrayUtils.toArrayList(ChordLibrary.getInstance().chordTypeNames()));
                                activity.showInfoMessage("Success", "Successfully imported chord types to " + ChordTypesFile.file.getAbsolutePath());
                            }catch(Exception ex){
                                activity.showErrorDialog("Error while writing imported file to " + ChordTypesFile.file.getAbsolutePath(), ex);
                            }
                        }
                    }
                },
                new String[]{"." + extension});
    }

    public static void confirmRestore(final BaseActivity activity){
        // The bundled asset is looked up by the target's file name; for example, a target ending
        // in chords.txt restores from the asset chords.txt.
        final String assetName = FileUtils.getFileName(file.getAbsolutePath());
        activity.showConfirmDialog(
                "Restore chord types",
                "This will restore to the chord types that originally shipped with the app.\nWarning: This will overwrite the existing chord types file '" + file.getAbsolutePath() +
                        "'.\n\nContinue?",
                new Runnable(){
                    public void run(){
                        try{
                            // The asset is copied first and then read back into the library, so
                            // memory matches the restored file. A failure at any step shows one
                            // error dialog.
                            FileUtils.copyAsset(activity, assetName, file.getAbsolutePath());
                            ArrayList<String> values = FileUtils.readLines(file);
                            ChordLibrary.getInstance().loadChordTypes(values);
                            activity.showInfoMessage("Success", "Successfully restored chord types to " + file.getAbsolutePath());
                        }catch(Exception ex){
                            activity.showErrorDialog("Error while restoring to original chords !", ex);
                        }
                    }
                },
                null,
                false,
                android.R.drawable.stat_sys_warning );
    }
}
