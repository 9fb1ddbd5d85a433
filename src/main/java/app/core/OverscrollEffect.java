/*
 * Animates an overscroll edge and glow as two drawables whose alpha and height are interpolated
 * between start and end values. onPull, onRelease and onFling set those targets and the state, and
 * every draw call first runs advance, which interpolates along a decelerating curve and moves the
 * state on when a phase's time is up. A pull leads to rebound and then decay, a fling goes through
 * absorb to decay, and decay ends in idle. draw returns true while more frames are needed, so a
 * caller keeps redrawing until it returns false.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.lorvira.midiloopsfree.R;

/**
 * Draws the overscroll edge and glow effect.
 */
public class OverscrollEffect {

    private static final int STATE_IDLE = 0; // Not visible
    private static final int STATE_PULL = 1; // If the user holds or moves the finger up/down
    private static final int STATE_ABSORB = 2; // Rapid fling
    private static final int STATE_PULL_DECAY = 3; // Animation after releasing drag
    private static final int STATE_PULLREBOUND = 4; // Animation for rebound of finger

    private static final float PULL_DECAY_TIME = 1000f; // Time for release animation (ms)

    private static final float MAX_ALPHA = 1.f;
    private static final float MAX_GLOW_SCALE = 4.f; // Max height of glow (drawable)

    private final Drawable edgeDrawable;
    private final Drawable glowDrawable;
    private final int edgeIntrinsicHeight; // Intrinsic drawable sizes
    private final int glowIntrinsicHeight;
    private final int glowIntrinsicWidth;
    private final int direction;
    private final int dragThreshold; // Drag distance in pixels (300 dips * density)

    private float edgeAlpha; // Alpha of the edge (0..1)
    private float edgeHeight; // Edge "Stretch" amount

    private float glowAlpha; // Alpha of the glow (0..1)
    private float glowExtent; // Glow "Stretch" amount

    private float edgeAlphaStart; // Starting point for interpolation
    private float edgeHeightStart;
    private float glowAlphaStart;
    private float glowExtentStart;

    private float edgeAlphaEnd; // End point for interpolation
    private float edgeHeightEnd;
    private float glowAlphaEnd;
    private float glowExtentEnd;

    // Start time and duration of interpolation
    private long startTime;
    private float duration;

    private final int maxGlowHeight;

    // Client variables
    private int width;
    private int height;

    // Position of the effect
    private int offsetX;
    private int offsetY;

    /**
     * Sum of pull deltas since the last release; its sign gives the pull direction.
     */
    private float pullDistance; // Accumulated pull distance
    private int state = STATE_IDLE;

    // Reusable, we don't need another allocs in the future
    private final Rect bounds = new Rect();

    // Reusable for interpolation
    private final Interpolator interpolator;

