/*
 * Wraps one mutable long value that callers can read and overwrite in place.
 */
package app.core;

public class LongHolder {
  public LongHolder(long value) { this.value = value; }

  public long value;
}
