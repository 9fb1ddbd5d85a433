/*
 * Builds an edited excerpt of a loaded MIDI file and saves it, using settings gathered through
 * setters and public fields: channel presets, muted channels, transpose, tempo scale, key
 * signatures, a tick range, markers, system exclusive data and per-track channels. openFile, or
 * setting midiFile directly, must come before exportMidi, because export reads midiFile's tracks
 * and edits them in place. exportMidi first inserts presets into the first track. It then walks
 * each kept track once to remove, remember or rewrite events. When a range is set, it puts back
 * the state from before the range and shifts ticks so the excerpt starts at zero. applyControllers
 * and transformEvent claim an event by returning true, so the later steps skip it.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Subset of midi file to cut-and-paste
 */
public class ClipboardBuffer {
    public MidiFile midiFile = null;
    /**
     * Inside a range, a note-on that starts fewer than this many ticks before rangeEnd is dropped;
     * reset sets it to 2.
     */
    public long minNoteLength;
    // 0 = leave unterminated notes as they are
    // 1 = truncate notes
    // 2 = drop unterminated notes
    public int noteLengthMode;
    /**
     * Multiplier applied to each tempo event's bpm, or the bpm itself when absoluteTempo is true;
     * 1 leaves tempo events untouched.
     */
    private float tempoScale = 1.0F;
    public boolean absoluteTempo;
    /**
     * Semitone offset added to note numbers on every channel except 9, clamped to 0..127.
     */
    private int transpose = 0;
    /**
     * Indices into the track list as it stands when exportMidi starts; those tracks are skipped in
     * the event pass and then removed from the file.
     */
    private ArrayList<Integer> excludedTracks = new ArrayList<Integer>();
    /**
     * Program per channel, -1 meaning none; a set value is inserted at tick 0 of the first track,
     * and program changes already on that channel are dropped.
     */
    private int[] channelPrograms = new int[16];

    /**
     * Tick range of the excerpt; -1 means no range, and the post-range fix-up runs only when both
     * ends are set.
     */
    private int rangeStart = -1;
    private int rangeEnd = -1;

    /**
     * Reaching 2 means a key signature event was rewritten from keySignatures, so export does not
     * add another one at tick 0.
     */
    private int bendStage; // 0 = none seen, 1 = key signature seen, 2 = key signature replaced
    /**
     * When true, existing volume controllers are scaled by the channel volume and no volume event
     * is prepended; when false, a fixed volume is prepended and existing controllers are set to
     * volume times 127.
     */
    public boolean preserveVolume = true;


    /**
     * Replacement key signatures; an event is rewritten when an entry's start equals its tick, and
     * the first entry may be inserted at the start of a range.
     */
    public ArrayList<KeySignature> keySignatures = new ArrayList<KeySignature>();

    /**
     * One program per channel for events of the first track.
     */
    public int[] defaultPrograms = new int[16];

    /**
     * Controller arrays
     */
    private boolean[] channelFlags = new boolean[16];
    /**
     * Volume as a fraction per channel, -1 when unset; scaled by 127 or by the existing controller
     * value.
     */
    private float[] channelVolumes = new float[16];
    private int[] channelPans = new int[16];
    private int[] channelReverbs = new int[16];


    /**
     * Each track will have its preset program setting applied to all channel events in that track
     */
    public int[] trackPrograms;


    /**
     * Program changes to insert; values above 127 carry the bank in the high byte
     */
    private ArrayList<TimedMidiEvent> notes = new ArrayList<TimedMidiEvent>();

    /**
     * Markers to be put into the first track.
     */
    public ArrayList<Marker> markers;

    /**
     * System exclusive data events
     */
    public ArrayList<DataBox> sysexEvents;

    /**
     * Lyric corresponding to each track
     */
    public ArrayList<String> lyrics = new ArrayList<String>();
    /**
     * When true, lyric events of track i get the text of lyrics.get(i), but only if lyrics has one
     * entry per track and a program was preset or inserted.
     */
    public boolean encodeLyrics;

