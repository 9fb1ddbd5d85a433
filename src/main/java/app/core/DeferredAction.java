/*
 * Holds one process-wide flag and one completion task, and clearing the flag runs that task.
 */
package app.core;

public class DeferredAction {
    static private boolean flag = false;
    static private Runnable completion = null;

    static public boolean isFlagSet() {
        return flag;
    }

    static public void setFlag() {
        flag = true;
    }

    /**
     * The flag is cleared before the completion runs, and the completion stays registered, so each
     * call runs it again.
     */
    static public void clearAndRun() {
        flag = false;
        if (completion != null) {
            completion.run();
        }
    }

    static public void setCompletion(Runnable c) {
        completion = c;
    }
}
