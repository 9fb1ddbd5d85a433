/*
 * Wraps the system audio manager so one object can request lasting focus on the music stream and
 * pass each focus change on to a listener. A duckable transient loss becomes onFocusLoss(true), a
 * full or plain transient loss becomes onFocusLoss(false), and a regain becomes onFocusGain().
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	AudioManager audioManager;
	AudioFocusListener listener;

	public AudioFocusHelper(Context context, AudioFocusListener listener) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.listener = listener;
	}

	public boolean requestFocus() {
		int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
	}

	@Override
	public void onAudioFocusChange(int focus) {
		// The listener may be null, and then every focus change is dropped; any focus code not
		// listed below also passes through without a call.
		if (listener == null) {
			return;
		}
		
		switch (focus) {
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			listener.onFocusLoss(true);
			break;

		case AudioManager.AUDIOFOCUS_GAIN:
			listener.onFocusGain();
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			listener.onFocusLoss(false);
			break;
		}
	}
}
