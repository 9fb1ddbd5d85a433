/*
 * Each call returns a new CanvasDrawer or ResourceProvider; nothing is cached or shared between
 * calls.
 */
package app.core;

/**
 * Makes the drawing surface and the resources of a chart hosted by a view.
 */
public class DrawerFactory {
    public ChartCanvas createCanvasDrawer() {
        return new CanvasDrawer();
    }

    public ValueConverter createResourceProvider() {
        return new ResourceProvider();
    }
}
