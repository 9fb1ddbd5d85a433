/*
 * Plain data holder whose public fields callers set directly, with noteIndices created empty for
 * each instance.
 */
package app.core;

/**
 * One chord event: its start, the indices of its notes in the song's note list, the chord found
 * for them and their highest pitch.
 */
public class MarkerList {
    public int startTick;
    public NoteList2 noteIndices = new NoteList2();
    public Item match;
    public int maxPitch;
}
