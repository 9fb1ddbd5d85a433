/*
 * Plain holder for start, end and step; step defaults to 1.
 */
package app.core;

public class Key {

    public int start, end, step = 1;

    public Key() { }

}
