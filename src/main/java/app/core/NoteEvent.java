package app.core;

/**
 * Start and end ticks are shorts, so neither can exceed 32767.
 */
public class NoteEvent {
    public byte channel;
    public short endTick;
    public byte note;
    public short startTick;

    public NoteEvent(byte chn, byte nt, short st, short end) {
        this.channel = chn;
        this.note = nt;
        this.startTick = st;
        this.endTick = end;
    }
}
