/*
 * Builds the list from the regular files directly inside folder and finishes with the path of the
 * tapped entry.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvira.midiloopsfree.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the playlist files of folder; a tap returns the chosen file's path as extra "string"
 * with result code RESULT_OK.
 */
public class PlaylistsActivity extends BaseActivity {
    public static int PICK_RESULT = 73451;
    /**
     * Static so the caller can set it before starting the activity; when it is left null it falls
     * back to the Playlists folder from FileUtils and keeps that value for later launches.
     */
    public static File folder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlists);
        setTitle("Playlists");
        if (folder == null) folder = FileUtils.getFile("Playlists");
        final ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null when folder is not a readable directory; the list then stays
        // empty and the empty view is shown.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) paths.add(f.getAbsolutePath());
            }
        }
        ListView list = findListView(R.id.lvPlaylists);
        list.setEmptyView(findViewById(R.id.txtNoPlaylists));
        createStringAdapter(list, FileUtils.getSortedFileNames(paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finishWithResult(paths.get(position), RESULT_OK);
            }
        });
    }
}
