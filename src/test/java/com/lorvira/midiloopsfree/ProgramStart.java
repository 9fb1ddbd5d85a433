/*
 * Network addresses are pointed at the local host first, then the first activity is built. If that
 * activity hands off to MainActivity, the started intent is built too, since Robolectric does not
 * launch it. After about three seconds of looper idling, the shown activity is measured, laid out
 * and drawn at 1080 by 1920, and printTexts walks its view tree depth-first.
 */
package com.lorvira.midiloopsfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.core.AppRepository;
import app.core.BaseActivity;

/**
 * The host's part of starting the program (not part of the ordinary test run): builds MainActivity from the
 * launcher intent, or OpenMidiActivity from a VIEW intent when -Dfile names a file, runs the main looper a few
 * seconds, writes target/screen.png and prints the texts on screen. See README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart
{
	@Test
	public void start() throws Exception
	{
		String file = System.getProperty("file", "");
		// Both addresses name port 1 on the local host, so connectivity probes and repository
		// requests stay on this machine.
		BaseActivity.connectivityProbeUrl = "http://localhost:1/";
		AppRepository.baseUrl = "http://localhost:1/";
		ActivityController<? extends Activity> controller = file.isEmpty()
			? Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
			: Robolectric.buildActivity(OpenMidiActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file).getAbsoluteFile())));
		controller.setup();
		Intent next = org.robolectric.Shadows.shadowOf(controller.get()).getNextStartedActivity();
		if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName()))
		{
			controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		}
		// Thirty rounds of running due main-looper tasks for 100 ms and sleeping 100 ms give
		// background threads about three seconds of real time to post their results.
		for (int i = 0; i < 30; i++)
		{
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		// MainActivity.instance is preferred because after a hand-off the controller may still
		// hold OpenMidiActivity.
		Activity shown = MainActivity.instance != null ? MainActivity.instance : controller.get();
		View root = shown.getWindow().getDecorView();
		// Exact measure specs give the decor view a full phone-sized layout before it is drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + shown.getClass().getSimpleName() + " (target/screen.png)");
		printTexts(root);
	}

	private static void printTexts(View view)
	{
		// A view that is not visible hides its whole subtree, so the walk returns before reaching
		// its children.
		if (view.getVisibility() != View.VISIBLE)
		{ return; }
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
