/*
 * Frees the BASS stream with the given handle; the handle cannot be used afterwards.
 */
package app.core;

import com.un4seen.bass.BASS;

/**
 * Frees a live BASS stream.
 */
public class VolumeControl {
    public static void release(int handle) {
        BASS.BASS_StreamFree(handle);
    }
}
