/*
 * Draws a colour field for the current hue. Across the width it runs from white to the hue at full
 * saturation and value, and down the height that is multiplied by a white-to-black gradient.
 * setHue changes only the hue and requests a redraw.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class HueSlider extends View {
    /**
     * HSV triple whose saturation and value stay at 1; only hsv[0] changes.
     */
    final float[] hsv = new float[]{1, 1, 1};
    Paint paint;
    Shader brightnessShader;

    public HueSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HueSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Vertical white-to-black gradient multiplied with a horizontal white-to-hue gradient.
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Created on the first draw only, so the brightness gradient keeps the height measured at
        // that time.
        if(paint==null) {
            paint = new Paint();
            brightnessShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), android.graphics.Color.WHITE, android.graphics.Color.BLACK, Shader.TileMode.CLAMP);
        }
        int hueCurrent = Color.HSVToColor(hsv);
        LinearGradient hueShader = new LinearGradient(0, 0, getMeasuredWidth(), 0, android.graphics.Color.WHITE, hueCurrent, Shader.TileMode.CLAMP);
        // MULTIPLY makes the top row run from white to the hue and the bottom row black.
        ComposeShader shader = new ComposeShader(brightnessShader, hueShader, PorterDuff.Mode.MULTIPLY);
        paint.setShader(shader);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }

    void setHue(float hue) {
        hsv[0] = hue;
        invalidate();
    }

}
