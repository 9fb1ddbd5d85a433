/*
 * Shows a dialog with a color wheel and, when the stroke width passed in is positive, a seek bar
 * with a preview strip for choosing a line width. The wheel's center circle shows the current
 * color: touching the ring changes it, and lifting a finger that went down inside the center
 * reports that color. Every report reaches the caller's ColorPickListener through a wrapper built
 * in onCreate that dismisses the dialog after each one. Releasing the seek bar reports the stroke
 * width and then the wheel's current color. onStopListener, when set, runs each time the dialog
 * stops.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class ColorPickerDialog extends Dialog {
    /**
     * Color passed in at construction. It seeds both the wheel's center and the stroke preview's
     * background.
     */
    private int initialColor;
    private View strokeView;
    /**
     * Stroke width in pixels. Zero or less leaves the stroke controls out; once the user drags the
     * bar it stays between 1 and 16.
     */
    private int strokeWidth;
    private ColorPickListener listener;
    private ColorWheel colorWheel;
    private LayoutParams strokeParams;
    /**
     * Runs after super.onStop; null means nothing runs.
     */
    public Runnable onStopListener;

    public static interface ColorPickListener {
        public void onColorSelected(int i);

        public void onStrokeWidthSelected(int i);
    }

    /**
     * Draws a ring of swept colors around a filled center circle and turns touches into color
     * picks, sized from the screen width.
     */
    static class ColorWheel extends View {
        /**
         * Static, so every wheel shares these sizes; each init overwrites them from the current
         * screen width.
         */
        private static int centerX = 50;
        private static int centerY = 50;
        private static int centerRadius = 25;
        int[] colors;
        public Paint centerPaint;
        private ColorPickListener listener;
        private Paint wheelPaint;
        private boolean trackingCenter;
        private boolean highlightCenter;

        ColorWheel(Context context, ColorPickListener colorPickListener, int i) {
            super(context);
            init(context, colorPickListener, i);
        }

        /**
         * Sizes the wheel from a quarter of the screen width. On a 480-pixel screen centerX and
         * centerY become 120, centerRadius becomes 60 and the ring stroke 45. i is the starting
         * center color.
         */
        public void init(Context context, ColorPickListener colorPickListener, int i) {
            centerX = BaseActivity.getScreenWidth(context) / 4;
            centerY = centerX;
            centerRadius = centerX / 2;
            this.listener = colorPickListener;
            // Seven gradient stops whose first and last are equal, so the sweep closes around the
            // ring without a seam.
            this.colors = new int[]{-65536, -65281, -16776961, -16711681, -16711936, -256, -65536};
            // Centered at the origin because onDraw translates the canvas to the wheel's center
            // before drawing.
            Shader sweepGradient = new SweepGradient(0.0f, 0.0f, this.colors, null);
            // 1 is Paint.ANTI_ALIAS_FLAG.
            this.wheelPaint = new Paint(1);
            this.wheelPaint.setShader(sweepGradient);
            this.wheelPaint.setStyle(Style.STROKE);
            this.wheelPaint.setStrokeWidth((float) (((double) centerRadius) * 0.75d));
            this.centerPaint = new Paint(1);
            this.centerPaint.setColor(i);
            this.centerPaint.setStrokeWidth(5.0f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The ring's radius sits half a stroke inside centerX, so its outer edge meets the
            // view's edge. With centerX 120 and stroke 45, the radius is 97.5.
            float strokeWidth = ((float) centerX) - (this.wheelPaint.getStrokeWidth() * 0.5f);
            // centerX serves for both axes because init sets centerY equal to it.
            canvas.translate((float) centerX, (float) centerX);
            canvas.drawOval(new RectF(-strokeWidth, -strokeWidth, strokeWidth, strokeWidth), this.wheelPaint);
            canvas.drawCircle(0.0f, 0.0f, (float) centerRadius, this.centerPaint);
            // While a touch that began in the center is held, an outline is drawn just outside the
            // center circle. It is opaque while the finger is over the center and half transparent
            // once it has moved off.
            if (this.trackingCenter) {
                int color = this.centerPaint.getColor();
                this.centerPaint.setStyle(Style.STROKE);
                if (this.highlightCenter) {
                    this.centerPaint.setAlpha(255);
                } else {
                    this.centerPaint.setAlpha(128);
                }
                canvas.drawCircle(0.0f, 0.0f, ((float) centerRadius) + this.centerPaint.getStrokeWidth(), this.centerPaint);
                // setAlpha altered the color, so the style and the color are restored for the next
                // fill of the center.
                this.centerPaint.setStyle(Style.FILL);
                this.centerPaint.setColor(color);
            }
        }

        @Override
        protected void onMeasure(int i, int i2) {
            // Square, twice centerX on each side, matching the ring's outer diameter; the measure
            // specs are not consulted.
            setMeasuredDimension(centerX * 2, centerY * 2);
        }

        /**
         * Linear blend of one channel, rounded: start 0, end 255 and fraction 0.5 give
         * round(127.5) = 128.
         */
        private int blend(int start, int end, float fraction) {
            return Math.round(((float) (end - start)) * fraction) + start;
        }

        /**
         * Maps f in 0..1 onto the stops and clamps values outside that range to the end stops.
         * With seven stops, f = 0.25 scales to 1.5, giving index 1 and remainder 0.5, so each
         * channel lands halfway between colors[1] and colors[2]. An f of exactly 1 is caught
         * earlier, which keeps index + 1 inside the array.
         */
        private int interpolateColor(int[] colors, float f) {
            if (f <= 0.0f) {
                return colors[0];
            }
            if (f >= 1.0f) {
                return colors[colors.length - 1];
            }
            f *= (float) (colors.length - 1);
            int index = (int) f;
            f -= (float) index;
            int start = colors[index];
            int end = colors[index + 1];
            return Color.argb(blend(Color.alpha(start), Color.alpha(end), f), blend(Color.red(start), Color.red(end), f), blend(Color.green(start), Color.green(end), f), blend(Color.blue(start), Color.blue(end), f));
        }

        /**
         * Coordinates are taken relative to the wheel's center, and inCenter means within
         * centerRadius of it. Returning true keeps the later move and up events coming to this
         * view.
         */
        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            float x = motionEvent.getX() - ((float) centerX);
            float y = motionEvent.getY() - ((float) centerY);
            boolean inCenter = Math.sqrt((double) ((x * x) + (y * y))) <= (double) centerRadius;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press inside the center starts center tracking and highlights it; the
                    // break keeps it from also picking a ring color.
                    this.trackingCenter = inCenter;
                    if (inCenter) {
                        this.highlightCenter = true;
                        invalidate();
                        break;
                    }
                    // a touch on the ring picks its color right away
                case MotionEvent.ACTION_MOVE:
                    // During center tracking a move only toggles the highlight as the finger
                    // crosses the circle's edge, and redraws only when that changes.
                    if (this.trackingCenter) {
                        if (this.highlightCenter != inCenter) {
                            this.highlightCenter = inCenter;
                            invalidate();
                        }
                    } else {
                        // atan2 over 2π gives -0.5..0.5 turns. Screen y points down, so angles
                        // grow clockwise like the sweep gradient; negative values are shifted into
                        // 0..1. A touch straight above the center gives -0.25, which becomes 0.75.
                        // A ring drag keeps picking even when the finger crosses into the center.
                        float unit = ((float) Math.atan2((double) y, (double) x)) / 6.283185f;
                        if (unit < 0.0f) {
                            unit += 1.0f;
                        }
                        this.centerPaint.setColor(interpolateColor(this.colors, unit));
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a touch that started in the center and ends there reports a pick. A
                    // ring drag ends without calling the listener, leaving its color shown in the
                    // center.
                    if (this.trackingCenter) {
                        if (inCenter) {
                            this.listener.onColorSelected(this.centerPaint.getColor());
                        }
                        this.trackingCenter = false;
                        invalidate();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.onStopListener != null) {
            this.onStopListener.run();
        }
    }

    /**
     * i is the starting color and i2 the stroke width; no views exist until onCreate.
     */
    public ColorPickerDialog(Context context, ColorPickListener colorPickListener, int i, int i2) {
        super(context);
        this.listener = colorPickListener;
        this.strokeWidth = i2;
        this.initialColor = i;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Wraps the caller's listener so that each report also dismisses the dialog.
        final ColorPickListener dismissingListener = new ColorPickListener() {
            @Override
            public void onColorSelected(int i) {
                ColorPickerDialog.this.listener.onColorSelected(i);
                ColorPickerDialog.this.dismiss();
            }

            @Override
            public void onStrokeWidthSelected(int i) {
                ColorPickerDialog.this.listener.onStrokeWidthSelected(i);
                ColorPickerDialog.this.dismiss();
            }
        };
        // Compact mode applies to landscape screens at most 240 pixels wide. It drops the text
        // labels and puts the stroke preview and seek bar side by side.
        boolean compact = false;
        if (BaseActivity.isLandscape(getContext()) && BaseActivity.getScreenWidth(getContext()) <= 240) {
            compact = true;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Keeps the dialog at least 55% of the screen width wide; orientation 1 stacks the
        // children vertically.
        linearLayout.setMinimumWidth((int) (((double) BaseActivity.getScreenWidth(getContext())) * 0.55d));
        linearLayout.setOrientation(1);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        if (!compact) {
            TextView textView = new TextView(getContext());
            textView.setText("Ok: Tap in middle");
            LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(10, -3, 0, 5);
            textView.setLayoutParams(layoutParams2);
            linearLayout.addView(textView);
        }
        this.colorWheel = new ColorWheel(getContext(), dismissingListener, this.initialColor);
        linearLayout.addView(this.colorWheel);
        if (this.strokeWidth > 0) {
            if (!compact) {
                TextView textView2 = new TextView(getContext());
                textView2.setText(BaseActivity.lookupString("stroke.width"));
                linearLayout.addView(textView2);
            }
            final SeekBar seekBar = new SeekBar(getContext());
            // Progress 0..15 maps to widths 1..16, hence the minus one here and the plus one in
            // onProgressChanged.
            seekBar.setMax(15);
            seekBar.setProgress(this.strokeWidth - 1);
            this.strokeView = new View(getContext());
            this.strokeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.strokeParams.setMargins(20, 20, 30, 10);
            // The preview strip's height is the stroke width in pixels, so it shows the line's
            // thickness.
            this.strokeParams.height = this.strokeWidth;
            this.strokeView.setLayoutParams(this.strokeParams);
            this.strokeView.setBackgroundColor(this.initialColor);
            if (!compact) {
                linearLayout.addView(this.strokeView);
                linearLayout.addView(seekBar);
            } else {
                LinearLayout linearLayout2 = new LinearLayout(getContext());
                // 0 lays the preview and bar out horizontally.
                linearLayout2.setOrientation(0);
                linearLayout2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                linearLayout2.addView(this.strokeView);
                linearLayout2.addView(seekBar);
                // This params object is edited after being set, before the row is attached. Weight
                // 1 with width 0 lets the bar fill whatever the 50-pixel preview leaves.
                seekBar.setLayoutParams(layoutParams3);
                layoutParams3.weight = 1.0f;
                layoutParams3.width = 0;
                this.strokeParams.width = 50;
                this.strokeView.setLayoutParams(this.strokeParams);
                linearLayout.addView(linearLayout2);
            }
            seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Reports the width first and then the wheel's current color, each through the
                    // dismissing wrapper. Releasing the bar thus also accepts whatever color the
                    // center shows.
                    dismissingListener.onStrokeWidthSelected(ColorPickerDialog.this.strokeWidth);
                    dismissingListener.onColorSelected(ColorPickerDialog.this.colorWheel.centerPaint.getColor());
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    // Only user drags update the preview. It is recolored from the wheel each
                    // time, since the wheel may have changed since the last drag.
                    if (z) {
                        ColorPickerDialog.this.strokeWidth = i + 1;
                        ColorPickerDialog.this.strokeParams.height = ColorPickerDialog.this.strokeWidth;
                        ColorPickerDialog.this.strokeView.setBackgroundColor(ColorPickerDialog.this.colorWheel.centerPaint.getColor());
                        ColorPickerDialog.this.strokeView.setLayoutParams(ColorPickerDialog.this.strokeParams);
                        ColorPickerDialog.this.strokeView.invalidate();
                    }
                }
            });
        }
        setContentView(linearLayout);
        setTitle("Pick a color          ");
    }
}
