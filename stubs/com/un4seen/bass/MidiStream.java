// Stand-in for the native BASS audio library (un4seen.com), which no package registry serves. Written from its
// callers in app.core. A BASSMIDI stream: a Standard MIDI File parsed into per-track events and marks with its
// tempo map, the channel state at the play position, the syncs, and a silent playback clock.
package com.un4seen.bass;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Nothing here synthesizes sound from the fonts, unlike BASSMIDI, which renders audio from them.
 * The play position only moves with the wall clock in step.
 */
final class MidiStream
{
    static final int STOPPED = 0, PLAYING = 1, PAUSED = 3;
    static final int NOTE = 1, PROGRAM = 2, CHANPRES = 3, PITCH = 4, TEMPO = 62, SYSTEM = 61, CONTROL = 64,
            MIXLEVEL = 0x10000, TRANSPOSE = 0x10001;
    private static final int MIX_SLOT = 128, TRANSPOSE_SLOT = 129, SLOTS = 130;
    // slots that MIDI_EVENT_RESET (reset all controllers) returns to their defaults
    private static final int[] RESET_SLOTS = {CHANPRES, PITCH, 11, 14, 15, 19, 60};

    static final class Event { int track, tick, chan, event, param; }
    static final class Mark { int track, tick, type, index; String text; }
    static final class Sync { int handle, type; long param; BASS.SYNCPROC proc; Object user; }
    private static final class Pending { int chan, event, param; double due; boolean sync; }

    final int handle;
    final boolean live;
    int flags;
    private final int freq;
    int ppqn;
    long length;
    private int defaultTempo = 500000;
    final ArrayList<Event> events = new ArrayList<>();
    final ArrayList<Mark> marks = new ArrayList<>();
    final ArrayList<ArrayList<String>> trackTexts = new ArrayList<>();
    private long[] tempoTick = {0};
    private double[] tempoSec = {0};
    private int[] tempoValue = {500000};

    int status = STOPPED;
    double cur;
    long lastNanos;
    double outSec;
    private long fromTick, seekTick;
    private int evIndex, markIndex;
    private int tempo = -1;
    private int[][] state;
    private final HashMap<Integer, Float> attributes = new HashMap<>();
    private float[] trackVolumes = new float[0];
    final ArrayList<Sync> syncs = new ArrayList<>();
    private final ArrayList<Pending> pending = new ArrayList<>();
    int[] fonts = new int[0];

    MidiStream(int handle, int flags, int freq, int channels, boolean live)
    {
        this.handle = handle;
        this.flags = flags;
        this.freq = freq >= 1000 ? freq : BASS.deviceFreq();
        this.live = live;
        state = new int[0][];
        setChannels(channels);
        attributes.put(1, (float) this.freq);
        attributes.put(2, 1.0f);
        attributes.put(3, 0.0f);
        attributes.put(5, 0.0f);
        attributes.put(0x12001, 0.0f);
        attributes.put(0x12003, 128.0f);
    }

    boolean decode() { return (flags & 0x200000) != 0; }

    // ---- Standard MIDI File ----

    /** Reads MThd and the MTrk chunks; false when the data is not a MIDI file. */
    boolean parse(byte[] d)
    {
        if (d.length < 14 || !id(d, 0, "MThd")) return false;
        int headerLength = be32(d, 4);
        if (headerLength < 6) return false;
        boolean smpte = d[12] < 0;
        ppqn = smpte ? -d[12] * (d[13] & 0xff) : ((d[12] & 0xff) << 8) | (d[13] & 0xff);
        if (ppqn == 0) return false;
        if (smpte) defaultTempo = 1000000;
        ArrayList<long[]> tempos = new ArrayList<>();
        int pos = 8 + headerLength;
        while (pos + 8 <= d.length)
        {
            int size = be32(d, pos + 4);
            int end = size < 0 ? d.length : (int) Math.min(d.length, pos + 8L + size);
            if (id(d, pos, "MTrk"))
            {
                trackTexts.add(new ArrayList<>());
                if (!parseTrack(d, pos + 8, end, trackTexts.size() - 1, smpte ? null : tempos)) return false;
            }
            pos = end;
        }
        if (trackTexts.isEmpty()) return false;
        trackVolumes = new float[trackTexts.size()];
        Arrays.fill(trackVolumes, 1.0f);
        events.sort((a, b) -> Integer.compare(a.tick, b.tick));
        marks.sort((a, b) -> Integer.compare(a.tick, b.tick));
        int[] perType = new int[16];
        for (Mark m : marks) m.index = perType[m.type]++;
        buildTempoMap(tempos);
        attributes.put(BASS.BASS_ATTRIB_MIDI_PPQN, (float) ppqn);
        seek(0);
        return true;
    }

