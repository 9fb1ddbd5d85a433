/*
 * Soundfont collection holder with a deep copy and a toString that returns its name.
 */
package app.core;

import java.util.ArrayList;

/**
 * A named soundfont collection: its font entries, as saved in AppSettings.sections.
 */
public class Section {
    public String text = "";
    public ArrayList<ScanSettings> items = new ArrayList<>();

    public Section copy() {
        Section result = new Section();
        result.text = text;
        for (ScanSettings item : items) {
            // Each entry is copied with ScanSettings.copy, so editing the copy's entries leaves
            // this section's entries untouched.
            result.items.add(item.copy());
        }
        return result;
    }

    @Override
    public String toString() {
        return text;
    }
}
