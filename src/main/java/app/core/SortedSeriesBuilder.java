/*
 * Collects named points in three parallel lists, inserting each one at its sorted position, and
 * hands the builder to SortedSeries when built.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class SortedSeriesBuilder {
  final List<String> names;
  final List<Double> secondaryKeys;
  final List<Double> primaryKeys;

  public SortedSeriesBuilder() {
    names = new ArrayList<String>();
    primaryKeys = new ArrayList<Double>();
    secondaryKeys = new ArrayList<Double>();
  }

  public final SortedSeries build() { return new SortedSeries(this); }

  // Inserts keeping entries ordered by xKey, then by yKey.
  public final SortedSeriesBuilder insertSorted(String name, double xKey, double yKey) {
    // Linear scan for the first entry with a larger key pair; equal pairs go after existing ones,
    // so ties keep insertion order. Example: keys (1,2),(3,0) plus (1,5) gives index 1.
    int i = 0;
    while (i < names.size()) {
      double xKey1 = primaryKeys.get(i);
      double yKey1 = secondaryKeys.get(i);
      if (xKey < xKey1 ||
        (xKey1 == xKey && yKey < yKey1))
        break;

      ++i;
    }
    names.add(i, name);
    primaryKeys.add(i, xKey);
    secondaryKeys.add(i, yKey);
    return this;
  }
}