    private boolean parseTrack(byte[] d, int p, int end, int track, ArrayList<long[]> tempos)
    {
        long tick = 0;
        int running = 0;
        int[] at = {p};
        while (at[0] < end)
        {
            tick += readVar(d, at, end);
            if (at[0] >= end) break;
            int b = d[at[0]] & 0xff;
            if (b == 0xff)
            {
                if (at[0] + 2 > end) break;
                int type = d[at[0] + 1] & 0xff;
                at[0] += 2;
                int len = readVar(d, at, end);
                int start = at[0];
                at[0] += len;
                if (at[0] > end) break;
                meta(d, start, len, type, track, (int) tick, tempos);
                if (type == 0x2f) break;
            }
            else if (b == 0xf0 || b == 0xf7)
            {
                at[0]++;
                int len = readVar(d, at, end);
                if (at[0] + len > end) break;
                int system = systemMode(d, at[0], len);
                // Only these system reset messages become events. Any other system exclusive data
                // is dropped, whereas BASSMIDI also acts on further system exclusive messages.
                if (b == 0xf0 && system >= 0) add(track, (int) tick, 0, SYSTEM, system);
                at[0] += len;
                running = 0;
            }
            else
            {
                int status = b;
                if (b >= 0x80) at[0]++;
                else status = running;
                if (status < 0x80 || status >= 0xf0) return false;
                running = status;
                int kind = status & 0xf0, chan = status & 0x0f;
                int size = kind == 0xc0 || kind == 0xd0 ? 1 : 2;
                if (at[0] + size > end) break;
                int d1 = d[at[0]] & 0x7f, d2 = size == 2 ? d[at[0] + 1] & 0x7f : 0;
                at[0] += size;
                channelEvent(track, (int) tick, chan, kind, d1, d2);
            }
        }
        length = Math.max(length, tick);
        return true;
    }

    private void channelEvent(int track, int tick, int chan, int kind, int d1, int d2)
    {
        switch (kind)
        {
            case 0x80: add(track, tick, chan, NOTE, d1); break;
            case 0x90: add(track, tick, chan, NOTE, d1 | (d2 << 8)); break;
            case 0xb0: int e = controller(d1); add(track, tick, chan, e, e == CONTROL ? d1 | (d2 << 8) : d2); break;
            case 0xc0: add(track, tick, chan, PROGRAM, d1); break;
            case 0xd0: add(track, tick, chan, CHANPRES, d1); break;
            case 0xe0: add(track, tick, chan, PITCH, d1 | (d2 << 7)); break;
        }
    }

    private static int controller(int cc)
    {
        switch (cc)
        {
            case 0: return 10;   // BANK
            case 1: return 11;   // MODULATION
            case 5: return 20;   // PORTATIME
            case 7: return 12;   // VOLUME
            case 10: return 13;  // PAN
            case 11: return 14;  // EXPRESSION
            case 32: return 70;  // BANK_LSB
            case 64: return 15;  // SUSTAIN
            case 65: return 19;  // PORTAMENTO
            case 67: return 60;  // SOFT
            case 71: return 26;  // RESONANCE
            case 74: return 25;  // CUTOFF
            case 84: return 21;  // PORTANOTE
            case 91: return 23;  // REVERB
            case 93: return 24;  // CHORUS
            case 120: return 16; // SOUNDOFF
            case 121: return 17; // RESET
            case 123: return 18; // NOTESOFF
            default: return CONTROL;
        }
    }

    /** GM1 on 1, GM2 on 2, XG reset 3, GS reset 4, GM off 0; -1 for any other system exclusive message. */
    private static int systemMode(byte[] d, int p, int len)
    {
        if (len >= 4 && d[p] == 0x7e && d[p + 2] == 0x09)
            return d[p + 3] == 1 ? 1 : d[p + 3] == 3 ? 2 : d[p + 3] == 2 ? 0 : -1;
        if (len >= 7 && d[p] == 0x43 && (d[p + 1] & 0xf0) == 0x10 && d[p + 2] == 0x4c && d[p + 5] == 0x7e) return 3;
        if (len >= 8 && d[p] == 0x41 && d[p + 2] == 0x42 && d[p + 3] == 0x12 && d[p + 4] == 0x40 && d[p + 6] == 0x7f)
            return 4;
        return -1;
    }

