/*
 * run does nothing here; subclasses override it and read result and context, which are set
 * beforehand.
 */
package app.core;

import android.content.Context;

/**
 * Runnable that receives a text (the entered text, a chosen name) in result before it runs.
 */
public class Callback2 implements Runnable {
    public String result;
    public Context context;

    @Override
    public void run() {
    }
}
