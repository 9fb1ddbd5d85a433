/*
 * Keeps an ordered list of named entries, each with a limit, a running count, an optional alias
 * and a display mode, and turns their counts into text and back. applyCounts reads name$count
 * pairs separated by | and writes each count into the entry that find returns. serialize writes
 * the names and counts back in list order.
 */
package app.core;

import java.util.ArrayList;

public abstract class EntryRegistry {
    private ArrayList<Entry> entries = new ArrayList<>();

    public void addEntry(String name, int limit, DisplayMode mode) {
        entries.add(new Entry(name, limit, mode));
    }

    public void addEntry(String name, String alias, int limit, DisplayMode mode) {
        entries.add(new Entry(name, alias, limit, mode));
    }

    /**
     * Searches names first, then aliases. Matching is case-insensitive by substring and returns
     * the earliest entry, so the query pad matches an entry named Keypad before any alias is
     * checked. Returns null when nothing matches.
     */
    public Entry find(String name) {
        for (Entry entry : entries) {
            if (entry.name.toLowerCase().contains(name.toLowerCase())) {
                return entry;
            }
        }

        for (Entry entry : entries) {
            if (!StringUtils.isNullOrEmpty(entry.alias) && entry.alias.toLowerCase().contains(name.toLowerCase())) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Pairs whose name finds no entry are skipped. A name given twice leaves the last count.
     */
    public void applyCounts(String source) {
        for (String match : StringUtils.splitToList(source, "|")) {
            String name = StringUtils.firstToken(match, "$");
            int count = StringUtils.parseIntField(match, "$");

            Entry entry = find(name);

            if (entry != null) {
                entry.count = count;
            }
        }
    }

    /**
     * Entries a with count 3 and b with count 0 give a$3|b$0. An empty list gives an empty string,
     * and aliases are not written.
     */
    public String serialize() {
        String out = "";
        Entry entry;

        for (int i = 0; i < entries.size(); i++) {
            entry = entries.get(i);
            out += entry.name + "$" + entry.count + (i < entries.size() - 1 ? "|" : "");
        }
        return out;
    }

    public enum DisplayMode {
        ToastShort,
        ToastLong,
        InfoDialog
    }

    public class Entry {
        String name;
        int limit;
        int count;
        public String alias;

        public DisplayMode mode;

        public Entry(String name, String alias, int limit, DisplayMode mode) {
            this.alias = alias;
            this.name = name;
            this.limit = limit;
            this.mode = mode;
        }

        public Entry(String name, int limit, DisplayMode mode) {
            this.name = name;
            this.limit = limit;
            this.mode = mode;
        }

        /**
         * True while count is below limit, so a limit of 0 or less never has any remaining.
         */
        public boolean hasRemaining() {
            return count < limit;
        }

        public void increment() {
            count++;
        }

        public String getName() {
            return name;
        }
    }
}
