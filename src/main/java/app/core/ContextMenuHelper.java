/*
 * Builds the file's long-press dialog and routes the choice. Open goes straight to the callback.
 * Delete asks for confirmation first and reports only after the file is actually deleted. An extra
 * entry runs its own action with the file's path. The same callback object is reused, and its
 * fields are overwritten on every report.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

/**
 * Long-press menu of a file: Open, Delete, then the caller's extra entries.
 */
public class ContextMenuHelper {

    /**
     * The action codes equal the dialog indexes of the two fixed entries, so onClick can compare
     * which with them directly.
     */
    public static class Action {
        public static final int OPEN = 0;
        public static final int DELETE = 1;
    }

    /**
     * extraItems must not be null because it is iterated; pass an empty list when there are no
     * extra entries.
     */
    public static void showContextMenu(final File file, final FileActionCallback callback, final Activity activity, final ArrayList<MenuItem> extraItems) {
        final ArrayList<String> labels = new ArrayList<>();
        labels.add("Open");
        labels.add("Delete");
        for (MenuItem item : extraItems) {
            labels.add(item.label);
        }
        new AlertDialog.Builder(activity).setTitle(file.getName()).setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == Action.OPEN) {
                    runAction(Action.OPEN, file, callback);
                } else if (which == Action.DELETE) {
                    new AlertDialog.Builder(activity).setTitle("Delete").setMessage("Delete '" + file.getName() + "' ?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int w) {
                            // The callback runs only when deleteFile reports success; if the
                            // delete fails, nothing is reported.
                            if (FileUtils.deleteFile(file.getAbsolutePath())) {
                                runAction(Action.DELETE, file, callback);
                            }
                        }
                    }).setNegativeButton("No", null).show();
                } else {
                    // Extra entries come after the two fixed ones, so dialog index 2 is
                    // extraItems.get(0).
                    Callback2 action = extraItems.get(which - 2).action;
                    action.result = file.getAbsolutePath();
                    action.run();
                }
            }
        }).show();
    }

    /**
     * Fills every callback field before calling run; entries is a new one-item list holding the
     * same path.
     */
    private static void runAction(int action, File file, FileActionCallback callback) {
        callback.action = action;
        callback.selectedPath = file.getAbsolutePath();
        callback.selectedName = file.getName();
        callback.entry = new FileEntry(file);
        callback.entries = new ArrayList<>();
        callback.entries.add(file.getAbsolutePath());
        callback.run();
    }
}
