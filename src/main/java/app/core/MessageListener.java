/*
 * Callback that receives a text message, with or without a count.
 */
package app.core;

public interface MessageListener {
    void onMessage(String text);
    void onMessage(String text, int count);
}
