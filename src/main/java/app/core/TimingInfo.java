/*
 * Mutable holder for a count and first and last time values.
 */
package app.core;

public final class TimingInfo {
  public int count;

  public long firstTime;

  public long lastTime;
}
