/*
 * Holds public start index, end index and step fields; its run method has an empty body.
 */
package app.core;

public class IndexRange implements Runnable {
  public int startIndex;
  public int endIndex;
  public int step;

  @Override
  public void run() {
  }
}
