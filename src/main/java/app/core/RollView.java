/*
 * Reads the first four bytes of a file and compares them with font signatures.
 */
package app.core;

import java.io.FileInputStream;

/**
 * Font file check for the lyrics view.
 */
public class RollView {
    /**
     * True when the file starts like a TrueType/OpenType font (0x00010000, "true" or "OTTO").
     */
    public static boolean checkFontFile(String path) {
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            // A file shorter than four bytes, a short read, or any exception while opening or
            // reading all give false; try-with-resources closes the stream on every path.
            if (in.read(head) != 4) return false;
        } catch (Exception ex) {
            return false;
        }
        String tag = new String(head);
        return (head[0] == 0 && head[1] == 1 && head[2] == 0 && head[3] == 0) || tag.equals("true") || tag.equals("OTTO");
    }
}
