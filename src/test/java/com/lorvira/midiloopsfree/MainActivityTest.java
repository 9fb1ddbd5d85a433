/*
 * Checks that starting MainActivity sets the static instance, shares the presenter as
 * BaseActivity2.prefs and shows the empty state before any file is loaded.
 */
package com.lorvira.midiloopsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.BaseActivity2;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void startShowsTheMainScreenAndHandsThePresenterOn()
	{
		MainActivity activity = TestApp.startMain().get();
		assertSame(activity, MainActivity.instance);
		assertSame(MainActivity.presenter, BaseActivity2.prefs);
		// isReady must already be true when startMain returns, with no extra idling.
		assertTrue(MainActivity.presenter.isReady());
		assertEquals("No file loaded", activity.findTextView(R.id.txtFileTitle).getText().toString());
		assertEquals("0:00", activity.findTextView(R.id.txtPosition).getText().toString());
	}
}
