package app.core;

/**
 * Note-name cultures, in the order of NoteNames.setLanguageByIndex.
 */
public class ScalePresets {
    public static String[] cultures = { "English (C D...B)", "German (C D...H)", "Spanish (Do Re Mi...)", "French (Do R\u00e9 Mi...)" };
}
