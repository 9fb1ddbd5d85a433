package app.core;

/**
 * Interface to implement list entries
 */
public interface ListEntry {

    String getLabel();

    String getSubtitle();

    /**
     * True selects the entry, false clears its selection.
     */
    void setSelected(boolean turnOn);

    boolean isSelected();
}
