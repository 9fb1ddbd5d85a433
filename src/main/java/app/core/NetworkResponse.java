/*
 * Holds one response body as a public, mutable byte array, null until assigned.
 */
package app.core;

/** The raw body of a network response. */
public final class NetworkResponse {
    public byte[] data;
}
