// Stand-in for the native BASSMIDI add-on of the BASS audio library (un4seen.com), which no package registry
// serves. Written from its callers in app.core: only the members they use. MIDI files are really parsed and
// played on a silent clock (MidiStream); soundfonts are read from their headers (MidiFont).
package com.un4seen.bass;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves BASSMIDI's stream, event, mark and soundfont calls from the state kept in BASS. Unlike
 * the native add-on, no sound is rendered. A soundfont's sample loading is only a count, samload,
 * set to 0 or to samsize.
 */
public class BASSMIDI
{
    public static final int MIDI_EVENT_NOTE = 1;
    public static final int MIDI_EVENT_PROGRAM = 2;
    public static final int MIDI_EVENT_MODULATION = 11;
    public static final int MIDI_EVENT_VOLUME = 12;
    public static final int MIDI_EVENT_PAN = 13;
    public static final int MIDI_EVENT_EXPRESSION = 14;
    public static final int MIDI_EVENT_SUSTAIN = 15;
    public static final int MIDI_EVENT_RESET = 17;
    public static final int MIDI_EVENT_NOTESOFF = 18;
    public static final int MIDI_EVENT_PORTAMENTO = 19;
    public static final int MIDI_EVENT_PORTATIME = 20;
    public static final int MIDI_EVENT_PORTANOTE = 21;
    public static final int MIDI_EVENT_REVERB = 23;
    public static final int MIDI_EVENT_CHORUS = 24;
    public static final int MIDI_EVENT_CUTOFF = 25;
    public static final int MIDI_EVENT_RESONANCE = 26;
    public static final int MIDI_EVENT_SOFT = 60;

    private static final int EVENTS_SYNC = 0x1000000, EVENTS_CANCEL = 0x4000000, MARK_TICK = 0x10000;

    public static class BASS_MIDI_EVENT
    {
        public int event, param, chan, tick, pos;
    }

    public static class BASS_MIDI_MARK
    {
        public int track, pos;
        public String text;
    }

    public static class BASS_MIDI_FONTINFO
    {
        public String name;
        public int presets, samsize, samload;
    }

    public static class BASS_MIDI_FONT
    {
        public int font, preset, bank;
    }

    private static final HashMap<Integer, MidiFont> fonts = new HashMap<>();
    private static int[] defaultFonts = new int[0];

    /** flags: 2 mono, 0x100 float, 0x200000 decode; freq below 1000 means the device rate. */
    public static int BASS_MIDI_StreamCreateFile(String file, long offset, long length, int flags, int freq)
    {
        synchronized (BASS.LOCK)
        {
            if (!BASS.initialised()) { BASS.setError(BASS.BASS_ERROR_INIT); return 0; }
        }
        byte[] data;
        try (RandomAccessFile f = new RandomAccessFile(file, "r"))
        {
            long size = length > 0 ? length : f.length() - offset;
            data = new byte[(int) Math.max(0, Math.min(size, f.length() - offset))];
            f.seek(offset);
            f.readFully(data);
        }
        catch (IOException | RuntimeException e)
        {
            BASS.setError(BASS.FILEOPEN);
            return 0;
        }
        synchronized (BASS.LOCK)
        {
            MidiStream s = new MidiStream(BASS.newHandle(), flags, freq, 16, false);
            if (!s.parse(data)) { BASS.setError(BASS.FILEFORM); return 0; }
            s.fonts = defaultFonts.clone();
            BASS.streams.put(s.handle, s);
            BASS.setError(BASS.OK);
            return s.handle;
        }
    }

    /** A live stream (no file) with the given number of MIDI channels. */
    public static int BASS_MIDI_StreamCreate(int channels, int flags, int freq)
    {
        synchronized (BASS.LOCK)
        {
            if (!BASS.initialised()) { BASS.setError(BASS.BASS_ERROR_INIT); return 0; }
            if (channels < 1) { BASS.setError(BASS.ILLPARAM); return 0; }
            MidiStream s = new MidiStream(BASS.newHandle(), flags, freq, channels, true);
            s.fonts = defaultFonts.clone();
            BASS.streams.put(s.handle, s);
            BASS.setError(BASS.OK);
            return s.handle;
        }
    }

    /** Applies an event to a channel now (no syncs); BASS_MIDI_StreamGetEvent reads it back. */
    public static boolean BASS_MIDI_StreamEvent(int handle, int chan, int event, int param)
    {
        synchronized (BASS.LOCK)
        {
            MidiStream s = BASS.stream(handle);
            if (s == null) return false;
            if (chan < 0 || chan >= s.channels()) { BASS.setError(BASS.ILLPARAM); return false; }
            s.apply(chan, event, param);
            return true;
        }
    }

