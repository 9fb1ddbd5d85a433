/*
 * Gives the activity's scanner a fresh thread-safe list for found paths, then scans this task's
 * file. The list is set before scan runs.
 */
package com.lorvira.midiloopsfree;

import java.util.ArrayList;
import java.util.Collections;

import app.core.AsyncTaskCallback;

class StartScanCallback extends AsyncTaskCallback
{
	final ScanTask task;
	
	StartScanCallback(ScanTask scanTask)
	{
		task = scanTask;
	}
	
	public void run()
	{
		task.activity.scanner.foundPaths = Collections.synchronizedList(new ArrayList<>());
		task.activity.scanner.scan(task.file);
	}
}
