/*
 * Maps a number to one of a chain of ColorSegments, each covering an equal share of [minValue,
 * maxValue] between two neighbouring colour names. setColors and setRange rebuild the segments,
 * and getColor picks the segment by position and lets it produce the result.
 */
package app.core;

import java.util.ArrayList;

public class ColorGenerator {
    private String[] colors;
    private double maxValue;
    private double minValue;
    private ArrayList<ColorSegment> segments;

    public ColorGenerator() {
        try {
            double maxValue = 0.0;
            this.minValue = maxValue;
            this.maxValue = 100.0;
            this.colors = new String[]{"red", "yellow", "lime", "blue"};
            setColors(this.colors);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public void setRange(double minValue, double maxValue) {
        try {
            // max must exceed min strictly; equal or reversed bounds throw RuntimeException and
            // keep the old range.
            if (maxValue > minValue) {
                this.minValue = minValue;
                this.maxValue = maxValue;
                setColors(this.colors);
                return;
            }
            throw new Exception(minValue + " " + maxValue);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setColors(String... colors) {
        try {
            if (colors.length >= 2) {
                // n colours give n-1 segments. With the default range 0..100 and four colours,
                // step is 33.33, so red to yellow covers 0 to 33.33, yellow to lime 33.33 to
                // 66.67, and lime to blue 66.67 to 100.
                double step = (this.maxValue - this.minValue) / (colors.length - 1);
                ColorSegment w = new ColorSegment();
                w.setColors(colors[0], colors[1]);
                w.setRange(this.minValue, this.minValue + step);
                this.segments = new ArrayList();
                this.segments.add(w);
                for (int i = 1; i < colors.length - 1; i++) {
                    ColorSegment w1 = new ColorSegment();
                    w1.setColors(colors[i], colors[i + 1]);
                    w1.setRange(this.minValue + (i * step), this.minValue + ((i + 1) * step));
                    this.segments.add(w1);
                }
                // The field changes only after the segments are built, so a rejected list keeps
                // the previous colours.
                this.colors = colors;
                return;
            }
            throw new Exception("HomogeneousException");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getColor(double value) {
        if (this.segments.size() == 1) {
            return this.segments.get(0).getColor(value);
        }
        double range = (this.maxValue - this.minValue) / this.segments.size();
        // Values below minValue clamp to segment 0 and values above maxValue clamp to the last
        // segment; for example, 50 in 0..100 with three segments gives floor(1.5) = 1.
        int id = (int) Math.min(Math.floor((Math.max(value, this.minValue) - this.minValue) / range), this.segments.size() - 1);
        return this.segments.get(id).getColor(value);
    }

    public String valueToColor(double value) {
        return getColor(value);
    }
}
