/*
 * Lazily created singleton that sets and reads the music stream volume as a fraction from 0 to 1.
 * attach must run first, because it supplies the AudioManager and the maximum step count that both
 * directions divide by. setVolume keeps a correction ratio so getVolume reports the requested
 * fraction, even though the stream only has whole steps.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class VolumeController {
	private static VolumeController instance = null;
	private FeedbackMode feedbackMode = FeedbackMode.SHOW_DIALOG;
	private static float maxVolume;
	private float volumeScale = 1f;
	private AudioManager audioManager = null;
	private Activity activity = null;
	
	@SuppressWarnings("unused")
	private boolean initialized = false; 
	private final Handler handler = new Handler();
	private final List<Object> listeners = new ArrayList<>(); 	
	
	public static synchronized VolumeController getInstance() {
		if (instance == null) instance = new VolumeController();
		return instance;
	}
	
	private VolumeController() {}
	
	public boolean attach(Activity a) {
		if (a == null) return false;		
		audioManager = (AudioManager)a.getSystemService(Context.AUDIO_SERVICE);		
		this.activity = a;
		maxVolume = (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return true;
	}
	
	public void setVolume(float factor) {
		try {
			float vol = Math.min(1, Math.max(0, factor));
			// With 15 steps and factor 0.5, ceil(7.5) gives 8 steps, read back as 8/15 ≈ 0.533.
			// That is 3.3 points off, so volumeScale becomes 0.9375 and getVolume returns 0.5.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)Math.ceil(maxVolume * vol), feedbackMode.getFlags());
			float vol2 = getSystemVolume();
			// compensate when the resulting system volume differs from the requested one
			if (Math.abs(vol2 - vol) * 100f >= 1f) volumeScale = vol / vol2;
			else volumeScale = 1f;
		}
		catch (Exception e) {
		}
	}
	
	public float getVolume()  {		
		// There is no try block here, so calling this before attach throws.
		return volumeScale * getSystemVolume();		
	}
	
	private float getSystemVolume() {
		return (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
	}
	
	public enum FeedbackMode {
		PLAY_SOUND, SHOW_DIALOG, PLAY_SOUND_AND_SHOW_DIALOG, NONE;
		
		int getFlags() {
			switch (this) {
				case PLAY_SOUND : return AudioManager.FLAG_PLAY_SOUND;
				case SHOW_DIALOG : return AudioManager.FLAG_SHOW_UI;
				case PLAY_SOUND_AND_SHOW_DIALOG : return PLAY_SOUND.getFlags() | SHOW_DIALOG.getFlags();
				// NONE reaches this default branch.
				default : return AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;
			}
		}
	}
}
