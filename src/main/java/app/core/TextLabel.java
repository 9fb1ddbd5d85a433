package app.core;

/**
 * A text style of a chart: its handle on the ChartCanvas, its text size and the measured width
 * and height of one character.
 */
public class TextLabel {
    public int style = -1;
    public int size;
    public int width;
    public int height;
}
