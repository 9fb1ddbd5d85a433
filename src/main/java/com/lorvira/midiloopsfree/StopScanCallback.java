/*
 * Clears the activity's scanner field, the same field StartScanCallback dereferences.
 */
package com.lorvira.midiloopsfree;

import app.core.AsyncTaskCallback;

class StopScanCallback extends AsyncTaskCallback
{
	final ScanTask task;
	
	StopScanCallback(ScanTask scanTask)
	{
		
		task = scanTask;
	}
	
	public void run()
	{
		task.activity.scanner = null;
	}
}
