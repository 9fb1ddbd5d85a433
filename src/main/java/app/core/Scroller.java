/*
 * Animates a two-axis scroll position by driving one AxisScroller per axis. startScroll runs a
 * timed move in mode 0: computeScrollOffset maps elapsed time through the interpolator, or through
 * viscousFluid when none is set, and places both axes at the same fraction. fling and springBack
 * switch to mode 1, where each axis advances its own physics through updateCurrent and moves to
 * its next phase through update until it aborts. Callers poll computeScrollOffset on each frame
 * and read getCurrX while it returns true.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class Scroller  {
    private Interpolator mInterpolator;

    /**
     * Scale applied to the input of viscousFluid, and the factor that makes viscousFluid(1) come
     * out as 1.
     */
    private static float sViscousFluidScale;
    private static float sViscousFluidNormalize;

    private final boolean mFlywheel;
    private final AxisScroller mScrollY;
    private final AxisScroller mScrollX;
    private int mMode;
    static {
        sViscousFluidScale = 8.0F;
        sViscousFluidNormalize = 1.0F;
        // Normalize is first set to 1 so that viscousFluid(1) returns its raw value; the
        // reciprocal of that value then becomes the factor, so the order of these assignments
        // matters.
        sViscousFluidNormalize = 1.0F / viscousFluid(1.0F);
    }

    public Scroller(Context context)
    {
        this(context, null);
    }

    /**
     * Easing curve used when no interpolator is set. A scaled input f below 1 gives f - (1 -
     * e^-f), larger inputs follow a curve in exp(1 - f), and the result is multiplied by the
     * normalize factor so that an input of 1 maps to 1.
     */
    public static float viscousFluid(float x)
    {
        float f = x * sViscousFluidScale;
        if (f < 1.0F) {
            f -= 1.0F - (float)Math.exp(-f);
        } else {
            f = 0.36787945F + 0.63212055F * (1.0F - (float)Math.exp(1.0F - f));
        }
        return f * sViscousFluidNormalize;
    }

    public Scroller(Context context, Interpolator interpolator)
    {
        this(context, interpolator, true);
    }

    public Scroller(Context context, Interpolator interpolator, boolean flywheel)
    {
        this.mInterpolator = interpolator;
        // With mFlywheel set, a fling that starts while an earlier one is still running in the
        // same direction adds the old velocity to the new one.
        this.mFlywheel = flywheel;
        this.mScrollX = new AxisScroller(context);
        this.mScrollY = new AxisScroller(context);
    }

    public void setInterpolator(Interpolator interpolator)
    {
        this.mInterpolator = interpolator;
    }

    public final void setFriction(float friction)
    {
        this.mScrollX.setFriction(friction);
        this.mScrollY.setFriction(friction);
    }

    public final boolean isFinished()
    {
        return (this.mScrollX.finished) && (this.mScrollY.finished);
    }

    public final int getCurrX()
    {
        return this.mScrollX.curr;
    }

    /**
     * Euclidean length of the two per-axis velocities; e.g. 300 and 400 give 500.
     */
    public float getCurrVelocity()
    {
        return (float)Math.sqrt(
                this.mScrollX.currVelocity * this.mScrollX.currVelocity
                        + this.mScrollY.currVelocity
                        * this.mScrollY.currVelocity);
    }

    /**
     * Returns false only when both axes were already finished before the call. A call that ends
     * the motion still returns true, so the caller gets one last frame at the final position.
     */
    public boolean computeScrollOffset()
    {
        if (isFinished())
        {
            return false;
        }
        switch (this.mMode)
        {
            case 0:
            {
                // Mode 0 reads its start time and duration from the X axis alone, since
                // startScroll gives both axes the same duration.
                long l = AnimationUtils.currentAnimationTimeMillis() - this.mScrollX.startTime;
                int i = this.mScrollX.duration;
                if (l < i)
                {
                    // Elapsed time becomes a fraction between 0 and 1 before easing; e.g. 150 ms
                    // of 300 gives 0.5.
                    float f = (float)l / i;
                    Interpolator interpolator = this.mInterpolator;
                    if (interpolator == null) {
                        f = viscousFluid(f);
                    } else {
                        f = this.mInterpolator.getInterpolation(f);
                    }
                    this.mScrollX.setCurrFraction(f);
                    this.mScrollY.setCurrFraction(f);
                    break;
                }
                // Once the duration has passed, both axes jump to their finish values and are
                // marked finished.
                abortAnimation();
                break;
            }
            case 1:
            {
                // For each unfinished axis, updateCurrent returns false once the current phase's
                // time is up, and update then tries to begin the next phase. Only if that also
                // fails is the axis snapped to its finish.
                if ((!this.mScrollX.finished) && (!this.mScrollX.updateCurrent()) && (!this.mScrollX.update())) {
                    this.mScrollX.abort();
                }

                if ((!this.mScrollY.finished) && (!this.mScrollY.updateCurrent()) && (!this.mScrollY.update())) {
                    this.mScrollY.abort();
                }
                break;}
            default:
                break;
        }

        return true;
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        this.mMode = 0;
        this.mScrollX.startScroll(startX, dx, duration);
        this.mScrollY.startScroll(startY, dy, duration);
    }

    /**
     * Returns true if either axis lies outside its bounds and starts moving back; an axis inside
     * its bounds stays finished.
     */
    public boolean springBack(int startX, int startY, int minX, int maxX, int minY, int maxY)
    {
        this.mMode = 1;
        boolean springX = this.mScrollX.springBack(startX, minX, maxX);
        boolean springY = this.mScrollY.springBack(startY, minY, maxY);
        return (springX) || (springY);
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
    {
        flingInternal(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    public void flingInternal(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY)
    {
        // With the flywheel on and a motion still running, velocities are summed only when both
        // axes keep their sign; e.g. an old X velocity of 800 plus a new 1200 gives 2000. Signs
        // are compared with signum, so a zero on one side and a non-zero value on the other
        // prevents the sum.
        if (this.mFlywheel)
        {
            boolean finished = isFinished();
            if (!finished)
            {
                float oldVelocityX = this.mScrollX.currVelocity;
                float oldVelocityY = this.mScrollY.currVelocity;
                float newVelocityX = velocityX;
                float signNewX = Math.signum(newVelocityX);
                float signOldX = Math.signum(oldVelocityX);
                if ((signNewX == signOldX) && (Math.signum(velocityY) == Math.signum(oldVelocityY)))
                {
                    velocityX = (int)(newVelocityX + oldVelocityX);
                    velocityY = (int)(velocityY + oldVelocityY);
                }
            }
        }
        // overX and overY become each axis's distance limit for motion past the bounds.
        this.mMode = 1;
        this.mScrollX.fling(startX, velocityX, minX, maxX, overX);
        this.mScrollY.fling(startY, velocityY, minY, maxY, overY);
    }

    /**
     * Has an effect only while the X axis is in state 0. It restarts the clock and runs edge
     * handling from position toward edge, with edge used as both bounds.
     */
    public void setFinalX(int position, int edge, int over)
    {
        this.mScrollX.setFinalPosition(position, edge, over);
    }

    public void abortAnimation()
    {
        this.mScrollX.abort();
        this.mScrollY.abort();
    }

    /**
     * True while the scroller is moving and each requested velocity shares its sign with that
     * axis's planned travel; e.g. an X travel of -200 matches only a negative xvel.
     */
    public boolean isScrollingInDirection(float xvel, float yvel)
    {
        int i = this.mScrollX.finish - this.mScrollX.start;
        int j = this.mScrollY.finish - this.mScrollY.start;
        return !isFinished() && Math.signum(xvel) == Math.signum(i) && Math.signum(yvel) == Math.signum(j);
    }

    /**
     * Motion along one axis, in phases held in state: 0 follows the precomputed spline for a fling
     * inside the bounds, 1 eases toward a target along a cubic curve, and 2 applies constant
     * deceleration. Positions are in pixels, and elapsed time is measured in milliseconds from
     * startTime.
     */
    static class AxisScroller {
        private int curr;
        private int finish;
        private float deceleration;
        private long startTime;
        private int duration;
        private int splineDuration;

        private int distance;
        private float currVelocity;
        private int splineDistance;
        private int velocity;
        private float physicalCoeff;
        private int start;
        private float friction;
        private int state;
        private boolean finished;
        private static float DECELERATION_RATE = (float)(Math.log(0.78D) / Math.log(0.9D));
        /**
         * Tables with 101 entries covering 0..1 in steps of 0.01. updateCurrent looks up
         * SPLINE_POSITION by time fraction to get a distance fraction, and adjustDuration looks up
         * SPLINE_TIME by distance fraction to get a time fraction.
         */
        private static final float[] SPLINE_POSITION = new float[101];
        private static final float[] SPLINE_TIME = new float[101];
        private static final int SPLINE_SIZE = 100;

        // Precomputes the spline position and time tables by bisection.
        static {
            float xMin = 0.0F;
            float yMin = 0.0F;
            int i = 0;
            outer:
            while (i < 100)
            {
                float alpha = i / 100.0F;
                float xMax = 1.0F;
                for (; ; )
                {
                    // For each alpha, bisects the curve parameter x until one cubic reaches alpha
                    // within 1e-05, then stores the other cubic at that x; the y loop does the
                    // same with the two cubics swapped. xMin and yMin are not reset, so each
                    // search begins at the previous solution.
                    float x = xMin + (xMax - xMin) / 2.0F;
                    float xCoef = 3.0F * x * (1.0F - x);
                    float tx = ((1.0F - x) * 0.175F + 0.35000002F * x) * xCoef + x * x * x;
                    if (Math.abs(tx - alpha) < 1e-05)
                    {
                        SPLINE_POSITION[i] = ((1.0F - x) * 0.5F + x) * xCoef + x * x * x;
                        float yMax = 1.0F;
                        while (true)
                        {
                            float y = yMin + (yMax - yMin) / 2.0F;
                            float yCoef = 3.0F * y * (1.0F - y);
                            float dy = ((1.0F - y) * 0.5F + y) * yCoef + y * y * y;
                            if (Math.abs(dy - alpha) < 1e-05)
                            {
                                SPLINE_TIME[i] = ((1.0F - y) * 0.175F + 0.35000002F * y) * yCoef + y * y * y;
                                i++;
                                continue outer;
                            }
                            if (dy > alpha) {
                                yMax = y;
                                continue;
                            }
                            yMin = y;
                        }
                    }
                    if (tx > alpha) {
                        xMax = x;
                        continue;
                    }
                    xMin = x;
                }
            }
            // The loops fill indices 0..99 only; index 100 is set to 1 so that interpolation at
            // index 99 has an upper neighbour.
            SPLINE_TIME[100] = 1.0F;
            SPLINE_POSITION[100] = 1.0F;
        }

        void setFriction(float friction) {
            this.friction = friction;
        }

        AxisScroller(Context context) {
            super();
            // Starts finished, with the platform scroll friction. physicalCoeff scales with screen
            // density times 160; e.g. a density of 2 gives 320 before the constant factors.
            this.friction = ViewConfiguration.getScrollFriction();
            this.finished = true;
            float ppi = context.getResources().getDisplayMetrics().density * 160.0F;
            this.physicalCoeff = 386.0878F * ppi * 0.84F;
        }

        void setFinalPosition(int position, int edge, int over) {
            if (this.state == 0) {
                this.distance = over;
                this.startTime = AnimationUtils.currentAnimationTimeMillis();
                startAfterEdge(position, edge, edge, (int) this.currVelocity);
            }
        }

        void startScroll(int start, int distance, int duration) {
            this.finished = false;
            this.start = start;
            // A timed move stores its target as start plus distance. Deceleration and velocity are
            // cleared, since setCurrFraction does not use them.
            this.finish = start + distance;
            long now = AnimationUtils.currentAnimationTimeMillis();
            this.startTime = now;
            this.duration = duration;
            this.deceleration = 0.0F;
            this.velocity = 0;
        }

        void setCurrFraction(float fraction) {
            int range = this.finish - this.start;
            // The offset is rounded; e.g. a range of 101 at fraction 0.5 gives 51.
            int offset = Math.round(range * fraction);
            this.curr = (this.start + offset);
        }

        /**
         * Always has a magnitude of 2000, with the sign opposite to the argument; zero counts as
         * non-positive and gets +2000.
         */
        private static float getDeceleration(int velocity) {
            float f;
            if (velocity > 0)
                f = -2000.0F;
            else
                f = 2000.0F;
            return f;
        }

        private void adjustDuration(int start, int oldFinal, int newFinal)
        {
            // Shortens the duration when the target is clamped. fraction is the share of the
            // distance that is kept, looked up in SPLINE_TIME with linear interpolation; e.g.
            // keeping half the distance uses entries 50 and 51. A fraction of 1 or more leaves the
            // duration unchanged.
            float fraction = Math.abs((float) (newFinal - start) / (oldFinal - start));
            int index = (int)(100.0F * fraction);
            if (index < 100)
            {
                float tInf = index / 100.0F;
                float tSup = (index + 1) / 100.0F;
                float dInf = SPLINE_TIME[index];
                float dSup = SPLINE_TIME[(index + 1)];
                float timeCoef = dInf + (fraction - tInf) / (tSup - tInf) * (dSup - dInf);
                this.duration = ((int)(this.duration * timeCoef));
            }
        }

        private void startAfterEdge(int start, int min, int max, int velocity)
        {
            // Only positions at or past a bound are handled; a position strictly inside logs an
            // error and ends the motion.
            if (start > min && start < max)
            {
                Log.e("OverScroller", "startAfterEdge called from a valid position");
                this.finished = true;
                return;
            }
            boolean positive = start > max;
            int edge;
            if (positive) {
                edge = max;
            } else {
                edge = min;
            }
            int overDistance = start - edge;
            // Chooses one of three paths. A zero velocity, or one pointing further out, returns to
            // the edge. A velocity toward the bounds whose spline distance exceeds the overshoot
            // flings from start, with that side's bound moved to start. Otherwise the axis eases
            // to the edge.
            if (overDistance * velocity >= 0)
            {
                startBackward(start, edge, velocity);
            }
            else if (splineFlingDistance(velocity) > Math.abs(overDistance))
            {
                fling(start, velocity, positive ? min : start, positive ? start : max, this.distance);
            }
            else
            {
                startDecelerate(start, edge, velocity);
            }
        }

        private void startDecelerate(int start, int end, int velocity) {
            this.finished = false;
            this.state = 1;
            this.start = start;
            this.finish = end;
            // Eases across the gap using the cubic of state 1; with deceleration of magnitude
            // 2000, a gap of 200 takes sqrt(400 / 2000) s, about 447 ms.
            int delta = start - end;
            this.deceleration = getDeceleration(delta);
            this.velocity = -delta;
            this.distance = Math.abs(delta);
            this.duration = (int)(Math.sqrt(delta * -2.0D / this.deceleration) * 1000.0D);
        }

        void fling(int start, int velocity, int min, int max, int over) {
            this.distance = over;
            this.finished = false;
            this.velocity = velocity;
            this.currVelocity = velocity;
            this.splineDuration = 0;
            this.duration = 0;
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.start = start;
            this.curr = start;
            // A start within min..max follows the spline; a start outside goes to edge handling
            // instead.
            if (start <= max && start >= min)
            {
                this.state = 0;
                double totalDistance = 0.0D;
                if (velocity != 0)
                {
                    this.duration = this.splineDuration = splineFlingDuration(velocity);
                    totalDistance = splineFlingDistance(velocity);
                }
                // The spline distance is a magnitude, so the velocity's sign sets the direction. A
                // target beyond a bound is clamped to it, and the duration is trimmed in
                // proportion.
                this.splineDistance = (int)(Math.signum(velocity) * totalDistance);
                this.finish = this.splineDistance + start;
                if (this.finish < min)
                {
                    adjustDuration(this.start, this.finish, min);
                    this.finish = min;
                }
                if (this.finish > max)
                {
                    adjustDuration(this.start, this.finish, max);
                    this.finish = max;
                }
                return;
            }
            startAfterEdge(start, min, max, velocity);
        }

        void abort() {
            // Snaps to the target so that a final read of curr sees the end position.
            this.curr = this.finish;
            this.finished = true;
        }

        /**
         * Moves to the next phase once the current one has run out, and returns false when there
         * is none. From state 0, a fling cut short at a bound carries on from there at its current
         * velocity under constant deceleration. From state 2, the axis eases from the stopping
         * point back to the previous start. State 1 has no next phase.
         */
        boolean update() {
            switch (this.state) {
                case 0:
                    if (this.duration < this.splineDuration) {
                        this.start = this.finish;
                        this.velocity = (int) this.currVelocity;
                        this.deceleration = getDeceleration(this.velocity);
                        this.startTime += (long) this.duration;
                        clampFlingTarget();
                        break;
                    }
                    return false;
                case 1:
                    return false;
                case 2:
                    this.startTime += (long) this.duration;
                    startDecelerate(this.finish, this.start, 0);
                    break;
                default:
                    break;
            }
            updateCurrent();
            return true;
        }

        boolean springBack(int start, int min, int max) {
            // Marks the axis finished first. Only a start outside min..max begins an ease back,
            // which clears the flag, so the return value says whether motion began.
            this.finished = true;
            this.finish = start;
            this.start = start;
            this.velocity = 0;
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.duration = 0;
            if (start < min) {
                startDecelerate(start, min, 0);
            } else if (start > max) {
                startDecelerate(start, max, 0);
            }
            return !this.finished;
        }

        private void startBackward(int start, int end, int velocity) {
            // With no velocity, the sign of the offset from the edge decides the direction of
            // deceleration.
            this.deceleration = getDeceleration(velocity == 0 ? start - end : velocity);
            adjustForEdge(start, end, velocity);
            clampFlingTarget();
        }

        // Shifts the start time and velocity so that the motion reaches the edge.
        private void adjustForEdge(int start, int end, int velocity) {
            // totalDuration is the time to rise from the edge to the apex over the current offset
            // plus v²/(2|a|). startTime moves back by the part of that rise already behind, and
            // velocity becomes the launch speed at the edge.
            float durationToApex = -velocity / this.deceleration;
            float totalDuration = (float) Math.sqrt((velocity * velocity / 2.0F / Math.abs(this.deceleration)
                    + Math.abs(end - start)) * 2.0D / Math.abs(this.deceleration));
            this.startTime -= (long) (int) ((totalDuration - durationToApex) * 1000.0F);
            this.start = end;
            this.velocity = (int) (-this.deceleration * totalDuration);
        }

        private void clampFlingTarget() {
            // Stopping distance under the current deceleration is v²/(2|a|). When it exceeds the
            // distance limit, deceleration is raised to stop exactly at the limit; e.g. velocity
            // 1000 with limit 100 gives magnitude 5000 and a duration of 200 ms.
            float travel = this.velocity * this.velocity / (Math.abs(this.deceleration) * 2.0F);
            float sign = Math.signum(this.velocity);
            if (travel > this.distance) {
                this.deceleration = -sign * this.velocity * this.velocity / (this.distance * 2.0F);
                travel = this.distance;
            }
            this.distance = (int) travel;
            this.state = 2;
            this.finish = this.start + (int) (this.velocity > 0 ? travel : -travel);
            this.duration = -(int) (this.velocity * 1000.0F / this.deceleration);
        }


        private double decelerationLog(int velocity) {
            // Log of the speed times 0.35, divided by friction times physicalCoeff; both spline
            // helpers build on this value.
            float ratio = Math.abs(velocity) * 0.35F / (this.friction * this.physicalCoeff);
            return Math.log(ratio);
        }

        private int splineFlingDuration(int velocity) {
            double exponent = decelerationLog(velocity) / (DECELERATION_RATE - 1.0D);
            return (int) (Math.exp(exponent) * 1000.0D);
        }

        private double splineFlingDistance(int velocity) {
            double log = decelerationLog(velocity);
            double rateMinusOne = DECELERATION_RATE - 1.0D;
            // Distance is friction times physicalCoeff, scaled by a power of the speed ratio whose
            // exponent is DECELERATION_RATE over that rate minus one.
            return this.friction * this.physicalCoeff
                    * Math.exp(DECELERATION_RATE / rateMinusOne * log);
        }

        boolean updateCurrent() {
            long l = AnimationUtils.currentAnimationTimeMillis() - this.startTime;
            // Returns false once elapsed time passes the phase duration, leaving curr at its last
            // computed position so that update can take over.
            if (l > this.duration) {
                return false;
            }
            double delta = 0.0D;
            switch (this.state) {
                case 0: {
                    // In the spline phase, the elapsed share of splineDuration picks a table
                    // segment. Position is interpolated linearly, and velocity is that segment's
                    // slope scaled to pixels per second. Past the table end, the full distance is
                    // used with zero velocity. E.g. t = 0.255 uses entries 25 and 26.
                    float t = (float) l / this.splineDuration;
                    int index = (int) (SPLINE_SIZE * t);
                    float distanceCoef = 1.0F;
                    float velocityCoef = 0.0F;
                    if (index < SPLINE_SIZE) {

                        float t_inf = index / 100.0f;
                        float t_sup = (index + 1) / 100.0f;
                        float d_inf = SPLINE_POSITION[index];
                        float d_sup = SPLINE_POSITION[(index + 1)];
                        velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
                        distanceCoef = (d_inf + (t - t_inf) * velocityCoef);
                    }
                    delta = this.splineDistance * distanceCoef;
                    this.currVelocity = this.splineDistance * velocityCoef / this.splineDuration * 1000.0F;
                    break;
                }
                case 1: {
                    // In the eased phase, delta is the distance times 3t² - 2t³, reaching the full
                    // distance, signed by the velocity, at t = 1.
                    float t = (float) l / this.duration;
                    float tt = t * t;
                    float signum = Math.signum(this.velocity);
                    delta = this.distance * signum * (3.0f * tt - 2.0f * t * tt);
                    this.currVelocity = this.distance * signum * 6.0f * (-t + tt);
                    break;
                }
                case 2: {
                    // Constant deceleration with t in seconds: delta is v·t + a·t²/2, and velocity
                    // is v + a·t.
                    float t = (l / 1000.0f);
                    this.currVelocity = (this.velocity + this.deceleration * t);
                    delta = (this.velocity * t + this.deceleration * t * t / 2.0f);
                    break;
                }
                default:
                    break;
            }
            // The rounded delta is added to start, which is the current phase's origin.
            this.curr = this.start + (int) Math.round(delta);
            return true;
        }

    }
}
