/*
 * A Runnable that carries an int code and a payload object; run does nothing.
 */
package app.core;

public class Task implements Runnable{
    public int code;
    public Object payload;

    @Override
    public void run() {
    }
}
