/*
 * Static music tables: note-name culture labels, scale steps and key-signature roots. All of them
 * are public mutable statics, so a change made anywhere is seen everywhere.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Note-name cultures, in the order of NoteNames.setLanguageByIndex.
 */
public class ScalePresets {
    public static String[] cultures = { "English (C D...B)", "German (C D...H)", "Spanish (Do Re Mi...)", "French (Do R\u00e9 Mi...)" };

    /**
     * Semitone steps of the major or the natural minor scale from its root.
     */
    public static List<Integer> getIntervals(boolean minor) {
        // Add the root and reduce mod 12 to get the pitch classes: minor from 9 gives 9, 11, 0, 2,
        // 4, 5, 7.
        return minor ? Arrays.asList(0, 2, 3, 5, 7, 8, 10) : Arrays.asList(0, 2, 4, 5, 7, 9, 11);
    }

    /**
     * Key roots (pitch classes) indexed by the number of sharps (ascending) or flats (descending).
     */
    public static class KeyTables {
        public static class Major {
            /**
             * Each index adds 7 mod 12, so index 2 gives 2, the two-sharp major key.
             */
            public static ArrayList<Integer> ascending = new ArrayList<>(Arrays.asList(0, 7, 2, 9, 4, 11, 6, 1));
            /**
             * Each index adds 5 mod 12, so index 1 gives 5, the one-flat major key.
             */
            public static ArrayList<Integer> descending = new ArrayList<>(Arrays.asList(0, 5, 10, 3, 8, 1, 6, 11));
        }

        public static class Minor {
            /**
             * Each minor root lies 9 semitones above the major root at the same index, for example
             * 7 + 9 = 16, giving 4.
             */
            public static ArrayList<Integer> ascending = new ArrayList<>(Arrays.asList(9, 4, 11, 6, 1, 8, 3, 10));
            public static ArrayList<Integer> descending = new ArrayList<>(Arrays.asList(9, 2, 7, 0, 5, 10, 3, 8));
        }
    }
}
