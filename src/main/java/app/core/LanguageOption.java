/*
 * Pairs a Language with a display label; both fields are public and can be set directly or through
 * the setters.
 */
package app.core;

/**
 * A note-name language with the label the settings list shows for it.
 */
public class LanguageOption {
    public Language language;
    public String label;

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
