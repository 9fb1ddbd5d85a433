package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreensRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void enterTextReplacesCharactersNotAllowedInFileNames() {
        EnterTextActivity.sharedText = "";
        EnterTextActivity.sanitizeFilename = true;
        EnterTextActivity activity = Robolectric.buildActivity(EnterTextActivity.class).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((EditText) activity.findViewById(R.id.myEdit)).setText("my/song:v2?");
        activity.textOk(null);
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
        scanner.setFilters(".mid", ".kar");
        scanner.scan(root);
        ArrayList<String> found = new ArrayList<>(scanner.foundPaths);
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
        for (int i = 0; i < 200 && rows.getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, rows.getCount());
        assertEquals("Sub", ((ChartSeries) rows.getItem(0)).getTitle());
        assertEquals("b.mid", ((ChartSeries) rows.getItem(1)).getTitle());
    }

    @Test
    public void helpJumpsToTheRequestedAnchorOfHelpHtml() {
        HelpActivity.pendingFragment = "usb";
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertEquals("file:///android_asset/help.html#usb", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void restoringChordTypesCopiesTheShippedFileAndLoadsIt() throws Exception {
        ChordTypesFile.file = new File(tmp.getRoot(), "chordtypes.txt");
        Files.write(ChordTypesFile.file.toPath(), Arrays.asList("1,3,5|only"), StandardCharsets.UTF_8);
        BaseActivity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ChordTypesFile.confirmRestore(host);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        java.io.InputStream shipped = host.getAssets().open("chordtypes.txt");
        assertEquals(new String(FileUtils.readBytes(shipped), StandardCharsets.UTF_8).trim(),
                new String(Files.readAllBytes(ChordTypesFile.file.toPath()), StandardCharsets.UTF_8).trim());
        assertEquals("m", ChordLibrary.chordTypes.get(1).label);
    }

    @Test
    public void aSavedChordTypeEditIsWrittenToTheTypesFile() throws Exception {
        ChordTypesFile.file = new File(tmp.getRoot(), "chordtypes.txt");
        ChordLibrary.getInstance().loadChordTypes(new ArrayList<>(Arrays.asList("1,3,5|maj", "1,b3,5|m")));
        ChordTypeEditActivity.setSourceStore(ChordLibrary.chordTypes.get(0));
        ChordTypeEditActivity edit = Robolectric.buildActivity(ChordTypeEditActivity.class).setup().get();
        Button step9 = new Button(edit);
        step9.setText("9");
        edit.stepClick(step9);
        edit.saveChanges(null);
        ChordTypeEditActivity.persistIfNeeded(edit);
        assertEquals("1,3,5,9|maj", FileUtils.readLines(ChordTypesFile.file).get(0));
    }
}
