package app.core;

/**
 * An entry that does its action when chosen (grid picker items).
 */
public interface TaskRunnable2 {
    void execute();
}
