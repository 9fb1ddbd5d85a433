/*
 * Declares a series contract: enabled flag, title and count.
 */
package app.core;

public interface ChartSeries {
    boolean isEnabled();
    String getTitle();

    int getCount();
}
