/*
 * Four languages; ordinal() runs from English at 0 to French at 3.
 */
package app.core;

public enum Language {
    English,
    German,
    Spanish,
    French
}
