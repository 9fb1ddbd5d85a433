/*
 * Forwards an open-with launch to MainActivity.handleWasLaunchedByOpenWith, but only when both
 * MainActivity.instance and presenter are set.
 */
package com.lorvira.midiloopsfree;

import app.core.BaseActivity;

final class OpenWithRunnable implements Runnable
{
	public void run()
	{
		BaseActivity.logInfo("In OpenWithRunnable");
		if (MainActivity.instance != null && MainActivity.presenter != null)
		{
			BaseActivity.logInfo("--> handleWasLaunchedByOpenWith");
			MainActivity.handleWasLaunchedByOpenWith(MainActivity.presenter, true);
		}
	}
}
