package app.core;

/**
 * Integer mode values 0 to 4, used as plain ints.
 */
public class OutputMode {

    public static int ZERO = 0;
    public static int ONE = 1;
    public static int TWO = 2;
    public static int THREE = 3;
    public static int FOUR = 4;

    // audio device APIs stored in AppSettings.bufferSize
    public static int AUTO = FOUR; // AudioTrack
    public static int LEGACY = ONE; // AAudio1
    public static int SHARED = TWO; // OpenSL ES
    public static int EXCLUSIVE = THREE; // AAudio2

}
