/*
 * Callers set channel and program and then call run; the base run does nothing unless overridden.
 */
package app.core;

/**
 * Told of a program change received on a MIDI input.
 */
public class ProgramChangeCallback implements Runnable {
    public int channel;
    public int program;

    @Override
    public void run() {
    }
}
