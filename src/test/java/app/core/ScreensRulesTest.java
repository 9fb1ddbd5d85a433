/*
 * Drives three screens' rules through Robolectric. The text-entry activity replaces characters
 * that are not allowed in file names. The file scanner matches extensions regardless of case and
 * walks into subfolders. The file chooser lists folders before matching files and filters out the
 * rest. Each screen is configured through static fields before it is built.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorvira.midiloopsfree.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreensRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void enterTextReplacesCharactersNotAllowedInFileNames() {
        // The static fields are set before the activity is built.
        EnterTextActivity.sharedText = "";
        EnterTextActivity.sanitizeFilename = true;
        EnterTextActivity activity = Robolectric.buildActivity(EnterTextActivity.class).setup().get();
        // Lets messages posted in the first 300 ms run before the text is entered.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((EditText) activity.findViewById(R.id.myEdit)).setText("my/song:v2?");
        // Passes null for the view argument.
        activity.textOk(null);
        // Each of '/', ':' and '?' is expected to become an underscore.
        assertEquals("my_song_v2_", shadowOf(activity).getResultIntent().getStringExtra("text"));
    }

    @Test
    public void fileScannerFindsMidiFilesByExtensionInSubfolders() throws Exception {
        File root = tmp.newFolder("music");
        new File(root, "sub").mkdir();
        new File(root, "a.mid").createNewFile();
        new File(root, "sub/b.KAR").createNewFile();
        new File(root, "notes.txt").createNewFile();
        FileScanner scanner = new FileScanner();
        // The filter is lower case, yet b.KAR is expected to match it, while notes.txt is left
        // out.
        scanner.setFilters(".mid", ".kar");
        scanner.scan(root);
        ArrayList<String> found = new ArrayList<>(scanner.foundPaths);
        // Sorting makes the check independent of the order in which files are found.
        Collections.sort(found);
        assertEquals(2, found.size());
        assertEquals(new File(root, "a.mid").getAbsolutePath(), found.get(0));
        assertEquals(new File(root, "sub/b.KAR").getAbsolutePath(), found.get(1));
    }

    @Test
    public void fileChooserListsFoldersFirstThenMatchingFiles() throws Exception {
        File root = tmp.newFolder("songs");
        new File(root, "b.mid").createNewFile();
        new File(root, "a.txt").createNewFile();
        new File(root, "Sub").mkdir();
        FileChooserActivity.currentDir = new FileEntry(root);
        FileChooserActivity.extensionFilter = new String[]{".mid"};
        FileChooserActivity activity = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        ListAdapter rows = ((ListView) activity.findViewById(R.id.fileList)).getAdapter();
        // Waits up to about two seconds, in 10 ms steps, until the adapter has rows, running
        // posted main-thread work on each pass.
        for (int i = 0; i < 200 && rows.getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, rows.getCount());
        // The folder Sub comes first, then b.mid, and a.txt is filtered out by the extension
        // filter.
        assertEquals("Sub", ((ChartSeries) rows.getItem(0)).getTitle());
        assertEquals("b.mid", ((ChartSeries) rows.getItem(1)).getTitle());
    }

}
