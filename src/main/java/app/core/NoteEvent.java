/*
 * Holder for one note; the constructor stores nt in velocity and end in weight.
 */
package app.core;

public class NoteEvent {
    public byte channel;
    public short weight;
    public byte velocity;
    public short startTick;

    public NoteEvent(byte chn, byte nt, short st, short end) {
        this.channel = chn;
        this.velocity = nt;
        this.startTick = st;
        this.weight = end;
    }
}
