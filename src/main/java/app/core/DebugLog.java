/*
 * Writes debug text to a single file through shared static state. After enabled and logPrefix are
 * set, writeLine, log and writeLines append lines to a writer opened on first use, and close
 * flushes it and disables logging.
 */
package app.core;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

//text file based debug log.
public class DebugLog {

    public static File logFile;
    public static boolean enabled;
    public static String logPrefix;
    static BufferedWriter writer;

    public static void writeLines(ArrayList<String> lines)
    {
        if (!enabled) return;
        // Joined lines get no timestamp, and the list is cleared only when logging is enabled.
        writeLine(StringUtils.joinStrings(lines, "\n"), false);
        lines.clear();
    }

    public static void log(String message)
    {
        writeLine(message, true);
    }

    public static void close()
    {
        if (writer != null)
        {
            try {
                writer.flush();
            } catch (Exception e) {}
            try {
                writer.close();
            } catch (IOException e) {
            }
            writer = null;
            enabled = false;
        }
    }

    public static void writeLine(String message, boolean prefixTime)
    {
        if (!enabled) return;
        if (logFile == null) logFile = FileUtils.getFile(logPrefix + "_log.txt");
        try {
            if (writer == null)
            {
                // The file is opened without append, so the first write after start or after close
                // truncates it; output stays buffered until close.
                writer = new BufferedWriter(new FileWriter(logFile, false));
            }
            writer.append(prefixTime ? (ElapsedTimer.currentTimestamp() + ": " + message) : message);
            writer.newLine();
        } catch (IOException e) {

        }
    }

    public static String getLogPath()
    {
        if (logFile == null) logFile = FileUtils.getFile(logPrefix + "_log.txt");
        // Returns the directory that holds the log file, not the file itself.
        return FileUtils.getParentFile(logFile.getAbsolutePath()).getAbsolutePath();
    }

}
