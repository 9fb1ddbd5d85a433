/*
 * Runnable holding a file, a list of URLs, a payload and an attempt count in public mutable
 * fields.
 */
package app.core;

import java.io.File;
import java.util.ArrayList;

public class LoadTask implements Runnable{
    public File file;
    public ArrayList<String> urls;
    public Object payload;
    public int attempts;
    @Override
    public void run() {

    }
}
