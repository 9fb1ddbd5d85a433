/*
 * Text calls take a style handle while shape calls use the colour set last, so each setter affects
 * every later call that uses it.
 */
package app.core;

/**
 * The drawing surface of a ChartView. Text styles are int handles made by the chart's
 * ValueConverter (convert(float size)); images are drawable resource ids.
 */
public interface ChartCanvas {
    void drawText(float x, float y, String text, int style);

    void setBold(int style, boolean bold);

    void setColor(int style, int color);

    /** Alpha of a text style, 0..255. */
    void setStyle(int style, int alpha);

    void setTextSize(int style, float size);

    /** coordX is the width and coordY the height of the text. */
    TextBounds measure(String text, int style);

    int imageWidth(int resId);

    int imageHeight(int resId);

    void drawImage(float x, int y, int resId);

    /** The colour of the shapes and rectangles that follow. */
    void setColor(int color);

    int getColor();

    void setBackgroundColor(int color);

    /**
     * Edges are given in pixels; right and bottom are the far edges, not the width and height.
     */
    void fillRect(int left, int top, int right, int bottom);

    /**
     * In CanvasDrawer this call also sets the current shape colour.
     */
    void fillRect(Rect2 rect, int color);

    void drawRoundedRect(FloatRect rect, int radius);

    void drawRectangle(FloatRect rect);
}
