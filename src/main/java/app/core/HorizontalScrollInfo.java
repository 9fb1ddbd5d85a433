/*
 * The horizontal scroll extent, offset and range that an implementing view reports.
 */
package app.core;

public interface HorizontalScrollInfo {
    int computeHorizontalScrollExtent();
    int computeHorizontalScrollOffset();
    int computeHorizontalScrollRange();
}
