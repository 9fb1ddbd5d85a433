// Stand-in for the native BASS audio library (un4seen.com), which no package registry serves. Written from its
// callers in app.core (MidiPlayer, MidiOut, ChannelInfo, SoundFont): only the members they use. Output is silent;
// streams, positions, channel state and syncs are worked out from the MIDI file (see MidiStream).
package com.un4seen.bass;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reimplements the handle-based BASS calls in plain Java. Unlike the native library, nothing ever
 * reaches an audio device. A playing stream moves forward only when a daemon clock thread steps it
 * with the current System.nanoTime, about every 5 ms.
 */
public class BASS
{
    public static final int BASS_POS_BYTE = 0;
    public static final int BASS_POS_MIDI_TICK = 2;
    public static final int BASS_ERROR_INIT = 8;
    public static final int BASS_ATTRIB_MIDI_PPQN = 0x12000;

    static final int OK = 0, FILEOPEN = 2, HANDLE = 5, POSITION = 7, ALREADY = 14, ILLTYPE = 19, ILLPARAM = 20,
            NOPLAY = 24, NOTAVAIL = 37, DECODE = 38, FILEFORM = 41;
    static final int SYNC_END = 2, SYNC_SETPOS = 11, SYNC_MIDI_MARK = 0x10000, SYNC_MIDI_EVENT = 0x10004,
            SYNC_MIDI_TICK = 0x10005, SYNC_ONETIME = 0x80000000;

    public interface SYNCPROC
    {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    /**
     * Only freq is here, while the native BASS_INFO also has fields such as flags, latency and
     * speakers.
     */
    public static class BASS_INFO
    {
        public int freq;
    }

    public static class FloatValue
    {
        public float value;
    }

    public static class Utils
    {
        public static int MAKEWORD(int lo, int hi) { return (lo & 0xff) | ((hi & 0xff) << 8); }
        public static int LOBYTE(int n) { return n & 0xff; }
        public static int HIBYTE(int n) { return (n >> 8) & 0xff; }
        public static int LOWORD(int n) { return n & 0xffff; }
        public static int HIWORD(int n) { return (n >>> 16) & 0xffff; }
    }

    // One lock guards all state below; sync callbacks are always called with it released.
    static final Object LOCK = new Object();
    static final HashMap<Integer, MidiStream> streams = new HashMap<>();
    private static final ThreadLocal<int[]> error = ThreadLocal.withInitial(() -> new int[1]);
    private static final HashMap<Integer, Integer> config = new HashMap<>();
    private static int nextHandle = 1;
    private static boolean initialised;
    private static int deviceFreq = 44100;
    private static float volume = 1.0f;
    private static Thread clock;

    static void setError(int code) { error.get()[0] = code; }
    static int newHandle() { return nextHandle++; }
    static int deviceFreq() { return deviceFreq; }
    static boolean initialised() { return initialised; }

    /** The stream of a handle, or null with BASS_ERROR_HANDLE. Call under LOCK. */
    static MidiStream stream(int handle)
    {
        MidiStream s = streams.get(handle);
        setError(s == null ? HANDLE : OK);
        return s;
    }

    /** Calls the collected syncs ({MidiStream.Sync, Integer data}); never under LOCK. */
    static void fire(int channel, List<Object[]> fired)
    {
        for (Object[] f : fired)
        {
            MidiStream.Sync sync = (MidiStream.Sync) f[0];
            sync.proc.SYNCPROC(sync.handle, channel, (Integer) f[1], sync.user);
        }
    }

    /** Starts the clock thread that advances playing streams; it ends when none plays. Call under LOCK. */
    static void startClock()
    {
        if (clock != null) return;
        clock = new Thread(BASS::runClock, "BASS clock");
        clock.setDaemon(true);
        clock.start();
    }

    private static void runClock()
    {
        while (true)
        {
            ArrayList<MidiStream> playing = new ArrayList<>();
            synchronized (LOCK)
            {
                for (MidiStream s : streams.values())
                    if (s.status == MidiStream.PLAYING) playing.add(s);
                if (playing.isEmpty()) { clock = null; return; }
            }
            long now = System.nanoTime();
            for (MidiStream s : playing) s.step(now);
            try { Thread.sleep(5); } catch (InterruptedException e) { }
        }
    }