    /**
     * Charset name used to turn lyric text into bytes.
     */
    public String textEncoding = "WINDOWS-1252";

    public ClipboardBuffer() {
        reset();
    }

    /**
     * Only the midiFile reference is carried over; every setting that reset touches returns to its
     * default instead of being copied.
     */
    public ClipboardBuffer(ClipboardBuffer buffer) {
        if (buffer != null) {
            this.midiFile = buffer.midiFile;

        }
        reset();
    }

    public void setNotes(ArrayList<TimedMidiEvent> notes) {
        this.notes = notes;
    }

    /**
     * Restores defaults before any export. channelVolumes, channelPans and channelReverbs keep
     * their arrays, but each entry is set to -1. defaultPrograms, trackPrograms, lyrics,
     * encodeLyrics, preserveVolume and textEncoding are left as they are.
     */
    private void reset() {

        this.bendStage = 0;

        this.notes = new ArrayList<TimedMidiEvent>();
        this.markers = new ArrayList<Marker>();
        this.sysexEvents = new ArrayList<DataBox>();

        this.channelFlags = new boolean[16];

        this.rangeStart = -1;
        this.rangeEnd = -1;

        this.minNoteLength = 2L;
        this.noteLengthMode = 0;

        this.keySignatures = new ArrayList<KeySignature>();

        this.channelPrograms = new int[16];
        for (int i = 0; i < channelPrograms.length; i++) {
            channelPrograms[i] = -1;

            channelVolumes[i] = -1;
            channelPans[i] = -1;
            channelReverbs[i] = -1;
            channelFlags[i] = false;
        }

        this.excludedTracks = new ArrayList<Integer>();

        this.transpose = 0;
        this.tempoScale = 1;
        this.absoluteTempo = false;

    }

    /**
     * On an IOException it returns false and keeps whatever midiFile held before.
     */
    public boolean openFile(String filePath) {
        File file = new File(filePath);

        try {
            midiFile = new MidiFile(file);
        } catch (IOException ex) {
            return false;
        }
        return true;
    }


    public void setTempoScale(float scale) {
        this.tempoScale = scale;
    }

    public void setTranspose(int transpose) {
        this.transpose = transpose;
    }

    /**
     * The list is stored as given, and exportMidi reads it both to skip tracks and to remove them.
     */
    public void setExcludedTracks(ArrayList<Integer> excluded) {
        this.excludedTracks = excluded;
    }

    /**
     * A flagged channel has all of its channel events removed on export; channels outside 0..15
     * are ignored, as in the other channel setters.
     */
    public void setChannelFlag(int channel, boolean enabled) {
        if (channel >= 0 && channel < 16) {
            channelFlags[channel] = enabled;
        }
    }

    public void setChannelVolume(int channel, float volume) {
        if (channel >= 0 && channel < 16) {
            channelVolumes[channel] = volume;
        }
    }

    public void setChannelPan(int channel, int pan) {
        if (channel >= 0 && channel < 16) {
            channelPans[channel] = pan;
        }
    }

    public void setChannelReverb(int channel, int reverb) {
        if (channel >= 0 && channel < 16) {
            channelReverbs[channel] = reverb;
        }
    }


    public void setChannelProgram(int channel, int program) {
        if (channel >= 0 && channel < 16) {
            channelPrograms[channel] = program;
        }
    }


    /**
     * True when other's runtime class is c or a subclass of it; other must not be null.
     */
    private boolean isInstanceOf(Class c, Object other) {
        return c.isAssignableFrom(other.getClass());
    }

