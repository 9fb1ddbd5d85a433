package app.core;

/**
 * An extra context menu entry: its label and the callback run when it is chosen.
 */
public class MenuItem {
    public String label;
    public Callback2 action;

    /**
     * Stores both values as given, and the public fields can be replaced after construction.
     */
    public MenuItem(String label, Callback2 action) {
        this.label = label;
        this.action = action;
    }
}
