/*
 * Lets a NoteGridView delegate label drawing: one call sets up the paint for the key widths, then
 * one call per key draws it at its position.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the keys' labels of a NoteGridView in place of its own labels.
 */
public interface NoteRenderer {
    void drawLabel(Paint paint, int whiteKeyWidth, int blackKeyWidth);

    void drawKey(Canvas canvas, Paint paint, KeyCell key, boolean selected, boolean white, double width, int bottom, int x, int noteLabelHeight, int blackBottom);
}
