/*
 * Writes a small appinfos.txt into a temporary folder and checks that AppRepository.loadAppInfos
 * turns each complete record into one HelpPage in the static appInfos list and drops a record with
 * too few fields.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class AdsGlueTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appInfosFileGivesOneEntryPerCompleteRecord() throws Exception {
        File dir = tmp.newFolder();
        FileWriter out = new FileWriter(new File(dir, "appinfos.txt"));
        // Records end at '|' and split into fields at ';'. The third record has only three fields,
        // so two entries are expected.
        out.write("drumloopsfree;drums.png;Drum Grooves;* 1500 patterns;Export to MIDI|\nnotification;info;News;Version 2|\nbroken;x.png;no lines|");
        out.close();
        AppRepository.loadAppInfos(dir, false);
        assertEquals(2, AppRepository.appInfos.size());
        HelpPage app = AppRepository.appInfos.get(0);
        assertEquals("drumloopsfree", app.title);
        assertEquals("Drum Grooves", app.subtitle);
        // The image name from the second field is expected back as an absolute path inside the
        // same folder.
        assertEquals(new File(dir, "drums.png").getAbsolutePath(), app.footer);
        assertEquals(2, app.getLineCount());
        // The second record's 'info' field is expected to become the platform's info-dialog icon
        // as the entry's kind.
        assertEquals(android.R.drawable.ic_dialog_info, AppRepository.appInfos.get(1).kind);
    }
}
