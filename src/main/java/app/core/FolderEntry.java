package app.core;

/**
 * A list row with an icon resource (returned by getCount) and a title.
 */
public class FolderEntry implements ChartSeries {
    private int iconRes;
    private String title;

    public FolderEntry(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getCount() {
        return iconRes;
    }
}
