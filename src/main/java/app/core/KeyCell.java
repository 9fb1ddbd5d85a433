/*
 * Piano key geometry for NoteGridView. Left comes from position, top is always 0, and width and
 * height depend on small, using static sizes that every key shares.
 */
package app.core;

/**
 * One piano key of NoteGridView. White keys are smallWidth wide and normalWidth (the view height)
 * long; black keys are smallHeight wide and heightRatio of that long.
 */
public class KeyCell extends ChartItem {
    /**
     * Shared by all keys and 0 until assigned, so every key's height is 0 before then.
     */
    public static int normalWidth;
    public static int smallWidth = 24;
    public static int smallHeight = 14;
    public static float heightRatio = 0.62f;

    public int noteNumber;
    /** true for a white key */
    public boolean small;
    /** drawn width in pixels */
    public double time;
    /** drawn x in pixels */
    public int length;
    /** x in content units */
    public int position;

    @Override
    public int getLeft() {
        return position;
    }

    @Override
    public int getTop() {
        return 0;
    }

    @Override
    public int getWidth() {
        return small ? smallWidth : smallHeight;
    }

    @Override
    public int getHeight() {
        // Black-key heights are truncated to int; normalWidth 200 gives 124.
        return small ? normalWidth : (int) (normalWidth * heightRatio);
    }
}
