package app.core;

/**
 * Wall-clock, elapsed-since-boot and monotonic nanosecond time.
 */
public interface TimeSource {
    long wallClockMillis();
    long elapsedRealtime();
    long nanoTime();
}
