/*
 * Mutable holder of six public ints with a no-op run(); toString prints five of them and omits
 * extra.
 */
package app.core;

public class PlaybackInfo implements Runnable {
    public int channel;
    public int data1;
    public int data2;
    public int extra;
    public int param;
    public int type;

    @Override
    public void run() {
    }

    @Override
    public String toString() {
        return "chan=" + this.channel + ", type=" + this.type + ", param=" + this.param + ", data1=" + this.data1 + ", data2=" + this.data2;
    }
}