    public OverscrollEffect(Context context, int direction) {

        Resources resources = context.getResources();

        edgeDrawable = resources.getDrawable(R.drawable.hlv_overscroll_edge);
        glowDrawable = resources.getDrawable(R.drawable.hlv_overscroll_glow);

        this.direction = direction;

        edgeIntrinsicHeight = edgeDrawable.getIntrinsicHeight();

        glowIntrinsicHeight = glowDrawable.getIntrinsicHeight();
        glowIntrinsicWidth = glowDrawable.getIntrinsicWidth();
        // Largest height the glow can reach
        maxGlowHeight = (int) (0.5f + Math.min((float)glowIntrinsicHeight * MAX_GLOW_SCALE * glowIntrinsicHeight / glowIntrinsicWidth * 0.6f,
            (float)glowIntrinsicHeight * MAX_GLOW_SCALE));

        // Rounded to the nearest pixel: density 2 gives 600.
        dragThreshold = (int) (300 * resources.getDisplayMetrics().density + 0.5f);

        interpolator = new DecelerateInterpolator();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public boolean isFinished() {
        return state == STATE_IDLE;
    }

    public void finish() {
        state = STATE_IDLE;
    }

    /**
     * Each pull restarts a 167 ms window whose start and end values are equal, so the effect holds
     * still while pulls keep arriving; once 167 ms pass without one, advance moves to the rebound.
     */
    public void onPull(float deltaDistance) {
        long time = AnimationUtils.currentAnimationTimeMillis();
        // While a rebound is still within its duration, pulls are ignored.
        if (state == STATE_PULLREBOUND && time - startTime < duration) {
            return;
        }
        if (state != STATE_PULL) {
            // Entering the pull state from any other resets the glow extent to 1.
            glowExtent = 1.f;

        }
        state = STATE_PULL;

        startTime = time;
        duration = 167;

        pullDistance += deltaDistance;
        float absd = Math.abs(pullDistance);

        // Set static effect start properties
        edgeAlpha = edgeAlphaStart = Math.max(0.6f, Math.min(absd, 1.f));
        edgeHeight = edgeHeightStart = Math.max(0.5f, Math.min(absd * 7, 1.f));
        glowAlpha = glowAlphaStart = Math.min(1.f, glowAlpha + ((float)Math.abs(deltaDistance) * 1.1f));

        // Glow change is negative when pulling back towards the edge
        float glowChange = (float)Math.abs(deltaDistance);
        if (deltaDistance > 0 && pullDistance < 0) {
            glowChange = -glowChange;
        }
        if (pullDistance == 0) {
            glowExtent = 0;
        }
        // Clamped to <0;4>
        glowExtent = glowExtentStart = Math.min(MAX_GLOW_SCALE, Math.max(0, glowExtent + (glowChange * 7)));

        // Set the end effect properties
        edgeAlphaEnd = edgeAlpha;
        edgeHeightEnd = edgeHeight;
        glowAlphaEnd = glowAlpha;
        glowExtentEnd = glowExtent;
    }

    public void onRelease() {
        // The pull sum is cleared on every release, but a fade to zero over PULL_DECAY_TIME starts
        // only from a pull or a rebound.
        pullDistance = 0;


        if (state != STATE_PULL && state != STATE_PULLREBOUND) {
            return;
        }

        state = STATE_PULL_DECAY;

        edgeAlphaStart = edgeAlpha;
        edgeHeightStart = edgeHeight;
        glowAlphaStart = glowAlpha;
        glowExtentStart = glowExtent;

        edgeAlphaEnd = 0.f;
        edgeHeightEnd = 0.f;
        glowAlphaEnd = 0.f;
        glowExtentEnd = 0.f;

        startTime = AnimationUtils.currentAnimationTimeMillis();
        duration = PULL_DECAY_TIME;
    }

    public void onFling(int velocity) {
        state = STATE_ABSORB;

        // Velocity is floored at 100 in magnitude; 1000 gives a duration of 0.1 + 30 = 30.1 ms.
        velocity = Math.max(100, Math.abs(velocity));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        duration = 0.1f + (velocity * 0.03f);

        edgeAlphaStart = 0.f;
        edgeHeightStart = 0.f;
        edgeHeight = 0.f;
        glowAlphaStart = 0.5f;
        glowExtentStart = 0.f;

        // Since velocity is at least 100, the integer min yields 1 here and in the next line.
        edgeAlphaEnd = Math.max(0, Math.min(velocity * 8, 1));
        edgeHeightEnd = Math.max(0.5f, Math.min(velocity * 8, 1.f));
        // velocity / 100 is integer division: 1000 gives 0.025 + 10*1000*0.00015 = 1.525, under
        // the 1.75 cap.
        glowExtentEnd = Math.min(0.025f + ((velocity / 100) * velocity * 0.00015f), 1.75f);
        // Stays at 0.5 unless velocity*0.00016 exceeds it; 5000 gives 0.8.
        glowAlphaEnd = Math.max(glowAlphaStart, Math.min(velocity * 16 * 0.00001f, 1.f));
    }

    public boolean draw(Canvas c) {
        advance();

        // Alpha is clamped to 0..1 before scaling to 0..255.
        glowDrawable.setAlpha(((int)(255.0f * Math.max(0, Math.min(glowAlpha, MAX_ALPHA)))));
        // Same formula as maxGlowHeight but with the current extent, truncated to whole pixels.
        int glowHeight = (int)Math.min(glowIntrinsicHeight * glowExtent * glowIntrinsicHeight / glowIntrinsicWidth * 0.6f,
                glowIntrinsicHeight * MAX_GLOW_SCALE);
        if (direction == 0) {
            // Bounds start at the canvas origin; offsetX and offsetY are applied only in
            // getBounds.
            glowDrawable.setBounds(0, 0, width, glowHeight);
        } else {
            glowDrawable.setBounds(0, 0, width, glowHeight);
        }
        glowDrawable.draw(c);

        edgeDrawable.setAlpha(((int)(255.0f * Math.max(0, Math.min(edgeAlpha, MAX_ALPHA)))));
        int edgeHeight = (int)(edgeIntrinsicHeight * this.edgeHeight);
        if (direction == 0) {
            edgeDrawable.setBounds(0, 0, width, edgeHeight);
        } else {
            edgeDrawable.setBounds(0, 0, width, edgeHeight);
        }
        edgeDrawable.draw(c);

        // During decay the effect goes idle as soon as both drawn heights truncate to 0, before
        // the timer ends.
        if (state == STATE_PULL_DECAY && glowHeight == 0 && edgeHeight == 0) {
            state = STATE_IDLE;
        }

        return state != STATE_IDLE;
    }

    // Box where the effect resides
    public Rect getBounds(boolean reverse) {
        // The same Rect is returned and overwritten on each call; with reverse the box is shifted
        // up by maxGlowHeight so it ends at offsetY.
        bounds.set(0, 0, width, maxGlowHeight);
        bounds.offset(offsetX, offsetY - (reverse ? maxGlowHeight : 0));
        return bounds;
    }

    // Advances the animation and switches state when the current phase ends
    private void advance() {
        long time = AnimationUtils.currentAnimationTimeMillis();
        // Elapsed fraction of the current phase, clamped at 1.
        float t = Math.min((float)(time - startTime) / duration, 1.f);

        // Recalculate or copy values for animation
        float interp = interpolator.getInterpolation(t);
        // During a pull the start and end values match, so these stay constant.
        edgeAlpha = edgeAlphaStart + ((edgeAlphaEnd - edgeAlphaStart) * interp);
        edgeHeight = edgeHeightStart + ((edgeHeightEnd - edgeHeightStart) * interp);
        glowAlpha = glowAlphaStart + ((glowAlphaEnd - glowAlphaStart) * interp);
        glowExtent = glowExtentStart + ((glowExtentEnd - glowExtentStart) * interp);

        // if time interpolation is actually done
        if (t >= 0.999f) {
            switch (state) {
                // Absorb and pull both begin a fade to zero from the current values over
                // PULL_DECAY_TIME; absorb goes to decay, pull to rebound.
                case STATE_ABSORB:
                    state = STATE_PULL_DECAY;
                    startTime = AnimationUtils.currentAnimationTimeMillis();
                    duration = PULL_DECAY_TIME;

                    edgeAlphaStart = edgeAlpha;
                    edgeHeightStart = edgeHeight;
                    glowAlphaStart = glowAlpha;
                    glowExtentStart = glowExtent;
                    edgeAlphaEnd = 0.f;
                    edgeHeightEnd = 0.f;
                    glowAlphaEnd = 0.f;
                    glowExtentEnd = 0.f;
                    break;

                case STATE_PULL:
                    state = STATE_PULLREBOUND;
                    startTime = AnimationUtils.currentAnimationTimeMillis();
                    duration = PULL_DECAY_TIME;

                    edgeAlphaStart = edgeAlpha;
                    edgeHeightStart = edgeHeight;
                    glowAlphaStart = glowAlpha;
                    glowExtentStart = glowExtent;
                    edgeAlphaEnd = 0.f;
                    edgeHeightEnd = 0.f;
                    glowAlphaEnd = 0.f;
                    glowExtentEnd = 0.f;
                    break;

                case STATE_PULLREBOUND:
                    // The inverse square of glowExtentEnd scales the edge height, with
                    // Float.MAX_VALUE used when it is zero to avoid dividing by zero.
                    float scale = (glowExtentEnd != 0) ? 1.f / (glowExtentEnd * glowExtentEnd) : Float.MAX_VALUE;
                    edgeHeight = edgeHeightStart + ((edgeHeightEnd - edgeHeightStart) * interp * scale);
                    // startTime and duration are kept, so the next advance finds t at 1 and decay
                    // ends at once.
                    state = STATE_PULL_DECAY;
                    break;

                case STATE_PULL_DECAY:
                    state = STATE_IDLE;
                    break;
            }
        }
    }
}