    /** mode 0x4000000 cancels delayed events, 0x1000000 lets the events fire MIDI_EVENT syncs. An event's pos
     *  (bytes) delays it by that much playback; tick is not used. Returns the number of events taken. */
    public static int BASS_MIDI_StreamEvents(int handle, int mode, BASS_MIDI_EVENT[] events, int length)
    {
        ArrayList<Object[]> fired = new ArrayList<>();
        int n = 0;
        synchronized (BASS.LOCK)
        {
            MidiStream s = BASS.stream(handle);
            if (s == null) return -1;
            if ((mode & EVENTS_CANCEL) != 0) s.cancelPending();
            for (; events != null && n < Math.min(length, events.length); n++)
            {
                BASS_MIDI_EVENT e = events[n];
                if (e == null || e.chan < 0 || e.chan >= s.channels()) { BASS.setError(BASS.ILLPARAM); return -1; }
                s.send(e.chan, e.event, e.param, e.pos, (mode & EVENTS_SYNC) != 0, fired);
            }
        }
        BASS.fire(handle, fired);
        return n;
    }

    /** The current value of an event type on a channel (TEMPO: µs per quarter, on any channel); defaults
     *  (volume 100, pan 64, expression 127, pitch 8192, tempo 500000, mix level/transpose 100, else 0) when the
     *  position has none; -1 on error. */
    public static int BASS_MIDI_StreamGetEvent(int handle, int chan, int event)
    {
        synchronized (BASS.LOCK)
        {
            MidiStream s = BASS.stream(handle);
            if (s == null) return -1;
            int v = s.get(chan, event);
            if (v < 0) BASS.setError(BASS.ILLPARAM);
            return v;
        }
    }

    public static int BASS_MIDI_StreamGetEvents(int handle, int track, int filter, BASS_MIDI_EVENT[] events)
    {
        return BASS_MIDI_StreamGetEventsEx(handle, track, filter, events, 0, events == null ? 0 : events.length);
    }

    /** The events of a track (-1 = all, by tick) of a type (0 = all), from index start; null array = count. */
    public static int BASS_MIDI_StreamGetEventsEx(int handle, int track, int filter, BASS_MIDI_EVENT[] events,
            int start, int count)
    {
        synchronized (BASS.LOCK)
        {
            MidiStream s = BASS.stream(handle);
            if (s == null) return -1;
            if (track < -1 || track >= s.trackTexts.size()) { BASS.setError(BASS.ILLPARAM); return -1; }
            int found = 0, filled = 0;
            for (MidiStream.Event e : s.events)
            {
                if ((track != -1 && e.track != track) || (filter != 0 && e.event != filter)) continue;
                if (events != null && found >= start && filled < Math.min(count, events.length))
                {
                    BASS_MIDI_EVENT out = events[filled] == null ? events[filled] = new BASS_MIDI_EVENT() : events[filled];
                    out.event = e.event;
                    out.param = e.param;
                    out.chan = e.chan;
                    out.tick = e.tick;
                    out.pos = (int) s.bytesAt(e.tick);
                    filled++;
                }
                found++;
            }
            return events == null ? found : filled;
        }
    }

    /** Marks of a type (0 marker, 1 cue, 2 lyric, 3 text, 4 time signature "n/d cc bb", 5 key signature "sf mi",
     *  6 copyright, 7 track name, 8 instrument) of a track (-1 = all, by tick); + 0x10000: pos in ticks, else
     *  bytes. A null array gives the count. */
    public static int BASS_MIDI_StreamGetMarks(int handle, int track, int type, BASS_MIDI_MARK[] marks)
    {
        synchronized (BASS.LOCK)
        {
            MidiStream s = BASS.stream(handle);
            if (s == null) return -1;
            if (track < -1 || track >= s.trackTexts.size()) { BASS.setError(BASS.ILLPARAM); return -1; }
            int found = 0;
            for (MidiStream.Mark m : s.marks)
            {
                if (m.type != (type & 0xffff) || (track != -1 && m.track != track)) continue;
                if (marks != null && found < marks.length)
                {
                    if (marks[found] == null) marks[found] = new BASS_MIDI_MARK();
                    fill(s, m, (type & MARK_TICK) != 0, marks[found]);
                }
                found++;
            }
            return found;
        }
    }

    /** The index-th mark of a type over all tracks (the index a MIDI_MARK sync passes as data). */
    public static boolean BASS_MIDI_StreamGetMark(int handle, int type, int index, BASS_MIDI_MARK mark)
    {
        synchronized (BASS.LOCK)
        {
            MidiStream s = BASS.stream(handle);
            if (s == null) return false;
            for (MidiStream.Mark m : s.marks)
            {
                if (m.type == (type & 0xffff) && m.index == index)
                {
                    fill(s, m, (type & MARK_TICK) != 0, mark);
                    return true;
                }
            }
            BASS.setError(BASS.ILLPARAM);
            return false;
        }
    }

