// Stand-in for the native BASSenc_MP3 add-on of the BASS audio library (un4seen.com), which no package registry
// serves. Written from its one caller (MidiPlayer.initBass): there is no MP3 encoder here.
package com.un4seen.bass;

public class BASSenc_MP3
{
    /** 0: no encoder is available (error BASS_ERROR_NOTAVAIL). */
    public static int BASS_Encode_MP3_GetVersion()
    {
        // Always reports no encoder, unlike the real add-on, which returns its version number.
        BASS.setError(BASS.NOTAVAIL);
        return 0;
    }
}
