/*
 * List entry whose label, subtitle and selected state come from public fields. The constructor's
 * title becomes the label and the description becomes the subtitle. Selection starts false until
 * setSelected changes it.
 */
package app.core;

public class TextListEntry implements ListEntry {
    public boolean enabled;
    public String description = "";
    public String label = "";

    public TextListEntry(String title, String description) {
        label = title;
        this.description = description;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getSubtitle() {
        return description;
    }

    @Override
    public boolean isSelected() {
        return enabled;
    }

    @Override
    public void setSelected(boolean enabled) {
        this.enabled = enabled;
    }
}
