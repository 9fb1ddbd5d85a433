/*
 * Shows a list of MIDI file paths kept in the static midiFilePaths and reports the user's pick
 * through the static pickResult task, then finishes with RESULT_CANCELED. pickResult.priority is 2
 * for a list item (label is the path, retryCount the position), 1 for the download-link or site
 * buttons (retryCount 2 or 1), and 0 for a folder to browse (label is the folder). When launched
 * with a data URI for a .mid, .kar, .sty or .midi file, it only stores openWithPath, hands it on
 * to MainActivity and finishes. Favourite folders live in AppSettings.blockedList and are listed
 * after fixed entries in openFavesDirClick.
 */
package com.lorvira.midiloopsfree;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

import app.core.ArrayUtils;
import app.core.BaseActivity;
import app.core.Callback2;
import app.core.ActivityTracker;
import app.core.AsyncTaskCallback;
import app.core.ContextMenuHelper;
import app.core.FileActionCallback;
import app.core.FileUtils;
import app.core.LoadTask;
import app.core.MenuItem;
import app.core.MusicSymbols;
import app.core.PendingTask;
import app.core.PlaylistsActivity;
import app.core.StringUtils;
import app.core.AppSettings;

public class OpenMidiActivity extends BaseActivity {
    /**
     * Music folder, taken from AppSettings.dataUrl or from a manual pick in browseFolder.
     */
    private static File musicDir;
    /**
     * Download folder; openDownloadFolder falls back to the public Downloads directory while it is
     * null.
     */
    private static File downloadDir;

    /**
     * Static, so the list outlives each activity instance; row positions index into it.
     */
    public static ArrayList<String> midiFilePaths;

    public static Context appContext;
    /**
     * Set when the activity was opened on a MIDI file and cleared at each onCreate.
     */
    public static String openWithPath;

    /**
     * Each pick writes priority, label or retryCount into this task and runs it.
     */
    public static PendingTask pickResult;


    /**
     * Message queued by setPendingFolder, shown once by the next onCreate.
     */
    private static String pendingFolderPath = "";
    private static String pendingFolderLabel = "";

    /**
     * Carries dirType into the folder-pick callback in browseFolder, where it chooses which
     * setting the picked folder updates.
     */
    private static String pendingDirType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTitleWindow();

        // Cleared first, so an earlier open-with path cannot carry into this launch.
        openWithPath = null;


        appContext = this;
        setContentView(R.layout.openmidi_activity);



        appNameRes = R.string.app_name;

        //check whether the activity was launched to open a file
        String openWithPath = getOpenWithPath();
        if (openWithPath != null) {
            logInfo("************@@@@@@@@@@@@@@@@@@@ OpenWith =" + openWithPath);
            // The local of the same name shadows the field, so this assignment is what reaches the
            // static.
            this.openWithPath = openWithPath;//store!


            // A ready presenter lets the running MainActivity take the file now; otherwise
            // MainActivity is started instead.
            if(MainActivity.presenter != null && MainActivity.presenter.isReady()){
                //use running activity
                MainActivity.openWithRunnable.run();

                logInfo("************(MainActivity.presenter!=null");
            }else{

                startActivityOf(MainActivity.class);
            }
            // An open-with launch finishes here and never shows the list.
            finish();
            return;
        }


        // The list handlers below dereference pickResult, so setup stops when this check reports
        // true.
        if (this.finishIfNullResult(null, new Object[]{pickResult}))
        {
            return;
        }


        // Created once and kept across instances.
        if (midiFilePaths == null) {
            midiFilePaths = new ArrayList<>();
        }

        findLinearLayout(R.id.layoutLastDir).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // A long press on the last-dir row browses AppSettings.streamName directly, not
                // the folder of the first listed file.
                final File dir = new File(AppSettings.streamName);
                openFolder(dir);