    public boolean exportMidi(String filePath) {
        ArrayList<MidiTrack> tracks = this.midiFile.getTracks();

        // sparse turns on the per-event removal check only when at least one channel is flagged.
        boolean sparse = false;
        for (boolean b : channelFlags) {
            if (b) {
                sparse = true;
                break;
            }
        }

        // updateLyric becomes true when a program preset or an inserted program change exists; it
        // gates both lyric rewriting and the program change handling in the track pass.
        boolean updateLyric = false;
        // Prepend program preset if any
        for (int i = 0; i < channelPrograms.length; i++) {
            int p = channelPrograms[i];
            if (p != -1) {
                updateLyric = true;
                // Each preset goes in at index 0, so presets for higher channels end up ahead of
                // lower ones. muted marks it as inserted, so the later removal of program changes
                // on preset channels keeps it.
                TimedMidiEvent programEvent = new TimedMidiEvent(0L, i, p);
                programEvent.muted = true;
                tracks.get(0).insert(0, programEvent);
            }
        }

        // Insert the program changes, each with a bank select
        for (TimedMidiEvent note : this.notes) {
            updateLyric = true;

            // Values above 127 carry a bank, which is split off with ChannelInfo.highByte and
            // lowByte; the program change keeps only the program part.
            int outProgram = note.getValue();
            int outBank = 0;
            if (outProgram > 127) {
                outBank = ChannelInfo.highByte(outProgram);
                outProgram = ChannelInfo.lowByte(outProgram);
                note.setValue(outProgram);
            }

            // Controller 0 event at the same tick carries the bank, 0 when the value fit in 127;
            // it is inserted before the program change.
            SizedAdSlot bankEvent = new SizedAdSlot(note.getTick(), note.getChannel(), 0, outBank);

            tracks.get(0).insertSorted(bankEvent);
            tracks.get(0).insertSorted(note);
            // Marked as inserted after it goes into the track, so the pre-range saving and program
            // change removal treat it as one of ours.
            note.muted = true;
        }

        // Set once any channel has a volume, so applyControllers rewrites existing volume
        // controllers even when no volume event is prepended.
        boolean preserveVolumeOnce = false;
        // Prepend volume settings if any
        for (int i = 0; i < channelVolumes.length; i++) {
            float f = channelVolumes[i];
            if (f != -1) {
                preserveVolumeOnce = true;
                if (!preserveVolume) {
                    // The cast truncates, e.g. f = 0.5 gives 63 (from 63.5).
                    SizedAdSlot cce = new SizedAdSlot(0L, i, 7, (int) (f * 127));
                    tracks.get(0).insert(0, cce);
                }
            }
        }

        boolean preservePan = false;
        // Prepend pannings if any
        for (int i = 0; i < channelPans.length; i++) {
            int p = channelPans[i];
            if (p != -1) {
                preservePan = true;
                SizedAdSlot cce = new SizedAdSlot(0L, i, 10, p);
                tracks.get(0).insert(0, cce);
            }
        }

        boolean preserveReverb = false;
        // Prepend reverbs if any
        for (int i = 0; i < channelReverbs.length; i++) {
            int p = channelReverbs[i];
            if (p != -1) {
                preserveReverb = true;
                SizedAdSlot cce = new SizedAdSlot(0L, i, 91, p);
                tracks.get(0).insert(0, cce);
            }
        }


        // Per track, then per channel: the latest pre-range event of each class, and the latest
        // control change per controller number. Both are reinserted at tick 0 of the excerpt.
        HashMap<MidiTrack, ArrayList<HashMap<Class, KeyInfo>>> existingNotes = new HashMap<MidiTrack, ArrayList<HashMap<Class, KeyInfo>>>();
        HashMap<MidiTrack, ArrayList<HashMap<Integer, SizedAdSlot>>> existingControls = new HashMap<MidiTrack, ArrayList<HashMap<Integer, SizedAdSlot>>>();

        // Note-ons at or after rangeStart, by channel and note; shared by all tracks and never
        // cleared. A note-off whose note was never recorded here is removed.
        NoteOnEvent activeLeading[][] = new NoteOnEvent[16][128];

        for (int i = 0; i < tracks.size(); i++) {
            if (this.excludedTracks.contains(i)) {
                continue;
            }
            // Removal waits until after the loop, because the track's events are being iterated.
            ArrayList<KeyInfo> toRemove = new ArrayList<KeyInfo>();


            MidiTrack track = tracks.get(i);

            ArrayList<HashMap<Class, KeyInfo>> trackClassEvents = new ArrayList<HashMap<Class, KeyInfo>>();
            ArrayList<HashMap<Integer, SizedAdSlot>> trackChannelEvents = new ArrayList<HashMap<Integer, SizedAdSlot>>();
            for (int c = 0; c < 16; c++) {
                trackClassEvents.add(new HashMap<Class, KeyInfo>());
                trackChannelEvents.add(new HashMap<Integer, SizedAdSlot>());
            }

            existingNotes.put(track, trackClassEvents);
            existingControls.put(track, trackChannelEvents);


            for (KeyInfo event : track.getEvents()) {


                // 3 = lyric
                if (encodeLyrics && updateLyric && lyrics.size() == tracks.size() && lyrics.get(i) != null && event.eventType == 3) {
                    // Reached only when lyrics has exactly one entry per track, so index i picks
                    // this track's text.
                    LyricEvent lyricEvent = (LyricEvent) event;
                    byte[] embbed = StringUtils.getBytesWithCharset(this.textEncoding, lyrics.get(i));

                    lyricEvent.setBytes(embbed);
                }


                // Events on flagged channels are removed and skip every later step.
                if (sparse && isInstanceOf(BaseEvent.class, event)) {
                    BaseEvent channelEvent = (BaseEvent) event;
                    if (this.channelFlags[channelEvent.getChannel()]) {
                        toRemove.add(event);
                        continue;
                    }
                }

                // Range handling depends on rangeStart alone; rangeEnd is compared as it stands.
                if (this.rangeStart >= 0) {
                    // 9 = note on, 47 = end of track
                    if (event.getTick() >= rangeEnd
                            || event.eventType == 9 && rangeEnd - event.getTick() < minNoteLength) {
                        // Time is after the region, we no longer care about it
                        if (event.eventType != 47) {
                            // Example with rangeEnd 960 and minNoteLength 2: a note-on at 959 is
                            // removed and one at 958 is kept. End-of-track events stay and are
                            // retimed later.
                            toRemove.add(event);
                        }
                        continue;
                    }

                    if (event.getTick() < rangeStart) {
                        // This is before the range: keep its latest state per channel and remove it

                        // 8 = note off
                        if (event.eventType != 9 && event.eventType != 8) {
                            if (isInstanceOf(BaseEvent.class, event)) {
                                BaseEvent rtEvent = (BaseEvent) event;

                                // 11 = control change
                                if (rtEvent.eventType == 11) {
                                    SizedAdSlot cce = (SizedAdSlot) rtEvent;
                                    // Keyed by controller number, so only the last value survives.
                                    // For example, volume changes at ticks 100 and 200 before
                                    // rangeStart keep only the one at 200.
                                    trackChannelEvents.get(rtEvent.getChannel()).put(cce.getWidth(), cce);
                                } else if (rtEvent.eventType != 12 || ((TimedMidiEvent) rtEvent).muted
                                        || channelPrograms[rtEvent.getChannel()] == -1) {
                                    // One event per class per channel. A program change is not
                                    // saved when its channel has a preset and the change was not
                                    // inserted here, because the preset replaces it.
                                    trackClassEvents.get(rtEvent.getChannel()).put(event.getClass(), event);
                                }
                            } else {
                                // Either key or tempo signature maybe
                                if (isInstanceOf(KeySignatureEvent.class, event)) {
                                    // There may be a loss of a key change
                                    if (trackClassEvents.get(0).containsKey(event.getClass())) {
                                    }
                                }
                                // Non-channel events are saved under channel 0, the latest of each
                                // class.
                                trackClassEvents.get(0).put(event.getClass(), event);
                            }
                        }

                        toRemove.add(event);
                    } else {
                        if (event.eventType == 9) {
                            NoteOnEvent noe = (NoteOnEvent) event;
                            activeLeading[noe.getChannel()][noe.getNote()] = noe;
                        } else if (event.eventType == 8) {
                            TimedRecord noe = (TimedRecord) event;
                            // A note-off whose note-on came before the range was never recorded,
                            // so it is dropped.
                            if (activeLeading[noe.getChannel()][noe.getValue()] == null) {
                                toRemove.add(event);
                                continue;
                            }
                        }
                    }
                }

                // Volume, pan and reverb controllers rewritten by applyControllers need nothing
                // more.
                if (applyControllers(preserveVolumeOnce, preservePan, preserveReverb, event)) {
                    continue;
                }
                // 12 = program change
                if (updateLyric && event.eventType == 12) {
                    // When updateLyric is set, every program change stops here; those on preset
                    // channels that were not inserted here are removed.
                    TimedMidiEvent nprog = (TimedMidiEvent) event;
                    if (!nprog.muted && channelPrograms[nprog.getChannel()] != -1) {
                        toRemove.add(event);
                    }
                    continue; // no more to do with this event
                }
                // transformEvent claims note events while transposing and key signatures while
                // keySignatures is not empty; anything else reaches scaleTempo.
                if (transformEvent(event)) {
                    continue;
                }

                scaleTempo(event);
            }

            // Do removing in next loop
            for (KeyInfo event : toRemove) {
                track.remove(event);
            }


        }

        // Remove excludable tracks
        ArrayList<MidiTrack> toRemove = new ArrayList<MidiTrack>();
        // Excluded tracks are collected as objects first, so removing one does not shift the index
        // of the next.
        for (Integer excluded : this.excludedTracks) {
            toRemove.add(this.midiFile.getTracks().get(excluded));
        }

        for (MidiTrack track : toRemove) {
            this.midiFile.removeTrack(track);
        }


        if (this.rangeStart != -1 && rangeEnd != -1) {
            // Put the first key signature at the start
            for (int i = 0; i < tracks.size(); i++) {
                MidiTrack track = tracks.get(i);
                // Track 0 gets the first key signature at tick 0 unless an existing key signature
                // event was already rewritten (bendStage 2).
                if (i == 0 && keySignatures.size() > 0 && this.bendStage < 2) {
                    KeySignature firstKey = keySignatures.get(0);
                    int framenumber = firstKey.accidentals;
                    boolean minor = firstKey.isMinor;
                    KeySignatureEvent eve = new KeySignatureEvent(0L, 0L, framenumber, minor ? 1 : 0);
                    track.insert(0, eve);

                    // and set key and mode on it
                    eve.setKey(framenumber);
                    eve.setMinor(minor ? 1 : 0);

                }
                // Saved state events are only reinserted when a cut start is set.
                if (rangeStart >= 0) {


                    // Saved state is looked up by the track object, matching how it was stored in
                    // the first pass.
                    ArrayList<HashMap<Class, KeyInfo>> trackClassEvents = existingNotes.get(track);
                    ArrayList<HashMap<Integer, SizedAdSlot>> trackChannelEvents = existingControls.get(track);

                    // Insert all previous events into this track
                    for (int c = 0; c < trackClassEvents.size(); c++) {
                        for (KeyInfo e : trackClassEvents.get(c).values()) {
                            // These ticks lie before rangeStart, so they clamp to 0; the loop
                            // below subtracts rangeStart again and they still clamp to 0.
                            e.setTick(Math.max(0, e.getTick() - rangeStart));
                            track.insertSorted(e);
                        }
                    }
                    for (int c = 0; c < trackChannelEvents.size(); c++) {
                        for (SizedAdSlot cce : trackChannelEvents.get(c).values()) {
                            cce.setTick(Math.max(0, cce.getTick() - rangeStart));
                            track.insertSorted(cce);
                        }
                    }

                    // Fix up ticks
                    Iterator<KeyInfo> trackIterator = track.getEvents().iterator();

                    // activeNotes counts note-ons minus note-offs per channel and note; refNotes
                    // holds the latest note-on not yet followed by a note-off.
                    int activeNotes[][] = new int[16][128];
                    NoteOnEvent refNotes[][] = new NoteOnEvent[16][128];
                    while (trackIterator.hasNext()) {

                        KeyInfo event = trackIterator.next();


                        // Every event is shifted so rangeStart becomes tick 0, e.g. rangeStart 480
                        // moves an event at 600 to 120.
                        event.setTick(Math.max(0, event.getTick() - rangeStart));

                        if(event.getTick()==1920){
                            event.setTick(1920-1);
                        }

                        if (event.eventType == 47) {
                            // End of track lands on the range length, e.g. range 480..1440 gives
                            // 960.
                            event.setTick(rangeEnd - rangeStart);
                        } else if (event.eventType == 9) {
                            NoteOnEvent proxyNote = (NoteOnEvent) event;
                            activeNotes[proxyNote.getChannel()][proxyNote.getNote()] += 1;
                            refNotes[proxyNote.getChannel()][proxyNote.getNote()] = proxyNote;

                        } else if (event.eventType == 8) {
                            TimedRecord tt = (TimedRecord) event;
                            activeNotes[tt.getChannel()][tt.getValue()] -= 1;
                            refNotes[tt.getChannel()][tt.getValue()] = null;

                        }

                    }


                    // Mode 1 appends one event per still-sounding channel and note, one tick
                    // before the excerpt's end (959 for range 480..1440). Mode 2 removes the
                    // latest unmatched note-on. Either way each channel and note is handled once,
                    // whatever its count.
                    if (this.noteLengthMode != 0) {
                        for (int c = 0; c < activeNotes.length; c++) {
                            for (int n = 0; n < activeNotes[c].length; n++) {
                                int count = activeNotes[c][n];
                                NoteOnEvent trigger = refNotes[c][n];


                                if (count > 0) {
                                    if (this.noteLengthMode == 1) {
                                        // 0 out any remaining notes
                                        track.append(new TimedRecord(rangeEnd - rangeStart - 1, c, n, 0));
                                    } else if (this.noteLengthMode == 2) {
                                        // Drop the note that has no end
                                        if (trigger != null) {
                                            track.remove(trigger);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                track.dirty = true;
                // the end of track (written last) lands on the length of the range
                track.quantum = rangeEnd - rangeStart;
                track.recomputeDeltas();
            }
        }

        // Markers are placed by tick into the first track, then its deltas are recomputed.
        if (this.markers.size() > 0) {
            MidiTrack track = tracks.get(0);

            for (Marker marker : this.markers) {
                track.insertSorted(marker);
            }

            track.recomputeDeltas();
        }
        // System exclusive events are placed by tick into the first track; endTrack follows the
        // delta recompute.
        if (this.sysexEvents.size() > 0) {
            MidiTrack track = tracks.get(0);

            for (DataBox box : this.sysexEvents) {
                track.insertSorted(box);
            }

            track.recomputeDeltas();
            track.endTrack();
        }


        // A track whose trackPrograms entry is 0 or more has every channel event moved to that
        // channel number. Otherwise track 0's events are moved by defaultPrograms, looked up by
        // their current channel. defaultPrograms starts as zeros and reset leaves it alone, so
        // entries stay 0 unless set. trackPrograms needs an entry for each remaining track.
        if (trackPrograms != null) {
            for (int i = 0; i < tracks.size(); i++) {
                for (KeyInfo event : tracks.get(i).getEvents()) {
                    if (event.isChannelEvent()) {
                        BaseEvent channelEvent = (BaseEvent) event;
                        if (trackPrograms[i] >= 0) {
                            channelEvent.setChannel(trackPrograms[i]);

                        } else if (i == 0 && defaultPrograms[channelEvent.getChannel()] != -1) {
                            channelEvent.setChannel(defaultPrograms[channelEvent.getChannel()]);
                        }
                    }
                }
            }
        }


        // Any exception from save gives false; the in-memory edits are kept either way.
        try {
            this.midiFile.save(new File(filePath));
        } catch (Exception exc) {
            return false;
        }
        return true;
    }

    /**
     * Example: volume 0.5 with a controller value of 100 gives 50 when preserveVolume is true, and
     * 63 when it is false.
     */
    private int scaledVolume(SizedAdSlot cce) {
        return (int) (channelVolumes[cce.getChannel()] * (preserveVolume ? cce.getHeight() : 127));
    }

    /**
     * Returns true after overwriting the value of a volume (7), pan (10) or reverb (91) controller
     * whose channel has a setting; other events return false unchanged.
     */
    private boolean applyControllers(boolean preserveVolumeOnce, boolean preservePan, boolean preserveReverb, KeyInfo event) {
        if (isInstanceOf(SizedAdSlot.class, event)) {
            SizedAdSlot cce = (SizedAdSlot) event;
            if (preserveVolumeOnce && cce.getWidth() == 7 && channelVolumes[cce.getChannel()] != -1) {
                cce.setHeight(scaledVolume(cce));
                return true;
            } else if (preservePan && cce.getWidth() == 10 && channelPans[cce.getChannel()] != -1) {
                cce.setHeight(channelPans[cce.getChannel()]);
                return true;
            } else if (preserveReverb && cce.getWidth() == 91 && channelReverbs[cce.getChannel()] != -1) {
                cce.setHeight(channelReverbs[cce.getChannel()]);
                return true;
            }
        }
        return false;
    }

    /**
     * While transposing, every note event is claimed, but channel 9 keeps its note; clamping makes
     * 120 plus 12 become 127. Key signatures are claimed while keySignatures is not empty: keys
     * outside -7..7 stay as they are, and otherwise the entry whose start equals the event's tick,
     * before any range shift, replaces key and mode.
     */
    private boolean transformEvent(KeyInfo event) {
        // 9 = note on, 8 = note off, 89 = key signature
        if (this.transpose != 0 && event.eventType == 9) {
            NoteOnEvent nev = (NoteOnEvent) event;
            if (nev.getChannel() != 9) {
                nev.setNote(Math.min(127, Math.max(0, nev.getNote() + this.transpose)));
            }
            return true;
        } else if (this.transpose != 0 && event.eventType == 8) {
            TimedRecord nev = (TimedRecord) event;
            if (nev.getChannel() != 9) {
                nev.setValue(Math.min(127, Math.max(0, nev.getValue() + this.transpose)));
            }
            return true;
        } else if (keySignatures.size() > 0 && event.eventType == 89) {
            this.bendStage = Math.max(this.bendStage, 1);

            KeySignatureEvent eve = (KeySignatureEvent) event;
            int framenumber = eve.getKey();

            if (framenumber > 7 || framenumber < -7) {
                // Key out of range: leave this event unchanged
                return true;
            }

            if (eve.getMinorFlag() != 0) {
            }

            for (KeySignature key : keySignatures) {
                if (key.start == event.getTick()) {
                    framenumber = key.accidentals;
                    boolean minor = key.isMinor;
                    eve.setKey(framenumber);
                    eve.setMinor(minor ? 1 : 0);
                    this.bendStage = 2;
                    break;
                }
            }


            return true;
        }
        return false;
    }

    /**
     * Example: bpm 120 with scale 1.5 becomes 180; with absoluteTempo the bpm becomes 1.5 itself.
     */
    private void scaleTempo(KeyInfo event) {
        // 81 = tempo
        if (tempoScale != 1 && event.eventType == 81) {
            TempoEvent ev = (TempoEvent) event;
            if (absoluteTempo) {
                ev.setBpm(tempoScale);
            } else {
                ev.setBpm(ev.getBpm() * tempoScale);
            }
        }
    }

    /**
     * Ticks of the excerpt; a start of -1 turns range handling off.
     */
    public void setRange(int start, int end) {
        this.rangeStart = start;
        this.rangeEnd = end;
    }
}
