/*
 * Checks two pieces of app plumbing under Robolectric. One is that AppSettings, including the
 * per-entry counters of its tips registry, survives a save to SharedPreferences and a load into
 * fresh objects. The other is that the crash reporter is set up by the application class
 * Robolectric creates.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void appCountersAndTipCountsSurviveSaveAndLoad() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userPref", Context.MODE_PRIVATE);
        EntryRegistry tips = new EntryRegistry() {};
        tips.addEntry("longPressTip", 3, EntryRegistry.DisplayMode.ToastShort);
        tips.addEntry("swipeTip", 1, EntryRegistry.DisplayMode.InfoDialog);
        // longPressTip is counted twice out of 3. After reloading, a single further increment must
        // exhaust it, which proves the count of 2 was restored.
        tips.find("longPressTip").increment();
        tips.find("longPressTip").increment();
        AppSettings.tips = tips;
        AppSettings.launchCount = 12;
        AppSettings.neverAskToRate = true;
        SharedPreferences.Editor ed = prefs.edit();
        AppSettings.save(ed);
        ed.commit();

        // The values are reset before load, so the asserts below can only pass if load really
        // reads them back.
        EntryRegistry fresh = new EntryRegistry() {};
        fresh.addEntry("longPressTip", 3, EntryRegistry.DisplayMode.ToastShort);
        fresh.addEntry("swipeTip", 1, EntryRegistry.DisplayMode.InfoDialog);
        AppSettings.tips = fresh;
        AppSettings.launchCount = 0;
        AppSettings.neverAskToRate = false;
        AppSettings.load(prefs);

        assertEquals(12, AppSettings.launchCount);
        assertTrue(AppSettings.neverAskToRate);
        // A load from preferences that were already saved is expected to clear the first-time
        // flag.
        assertFalse(AppSettings.firstTimeLoaded);
        assertTrue(fresh.find("swipeTip").hasRemaining());
        fresh.find("longPressTip").increment();
        assertFalse(fresh.find("longPressTip").hasRemaining());
    }

    @Test
    public void crashReporterIsInstalledFromTheApplicationsConfig() {
        // Robolectric creates the application class named in the manifest, and its startup is what
        // installs the reporter.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // ACRA.init runs once per process; later tests' applications find it already installed.
        assertNotNull(ACRA.getErrorReporter());
        assertEquals("errors@crashes.example", ACRA.getConfig().mailTo());
    }
}
