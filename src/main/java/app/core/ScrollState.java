package app.core;

/**
 * Scroll state of a bar chart.
 */
public class ScrollState {
}
