package app.core;

/**
 * An item of a bar chart, placed by the chart's layout at x, y; touched marks it as checked.
 */
public abstract class TrackItem extends ChartItem {
    public int x, y;
    public boolean touched;

    public boolean isChecked() {
        return touched;
    }

    @Override
    public int getLeft() {
        return x;
    }

    @Override
    public int getTop() {
        return y;
    }
}
