package app.core;

/** Receives a value. */
public interface ResultCallback2<T> {
  /**
   * Gets the result value.
   */
  public void onResult(T arg);
}
