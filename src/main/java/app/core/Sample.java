/*
 * Plain holder; textIndex is static, so one transpose value applies to every Sample at once.
 */
package app.core;

/**
 * One chord slot of the sheet: its chord event and, for the first slot of a row, the row.
 */
public class Sample {
    /** Transpose offset the chord names are shown with. */
    public static int textIndex;
    public MarkerList marker;
    public TabView.BarLine bar;
}