                return true;
            }
        });

        refreshFileList();
        ListView list = (ListView) findViewById(R.id.lvMidiFiles);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter,
                                    View view, int position, long arg) {

                pickResult.priority = 2;//open selected...


                // A negative position keeps the previous label but still runs with retryCount set
                // to that position.
                if (position >= 0) pickResult.label = midiFilePaths.get(position);
                pickResult.retryCount = position;

                pickResult.run();

                // The pick travels through pickResult; the activity result itself is only
                // CANCELED.
                setResult(RESULT_CANCELED, new Intent());
                finish();

            }
        });



        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapter,
                                           View view, final int position, long arg) {
                if (position >= 0) {

                    try {
                        final File file = new File(midiFilePaths.get(position));


                        ArrayList<MenuItem> shortCut = new ArrayList<>();
                        shortCut.add(new MenuItem("Remove from list", new Callback2() {
                            public void run() {
                                // The menu callbacks run later with the captured position, so they
                                // recheck it against the list size, which may have shrunk
                                // meanwhile.
                                if (position < midiFilePaths.size()) {
                                    try {
                                        midiFilePaths.remove(position);
                                        refreshFileList();
                                    } catch (Exception ex) {
                                    }

                                }
                            }
                        }));
                        shortCut.add(new MenuItem("Clear whole list", new Callback2() {
                            public void run() {
                                midiFilePaths.clear();
                                refreshFileList();
                            }
                        }));
                        shortCut.add(new MenuItem("Open containing folder", new Callback2() {
                            public void run() {
                                openFolder(FileUtils.getParentFile(file.getAbsolutePath()));
                            }
                        }));


                        // Action 1 removes the entry as the shortcut does. OPEN passes the chosen
                        // path and name to MainActivity.pendingTask when one is set, then
                        // refreshes the list.
                        ContextMenuHelper.showContextMenu(file, new FileActionCallback() {
                            public void run() {
                                if (action == 1) {
                                    if (position < midiFilePaths.size()) {
                                        try {
                                            midiFilePaths.remove(position);
                                            refreshFileList();
                                        } catch (Exception ex) {
                                        }

                                    }
                                } else if (action == ContextMenuHelper.Action.OPEN) {
                                    if (MainActivity.pendingTask != null) {
                                        MainActivity.pendingTask.selectedPath = selectedPath;
                                        MainActivity.pendingTask.selectedName = selectedName;
                                        MainActivity.pendingTask.run();
                                    }
                                    try {
                                        refreshFileList();
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }, OpenMidiActivity.this, shortCut);

                        return true;

                    } catch (Exception ex) {
                        // If building the menu throws, the long press is left unhandled.
                        return false;
                    }
                }
                return false;
            }
        });


        // Configured folders replace the static values whenever they are set; empty settings keep
        // what the statics already hold.
        if (!StringUtils.isNullOrEmpty(AppSettings.dataUrl)) musicDir = new File(AppSettings.dataUrl);
        if (!StringUtils.isNullOrEmpty(AppSettings.soundFontPath))
            downloadDir = new File(AppSettings.soundFontPath);

        if (!StringUtils.isNullOrEmpty(pendingFolderPath)) {
            showErrorText(pendingFolderLabel, pendingFolderPath);
            // Both are cleared so the message shows only once.
            pendingFolderLabel = pendingFolderPath = "";
        }

        updateLastDirLabel();

    }

    /**
     * Queues a message that the next onCreate shows through showErrorText.
     */
    public static void setPendingFolder(String label, String path)
    {
        pendingFolderPath = path;
        pendingFolderLabel = label;
    }

    /**
     * Returns null for a launch without data, because the null URI throws into the catch, and for
     * paths without one of the four MIDI extensions. URLDecoder turns escapes back into
     * characters, so %20 becomes a space, and it also turns + into a space.
     */
    private String getOpenWithPath() {
        try {


            Intent intent = this.getIntent();
            if (intent != null) {
                Uri uri = intent.getData();

                //decode to UTF when loading string!!!
                //------------------------------------------
                // Resolved against "/" (the app's working folder on a device), so "file:///x" gives
                // "/file:/x" wherever it runs.
                File f = new File("/", uri.toString());
                String path = f.getAbsolutePath();
                path = StringUtils.stripPrefix(path, "/file:");

                if (path.startsWith("//")) {//two slashes...try to fix...
                    path = "/" + StringUtils.stripPrefix(path, "/");
                }
                //------------------------------------------
                String convertedPath = URLDecoder.decode(path, "UTF-8");


                if (FileUtils.endsWithAny(convertedPath, ".mid", ".kar", ".sty", ".midi")) {
                    return convertedPath;
                }
            }

        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Rebuilds the adapter from the file names in midiFilePaths, so row positions match the list
     * indices the click handlers use.
     */
    private void refreshFileList() {
        ListView list = (ListView) findViewById(R.id.lvMidiFiles);
        final ArrayList spinnerArray = ArrayUtils.toArrayList(FileUtils.toNameArraySafe(midiFilePaths));
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, spinnerArray);
        list.setAdapter(adapter);
    }

    private void updateLastDirLabel() {
        String label = "Last";
        try {
            final File file = getLastDir();
            String folderPath = file.getAbsolutePath();

            // The root folder's File name is empty, so the root gets its own label; any exception
            // leaves "Last".
            label = folderPath.equals("/") ? "/" : new File(folderPath).getName();

        } catch (Exception ex) {
        }
        setTextViewText(R.id.txtLastDir, label);
    }

    /**
     * Uses the folder of the first listed file that still exists, falling back to
     * AppSettings.streamName.
     */
    private File resolveLastDir() {
        for (String path : midiFilePaths) {
            if (FileUtils.fileExists(path)) {
                return FileUtils.getParentFile(path);
            }
        }
        return new File(AppSettings.streamName);
    }

    public void downloadLinkClick(View view) {
        // Without a pickResult the click is ignored and the activity stays open.
        if (pickResult == null) return;

        pickResult.priority = 1;
        pickResult.retryCount = 2;

        pickResult.run();


        setResult(RESULT_CANCELED, new Intent());
        finish();

    }

    public void openMidiSiteClick(View view) {
        if (pickResult == null) return;

        pickResult.priority = 1;
        pickResult.retryCount = 1;

        pickResult.run();


        setResult(RESULT_CANCELED, new Intent());
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.restoreOrientation(this);
    }

    private File getLastDir() {
        return resolveLastDir();
    }

    public void openLatestDirClick(View view) {
        final File folder = getLastDir();
        openFolder(folder);
    }

    public void openPlayListClick(View view) {
        // The layout id doubles as the request code checked in onActivityResult.
        startActivityForResultOf(PlaylistsActivity.class, R.layout.activity_playlists);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //check playlist result...
        if (requestCode == R.layout.activity_playlists) {
            String result = readStringResult(data);
            if (result != null)
                finishWithResult(result, PlaylistsActivity.PICK_RESULT);
        } else {
            updateLastDirLabel();
        }
    }

    /**
     * Builds the favourites menu: five fixed entries, an SD card entry when a second storage root
     * exists, then one entry per folder in AppSettings.blockedList. favFolderCount holds the
     * number of fixed entries.
     */
    public void openFavesDirClick(View view) {
        try {
            final ArrayList<String> items = new ArrayList<>();

            String lastFolderName = FileUtils.getFileName(getLastDir().getAbsolutePath());


            int favFolderCount = 0;
            ArrayList<String> favFolders;
            //defaults
            items.add("+ Add current ('" + lastFolderName + "')");
            items.add("+ Add new (select in explorer)...");
            items.add(" - Remove folder from faves...");
            items.add(MusicSymbols.FOLDER + " Downloads");
            items.add(MusicSymbols.FOLDER + " root dir. (internal)");
            favFolderCount += 5;//5

            ArrayList<String> exRoots = FileUtils.getExternalStorageRoots(this);
            String root2 = null;
            if (exRoots.size() >= 2) {
                items.add(MusicSymbols.FOLDER + " SD card");
                root2 = exRoots.get(1);
                favFolderCount++;
            }
            favFolders = FileUtils.getFileNames(AppSettings.blockedList);
            StringUtils.prependToAll(favFolders, MusicSymbols.FOLDER);
            items.addAll(favFolders);


            final ArrayList<String> finalFiles = favFolders;
            final String sdCardPath = root2;
            final int finalFavFolderCount = favFolderCount;
            showListDialog(items, "Favourite folders", new PendingTask() {
                public void run() {
                    // priority holds the chosen index and label its text; a negative priority
                    // means the dialog was cancelled.
                    if (priority < 0) return;//cancel

                    // Entries are matched by lower-cased substring in the order below, so the
                    // first keyword found in the label picks the branch.
                    String what = label.toLowerCase();


                    if (what.contains("current")) {
                        // Removing any case-insensitive match first keeps a single copy, and the
                        // folder then goes to the front.
                        StringUtils.removeIgnoreCase(AppSettings.blockedList, getLastDir().getAbsolutePath());
                        String path = getLastDir().getAbsolutePath();
                        AppSettings.blockedList.add(0, path);
                    } else if (what.contains("explorer")) {
                        promptForInput("Select folder to add to favourites:", new LoadTask() {
                            @Override
                            public void run() {
                                if (file == null) return;
                                StringUtils.removeIgnoreCase(AppSettings.blockedList, file.getAbsolutePath());
                                AppSettings.blockedList.add(0, file.getAbsolutePath());
                                showShortToast("Added " + file.getName() + " to favourite folders!");
                            }
                        });
                    } else if (what.contains("remove")) {
                        // finalFiles follows blockedList in order, so an empty list means no user
                        // folders.
                        if (finalFiles.size() == 0) {
                            showInfoMessage("Nothing to remove", "You haven't added any folders yet!\n(The folders 'Downloads', 'root dir', 'SD card' can't be removed)");
                            return;
                        }
                        showListDialog(finalFiles, "Select folder to remove from list", new PendingTask() {
                            public void run() {
                                if (priority < 0) return;
                                // An index in finalFiles is the same index in blockedList.
                                StringUtils.removeIgnoreCase(AppSettings.blockedList, AppSettings.blockedList.get(priority));
                            }
                        }, true);

                    } else if (what.contains("download")) {
                        openDownloadFolder();
                    } else if (what.contains("internal")) {
                        openFolder(new File(FileUtils.getStorageRoot()));
                    } else if (what.contains("sd card")) {
                        openFolder(new File(sdCardPath));
                    } else {
                        //user folders follow the fixed entries
                        String path = AppSettings.blockedList.get(priority - finalFavFolderCount);
                        openFolder(new File(path));
                    }

                }
            }, true);


        } catch (Exception ex) {
            showError("Error: Favourite folders", ex);
        }

    }

    /**
     * The DIRECTORY_DOWNLOADS type makes a manual pick in browseFolder update soundFontPath.
     */
    void openDownloadFolder() {
        if (downloadDir == null)
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir != null && downloadDir.exists()) dispatchActionResult("'Download'");
        browseFolder(downloadDir, Environment.DIRECTORY_DOWNLOADS);
    }

    private void openFolder(File folder) {
        browseFolder(folder, "");
    }

    /**
     * For a missing folder, asks the user to pick one, saves it as the music or download folder
     * and reopens it after 200 ms. For an existing folder, returns it through pickResult with
     * priority 0 and finishes.
     */
    private void browseFolder(final File folder, final String dirType) {
        if (this.finishIfNullResult(null, new Object[]{pickResult}))
        {
            return;
        }

        if (!folder.exists()) {
            showMessageDialog("Search for folder?", "A folder named '" + folder.getName() + "' was not found at the expected location!\n\nDo you want to select it manually ?", new AsyncTaskCallback() {
                public void run() {


                    // Stored in a static so the nested callback reads the type when the pick
                    // arrives.
                    pendingDirType = dirType;

                    promptForInput("Select a '" + (dirType.equals(Environment.DIRECTORY_MUSIC)
                            ? "Music" : "Download") + "' folder:", new LoadTask() {
                        @Override
                        public void run() {
                            // A cancelled pick or a path that does not exist leaves the settings
                            // unchanged.
                            if (file == null) return;
                            String folderPath = file.getAbsolutePath();
                            if (!file.exists()) return;
                            // Only DIRECTORY_MUSIC updates dataUrl. Any other type, including the
                            // empty one from openFolder, updates soundFontPath.
                            if (pendingDirType.equals(Environment.DIRECTORY_MUSIC)) {
                                AppSettings.dataUrl = folderPath;//use Path!
                                musicDir = file;
                            } else {
                                AppSettings.soundFontPath = folderPath;
                                downloadDir = file;
                            }
                            runDelayed(new Runnable() {
                                public void run() {
                                    openFolder(file);
                                }
                            }, 200);
                        }
                    });
                }
            }, null, false);
            return;
        }

        pickResult.priority = 0;

        pickResult.label = folder.getAbsolutePath();

        pickResult.run();


        setResult(RESULT_CANCELED, new Intent());
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes with CANCELED, and the key is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
