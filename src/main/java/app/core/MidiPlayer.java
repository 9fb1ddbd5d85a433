/*
 * Plays a MIDI file through a BASSMIDI stream with the loaded soundfonts, and lets callers change
 * speed or set a fixed tempo, transpose, loop a tick range, and override per-channel programs,
 * volume scaling, reverb and pan. Most live behaviour runs through BASS sync callbacks built once
 * in the constructor: they catch program, volume, reverb, pan, tempo and marker events as the
 * stream plays them, resend adjusted values, and notify the Runnable and Task listeners that
 * callers assign. Callers and callbacks share streamHandle, the loop range, repeatCountdown and
 * the static per-channel tables. initBass must succeed before loadSong creates the stream and
 * installs its end and program-change syncs. The other sync setters act on the current
 * streamHandle, so they belong after loadSong.
 */
package app.core;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;
import com.un4seen.bass.BASSenc_MP3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class MidiPlayer
{
    /**
     * When nonzero, this is a BPM that applyTempo sends in place of the saved tempo scaled by
     * playbackSpeed; setFixedTempo sets it and setSpeed clears it.
     */
    public float tempoOffset;
    /**
     * markerSync writes mark positions into lineCounter, updateMarkers calls seekTo on it, and its
     * lines gate setupMarkerSync.
     */
    public LyricsDocument markerTracker = new LyricsDocument();
    /**
     * infoSync splits each event's data into words and bytes, stores them in these fields, then
     * calls run.
     */
    public NoteEventListener noteEventListener;

    /**
     * A negative entry means no override, so the file's program is used: with channelPrograms[3] =
     * -1 and i2 = 25 the result is 25. After getChannelPrograms, the entries hold values read from
     * the stream instead.
     */
    public int getEffectiveProgram(int i, int i2) { if (channelPrograms[i] < 0) {  return i2; } else {  return channelPrograms[i]; } }
    /**
     * Loads samples only for selected, non-SFZ fonts that are not yet loaded, then has BASSMIDI
     * preload the stream's samples; only that last call decides the result.
     */
    public boolean loadSamples() 
    {
        for (SoundFont soundFont : PresetBank.getSelectedFonts())
        {
            if (!soundFont.isSfz() && !soundFont.getLoaded()) {  PresetBank.loadAllSamples(soundFont.fontHandle); }
        }
        return BASSMIDI.BASS_MIDI_StreamLoadSamples(streamHandle);
    }
    /**
     * Adds samload over every font, not just the selected ones, in a long, then converts bytes to
     * MiB: 3,145,728 bytes gives 3.0.
     */
    public double getLoadedMegabytes() 
    {
        long nByte = 0L;
        for (SoundFont soundFont : PresetBank.getSoundFonts())
        {
            nByte += (long) PresetBank.getFontInfo(soundFont.fontHandle).samload;
        }
        return (nByte / 1024.0) / 1024.0;
    }
    /**
     * initialBpm is taken from the tempo that loadSong recorded. Passing false to BASS_ChannelPlay
     * resumes from the current position instead of restarting.
     */
    public boolean startPlayback() { initialBpm = getInitialBpm(); BASS.BASS_ChannelSetAttribute(streamHandle, 73729, 70.0f); return BASS.BASS_ChannelPlay(streamHandle, false); }
    public void stopPlayback() { BASS.BASS_ChannelStop(streamHandle); }
    public void pausePlayback() { BASS.BASS_ChannelPause(streamHandle); }
    /**
     * The value is clamped to 0..1 before BASS applies it, so 1.5 becomes 1.0 and -0.2 becomes
     * 0.0.
     */
    public void setMasterVolume(float f) { BASS.BASS_SetVolume(Math.min(1.0f, Math.max(0.0f, f))); }
    /**
     * Clearing tempoOffset sends applyTempo down its scaling branch. With z true, the stream's
     * current tempo is read again before scaling.
     */
    public void setSpeed(float f, boolean z) { playbackSpeed = f; tempoOffset = 0.0f; applyTempo(z); }
    /**
     * Markers are resynced and program overrides dropped before the jump to byte 0, so playback
     * starts again with the file's own programs.
     */
    public void rewind() { updateMarkers(0); clearChannelOverrides(); BASS.BASS_ChannelSetPosition(streamHandle, 0, BASS.BASS_POS_BYTE); }
    public void sendTrackProgram(int i, NoteChannel noteChannel) { sendTrackChannels(i, getEffectiveProgram(noteChannel.midiChannel, noteChannel.fileProgram), noteChannel); }
    /**
     * A track spread over more than one channel gets the program on each of them; otherwise only
     * its midiChannel gets it.
     */
    public void sendTrackChannels(int i, int i2, NoteChannel noteChannel)
    {
        if (noteChannel.channels.size() > 1)
        {
            Iterator<Integer> it = noteChannel.channels.iterator();
            while (it.hasNext())
            {
                sendProgram(i, i2, it.next().intValue());
            }
            return;
        }
        sendProgram(i, i2, noteChannel.midiChannel);
    }
    public void sendProgram(int i, int i2, int i3) { sendProgramEvent(i, i2, i3, true); }
    /**
     * For channels other than 9, and only when z is true, a program below 128 is replaced by its
     * drumRemap entry unless that entry is -1. A value above 127 is split with
     * ChannelInfo.highByte and lowByte. The high part goes out as event 10 before the program
     * change carries the low part, and event 10 is sent even when the high part is 0.
     */
    public void sendProgramEvent(int i, int i2, int i3, boolean z)
    {
        int i4 = i2;
        if (i3 != 9 && z && i4 < 128 && PresetBank.drumRemap[i2] != -1)
        {
            i4 = PresetBank.drumRemap[i2];
        }
        int highByte = 0;
        if (i4 > 127)
        {
            highByte = ChannelInfo.highByte(i4);
            i4 = ChannelInfo.lowByte(i4);
        }
        BASSMIDI.BASS_MIDI_StreamEvent(i, i3, 10, highByte);
        logProgramChange(i, i3, i4);
    }
    /**
     * Sends the program change for channel i2 on stream i after the log call; sendProgramChange
     * goes through here for the main stream.
     */
    public void logProgramChange(int i, int i2, int i3)
    {
        logInfo("prog change:" + i3 + ", ch=" + i2);
        BASSMIDI.BASS_MIDI_StreamEvent(i, i2, BASSMIDI.MIDI_EVENT_PROGRAM, i3);
    }
    public void sendProgramChange(int i, int i2) { logProgramChange(streamHandle, i, i2); }
    /**
     * The cast drops the fraction, so 119.9 BPM is reported as 119.
     */
    public int getInitialBpm() { return (int) MidiTools.microsToBpm(initialTempo); }
    public void onChannelChanged(int i, int i2) { }
    public void setTranspose(int i)
    {
        // Each of the 16 channels receives i + 100 on event 65537, so a shift of -2 is sent as 98.
        for (int i2 = 0; i2 < 16; i2++) {  BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, i2, 65537, i + 100); }
    }
    public void sendAllTracks(int i)
    {
        if (tracks != null)
        {
            // Each track gets its assigned channel value, or the default from getChannelOrDefault;
            // nothing happens while tracks is null.
            for (NoteChannel noteChannel : tracks) {  sendTrackChannels(i, noteChannel.getChannelOrDefault(), noteChannel); }
        }
    }
    public void resetAllTracks() { applyTracks(streamHandle); }
    public void applyTracks(int streamIn) { applyTracks(streamIn, false); }
    /**
     * trackFilter -1 means every track; any other value limits the pass to tracks whose
     * midiChannel equals it.
     */
    public void applyTracks(int streamIn, boolean applyFallback) { applyTracks(streamIn, applyFallback, -1); }
    /**
     * presetApplied records whether channel 9 already has a program, from the current preset or
     * from a channel-9 track with an assigned value. Tracks with an assigned value get it. A
     * channel-9 track without one takes the preset's name when a preset exists. A non-9 track
     * whose fileProgram has a drumRemap entry gets that program, which sendProgramEvent then
     * remaps. Any other non-9 track is sent its effective program only when applyFallback is set.
     */
    public void applyTracks(int streamIn, boolean applyFallback, int trackFilter)
    {
        if (tracks != null)
        {
            ChannelInfo currentPreset = PresetBank.getCurrentPreset();
            boolean presetApplied = false;
            // The preset goes to channel 9 with remapping turned off, and channel 9 then counts as
            // handled.
            if (currentPreset != null) {  sendProgramEvent(streamIn, currentPreset.channel, 9, false); presetApplied = true; }
            NoteChannel lastTrack = null;
            for (NoteChannel noteChannel : tracks)
            {
                if (trackFilter == -1 || noteChannel.midiChannel == trackFilter)
                {
                    boolean drumHandled = presetApplied;
                    // The last channel-9 track is remembered for the fallback after the loop.
                    if (noteChannel.midiChannel == 9) {  lastTrack = noteChannel; }
                    if (noteChannel.hasChannel())
                    {
                        sendTrackChannels(streamIn, noteChannel.channel, noteChannel);
                        boolean z = true;
                        // Only a channel-9 track marks channel 9 as handled; for other channels
                        // the flag keeps its earlier value.
                        if (noteChannel.midiChannel != 9) {  z = drumHandled; }
                        presetApplied = z;
                    }
                    else if (noteChannel.midiChannel == 9 || PresetBank.drumRemap[noteChannel.fileProgram] == -1)
                    {
                        if (currentPreset != null && noteChannel.midiChannel == 9)
                        {
                            noteChannel.longName = currentPreset.name;
                            presetApplied = drumHandled;
                        }
                        else
                        {
                            if (noteChannel.midiChannel != 9 && applyFallback)
                            {
                                sendTrackChannels(streamIn, getEffectiveProgram(noteChannel.midiChannel, noteChannel.fileProgram), noteChannel);
                            }
                            presetApplied = drumHandled;
                        }
                    }
                    else
                    {
                        sendTrackChannels(streamIn, noteChannel.fileProgram, noteChannel);
                        presetApplied = drumHandled;
                    }
                }
            }
            // When the pass covered channel 9, nothing has been sent there yet, and a channel-9
            // track exists, that last track's effective program is sent.
            if ((trackFilter == -1 || trackFilter == 9) && !presetApplied && lastTrack != null) {  sendProgram(streamIn, getEffectiveProgram(9, lastTrack.fileProgram), 9); }
        }
    }
    /**
     * -1 is the value that getEffectiveProgram reads as no override.
     */
    public void clearChannelOverrides() { ArrayUtils.fillArray(channelPrograms, -1); }

    public String currentFile;
    public int maxRepeats;
    /**
     * Filled from the stream by getChannelVolumes and sent back unchanged by sendChannelVolumes.
     */
    public int[] channelVolumes = new int[16];
    /**
     * Used both as the override table for getEffectiveProgram and as the snapshot that
     * getChannelPrograms overwrites after each seek.
     */
    public int[] channelPrograms = new int[16];
    public int initialBpm;

    /**
     * Besides removing the loop-end sync, this resets repeatCountdown to -1, so the numbered
     * repeat syncs cannot reach zero until setRepeatCountdown is called again.
     */
    public void removePositionSync()
    {
        BASS.BASS_ChannelRemoveSync(streamHandle, positionSyncHandle);
        repeatCountdown = -1;
        playing = false;
    }
    /**
     * looping is cleared here, so restartLoop re-arms the loop only if a caller sets looping again
     * afterwards. All old loop and repeat syncs are removed first, so each call leaves one
     * loop-end sync.
     */
    public synchronized void startLooping()
    {
        looping = false;
        removePositionSync();
        clearRepeatSyncs();
        // User data 0 marks this as the loop-end sync, which repeatSync always answers by
        // restarting at loopStart.
        positionSyncHandle = BASS.BASS_ChannelSetSync(streamHandle, 1073807365, loopEnd, repeatSync, 0);
        if (AppSettings.pendingCount > 0) {  scheduleRepeatSyncs(); }
        playing = true;
    }
    private void clearRepeatSyncs()
    {
        for (Integer num : repeatSyncHandles) {  BASS.BASS_ChannelRemoveSync(streamHandle, num); }
        repeatSyncHandles.clear();
    }
    /**
     * Places numbered syncs every ppqn ticks after loopStart while they stay below loopEnd, with
     * at most 64 of them. With loopStart 0, ppqn 96 and loopEnd 400 they land at 96, 192, 288 and
     * 384 as numbers 1 to 4, and 480 ends the loop.
     */
    public void scheduleRepeatSyncs()
    {
        clearRepeatSyncs();
        int i = loopStart;
        int i2 = 1;
        while (true)
        {
            i = (int) (i + streamInfo.ppqn);
            if (i < loopEnd && i2 <= 64)
            {
                repeatSyncHandles.add(BASS.BASS_ChannelSetSync(streamHandle, 1073807365, i, repeatSync, Integer.valueOf(i2)));
                i2++;
            }
            else { return; }
        }
    }
    /**
     * Each numbered repeat sync lowers this by one and restarts the loop only when it reaches 0:
     * set to 2, the second sync after that restarts.
     */
    public void setRepeatCountdown(int i) { repeatCountdown = i; }
    /**
     * tickSync calls this again with its position + 1 each time it fires, so the callbacks form a
     * chain that moves forward by one each step.
     */
    private void setTickSync(int i) { BASS.BASS_ChannelSetSync(streamHandle, -1073676283, i, tickSync, i); }
    /**
     * Sets speed back to 1, stores the BPM in tempoOffset, and sends its microsecond value on
     * channel 0. tempoValue is updated too, so getTempoBpmInt reports the fixed tempo.
     */
    public void setFixedTempo(float f)
    {
        playbackSpeed = 1.0f;
        tempoOffset = f;
        tempoValue = MidiTools.bpmToMicros(f);
        BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, 0, 62, tempoValue);
    }
    public void applyTempo(boolean z)
    {
        // a fixed tempo overrides the speed factor
        if (tempoOffset != 0.0f)
        {
            // The stream's own tempo is kept in savedTempo before being overwritten, so a later
            // setSpeed(…, false) scales the file's tempo and not the fixed one. This branch leaves
            // tempoValue unchanged and does not run onSeek.
            savedTempo = BASSMIDI.BASS_MIDI_StreamGetEvent(streamHandle, 0, 62);
            BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, 0, 62, MidiTools.bpmToMicros(tempoOffset));
            return;
        }
        if (z) {  savedTempo = BASSMIDI.BASS_MIDI_StreamGetEvent(streamHandle, 0, 62); }
        // The tempo value is multiplied directly: savedTempo 500000 at playbackSpeed 1.25 gives
        // 625000.
        tempoValue = (int) (savedTempo * playbackSpeed);
        BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, 0, 62, tempoValue);
        if (onSeek != null) {  onSeek.run(); }
    }
    public int getTempoBpmInt() { return (int) MidiTools.microsToBpm(tempoValue); }
    public int getStreamPosition()
    {
        // A handle of 0 means no stream has been loaded; otherwise the tick position is cut to
        // int.
        if (streamHandle == 0) {  return 0; }
        return (int) BASS.BASS_ChannelGetPosition(streamHandle, BASS.BASS_POS_MIDI_TICK);
    }
    /**
     * Holds 0 until loadSong succeeds; setStreamHandle can replace it from outside.
     */
    private int streamHandle;
    private int tempoValue;
    public int initialTempo;
    /**
     * Starting value that applyTempo scales by playbackSpeed; loadSong sets it together with
     * initialTempo.
     */
    public int savedTempo;
    /**
     * Loop bounds in stream ticks: loopEnd is where the loop-end sync sits, and loopStart is where
     * restartLoop jumps and where scheduleRepeatSyncs starts counting.
     */
    public int loopEnd;
    public int loopStart;
    /**
     * When true, volumeSync sends 127 for every volume event it handles; loadSong resets it.
     */
    public static boolean fixedVelocity;
    /**
     * The sync procedures are created once in the constructor and reused each time a sync is
     * registered; BASS calls them on its own threads.
     */
    private BASS.SYNCPROC volumeSync;
    private BASS.SYNCPROC reverbSync;
    private BASS.SYNCPROC panSync;
    private BASS.SYNCPROC presetChangeSync;

    BASS.SYNCPROC endSync;
    private BASS.SYNCPROC repeatSync;
    private BASS.SYNCPROC loopFlagSync;
    private BASS.SYNCPROC seekSync;
    private BASS.SYNCPROC markerSync;
    private BASS.SYNCPROC loopEndSync;
    private BASS.SYNCPROC infoSync;
    private BASS.SYNCPROC tickSync;
    /**
     * Handles returned by BASS_ChannelSetSync, kept so the matching remove methods can detach
     * exactly that sync; markSyncHandle 0 means no marker sync.
     */
    private int positionSyncHandle;
    private int panSyncHandle;
    private int volumeSyncHandle;
    private int seekStartHandle;
    private int seekEndHandle;
    private int loopSyncHandle;
    private int markSyncHandle;
    public boolean looping;
    public boolean playing;
    /**
     * True while repeatSync is running its body.
     */
    private boolean inLoopCallback;
    private static String basePluginDir;
    private static String encoderPluginPath;
    private final int ticksPerQuarter = 192;
    /**
     * Multiplies the saved tempo in applyTempo and the elapsed seconds in getPositionSeconds.
     */
    public float playbackSpeed = 1.0f;
    /**
     * Before loadSong this default has ppqn 192; loadSong replaces it with the loaded file's
     * values.
     */
    public TickPosition streamInfo = new TickPosition(0, 0, 192.0f);
    /**
     * Must be assigned before applySeek runs, which happens directly, from resetAfterSeek, or from
     * repeatSync while AppSettings.isPlaying().
     */
    public PendingSeek seekHandler;
    public float volumeLimit;
    public float defaultVolume = 1.0f;
    public String title = "";
    /**
     * presetChangeSync and applyBookmarks call its getEventsAt without a null check.
     */
    public MapPresetListener presetBank;
    /**
     * While null, applyTracks, sendAllTracks and presetChangeSync skip their track handling.
     */
    public ArrayList<NoteChannel> tracks;
    public ArrayList<MidiEvent> channelStates = new ArrayList<>();
    public static int pollIntervalMs = 500;
    /**
     * Static per-channel overrides shared by every instance; loadSong fills them with -1, and any
     * negative scale or reverb, or a pan of -1, leaves the stream's own value untouched.
     */
    public static final float[] channelVolumeScales = new float[16];
    public static final float[] channelReverbs = new float[16];
    public static final int[] channelPans = new int[16];
    ArrayList<Integer> repeatSyncHandles;
    /**
     * -1 means no countdown is armed.
     */
    int repeatCountdown;
    public Runnable onEnd;
    public Runnable onSeek;
    public Runnable onMarker;
    /**
     * loopEndSync uses it without a null check whenever it fires during play.
     */
    public FileActionCallback markerListener;
    public Task loopListener;
    public Task tickListener;
    /**
     * Set by initBass to the output frequency that BASS reports.
     */
    public static int sampleRate;

    public MidiPlayer()
    {
        // Splits the event data into its low word (value, with its two bytes) and the bytes of its
        // high word (channelLow and channelHigh) before calling the listener.
        infoSync = new BASS.SYNCPROC()
        {
            public void SYNCPROC(int i, int i2, int i3, Object obj)
            {
                if (noteEventListener != null)
                {
                    noteEventListener.value = MidiOut.lowWord(i3);
                    noteEventListener.valueLow = MidiOut.lowByte(noteEventListener.value);
                    noteEventListener.valueHigh = MidiOut.highByte(noteEventListener.value);
                    short highWord = MidiOut.highWord(i3);
                    noteEventListener.channelLow = MidiOut.lowByte(highWord);
                    noteEventListener.channelHigh = MidiOut.highByte(highWord);
                    noteEventListener.run();
                }
            }
        };
        // The high word is the channel and the low word the incoming volume. The volume is
        // multiplied by the channel's scale and capped at 127: 100 at scale 0.5 gives 50, and at
        // 1.5 gives 127.
        volumeSync = new BASS.SYNCPROC()
        {
            public void SYNCPROC(int i, int i2, int i3, Object obj)
            {
                short highWord = MidiOut.highWord(i3);
                short lowWord = MidiOut.lowWord(i3);
                if (channelVolumeScales[highWord] < 0.0f) {  return; }
                BASSMIDI.BASS_MIDI_StreamEvent(i2, highWord, BASSMIDI.MIDI_EVENT_VOLUME, (int) Math.min(127.0f, fixedVelocity ? 127.0f : lowWord * channelVolumeScales[highWord]));
            }
        };
        // The incoming value is ignored and the stored fraction is sent instead, truncated: 0.5
        // becomes 63.
        reverbSync = new BASS.SYNCPROC()
        {
            public void SYNCPROC(int i, int i2, int i3, Object obj)
            {
                short highWord = MidiOut.highWord(i3);
                MidiOut.lowWord(i3);
                if (channelReverbs[highWord] < 0.0f) {  return; }
                BASSMIDI.BASS_MIDI_StreamEvent(i2, highWord, BASSMIDI.MIDI_EVENT_REVERB, (int) (channelReverbs[highWord] * 127.0f));
            }
        };
        panSync = new BASS.SYNCPROC()
        {
            public void SYNCPROC(int i, int i2, int i3, Object obj)
            {
                short highWord = MidiOut.highWord(i3);
                MidiOut.lowWord(i3);
                // The stored pan is sent as it is, in place of the file's pan.
                if (channelPans[highWord] != -1) {  BASSMIDI.BASS_MIDI_StreamEvent(i2, highWord, BASSMIDI.MIDI_EVENT_PAN, channelPans[highWord]); }
            }
        };
        // Handles a program change on channels 0 to 15. A bookmark event at the current tick for
        // that channel wins. Otherwise the first track using the channel gives its program,
        // remapped through drumRemap off channel 9, and the program is resent only when it differs
        // from the incoming one and the track has an assigned value or the remap applied.
        presetChangeSync = new BASS.SYNCPROC()
        {
            public void SYNCPROC(int i, int i2, int i3, Object obj)
            {
                short highWord = MidiOut.highWord(i3);
                if (highWord >= 16) {  return; }
                if (tracks != null)
                {
                    short lowWord = MidiOut.lowWord(i3);
                    // An incoming program above 127 is compared as 0.
                    if (lowWord > 127) {  lowWord = 0; }
                    int streamPosition = (int) BASS.BASS_ChannelGetPosition(i2, BASS.BASS_POS_MIDI_TICK);
                    TrackEvent[] eventsAt = presetBank.getEventsAt(streamPosition);
                    if (eventsAt[highWord] != null)
                    {
                        sendProgram(i2, eventsAt[highWord].bar, highWord);
                        return;
                    }
                    boolean z = false;
                    Iterator<NoteChannel> it = tracks.iterator();
                    NoteChannel next;
                    // only the first track playing on this channel is handled
                    do
                    {
                        if (!it.hasNext()) {  return; }
                        next = it.next();
                    } while (!next.channelUsed[highWord]);
                    int channelOrDefault = next.getChannelOrDefault();
                    if (next.midiChannel != 9 && PresetBank.drumRemap[channelOrDefault] != -1)
                    {
                        channelOrDefault = PresetBank.drumRemap[channelOrDefault];
                        z = true;
                    }
                    if (lowWord != channelOrDefault && (next.hasChannel() || z))
                    {
                        // Remapping is turned off here because channelOrDefault has already been
                        // remapped.
                        sendProgramEvent(i2, channelOrDefault, highWord, false);
                    }
                }
            }
        };
        endSync = new BASS.SYNCPROC()
        {
            public void SYNCPROC(int i, int i2, int i3, Object obj)
            {
                // Registered by loadSong on each new stream; it only forwards to onEnd.
                if (onEnd != null) {  onEnd.run(); }
            }
        };
        // User data 0 comes from the loop-end sync and always restarts. Numbered syncs restart
        // only when AppSettings.pendingCount is positive and the countdown reaches zero. looping
        // is read before restartLoop, because startLooping clears it. The loop listener then
        // receives loopStart, or -1 when looping was off.
        repeatSync = new BASS.SYNCPROC()
        {
            public void SYNCPROC(int i, int i2, int i3, Object obj)
            {
                inLoopCallback = true;
                boolean z = looping;
                if (((Integer) obj).intValue() != 0)
                {
                    if (AppSettings.pendingCount <= 0)
                    {
                        inLoopCallback = false;
                        return;
                    }
                    repeatCountdown--;
                    if (repeatCountdown != 0)
                    {
                        inLoopCallback = false;
                        return;
                    }
                }
                restartLoop();
                applyTracks(streamHandle);
                applyBookmarks(loopStart);
                if (AppSettings.isPlaying()) {  applySeek(loopStart); }
                if (loopListener != null)
                {
                    loopListener.code = z ? MidiPlayer.this.loopStart : -1;
                    loopListener.run();
                }
                inLoopCallback = false;
            }
        };
        loopFlagSync = new BASS.SYNCPROC()
        {
            public void SYNCPROC(int i, int i2, int i3, Object obj)
            {
                boolean z = looping;
                int intValue = ((Integer) obj).intValue();
            }
        };
        seekSync = new BASS.SYNCPROC()
        {
            // Attached by setupSyncs, including to event 62, the event that applyTempo writes.
            // Re-reading and rescaling here keeps playbackSpeed in effect after the file's own
            // tempo changes.
            public void SYNCPROC(int i, int i2, int i3, Object obj) { applyTempo(true); }
        };
        markerSync = new BASS.SYNCPROC()
        {
            // The mark is looked up by the sync's user data ORed with 0x10000 and by index i3. A
            // mark at position 0, or one with 32 or more characters of text, is ignored before the
            // tracker and onMarker are updated.
            public void SYNCPROC(int i, int i2, int i3, Object obj)
            {
                BASSMIDI.BASS_MIDI_MARK bass_midi_mark = new BASSMIDI.BASS_MIDI_MARK();
                BASSMIDI.BASS_MIDI_StreamGetMark(i2, ((Integer) obj).intValue() | 0x10000, i3, bass_midi_mark);
                if (bass_midi_mark.pos == 0) {  return; }
                if (bass_midi_mark.text.length() >= 32) {  return; }
                if (markerTracker != null) {  markerTracker.lineCounter = bass_midi_mark.pos; }
                if (onMarker != null) {  onMarker.run(); }
            }
        };
        loopEndSync = new BASS.SYNCPROC()
        {
            // While playing, each firing plays the metronome note, reports its position, and sets
            // the next sync offset further on: firing at 960 with offset 192 arms the next one at
            // 1152.
            public void SYNCPROC(int i, int i2, int i3, Object obj)
            {
                if (AppSettings.isPlaying())
                {
                    sendMetronomeNote();
                    int intValue = (Integer) obj;
                    markerListener.value = intValue;
                    markerListener.run();
                    setLoopEndSync(intValue + markerListener.offset);
                }
            }
        };
        volumeLimit = 0.95f;
        repeatSyncHandles = new ArrayList<>();
        repeatCountdown = -1;
        maxRepeats = 3;
        tickSync = new BASS.SYNCPROC()
        {
            public void SYNCPROC(int i, int i2, int i3, Object obj)
            {
                int intValue = (Integer) obj;
                if (tickListener != null)
                {
                    tickListener.code = intValue;
                    tickListener.run();
                }
                // Setting the next sync from inside the callback keeps the chain going for as long
                // as the stream plays.
                setTickSync(intValue + 1);
            }
        };
        // PresetBank is initialised after all callbacks exist.
        PresetBank.init();
    }

    /**
     * Refreshes the shared array from the stream and returns that same array.
     */
    public int[] getChannelVolumes()
    {
        for (int i = 0;i < 16;i++)
        {
            channelVolumes[i] = MidiOut.getChannelVolume(streamHandle, i);
        }
        return channelVolumes;
    }
    /**
     * Overwrites the override table with the stream's current programs, so getEffectiveProgram
     * then returns these instead of the file program.
     */
    public int[] getChannelPrograms()
    {
        for (int i = 0;i < 16;i++)
        {
            channelPrograms[i] = MidiOut.getChannelProgram(streamHandle, i);
        }
        return channelPrograms;
    }
    /**
     * Every non-null bookmark at tick i sends its bar value as the program on its channel, always
     * on the main stream.
     */
    public void applyBookmarks(int i)
    {
        TrackEvent[] eventsAt = presetBank.getEventsAt(i);
        for (int i2 = 0; i2 < eventsAt.length; i2++)
        {
            if (eventsAt[i2] != null)
            {
                TrackEvent marker = eventsAt[i2];
                sendProgram(getStreamHandle(), marker.bar, marker.channel);
            }
        }
    }

    /**
     * The old loop-end sync is removed first because applySeek stores a new handle in
     * loopSyncHandle, and after that the earlier sync could no longer be removed.
     */
    public void resetAfterSeek()
    {
        removeLoopSync();
        if (AppSettings.isPlaying())
        {
            sendChannelSetup();
            applySeek(getStreamPosition());
        }
    }

    /**
     * BASS_Free releases every stream and the output, so a stream has to be loaded again after
     * this.
     */
    public boolean reinit() { BASS.BASS_Free(); BASS.BASS_PluginFree(0); return initBass(basePluginDir); }
    /**
     * Applies AppSettings to audio setup and picks the output mode before initialising the default
     * device. It then records the output rate and loads the WavPack, FLAC and Opus plugins from
     * the given directory. Any exception makes it return false.
     */
    public static boolean initBass(String string)
    {
        // noteOffset is filled from the buffer size only while it is still 0, so later calls keep
        // the first value.
        if (AppSettings.noteOffset == 0) {  AppSettings.noteOffset = AudioFocus.getBufferSize(); }
        if (AppSettings.sampleRate > 0) {  AudioFocus.setBufferSize(AppSettings.sampleRate); }
        AppSettings.latency = 10;
        if (AppSettings.channelCount > 0) {  AudioFocus.setUpdatePeriod(AppSettings.channelCount); }
        basePluginDir = string;
        int initFlags = 0;
        try {
            // Each output mode sets the option logged below as BASS_CONFIG_ANDROID_AAUDIO to 0, 1
            // or 2; AUTO also adds init flag 131072.
            if (AppSettings.bufferSize == OutputMode.AUTO)
            {
                initFlags = 131072;
                BASS.BASS_SetConfig(67, 0);
            }
            else if (AppSettings.bufferSize == OutputMode.LEGACY)
            {
                BASS.BASS_SetConfig(67, 1);
            }
            else if (AppSettings.bufferSize == OutputMode.EXCLUSIVE)
            {
                BASS.BASS_SetConfig(67, 2);
            }
            else if (AppSettings.bufferSize == OutputMode.SHARED)
            {
                BASS.BASS_SetConfig(67, 0);
            }
            MidiPlayer.logInfo("BASS_CONFIG_ANDROID_AAUDIO " + BASS.BASS_GetConfig(67));
            // If the device's default rate fails, 44100 and then 48000 are tried with an extra
            // flag. If the error code after the first failure is 14, no retry happens and setup
            // carries on as if it had succeeded.
            if (!BASS.BASS_Init(-1, 0, initFlags))
            {
                MidiPlayer.logInfo("BASS_Init -1 0: " + MidiOut.getLastErrorName());
                if (MidiOut.getErrorCode() != 14 && !BASS.BASS_Init(-1, 44100, initFlags | 0x4000))
                {
                    MidiPlayer.logInfo("BASS_Init -1 44100: False");
                    if (!BASS.BASS_Init(-1, 48000, initFlags | 0x4000))
                    {
                        MidiPlayer.logInfo("BASS_Init -1 48000: False");
                        return false;
                    }
                }
            }
            BASS.BASS_INFO bass_info = new BASS.BASS_INFO();
            BASS.BASS_GetInfo(bass_info);
            MidiPlayer.sampleRate = bass_info.freq;
            int programIndex = AppSettings.programIndex;
            MidiOut.getErrorCode();
            BASS.BASS_SetConfig(66560, 0);
            BASS.BASS_PluginLoad(basePluginDir + "/libbasswv.so", 0);
            BASS.BASS_PluginLoad(basePluginDir + "/libbassflac.so", 0);
            BASS.BASS_PluginLoad(basePluginDir + "/libbassopus.so", 0);
            encoderPluginPath = null;
            if (encoderPluginPath != null)
            {
                BASS.BASS_PluginLoad(basePluginDir + "/libbassenc.so", 0);
                BASS.BASS_PluginLoad(encoderPluginPath, 0);
                MidiPlayer.logInfo("BASS MP3 version=" + BASSenc_MP3.BASS_Encode_MP3_GetVersion());
            }
            MidiOut.getErrorCode();
            MidiOut.isDeviceUsable();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Frees BASS, its plugins and, when a font list exists, every font; exceptions are swallowed
     * so teardown does not throw.
     */
    public static void releaseBass()
    {
        try
        {
            BASS.BASS_Free();
            BASS.BASS_PluginFree(0);
            if (PresetBank.getSoundFonts() != null) {  PresetBank.releaseAll(); }
        }
        catch (Exception e) { }
    }

    /**
     * The previous stream is freed before the new one is created, so a failed load leaves no
     * stream and currentFile null. The paused setting adds 2 to the creation flags.
     */
    public boolean loadSong(String str)
    {
        boolean z;
        int flags;
        currentFile = str;
        fixedVelocity = false;
        clearChannelOverrides();
        BASS.BASS_StreamFree(streamHandle);
        if (AppSettings.paused) {  z = true; } else {  z = false; }
        if (z) {  flags = 12290; } else {  flags = 12288; }
        streamHandle = BASSMIDI.BASS_MIDI_StreamCreateFile(str, 0, 0, flags, 1);
        if (streamHandle == 0)
        {
            currentFile = null;
            return false;
        }
        // The static override tables are reset for every instance, since they are shared.
        Arrays.fill(channelVolumeScales, -1.0f);
        Arrays.fill(channelReverbs, -1.0f);
        Arrays.fill(channelPans, -1);
        String[] tags = (String[]) BASS.BASS_ChannelGetTags(streamHandle, 69632);
        title = tags != null && tags.length > 0 ? tags[0] : "";
        // A first tag that starts with "0" is treated as no title.
        if (title.startsWith("0")) {  title = ""; }
        streamInfo = MidiOut.getStreamInfo(streamHandle);
        // A ppqn of 0 becomes 96 so that tick arithmetic such as scheduleRepeatSyncs still
        // advances.
        if (streamInfo.ppqn == 0.0f) {  streamInfo.ppqn = 96.0f; }
        // Past this threshold the length is worked out again from the track and ppqn with
        // MidiOut.tickPosToBytes.
        if (streamInfo.tick > 4.0802189293E9) {  streamInfo.tick = MidiOut.tickPosToBytes(streamHandle, streamInfo.track, (int) streamInfo.ppqn); }
        PresetBank.attachFonts(PresetBank.getSoundFonts(), streamHandle);
        BASS.BASS_ChannelSetSync(streamHandle, 2, 0, endSync, 0);
        BASS.BASS_ChannelSetSync(streamHandle, 1073807364, 2, presetChangeSync, 0);
        // Both tempos start at the file's channel-0 tempo, so applyTempo(false) scales from the
        // file's opening value.
        savedTempo = initialTempo = BASSMIDI.BASS_MIDI_StreamGetEvent(streamHandle, 0, 62);
        if (!BASS.BASS_ChannelSetAttribute(streamHandle, 73730, 17.0f))
        {
            MidiPlayer.logInfo(MidiOut.getLastErrorName());
        }
        return true;
    }
    public void removeVolumeSync() { BASS.BASS_ChannelRemoveSync(streamHandle, volumeSyncHandle); }
    public void removePanSync() { BASS.BASS_ChannelRemoveSync(streamHandle, panSyncHandle); }
    public void setVolumeSync(boolean z)
    {
        removeVolumeSync();
        // The previous volume sync is removed first, so at most one stays attached; z picks which
        // of the two sync types is used.
        volumeSyncHandle = BASS.BASS_ChannelSetSync(streamHandle, z ? 1073807364 : 65540, 12, volumeSync, 0);
    }
    public void removeLoopSync() { BASS.BASS_ChannelRemoveSync(streamHandle, loopSyncHandle); }
    /**
     * seekHandler receives the start position and fills in endPos, where the next loop-end sync is
     * placed; a set gate value also plays the metronome note.
     */
    public void applySeek(int i)
    {
        seekHandler.startPos = i;
        seekHandler.run();
        if (seekHandler.gate.value) {  sendMetronomeNote(); }
        setLoopEndSync(seekHandler.endPos);
    }
    /**
     * The position is also passed as user data, so loopEndSync knows where it fired.
     */
    public void setLoopEndSync(int i) { loopSyncHandle = BASS.BASS_ChannelSetSync(streamHandle, -1073676283, i, loopEndSync, i); }
    /**
     * Sets channel 16, where sendMetronomeNote plays, to PresetBank's bank and program values,
     * using event 10 and then the program change.
     */
    public void sendChannelSetup()
    {
        BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, 16, 10, PresetBank.bankValue);
        sendProgramChange(16, PresetBank.programValue);
    }
    private void sendMetronomeNote()
    {
        // Sends two note events for AppSettings.playingCount - 1 on channel 16, built with 0 and
        // then 127.
        BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, 16, BASSMIDI.MIDI_EVENT_NOTE, MidiOut.makeWord(0, AppSettings.playingCount - 1));
        BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, 16, BASSMIDI.MIDI_EVENT_NOTE, MidiOut.makeWord(127, AppSettings.playingCount - 1));
    }
    public void setPanSync(boolean z) { removePanSync(); panSyncHandle = BASS.BASS_ChannelSetSync(streamHandle, z ? 1073807364 : 65540, 13, panSync, 0); }
    /**
     * Attaches the same program-change handling to another stream handle.
     */
    public void setChannelSync(int i) { BASS.BASS_ChannelSetSync(i, 65540, 2, presetChangeSync, 0); }
    public boolean isChannelActive() { return BASS.BASS_ChannelIsActive(streamHandle) == 1; }
    /**
     * Returns MidiTools.ticksPerSecond for the truncated current BPM and the file's ppqn, not the
     * BPM itself.
     */
    public float getTempoBpm() { return MidiTools.ticksPerSecond(getTempoBpmInt(), (int) streamInfo.ppqn); }

    public void setupSyncs()
    {
        // Old handles are removed first, so repeated calls do not stack duplicate seekSync
        // callbacks.
        removeSeekSyncs();
        seekEndHandle = BASS.BASS_ChannelSetSync(streamHandle, 1073807364, 62, seekSync, 0);
        seekStartHandle = BASS.BASS_ChannelSetSync(streamHandle, 1073741835, 0, seekSync, 0);
    }
    public void removeSeekSyncs()
    {
        BASS.BASS_ChannelRemoveSync(streamHandle, seekEndHandle);
        BASS.BASS_ChannelRemoveSync(streamHandle, seekStartHandle);
    }
    public void setupMarkerSync()
    {
        removeMarkerSync();
        // Installed only when the tracker has lines; lineSpacing is both the sync parameter and
        // the user data that markerSync uses for its lookup.
        if (markerTracker != null && markerTracker.hasLines()) {  markSyncHandle = BASS.BASS_ChannelSetSync(streamHandle, 65536, markerTracker.lineSpacing, markerSync, markerTracker.lineSpacing); }
    }
    public void removeMarkerSync()
    {
        BASS.BASS_ChannelRemoveSync(streamHandle, markSyncHandle);
        // Setting the handle to 0 is what makes hasMarkerSync report false.
        markSyncHandle = 0;
    }
    public boolean hasMarkerSync() { return markSyncHandle != 0; }

    private static void logInfo(String message) { }

    public void updateMarkers(int i)
    {
        // The tracker is moved only while a marker sync is installed.
        if (hasMarkerSync())
        {
            if (markerTracker == null) {  return; }
            markerTracker.seekTo(i);
        }
    }
    public void seekTo(int i) { seekToPosition(i, true); }
    /**
     * After the jump, the volume and program snapshots are refreshed to the new position; z false
     * skips resyncing the markers.
     */
    public void seekToPosition(int i, boolean z)
    {
        BASS.BASS_ChannelSetPosition(streamHandle, i, BASS.BASS_POS_MIDI_TICK);
        getChannelVolumes();
        getChannelPrograms();
        if (z) {  updateMarkers(i); }
    }
    /**
     * Each channel i gets its own attribute id, 73984 + i.
     */
    public void setChannelAttribute(int i, float f) { BASS.BASS_ChannelSetAttribute(streamHandle, 73984 + i, f); }
    public void restartLoop()
    {
        // Jumps to loopStart in mode 16386, and re-arms the loop syncs only if looping is set.
        BASS.BASS_ChannelSetPosition(streamHandle, loopStart, 16386);
        if (looping) {  startLooping(); }
    }
    public boolean hasMarkers() { return markerTracker != null && markerTracker.hasLines(); }
    public void applyDefaultVolume() { setMasterVolume(defaultVolume); }
    /**
     * streamInfo.tick is converted as a byte count, which is the value loadSong may have taken
     * from MidiOut.tickPosToBytes.
     */
    public double getDurationSeconds() { return BASS.BASS_ChannelBytes2Seconds(streamHandle, streamInfo.tick); }
    /**
     * Elapsed stream time is scaled by playbackSpeed: 10 s at speed 1.5 is reported as 15 s.
     */
    public double getPositionSeconds() { return playbackSpeed * BASS.BASS_ChannelBytes2Seconds(streamHandle, BASS.BASS_ChannelGetPosition(streamHandle, BASS.BASS_POS_BYTE)); }
    public ChannelInfo getDefaultChannel() { return new ChannelInfo(0, "none"); }
    public void setFontVolume(float f, int i) { BASSMIDI.BASS_MIDI_FontSetVolume(i, f); }
    /**
     * Opens a second stream on the same file with different flags; it needs a successful loadSong,
     * because otherwise currentFile is null.
     */
    public int createFontStream() { return BASSMIDI.BASS_MIDI_StreamCreateFile(currentFile, 0, 0, 2109440, 1); }
    public int getStreamHandle() { return streamHandle; }
    public void setStreamHandle(int i) { streamHandle = i; }
    /**
     * Index -1 applies the gain to all 16 channels, and a gain of -1.0f turns scaling off in
     * volumeSync.
     */
    public synchronized void setChannelGain(int i, float f)
    {
        if (i == -1) {  Arrays.fill(channelVolumeScales, f); }
        else {  channelVolumeScales[i] = f; }
    }
    /**
     * Index -1 applies to all channels, and a pan of -1 lets the file's pan events through
     * unchanged.
     */
    public synchronized void setChannelPan(int i, int i2)
    {
        if (i == -1) {  Arrays.fill(channelPans, i2); }
        else {  channelPans[i] = i2; }
    }
    /**
     * Only stores the bounds; they apply from the next startLooping or scheduleRepeatSyncs.
     */
    public void setLoopRange(int i, int i2)
    {
        loopStart = i;
        loopEnd = i2;
    }
    public void setChannelMute(int i, boolean z) { 
        // A muted channel gets 0 on event 65536 and an unmuted one gets 100.
        BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, i, 65536, z ? 0 : 100); }
    public void resetChannelGains() { setChannelGain(-1, -1.0f); }
    /**
     * Only a scale above zero counts, so [-1, 0, 0.5, …] returns true at index 2, while all zeros
     * or negatives return false.
     */
    public boolean hasActiveGains()
    {
        int i = 0;
        while (i < channelVolumeScales.length)
        {
            if (channelVolumeScales[i] <= 0.0f) {  i++; } else {  return true; }
        }
        return false;
    }
    public void unmuteAllChannels()
    {
        for (int i = 0; i < 16; i++) {  setChannelMute(i, false); }
    }
    /**
     * Sends back the last snapshot taken by getChannelVolumes, or zeros if none has been taken
     * yet.
     */
    public void sendChannelVolumes()
    {
        for (int i = 0; i < channelVolumes.length; i++)
        {
            BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, i, BASSMIDI.MIDI_EVENT_VOLUME, channelVolumes[i]);
        }
    }
}
