/*
 * Maps the chart's drawing calls onto an Android Canvas. Text calls use the Paint looked up by
 * style handle in resourceProvider.styles, and all shape calls share one Paint. Both canvas and
 * resourceProvider must be set before any call, or the call throws NullPointerException.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * ChartCanvas over an android.graphics.Canvas, which the host view sets on every draw.
 */
public class CanvasDrawer implements ChartCanvas {
    public Canvas canvas;
    public ResourceProvider resourceProvider;
    private final Paint shapePaint = new Paint();

    private Paint style(int style) {
        // Returns the stored Paint itself, so setBold, setColor and the other style setters change
        // that style for every later use.
        return resourceProvider.styles.get(style);
    }

    @Override
    public void drawText(float x, float y, String text, int style) {
        canvas.drawText(text, x, y, style(style));
    }

    @Override
    public void setBold(int style, boolean bold) {
        style(style).setFakeBoldText(bold);
    }

    @Override
    public void setColor(int style, int color) {
        style(style).setColor(color);
    }

    @Override
    public void setStyle(int style, int alpha) {
        style(style).setAlpha(alpha);
    }

    @Override
    public void setTextSize(int style, float size) {
        style(style).setTextSize(size);
    }

    @Override
    public TextBounds measure(String text, int style) {
        Rect bounds = new Rect();
        style(style).getTextBounds(text, 0, text.length(), bounds);
        // Returns the width and height of the text's bounding box, which can differ from the
        // advance width that drawText moves by.
        return new TextBounds(bounds.width(), bounds.height());
    }

    @Override
    public int imageWidth(int resId) {
        // Loads the drawable again on every call; nothing is cached.
        return resourceProvider.context.getResources().getDrawable(resId).getIntrinsicWidth();
    }

    @Override
    public int imageHeight(int resId) {
        return resourceProvider.context.getResources().getDrawable(resId).getIntrinsicHeight();
    }

    @Override
    public void drawImage(float x, int y, int resId) {
        Drawable image = resourceProvider.context.getResources().getDrawable(resId);
        // Draws the image at its intrinsic size with its top-left corner at (x, y); x is
        // truncated, so 10.7 becomes 10.
        image.setBounds((int) x, y, (int) x + image.getIntrinsicWidth(), y + image.getIntrinsicHeight());
        image.draw(canvas);
    }

    @Override
    public void setColor(int color) {
        shapePaint.setColor(color);
    }

    @Override
    public int getColor() {
        return shapePaint.getColor();
    }

    @Override
    public void setBackgroundColor(int color) {
        shapePaint.setColor(color);
    }

    @Override
    public void fillRect(int left, int top, int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, shapePaint);
    }

    @Override
    public void fillRect(Rect2 rect, int color) {
        // The colour stays on the shared Paint, so later shapes use it until setColor changes it.
        shapePaint.setColor(color);
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, shapePaint);
    }

    @Override
    public void drawRoundedRect(FloatRect rect, int radius) {
        // radius is used for both corner axes.
        canvas.drawRoundRect(new RectF(rect.left, rect.top, rect.right, rect.bottom), radius, radius, shapePaint);
    }

    @Override
    public void drawRectangle(FloatRect rect) {
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, shapePaint);
    }
}
