package com.lorvira.midiloopsfree;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.BaseActivity;

/** Starts the program as its launcher does, for the tests of its jobs. */
public final class TestApp
{
	/** MainActivity from the launcher intent, once its soundfonts are loaded. */
	public static ActivityController<MainActivity> startMain()
	{
		BaseActivity.connectivityProbeUrl = "http://localhost:1/";
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
			new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		waitUntil(() -> MainActivity.presenter.isReady());
		idle(200);
		return controller;
	}

	/** Runs the main looper until the condition holds (at most 10 s of real time). */
	public static void waitUntil(java.util.function.BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{ idle(10); }
		if (!condition.getAsBoolean())
		{ throw new AssertionError("timed out"); }
	}

	/** Lets real time pass while the main looper runs what falls due. */
	public static void idle(long millis)
	{
		long end = System.currentTimeMillis() + millis;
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
