/*
 * Checked exception whose only content is a caller-supplied message.
 */
package app.core;

public class ConfigException extends Exception {
    public ConfigException(String msg) {
        super(msg);
    }
}
