/*
 * run does nothing here; subclasses override it and read the fields filled in beforehand. All
 * fields start at Java defaults, that is false or null.
 */
package app.core;

/**
 * Runnable that carries a task's outcome in public fields; BaseActivity.executeAsyncTask copies
 * them from the background callback to the one run after it.
 */
public class AsyncTaskCallback implements Runnable {
    public boolean success;
    public Object extra;
    public Object data;
    public String message;
    public Object tag;
    public Object result;
    public Exception error;
    public LoadStatus status;
    public boolean hasErrors;
    public boolean cancelled;
    public boolean handled;
    public boolean accepted;
    public boolean shouldResume;

    @Override
    public void run() {
    }
}