    /**
     * The device and flags arguments are ignored and no output is opened, unlike native BASS,
     * which opens the given device.
     */
    public static boolean BASS_Init(int device, int freq, int flags)
    {
        synchronized (LOCK)
        {
            if (initialised) { setError(ALREADY); return false; }
            initialised = true;
            deviceFreq = freq > 0 ? freq : 44100;
            setError(OK);
            return true;
        }
    }

    public static boolean BASS_Free()
    {
        synchronized (LOCK)
        {
            if (!initialised) { setError(BASS_ERROR_INIT); return false; }
            for (MidiStream s : streams.values()) s.status = MidiStream.STOPPED;
            streams.clear();
            initialised = false;
            setError(OK);
            return true;
        }
    }

    public static boolean BASS_GetInfo(BASS_INFO info)
    {
        synchronized (LOCK)
        {
            if (!initialised) { setError(BASS_ERROR_INIT); return false; }
            info.freq = deviceFreq;
            setError(OK);
            return true;
        }
    }

    /**
     * Any option is stored and accepted, and only BASS_GetConfig reads it back here; native BASS
     * rejects unknown options with BASS_ERROR_ILLTYPE and acts on known ones.
     */
    public static boolean BASS_SetConfig(int option, int value)
    {
        synchronized (LOCK) { config.put(option, value); setError(OK); return true; }
    }

    /**
     * An option never set gives 0 here, not the native default value or, for an unknown option, -1
     * with an error.
     */
    public static int BASS_GetConfig(int option)
    {
        synchronized (LOCK) { setError(OK); return config.getOrDefault(option, 0); }
    }

    public static int BASS_ErrorGetCode() { return error.get()[0]; }

    /**
     * Always 0 because no mixing is done, where native BASS reports its real CPU usage.
     */
    public static float BASS_GetCPU()
    {
        setError(initialised ? OK : BASS_ERROR_INIT);
        return 0.0f;
    }

    public static float BASS_GetVolume()
    {
        synchronized (LOCK)
        {
            if (!initialised) { setError(BASS_ERROR_INIT); return -1.0f; }
            setError(OK);
            return volume;
        }
    }

    /**
     * The volume is only stored for BASS_GetVolume and changes no output, unlike native BASS,
     * which sets the device's output volume.
     */
    public static boolean BASS_SetVolume(float value)
    {
        synchronized (LOCK)
        {
            if (!initialised) { setError(BASS_ERROR_INIT); return false; }
            if (value < 0.0f || value > 1.0f) { setError(ILLPARAM); return false; }
            volume = value;
            setError(OK);
            return true;
        }
    }

    /** Native add-ons cannot load into a pure-Java library: 0 with the reason. */
    public static int BASS_PluginLoad(String file, int flags)
    {
        setError(file != null && new File(file).isFile() ? FILEFORM : FILEOPEN);
        return 0;
    }

    public static boolean BASS_PluginFree(int handle)
    {
        setError(handle == 0 ? OK : HANDLE);
        return handle == 0;
    }

    public static boolean BASS_StreamFree(int handle)
    {
        synchronized (LOCK)
        {
            MidiStream s = streams.remove(handle);
            if (s == null) { setError(HANDLE); return false; }
            s.status = MidiStream.STOPPED;
            setError(OK);
            return true;
        }
    }

    public static boolean BASS_ChannelPlay(int handle, boolean restart)
    {
        ArrayList<Object[]> fired = new ArrayList<>();
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            if (s == null) return false;
            if (s.decode()) { setError(DECODE); return false; }
            // an ended stream starts again from the top
            if (restart || (!s.live && s.status == MidiStream.STOPPED && s.cur >= s.length))
            {
                s.seek(0);
                s.collect(SYNC_SETPOS, -1, 0, fired);
            }
            s.status = MidiStream.PLAYING;
            s.lastNanos = System.nanoTime();
            startClock();
        }
        fire(handle, fired);
        setError(OK);
        return true;
    }

