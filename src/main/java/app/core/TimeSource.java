package app.core;

/**
 * Duration is reported separately, and nothing here requires it to equal end minus start.
 */
public interface TimeSource {
    long getStartTime();
    long getEndTime();
    long getDuration();
}
