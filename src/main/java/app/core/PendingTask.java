package app.core;

import android.content.Context;

/**
 * Does nothing when run; context and label are only public fields for callers to fill.
 */
public class PendingTask implements Runnable {


    public PendingTask() {
    }

    public Context context;
    public String label;

    @Override
    public void run() {

    }
}