    private static void fill(MidiStream s, MidiStream.Mark m, boolean ticks, BASS_MIDI_MARK out)
    {
        out.track = m.track;
        out.pos = ticks ? m.tick : (int) s.bytesAt(m.tick);
        out.text = m.text;
    }

    /** Loads the samples of the stream's fonts. */
    public static boolean BASS_MIDI_StreamLoadSamples(int handle)
    {
        synchronized (BASS.LOCK)
        {
            MidiStream s = BASS.stream(handle);
            if (s == null) return false;
            for (int h : s.fonts)
            {
                MidiFont f = fonts.get(h);
                if (f != null) f.samload = f.samsize;
            }
            return true;
        }
    }

    /** Sets a stream's fonts (handle 0: the fonts of streams created later). */
    public static boolean BASS_MIDI_StreamSetFonts(int handle, BASS_MIDI_FONT[] fonts, int count)
    {
        int[] handles = new int[Math.min(count, fonts.length)];
        for (int i = 0; i < handles.length; i++) handles[i] = fonts[i].font;
        return setFonts(handle, handles);
    }

    private static boolean setFonts(int handle, int[] handles)
    {
        synchronized (BASS.LOCK)
        {
            for (int h : handles)
                if (!fonts.containsKey(h)) { BASS.setError(BASS.HANDLE); return false; }
            if (handle == 0) defaultFonts = handles;
            else
            {
                MidiStream s = BASS.stream(handle);
                if (s == null) return false;
                s.fonts = handles;
            }
            BASS.setError(BASS.OK);
            return true;
        }
    }

    /** Opens an SF2 or SFZ (by its extension) soundfont; 0 with FILEOPEN (2) or FILEFORM (41) on failure. */
    public static int BASS_MIDI_FontInit(String file, int flags)
    {
        MidiFont font = MidiFont.open(file);
        if (font == null) return 0;
        synchronized (BASS.LOCK)
        {
            int handle = BASS.newHandle();
            fonts.put(handle, font);
            return handle;
        }
    }

    public static boolean BASS_MIDI_FontFree(int handle)
    {
        synchronized (BASS.LOCK)
        {
            boolean found = fonts.remove(handle) != null;
            BASS.setError(found ? BASS.OK : BASS.HANDLE);
            return found;
        }
    }

    private static MidiFont font(int handle)
    {
        MidiFont f = fonts.get(handle);
        BASS.setError(f == null ? BASS.HANDLE : BASS.OK);
        return f;
    }

    public static boolean BASS_MIDI_FontGetInfo(int handle, BASS_MIDI_FONTINFO info)
    {
        synchronized (BASS.LOCK)
        {
            MidiFont f = font(handle);
            if (f == null) return false;
            info.name = f.name;
            info.presets = f.presets.size();
            info.samsize = f.samsize;
            info.samload = f.samload;
            return true;
        }
    }

    /** Fills preset | bank << 16 for each preset of the font. */
    public static boolean BASS_MIDI_FontGetPresets(int handle, int[] presets)
    {
        synchronized (BASS.LOCK)
        {
            MidiFont f = font(handle);
            if (f == null) return false;
            for (int i = 0; i < Math.min(presets.length, f.presets.size()); i++)
                presets[i] = f.presets.get(i)[0] | (f.presets.get(i)[1] << 16);
            return true;
        }
    }

    public static String BASS_MIDI_FontGetPreset(int handle, int preset, int bank)
    {
        synchronized (BASS.LOCK)
        {
            MidiFont f = font(handle);
            if (f == null) return null;
            for (int i = 0; i < f.presets.size(); i++)
                if (f.presets.get(i)[0] == preset && f.presets.get(i)[1] == bank) return f.presetNames.get(i);
            BASS.setError(BASS.ILLPARAM);
            return null;
        }
    }

    /** Sample data is held per font: loading any preset (-1 = all) loads the font's samples. */
    public static boolean BASS_MIDI_FontLoad(int handle, int preset, int bank)
    {
        synchronized (BASS.LOCK)
        {
            MidiFont f = font(handle);
            if (f == null) return false;
            f.samload = f.samsize;
            return true;
        }
    }

    /** Compacting frees the font's samples. */
    public static boolean BASS_MIDI_FontCompact(int handle)
    {
        synchronized (BASS.LOCK)
        {
            MidiFont f = font(handle);
            if (f == null) return false;
            f.samload = 0;
            return true;
        }
    }

    /**
     * The volume is only stored, and with no rendering it changes nothing heard, unlike native
     * BASSMIDI, where it scales the font's output.
     */
    public static boolean BASS_MIDI_FontSetVolume(int handle, float volume)
    {
        synchronized (BASS.LOCK)
        {
            MidiFont f = font(handle);
            if (f == null) return false;
            f.volume = volume;
            return true;
        }
    }
}
