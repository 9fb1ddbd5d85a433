/*
 * T is the host's type; params maps each message parameter's name to its value.
 */
package app.core;

import java.util.Map;

/** Handles a message from an ad web view: the view and the message's parameters. */
public interface ResultCallback<T> {
    void onResult(T host, Map<String, String> params);
}
