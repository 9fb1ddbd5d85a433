package app.core;

/**
 * Runnable that does nothing unless overridden; data carries the sysex bytes to handle.
 */
public class SysexHandler implements Runnable {
    public byte[] data;

    @Override
    public void run() {
    }
}
