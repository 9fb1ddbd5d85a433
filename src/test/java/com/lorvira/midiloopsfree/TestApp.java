/*
 * Drives the app under Robolectric for its tests. startMain points the two static network
 * addresses at an unreachable local port, builds MainActivity and pumps the main looper until the
 * static presenter reports ready, and startWithSong then loads the song TestMidi writes. engine,
 * stream and trackVolume read that shared presenter, so they mean something only after startMain.
 * build, startNext and returnTo carry intents and results between screens, and idle lets real time
 * pass so background threads and looper tasks both progress.
 */
package com.lorvira.midiloopsfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.un4seen.bass.BASS;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.core.AppRepository;
import app.core.BaseActivity;
import app.core.MapPresetListener;

/** Starts the program as its launcher does and works its screens as Android would, for the tests of its jobs. */
public final class TestApp
{
	/** MainActivity from the launcher intent, once its soundfonts are loaded. */
	public static ActivityController<MainActivity> startMain()
	{
		return startMain(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	/** MainActivity from the given intent, once its soundfonts are loaded. */
	public static ActivityController<MainActivity> startMain(Intent intent)
	{
		// Both are set before the activity is built, since setup may already use them; being
		// static, they stay set for later tests in the same process.
		BaseActivity.connectivityProbeUrl = "http://localhost:1/";
		AppRepository.baseUrl = "http://localhost:1/";
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Readiness is read from the static presenter, not from the controller's activity.
		waitUntil(() -> MainActivity.presenter.isReady());
		idle(200);
		return controller;
	}

	/** MainActivity with TestMidi's song, written into dir, loaded. */
	public static MainActivity startWithSong(File dir) throws IOException
	{
		MainActivity main = startMain().get();
		main.loadFile(TestMidi.song(dir).getAbsolutePath());
		idle(50);
		return main;
	}

	public static MapPresetListener engine()
	{
		return MainActivity.presenter;
	}

	public static int stream()
	{
		return engine().player.getStreamHandle();
	}

	/** The volume the engine gives a track of its stream. */
	public static float trackVolume(int track)
	{
		BASS.FloatValue value = new BASS.FloatValue();
		// The attribute id is 73984 plus the track index, so track 2 reads attribute 73986.
		BASS.BASS_ChannelGetAttribute(stream(), 73984 + track, value);
		return value.value;
	}

	/** Builds the screen the intent names, as Android would. */
	public static Activity build(Intent intent) throws ClassNotFoundException
	{
		// The intent must name its component explicitly: an implicit one has a null component and
		// fails here, and a class that is not an Activity fails in asSubclass.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** Builds the screen the activity started last for a result. */
	public static Activity startNext(Activity from) throws ClassNotFoundException
	{
		return build(shadowOf(from).getNextStartedActivityForResult().intent);
	}

	/** Hands the finished screen's result to the screen that started it. */
	public static void returnTo(Activity to, Activity finished)
	{
		assertTrue(finished.isFinishing());
		// Robolectric finds the request by the finished screen's own intent, so that must be the
		// intent the starting screen used, as build keeps it.
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** The Back key, down and up, as the window delivers it. */
	public static void pressBack(Activity screen)
	{
		// Activity acts on Back at the key-up only after the key-down began tracking it, so both
		// are sent, in this order.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	public static void touch(View view, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** The entry of the main screen's options menu with this title. */
	public static MenuItem menuItem(MainActivity main, String title)
	{
		RoboMenu menu = new RoboMenu(main);
		// A fresh menu is filled on each call, so items reflect the screen's current state; the
		// first exact title match wins.
		main.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
		{
			if (menu.getItem(i).getTitle().toString().equals(title))
			{ return menu.getItem(i); }
		}
		throw new AssertionError(title);
	}

	/** Runs the main looper until the condition holds (at most 10 s of real time). */
	public static void waitUntil(java.util.function.BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{ idle(10); }
		// Checked once more after the deadline, so a condition that turns true on the last pass
		// still succeeds.
		if (!condition.getAsBoolean())
		{ throw new AssertionError("timed out"); }
	}

	/** Lets real time pass while the main looper runs what falls due. */
	public static void idle(long millis)
	{
		long end = System.currentTimeMillis() + millis;
		// A do-while, so even idle(0) runs the looper once; each pass runs what falls due in the
		// next 10 ms of looper time, then sleeps 5 ms so other threads can move.
		do
		{
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			try
			{ Thread.sleep(5); }
			catch (InterruptedException e)
			{ throw new RuntimeException(e); }
		}
		while (System.currentTimeMillis() < end);
	}
}
