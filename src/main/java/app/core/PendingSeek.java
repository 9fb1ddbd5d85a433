/*
 * Holds a start and an end position, plus a gate box that starts false.
 */
package app.core;

public class PendingSeek implements Runnable {
    public int startPos, endPos;
    public BooleanBox gate = new BooleanBox(false);

    @Override
    public void run() {
    }
}
