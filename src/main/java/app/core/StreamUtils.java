/*
 * Copies bytes from an input stream to an output stream in fixed-size chunks, optionally closing
 * both when done, and reads a whole stream into a byte array. Close errors are swallowed, so they
 * never replace the copy's result or exception.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    /**
     * Uses a 1024-byte buffer.
     */
    public static long copy(InputStream input, OutputStream output,
            boolean closeInput) throws IOException {
        return copyWithBuffer(input, output, closeInput, 1024);
    }

    /**
     * Returns the total copied as a long: reads of 1024, 1024 and 452 bytes followed by -1 give
     * 2500. With closeInput true, the finally block closes both streams on success and on
     * exception alike; with false, neither is closed.
     */
    public static long copyWithBuffer(InputStream input, OutputStream output,
            boolean closeInput, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long total = 0;
        try {
            while (true) {
                int read = input.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                total += read;
                output.write(buffer, 0, read);
            }
            return total;
        } finally {
            if (closeInput) {
                closeQuietly(input);
                closeQuietly(output);
            }
        }
    }

    /**
     * A null argument is ignored, and an IOException from close is dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    /**
     * Holds the whole stream in memory. Closing the internal ByteArrayOutputStream has no effect
     * on its contents.
     */
    public static byte[] readBytes(InputStream input, boolean closeInput) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output, closeInput);
        return output.toByteArray();
    }
}
