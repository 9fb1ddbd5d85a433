/*
 * Singleton TimeSource. It reads wall-clock time from System.currentTimeMillis, time since boot
 * including deep sleep from SystemClock.elapsedRealtime, and a monotonic nanosecond counter from
 * System.nanoTime.
 */
package app.core;

import android.os.SystemClock;

public final class SystemTimeSource implements TimeSource
{
    private static SystemTimeSource INSTANCE;

    static
    {
        INSTANCE = new SystemTimeSource();
    }

    private SystemTimeSource() {}

    public static TimeSource getInstance()
    {
        return INSTANCE;
    }

    public final long wallClockMillis()
    {
        return System.currentTimeMillis();
    }

    public final long elapsedRealtime()
    {
        return SystemClock.elapsedRealtime();
    }

    public final long nanoTime()
    {
        return System.nanoTime();
    }
}
