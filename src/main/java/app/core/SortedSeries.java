package app.core;

import java.util.List;

/**
 * Named entries ordered by a primary and a secondary key, as built by SortedSeriesBuilder.
 */
public final class SortedSeries {
    public final List<String> names;
    public final List<Double> primaryKeys;
    public final List<Double> secondaryKeys;

    SortedSeries(SortedSeriesBuilder builder) {
        names = builder.names;
        primaryKeys = builder.primaryKeys;
        secondaryKeys = builder.secondaryKeys;
    }
}
