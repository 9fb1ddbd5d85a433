package app.core;

/**
 * Piano keyboard display settings.
 */
public class Settings2 {
    /**
     * Key colouring: 0 green, 1 by note pitch, 2 colours of the notes canvas.
     */
    public static int colorMode;
}
