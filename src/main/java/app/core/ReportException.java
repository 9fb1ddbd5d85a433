/*
 * Checked exception that can be built with or without a message.
 */
package app.core;

public class ReportException extends Exception {
    public ReportException() {
        super();
    }

    public ReportException(String msg) {
        super(msg);
    }
}
