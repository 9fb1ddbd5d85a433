/*
 * Scans the chosen file through runWithCallbacks: StartScanCallback scans and StopScanCallback
 * clears the scanner. A null file does nothing.
 */
package com.lorvira.midiloopsfree;

import app.core.LoadTask;

class ScanTask extends LoadTask
{
	final MainActivity activity;
	
	ScanTask(MainActivity foo)
	{
		activity = foo;
	}
	
	public void run()
	{
		if (file == null)
		{ return; }
		activity.runWithCallbacks("", new StartScanCallback(this), new StopScanCallback(this), null);
	}
}
