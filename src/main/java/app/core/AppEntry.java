/*
 * Describes one menu or grid entry: a title, a subtitle, an icon given as either a resource id or
 * a Drawable, and optionally an action, a tag and flags. Each constructor fills a different subset
 * of fields. Fields a constructor leaves out keep their initializers, so iconResId stays -1 and
 * flags stays 0. hasIcon and getCount both treat -1 as meaning there is no resource.
 */
package app.core;

import android.graphics.drawable.Drawable;

public class AppEntry implements ChartSeries, TaskRunnable2 {

    public AppEntry(String aTitle, String aSubTitle, int aIcon) {
        title = aTitle;
        subtitle = aSubTitle;
        iconResId = aIcon;
    }

    public AppEntry(String aTitle, String aSubTitle, int aIcon, int aFlags) {
        title = aTitle;
        subtitle = aSubTitle;
        flags = aFlags;
        iconResId = aIcon;
    }

    public AppEntry(String aTitle, String aSubTitle, int aIcon, Runnable aAction) {
        title = aTitle;
        subtitle = aSubTitle;
        iconResId = aIcon;
        action = aAction;
    }

    public AppEntry(String aTitle, String aSubTitle, int aIcon, Runnable aAction, int flags) {
        title = aTitle;
        subtitle = aSubTitle;
        iconResId = aIcon;
        action = aAction;
        this.flags = flags;
    }

    public AppEntry(String aTitle, String aSubTitle, int aIcon, Object aTag) {
        title = aTitle;
        subtitle = aSubTitle;
        iconResId = aIcon;
        tag = aTag;
    }

    public AppEntry(String aTitle, String aSubTitle, Drawable aIcon, Object aTag) {
        title = aTitle;
        subtitle = aSubTitle;
        icon = aIcon;
        tag = aTag;
    }

    public String title = "";
    public String subtitle = "";
    public Drawable icon;
    public Runnable action;
    /**
     * -1 marks that there is no resource; the Drawable constructor leaves it at that value.
     */
    public int iconResId = -1;
    public Object tag;
    public int flags = 0;

    /**
     * True if either form of icon is set. For example, an entry built from a Drawable has
     * iconResId -1 but a non-null icon, so it counts.
     */
    public boolean hasIcon() {
        return iconResId != -1 || icon != null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The icon resource, as the grid and list rows read it; 0 when there is none.
     */
    @Override
    public int getCount() {
        return iconResId == -1 ? 0 : iconResId;
    }

    /**
     * Runs the entry's action (grid picker).
     */
    @Override
    public void execute() {
        // When no action was given, this does nothing.
        if (action != null) action.run();
    }
}
