/*
 * Abstract Runnable whose public fields hold the position and the travel; subclasses supply run.
 */
package app.core;

/**
 * A drag in content coordinates, with its travel from the viewport edge.
 */
public abstract class DragEvent implements Runnable {
    public int x, y;
    public int deltaX, deltaY;
}
