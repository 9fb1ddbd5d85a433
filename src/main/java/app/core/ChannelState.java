/*
 * Plain mutable holder of a program number, a bank number and two flags.
 */
package app.core;

public class ChannelState {
    public int program;
    public int bank;
    public boolean muted;
    public boolean active;
}