    private void meta(byte[] d, int p, int len, int type, int track, int tick, ArrayList<long[]> tempos)
    {
        if (type == 0x51 && len == 3)
        {
            int us = ((d[p] & 0xff) << 16) | ((d[p + 1] & 0xff) << 8) | (d[p + 2] & 0xff);
            if (tempos != null && us > 0)
            {
                tempos.add(new long[]{tick, us});
                add(track, tick, 0, TEMPO, us);
            }
        }
        else if (type == 0x58 && len >= 4)
            mark(track, tick, 4, (d[p] & 0xff) + "/" + (1 << (d[p + 1] & 31)) + " " + (d[p + 2] & 0xff) + " " + (d[p + 3] & 0xff));
        else if (type == 0x59 && len >= 2)
            mark(track, tick, 5, d[p] + " " + d[p + 1]);
        else if (type >= 1 && type <= 7)
        {
            String text = text(d, p, len);
            // mark types: marker 0, cue 1, lyric 2, text 3, copyright 6, track name 7, instrument 8
            mark(track, tick, new int[]{3, 6, 7, 8, 2, 0, 1}[type - 1], text);
            if (type == 1 || type == 3) trackTexts.get(track).add(text);
        }
    }

    private void add(int track, int tick, int chan, int event, int param)
    {
        Event e = new Event();
        e.track = track;
        e.tick = tick;
        e.chan = chan;
        e.event = event;
        e.param = param;
        events.add(e);
    }

    private void mark(int track, int tick, int type, String text)
    {
        Mark m = new Mark();
        m.track = track;
        m.tick = tick;
        m.type = type;
        m.text = text;
        marks.add(m);
    }