    public static boolean BASS_ChannelPause(int handle)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            if (s == null) return false;
            if (s.status != MidiStream.PLAYING) { setError(NOPLAY); return false; }
            s.status = MidiStream.PAUSED;
            return true;
        }
    }

    public static boolean BASS_ChannelStop(int handle)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            if (s == null) return false;
            s.status = MidiStream.STOPPED;
            return true;
        }
    }

    public static int BASS_ChannelIsActive(int handle)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            return s == null ? 0 : s.status;
        }
    }

    public static long BASS_ChannelGetLength(int handle, int mode)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            if (s == null) return -1;
            if (s.live) { setError(NOTAVAIL); return -1; }
            if ((mode & 0xff) == BASS_POS_MIDI_TICK) return s.length;
            if ((mode & 0xff) == BASS_POS_BYTE) return s.bytesAt(s.length);
            setError(ILLTYPE);
            return -1;
        }
    }

    public static long BASS_ChannelGetPosition(int handle, int mode)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            if (s == null) return -1;
            if ((mode & 0xff) == BASS_POS_BYTE) return s.live ? s.secondsToBytes(s.outSec) : s.bytesAt(s.cur);
            if ((mode & 0xff) == BASS_POS_MIDI_TICK && !s.live) return (long) s.cur;
            setError(s.live ? NOTAVAIL : ILLTYPE);
            return -1;
        }
    }

    /** Modes: BASS_POS_BYTE or BASS_POS_MIDI_TICK, other flags (e.g. 0x4000 decay seek) are accepted. */
    public static boolean BASS_ChannelSetPosition(int handle, long pos, int mode)
    {
        ArrayList<Object[]> fired = new ArrayList<>();
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            if (s == null) return false;
            long tick;
            if (s.live) { setError(NOTAVAIL); return false; }
            if ((mode & 0xff) == BASS_POS_MIDI_TICK) tick = pos;
            else if ((mode & 0xff) == BASS_POS_BYTE) tick = s.tickAtBytes(pos);
            else { setError(ILLTYPE); return false; }
            if (pos < 0 || tick > s.length) { setError(POSITION); return false; }
            s.seek(tick);
            s.collect(SYNC_SETPOS, -1, 0, fired);
        }
        fire(handle, fired);
        setError(OK);
        return true;
    }

    public static double BASS_ChannelBytes2Seconds(int handle, long pos)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            return s == null ? -1 : pos / (double) s.bytesPerSecond();
        }
    }

    public static long BASS_ChannelSeconds2Bytes(int handle, double pos)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            return s == null ? -1 : s.secondsToBytes(pos);
        }
    }

    public static boolean BASS_ChannelSetAttribute(int handle, int attrib, float value)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            return s != null && s.setAttribute(attrib, value);
        }
    }

    public static boolean BASS_ChannelGetAttribute(int handle, int attrib, FloatValue value)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            if (s == null) return false;
            Float v = s.getAttribute(attrib);
            if (v == null) { setError(ILLTYPE); return false; }
            value.value = v;
            return true;
        }
    }

    /** 0x11000 + track (BASS_TAG_MIDI_TRACK): the texts and names of that track, in file order. */
    public static Object BASS_ChannelGetTags(int handle, int tags)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            if (s == null) return null;
            int track = tags - 0x11000;
            if (track < 0 || track >= s.trackTexts.size() || s.trackTexts.get(track).isEmpty())
            {
                setError(NOTAVAIL);
                return null;
            }
            return s.trackTexts.get(track).toArray(new String[0]);
        }
    }

    public static int BASS_ChannelFlags(int handle, int flags, int mask)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            if (s == null) return -1;
            s.flags = (s.flags & ~mask) | (flags & mask);
            return s.flags;
        }
    }

    /** Types (ONETIME 0x80000000 and MIXTIME 0x40000000 may be added): END 2, SETPOS 11, MIDI_MARK 0x10000,
     *  MIDI_EVENT 0x10004, MIDI_TICK 0x10005. */
    public static int BASS_ChannelSetSync(int handle, int type, long param, SYNCPROC proc, Object user)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            if (s == null) return 0;
            int base = type & 0xffffff;
            if (base != SYNC_END && base != SYNC_SETPOS && base != SYNC_MIDI_MARK && base != SYNC_MIDI_EVENT
                    && base != SYNC_MIDI_TICK)
            {
                setError(ILLTYPE);
                return 0;
            }
            MidiStream.Sync sync = new MidiStream.Sync();
            sync.handle = newHandle();
            sync.type = type;
            sync.param = param;
            sync.proc = proc;
            sync.user = user;
            s.syncs.add(sync);
            return sync.handle;
        }
    }

    public static boolean BASS_ChannelRemoveSync(int handle, int sync)
    {
        synchronized (LOCK)
        {
            MidiStream s = stream(handle);
            if (s == null) return false;
            for (Iterator<MidiStream.Sync> it = s.syncs.iterator(); it.hasNext(); )
            {
                if (it.next().handle == sync) { it.remove(); return true; }
            }
            setError(HANDLE);
            return false;
        }
    }
}
