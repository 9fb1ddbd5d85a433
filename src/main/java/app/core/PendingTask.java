/*
 * Carries a task's context, label, priority, payload, lines, retry count and completion callback
 * in public fields; run has an empty body, so running a plain instance has no effect.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;

public class PendingTask implements Runnable {


    public PendingTask() {
    }

    public Context context;
    public String label;
    public int priority;
    public Object payload;
    public ArrayList<String> lines;
    public int retryCount;
    public Runnable onFinish;

    @Override
    public void run() {

    }
}
