/*
 * Exit prompt whose buttons report the user's choice through static flags, which the caller reads
 * after the activity finishes. onCreate resets exitConfirmed to true and decisionMade to false.
 * Each button then sets the flags and finishes.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import com.lorvira.midiloopsfree.R;

public class ExitAdActivity extends BaseActivity {
	public static int requestCode = 67349738;
	public static boolean exitConfirmed = true;
	public static boolean keepPlaying;
	public static boolean decisionMade;
	public static boolean keepPlayingDisabled;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestNoTitleWindow();
		ActivityTracker.restoreOrientation(this);
		setContentView(R.layout.activity_exit_ad);
		setViewGoneById(R.id.btnKeepPlaying, !keepPlayingDisabled);
		exitConfirmed = true;
		decisionMade = false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void handleBackPress() {
		// Back sets the same flags as cancel but leaves decisionMade false, so callers can tell a
		// back press from a button choice.
		exitConfirmed = false;
		keepPlaying = false;
		finish();
	}
	
	public void exitClick(View v) {
		exitConfirmed = true;
		keepPlaying = false;
		decisionMade = true;
		finish();
	}
	
	public void cancelClick(View v) {
		exitConfirmed = false;
		keepPlaying = false;
		decisionMade = true;
		finish();
	}
	
	public void exitKeepPlayingClick(View v) {
		exitConfirmed = false;
		keepPlaying = true;
		decisionMade = true;
		finish();
	}
}
