/*
 * Runnable that carries a context and a name; its run method does nothing.
 */
package app.core;

import android.content.Context;

public class ChannelSetting implements Runnable {
    public Context context;
    public String name;

    @Override
    public void run() {
    }
}
