/*
 * Callers fill progress and message before calling run; the base run does nothing.
 */
package app.core;

/**
 * Runnable that does nothing unless overridden; progress and message carry the state to report.
 */
public class ProgressListener implements Runnable {
    public int progress;
    public String message;

    @Override
    public void run() {
    }
}
