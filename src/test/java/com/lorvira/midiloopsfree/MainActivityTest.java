/*
 * Starts MainActivity under Robolectric through TestApp and checks the static state it publishes
 * and its empty first screen. It then checks that a saved soundfont collection outlives a restart
 * whose only font cannot be loaded.
 */
package com.lorvira.midiloopsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppSettings;
import app.core.BaseActivity2;
import app.core.ScanSettings;
import app.core.Section;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startShowsTheMainScreenAndHandsThePresenterOn()
	{
		MainActivity activity = TestApp.startMain().get();
		assertSame(activity, MainActivity.instance);
		// The presenter must be the very object the base class holds as prefs.
		assertSame(MainActivity.presenter, BaseActivity2.prefs);
		assertTrue(MainActivity.presenter.isReady());
		assertEquals("No file loaded", activity.findTextView(R.id.txtFileTitle).getText().toString());
		assertEquals("0:00", activity.findTextView(R.id.txtPosition).getText().toString());
	}

	@Test
	public void aStartWhoseSoundfontFailsKeepsTheSavedCollection() throws IOException
	{
		TestApp.startMain();
		// The file holds plain text, so loading it as a soundfont fails on the next start.
		File broken = tmp.newFile("broken.sf2");
		try (FileOutputStream out = new FileOutputStream(broken))
		{ out.write("not a soundfont".getBytes("ISO-8859-1")); }
		ScanSettings item = new ScanSettings();
		item.name = broken.getPath();
		item.active = true;
		AppSettings.addSection("Broken").items.add(item);
		// Selecting the new section through pathSuffix and committing stores it, so the second
		// start reads it back.
		AppSettings.pathSuffix = "Broken";
		MainActivity.presenter.commitSettings();

		TestApp.startMain();
		// the default soundfont stands in, and the collection keeps its one font
		assertTrue(MainActivity.presenter.isReady());
		// The font that failed to load is neither removed from the section nor made inactive.
		Section saved = AppSettings.findSectionByName("Broken");
		assertEquals(1, saved.items.size());
		assertTrue(saved.items.get(0).active);
	}
}