    private static String text(byte[] d, int p, int len)
    {
        while (len > 0 && d[p + len - 1] == 0) len--;
        try
        {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(d, p, len)).toString();
        }
        catch (CharacterCodingException e)
        {
            return new String(d, p, len, StandardCharsets.ISO_8859_1);
        }
    }

    private static boolean id(byte[] d, int p, String id)
    {
        return p + 4 <= d.length && new String(d, p, 4, StandardCharsets.ISO_8859_1).equals(id);
    }

    private static int be32(byte[] d, int p)
    {
        return ((d[p] & 0xff) << 24) | ((d[p + 1] & 0xff) << 16) | ((d[p + 2] & 0xff) << 8) | (d[p + 3] & 0xff);
    }

    private static int readVar(byte[] d, int[] at, int end)
    {
        int value = 0;
        for (int i = 0; i < 4 && at[0] < end; i++)
        {
            int b = d[at[0]++] & 0xff;
            value = (value << 7) | (b & 0x7f);
            if (b < 0x80) break;
        }
        return value;
    }

    // ---- time: ticks, seconds and bytes ----

    private void buildTempoMap(ArrayList<long[]> tempos)
    {
        tempos.sort((a, b) -> Long.compare(a[0], b[0]));
        int n = tempos.size() + 1;
        tempoTick = new long[n];
        tempoSec = new double[n];
        tempoValue = new int[n];
        tempoValue[0] = defaultTempo;
        for (int i = 1; i < n; i++)
        {
            long[] t = tempos.get(i - 1);
            tempoTick[i] = t[0];
            tempoValue[i] = (int) t[1];
            tempoSec[i] = tempoSec[i - 1] + (t[0] - tempoTick[i - 1]) * (double) tempoValue[i - 1] / 1e6 / ppqn;
        }
    }

    double secondsAt(double tick)
    {
        int i = tempoTick.length - 1;
        while (i > 0 && tempoTick[i] > tick) i--;
        return tempoSec[i] + (tick - tempoTick[i]) * tempoValue[i] / 1e6 / ppqn;
    }

    long tickAtBytes(long bytes)
    {
        double sec = bytes / (double) bytesPerSecond();
        int i = tempoSec.length - 1;
        while (i > 0 && tempoSec[i] > sec) i--;
        return Math.round(tempoTick[i] + (sec - tempoSec[i]) * 1e6 * ppqn / tempoValue[i]);
    }

    int frameSize()
    {
        return ((flags & 2) != 0 ? 1 : 2) * ((flags & 0x100) != 0 ? 4 : 2);
    }

    int bytesPerSecond() { return freq * frameSize(); }

    long secondsToBytes(double sec) { return (long) (sec * freq) * frameSize(); }

    long bytesAt(double tick) { return secondsToBytes(secondsAt(tick)); }

    // ---- channel state ----

    void setChannels(int n)
    {
        int old = state.length;
        state = Arrays.copyOf(state, n);
        for (int c = old; c < n; c++)
        {
            state[c] = new int[SLOTS];
            Arrays.fill(state[c], -1);
        }
        attributes.put(0x12002, (float) n);
    }

    int channels() { return state.length; }

    void apply(int chan, int event, int param)
    {
        if (event == TEMPO) { tempo = param; return; }
        if (chan < 0 || chan >= state.length) return;
        if (event == SYSTEM)
        {
            for (int[] c : state) Arrays.fill(c, 0, MIX_SLOT, -1);
            state[0][SYSTEM] = param;
        }
        else if (event == 17)
            for (int slot : RESET_SLOTS) state[chan][slot] = -1;
        else if (event == MIXLEVEL) state[chan][MIX_SLOT] = param;
        else if (event == TRANSPOSE) state[chan][TRANSPOSE_SLOT] = param;
        else if (event >= 0 && event < MIX_SLOT && event != NOTE && event != 16 && event != 18)
            state[chan][event] = param;
    }

    /** The value of an event type on a channel at the current position: the last one applied, else the default. */
    int get(int chan, int event)
    {
        if (event == TEMPO) return tempo >= 0 ? tempo : defaultTempo;
        int slot = event == MIXLEVEL ? MIX_SLOT : event == TRANSPOSE ? TRANSPOSE_SLOT : event;
        if (chan < 0 || chan >= state.length || slot < 0 || slot >= SLOTS) return -1;
        int v = state[chan][slot];
        if (v >= 0) return v;
        switch (event)
        {
            case 12: return 100;                  // VOLUME
            case 13: case 25: case 26: case 8: return 64; // PAN, CUTOFF, RESONANCE, COARSETUNE
            case 14: return 127;                  // EXPRESSION
            case PITCH: case 7: return 8192;      // PITCH, FINETUNE
            case 5: return 2;                     // PITCHRANGE
            case 23: return 40;                   // REVERB
            case MIXLEVEL: case TRANSPOSE: return 100;
            default: return 0;
        }
    }

    /** Sets the position: the state holds every event up to it; notes at it are still to come. */
    void seek(long tick)
    {
        for (int[] c : state) Arrays.fill(c, 0, MIX_SLOT, -1);
        tempo = -1;
        evIndex = 0;
        for (Event e : events)
        {
            if (e.tick > tick) break;
            apply(e.chan, e.event, e.param);
            if (e.tick < tick) evIndex++;
        }
        markIndex = 0;
        while (markIndex < marks.size() && marks.get(markIndex).tick < tick) markIndex++;
        cur = tick;
        fromTick = tick;
        seekTick = tick;
    }

    // ---- attributes ----

    Float getAttribute(int attrib)
    {
        if (attrib >= 0x12100 && attrib < 0x12100 + 0x10000)
            return attrib - 0x12100 < trackVolumes.length ? trackVolumes[attrib - 0x12100] : null;
        return attributes.get(attrib);
    }

    boolean setAttribute(int attrib, float value)
    {
        if (attrib >= 0x12100 && attrib < 0x12100 + 0x10000)
        {
            if (attrib - 0x12100 >= trackVolumes.length) { BASS.setError(BASS.ILLTYPE); return false; }
            trackVolumes[attrib - 0x12100] = value;
        }
        else if (attrib == BASS.BASS_ATTRIB_MIDI_PPQN) { BASS.setError(BASS.ILLTYPE); return false; }
        else if (attrib == 0x12002)
        {
            if (value < 1) { BASS.setError(BASS.ILLPARAM); return false; }
            setChannels((int) value);
        }
        else attributes.put(attrib, value);
        return true;
    }

    // ---- events sent by the app ----

    /** BASS_MIDI_StreamEvents: pos > 0 delays an event by that many bytes of playback. */
    void send(int chan, int event, int param, int pos, boolean sync, List<Object[]> fired)
    {
        if (pos > 0)
        {
            Pending p = new Pending();
            p.chan = chan;
            p.event = event;
            p.param = param;
            p.sync = sync;
            p.due = outSec + pos / (double) bytesPerSecond();
            pending.add(p);
            return;
        }
        apply(chan, event, param);
        if (sync) eventSyncs(chan, event, param, fired);
    }

    void cancelPending() { pending.clear(); }

    // ---- syncs and the clock ----

    /** Collects the syncs of a type (param -1 = any) with their data; one-time syncs are removed. */
    void collect(int type, long param, int data, List<Object[]> fired)
    {
        for (Iterator<Sync> it = syncs.iterator(); it.hasNext(); )
        {
            Sync s = it.next();
            if ((s.type & 0xffffff) != type || (param >= 0 && s.param != param)) continue;
            fired.add(new Object[]{s, data});
            if ((s.type & BASS.SYNC_ONETIME) != 0) it.remove();
        }
    }

    private void eventSyncs(int chan, int event, int param, List<Object[]> fired)
    {
        int transpose = get(chan, TRANSPOSE) - 100;
        if (event == NOTE && chan != 9 && transpose != 0)
            param = Math.max(0, Math.min(127, (param & 0xff) + transpose)) | (param & 0xff00);
        collect(BASS.SYNC_MIDI_EVENT, event, (param & 0xffff) | (chan << 16), fired);
    }

    private long nextDue()
    {
        long t = length;
        if (evIndex < events.size()) t = Math.min(t, events.get(evIndex).tick);
        if (markIndex < marks.size()) t = Math.min(t, marks.get(markIndex).tick);
        for (Sync s : syncs)
            if ((s.type & 0xffffff) == BASS.SYNC_MIDI_TICK && s.param >= fromTick) t = Math.min(t, s.param);
        return t;
    }

    /** Processes everything due at tick t: events (state and MIDI_EVENT syncs), marks, tick syncs. */
    private void reach(long t, List<Object[]> fired)
    {
        while (evIndex < events.size() && events.get(evIndex).tick <= t)
        {
            Event e = events.get(evIndex++);
            if (e.tick == seekTick && e.event != NOTE) continue;
            apply(e.chan, e.event, e.param);
            eventSyncs(e.chan, e.event, e.param, fired);
        }
        while (markIndex < marks.size() && marks.get(markIndex).tick <= t)
        {
            Mark m = marks.get(markIndex++);
            collect(BASS.SYNC_MIDI_MARK, m.type, m.index, fired);
        }
        for (Iterator<Sync> it = syncs.iterator(); it.hasNext(); )
        {
            Sync s = it.next();
            if ((s.type & 0xffffff) != BASS.SYNC_MIDI_TICK || s.param < fromTick || s.param > t) continue;
            fired.add(new Object[]{s, (int) s.param});
            if ((s.type & BASS.SYNC_ONETIME) != 0) it.remove();
        }
        fromTick = t + 1;
    }

    /** Advances a playing stream to the time now, firing syncs on the way (outside the lock). */
    void step(long now)
    {
        ArrayList<Object[]> fired = new ArrayList<>();
        double remain;
        synchronized (BASS.LOCK)
        {
            if (status != PLAYING) return;
            // The elapsed time is taken from the caller's nanosecond clock rather than from mixed
            // audio, unlike BASS, where the position advances as sample data is rendered.
            remain = (now - lastNanos) / 1e9;
            lastNanos = now;
            outSec += remain;
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); )
            {
                Pending p = it.next();
                if (p.due > outSec) continue;
                it.remove();
                apply(p.chan, p.event, p.param);
                if (p.sync) eventSyncs(p.chan, p.event, p.param, fired);
            }
        }
        BASS.fire(handle, fired);
        for (int guard = 0; !live && guard < 100000; guard++)
        {
            fired = new ArrayList<>();
            boolean more = false;
            synchronized (BASS.LOCK)
            {
                if (status != PLAYING || BASS.streams.get(handle) != this) return;
                long t = nextDue();
                double ticksPerSecond = ppqn * 1e6 / get(0, TEMPO);
                double need = Math.max(0, (t - cur) / ticksPerSecond);
                if (need > remain) cur += remain * ticksPerSecond;
                else
                {
                    remain -= need;
                    cur = Math.max(cur, t);
                    reach(t, fired);
                    if (t >= length && evIndex >= events.size())
                    {
                        status = STOPPED;
                        collect(BASS.SYNC_END, -1, 0, fired);
                    }
                    else more = true;
                }
            }
            BASS.fire(handle, fired);
            if (!more) return;
        }
    }
}
