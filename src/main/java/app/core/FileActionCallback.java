/*
 * Runnable whose public fields are filled before run is called. The base run does nothing, so
 * users subclass it and read the fields there.
 */
package app.core;

import java.util.ArrayList;

/**
 * Runnable told which file action was chosen (action, the file's path and name); value, offset
 * and state carry numbers for the other users.
 */
public class FileActionCallback implements Runnable {
    public int action;
    public String selectedPath;
    public String selectedName;
    public BrowseEntry entry;
    public ArrayList<String> entries;
    public int value;
    public int offset;
    public int state;

    @Override
    public void run() {
    }
}
