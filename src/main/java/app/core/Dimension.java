/*
 * Three sizes declared smallest first, so ordinal 0 is Small.
 */
package app.core;

/**
 * Text sizes of the charts.
 */
public enum Dimension {
    Small, Normal, Large
}
