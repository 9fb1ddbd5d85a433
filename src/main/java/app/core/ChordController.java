/*
 * Asks the attached screen to show the chord types again, and does nothing when no screen is set.
 */
package app.core;

/**
 * Refreshes the chord-type list screen after a chord type was edited.
 */
public class ChordController {
    ChordCallbacks screen;

    public void refresh() {
        if (screen != null) screen.showTypes();
    }
}
