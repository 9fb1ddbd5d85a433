/*
 * Plain holder of two public ints; its run() does nothing.
 */
package app.core;

public class IntPair implements Runnable {
    public int first;
    public int second;

    @Override
    public void run() {
    }
}
