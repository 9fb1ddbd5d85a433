package app.core;

import android.app.Activity;

/**
 * Runnable that receives a text (the entered text, a chosen name) in result before it runs.
 */
public class Callback2 implements Runnable {
    public String result;
    public Activity activity;

    @Override
    public void run() {
    }
}
