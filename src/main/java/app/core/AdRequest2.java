/*
 * Each request owns its own Info object, and settings stays null until it is assigned.
 */
package app.core;

/** An ad request as the loaders pass it on; adInfo carries the settings applied to it. */
public final class AdRequest2 {
    final Info adInfo = new Info();

    static final class Info {
        Object settings;
    }
}
