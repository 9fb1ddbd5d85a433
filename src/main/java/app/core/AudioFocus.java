/*
 * Reads and writes two global BASS settings through BASS_GetConfig and BASS_SetConfig. The summary
 * string shows the current values next to defaults taken from AppSettings.
 */
package app.core;

import com.un4seen.bass.BASS;

/**
 * The audio device's buffer length and update period in ms (BASS config DEV_BUFFER and DEV_PERIOD);
 * changes take effect when BASS is initialised again.
 */
public class AudioFocus {
    private static final int BASS_CONFIG_DEV_BUFFER = 27;
    private static final int BASS_CONFIG_DEV_PERIOD = 53;

    public static int getBufferSize() {
        return BASS.BASS_GetConfig(BASS_CONFIG_DEV_BUFFER);
    }

    public static void setBufferSize(int ms) {
        BASS.BASS_SetConfig(BASS_CONFIG_DEV_BUFFER, ms);
    }

    public static int getUpdatePeriod() {
        return BASS.BASS_GetConfig(BASS_CONFIG_DEV_PERIOD);
    }

    public static void setUpdatePeriod(int ms) {
        BASS.BASS_SetConfig(BASS_CONFIG_DEV_PERIOD, ms);
    }

    public static String getBufferSettingsSummary() {
        // Example: with a buffer of 40 and noteOffset 30, the first line reads "Buffer size: 40 ms
        // (default 30 ms)".
        return "Buffer size: " + getBufferSize() + " ms (default " + AppSettings.noteOffset + " ms)\n"
                + "Update period: " + getUpdatePeriod() + " ms (default " + AppSettings.latency + " ms)";
    }
}
