/*
 * Turns touch input into viewport changes for a hosted ChartView and draws that chart with edge
 * glow effects. The viewport, content rectangle, axis ranges and zoom/scroll switches all live on
 * the chart, so every getter here reads chart state and every gesture writes back into it. Touches
 * go first to the scale detector, then to pointer tracking or single-pointer forwarding, then to
 * the gesture detector. Drags move the viewport at once, while flings and zoom animations advance
 * frame by frame in computeScroll. onDraw hands the Android canvas to the chart's CanvasDrawer and
 * asks the chart to refresh while it is marked dirty.
 */
package com.lorvira.appbase.Model.Drawing.Test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

import app.core.ChartItem;
import app.core.ChartView;
import app.core.CanvasDrawer;
import app.core.DrawerFactory;
import app.core.OverscrollEffect;
import app.core.FloatPoint;
import app.core.FloatRect;
import app.core.ParcelableCreator;
import app.core.ParcelableUtils;
import app.core.Rect2;
import app.core.ResourceProvider;
import app.core.ScaleSpanCompat;
import app.core.ScrollerCompat;
import app.core.ScrollerValidator;
import app.core.ViewUtils;
import app.core.ZoomAnimator;

/**
 * A view that displays and interacts with a two-dimensional graph. Supports zooming and scrolling.
 */
public class InteractiveGraphView3 extends View
{
    /**
     * Pinch handler that resizes the viewport around the gesture focus. It keeps the previous span
     * per axis so each callback scales by the ratio of old span to new span.
     */
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener()
    {

        private float lastSpanX;
        private float lastSpanY;
        private PointF focus = new PointF();

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            lastSpanX = ScaleSpanCompat.getSpanXCompat(detector);
            lastSpanY = ScaleSpanCompat.getSpanYCompat(detector);
            return true;
        }

        // Smallest viewport width onScale accepts: content width divided by getMaxHorizZoom(); for
        // example 1000 and 4 give 250.
        int minWidth()
        {
            return (int) (getmContentRect().getWidth() / getMaxHorizZoom());
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // While the chart is selectable, pinches are not consumed and the viewport stays as it
            // is.
            if (chart.selectable)
                return false;

            if (!isZoomEnabledY() && !isZoomEnabledX())
            {
                return false;
            }
            float spanX = ScaleSpanCompat.getSpanXCompat(detector);
            float spanY = ScaleSpanCompat.getSpanYCompat(detector);

            // A span of 1 on a disabled axis stands in for that axis's real finger span in the
            // ratio below.
            if (!isZoomEnabledX())
                spanX = 1;
            if (!isZoomEnabledY())
                spanY = 1;

            // Ratio of old span to new span scales the current size; spreading fingers from 200 to
            // 400 turns a width of 100 into 50, then minWidth() raises it if smaller. Height has
            // no lower bound here.
            float newWidth = Math.max(minWidth(), lastSpanX / spanX * getmCurrentViewport().width());
            float newHeight = lastSpanY / spanY * getmCurrentViewport().height();

            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            // Converts the focus point into chart coordinates.
            pixelToData(focusX, focusY, focus);
            // Places left and top so the data point under the focus stays under the same pixel at
            // the new size; top is the data value at the content's bottom pixel, since data y
            // grows upward. Right and bottom are passed as 0 and set on the next two lines.
            getmCurrentViewport().set(
                    focus.x - (focusX - getmContentRect().left) *
                            newWidth / getmContentRect().getWidth(),
                    focus.y - (getmContentRect().bottom - focusY) *
                            newHeight / getmContentRect().getHeight(), 0, 0);
            getmCurrentViewport().right = getmCurrentViewport().left + newWidth;
            getmCurrentViewport().bottom = getmCurrentViewport().top + newHeight;

            // Clamping has to run after both edges are written, because the two lines above can
            // leave the viewport past the axis range.
            chart.clampViewport();
            ViewUtils.invalidate(InteractiveGraphView3.this);

            if (isZoomEnabledX())
            {
                chart.updateScaleX();
            }

            if (isZoomEnabledY())
            {
                chart.updateScaleY();
            }
            // Stored spans are the possibly forced values of 1, so a disabled axis keeps a ratio
            // of 1 on the next callback.
            lastSpanX = spanX;
            lastSpanY = spanY;
            return true;
        }
    };
    /**
     * Routes taps, presses, drags and flings to the chart or to the viewport.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
    {

        @Override
        public void onLongPress(MotionEvent e)
        {
            chart.onTouch((int) e.getX(), (int) e.getY());
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            if (!chart.selectionLocked)
                chart.onLongPress((int) e.getX(), (int) e.getY());
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            if (chart.selectionLocked)
                chart.onLongPress((int) e.getX(), (int) e.getY());
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            // Since this is the first event made when there's any interaction with the screen,
            // we have to return true.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            chart.onDoubleTap((int) e.getX(), (int) e.getY());
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // Converts the pixel drag into data units by the viewport-to-content ratio; a 100 px
            // drag across 1000 px of content showing 50 units moves 5 units.
            float tmpDistanceX = (getmCurrentViewport().width() * distanceX / getmContentRect().getWidth());
            float tmpDistanceY = (getmCurrentViewport().height() * distanceY / getmContentRect().getHeight());
            if (chart.reversedY)
                tmpDistanceY *= -1;
            // pixelSize becomes the pixel extent the whole axis range would have at the current
            // zoom. x and y are where the moved viewport's left and top edges would fall in that
            // space, with y counted down from AXIS_Y_MAX.
            computePixelSize(pixelSize);
            int x = (int) (pixelSize.x * ((getmCurrentViewport().left + tmpDistanceX) - getAXIS_X_MIN()) / (getAXIS_X_MAX() - getAXIS_X_MIN()));
            int y = (int) (pixelSize.y * (getAXIS_Y_MAX() - getmCurrentViewport().bottom - tmpDistanceY) / (getAXIS_Y_MAX() - getAXIS_Y_MIN()));
            // overX and overY are true only when the viewport covers less than the full axis
            // range. They are computed before the move, so the glow decision uses the pre-scroll
            // viewport.
            boolean overX = (getmCurrentViewport().left > getAXIS_X_MIN() || getmCurrentViewport().right < getAXIS_X_MAX());
            boolean overY = (getmCurrentViewport().top > getAXIS_Y_MIN() || getmCurrentViewport().bottom < getAXIS_Y_MAX());
            // With drawing disabled, the drag is still consumed but the viewport does not move.
            if (chart.disabledDraw)
            {
                return true;
            }
            chart.moveViewportTo(getmCurrentViewport().left + tmpDistanceX, getmCurrentViewport().bottom + tmpDistanceY);

            if (!isScrollEnabledX())
                overX = false;
            if (!isScrollEnabledY())
                overY = false;

            if (overX)
            {
                // A negative position means the drag went past the axis minimum; the pull is the
                // overshoot as a fraction of the content size, and the reached flag stops
                // computeScroll from also absorbing a fling on that edge.
                if (x < 0)
                {
                    leftEdge.onPull((float) x / getmContentRect().getWidth());
                    leftReached = true;
                }
            }
            if (overY)
            {
                if (y < 0)
                {
                    topEdge.onPull((float) y / getmContentRect().getHeight());
                    topReached = true;
                }
            }
            if (overX)
            {
                // The largest valid position is pixelSize minus the content size, so anything
                // beyond it is overshoot past the maximum; 2000 px of range and 1000 px of content
                // allow up to 1000.
                if (x > pixelSize.x - getmContentRect().getWidth())
                {
                    rightEdge.onPull((float) (x - pixelSize.x + getmContentRect().getWidth()) / getmContentRect().getWidth());
                    rightReached = true;
                }
            }
            if (overY)
            {
                if (y > pixelSize.y - getmContentRect().getHeight())
                {
                    bottomEdge.onPull((float) (y - pixelSize.y + getmContentRect().getHeight()) / getmContentRect().getHeight());
                    bottomReached = true;
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Only x velocity is negated: scroller x grows as the viewport's left edge grows, so a
            // rightward finger must lower it.
            fling((int) -velocityX, (int) velocityY);
            return true;
        }
    };
    public float maxZoom = 3.0f;
    public float minZoom = 0.25f;
    /**
     * The view always needs a chart; most members dereference it without a null check, though
     * onSizeChanged and onDraw do check.
     */
    public ChartView chart = new DefaultChartView();
    private final float tolerance = 0.015f;
    /**
     * Data point that the zoom animation in computeScroll keeps fixed while the viewport shrinks.
     */
    private PointF zoomFocus = new PointF();
    /**
     * Viewport snapshot taken at touch-down and fling start; the zoom animation scales from this
     * size rather than from the live viewport.
     */
    private FloatRect savedViewport = new FloatRect();
    /**
     * Scratch point reused by onScroll, fling and computeScroll to hold the output of
     * computePixelSize.
     */
    private Point pixelSize = new Point();
    Paint paint = new Paint();
    protected Context context;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureHelper;
    private OverscrollEffect leftEdge;
    private OverscrollEffect topEdge;
    private OverscrollEffect rightEdge;
    private OverscrollEffect bottomEdge;
    /**
     * Each flag lets an edge glow only once per gesture; resetTouchState clears them on the next
     * touch-down or fling.
     */
    private boolean leftReached, rightReached, topReached, bottomReached;
    protected OverScroller scroller;
    private DrawerFactory drawerFactory;
    protected ZoomAnimator zoomAnimator;
    /**
     * Maps pointer ids to their last positions while the chart is locked; the same object is
     * shared with the chart as itemViews.
     */
    private SparseArray<FloatPoint> activePointers = new SparseArray<FloatPoint>();

    /**
     * Constructor for use when instantiating views programmatically.
     *
     * @param context the Android context
     */
    public InteractiveGraphView3(Context context)
    {
        this(context, null, 0);
    }

    /**
     * Constructor for use when instantiating views in an XML layout. Attributes are read from the
     * input attribute set.
     *
     * @param context the Android context
     * @param attrs   the layout attributes to read
     */
    public InteractiveGraphView3(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public InteractiveGraphView3(Context context, AttributeSet attrs, int defStyle)
    {
        // Field initializers, including both gesture listeners, have already run here, so the
        // detectors get non-null listeners.
        super(context, attrs, defStyle);
        this.drawerFactory = new DrawerFactory();
        this.context = context;
        // Create helpers
        this.scaleDetector = new ScaleGestureDetector(context, scaleListener);
        this.gestureHelper = new GestureDetector(context, gestureListener);
        // The scroller must exist before setObjectDrawer, which wraps it in the chart's
        // ScrollerValidator.
        this.scroller = new OverScroller(context);
        this.zoomAnimator = new ZoomAnimator(context);
        this.leftEdge = new OverscrollEffect(context, 0);
        this.topEdge = new OverscrollEffect(context, 0);
        this.rightEdge = new OverscrollEffect(context, 0);
        this.bottomEdge = new OverscrollEffect(context, 0);
        // Installs the default chart through the same wiring used for any later chart, giving it a
        // canvas drawer and resource provider.
        setObjectDrawer(chart);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateContentRect(w, h);
        if (chart != null)
        {
            chart.drawRect(w, h, oldw, oldh);
        }
    }

    /**
     * Sets the content rectangle to the view bounds minus padding; right and bottom never drop
     * below 5, so a 0×0 size still gives a non-empty rectangle when padding is zero.
     */
    private void updateContentRect(int w, int h)
    {
        this.getmContentRect().setBounds(
                getPaddingLeft(),
                getPaddingTop(),
                Math.max(5, w - getPaddingRight()),
                Math.max(5, h - getPaddingBottom()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Asks for padding plus the min_chart_size dimension per axis, lets resolveSize apply the
        // parent's spec, then keeps at least the suggested minimum.
        final int minChartSize = getResources().getDimensionPixelSize(
                R.dimen.min_chart_size);

        setMeasuredDimension(
                Math.max(getSuggestedMinimumWidth(),
                        resolveSize(getPaddingLeft() + minChartSize + getPaddingRight(),
                                widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(),
                        resolveSize(getPaddingTop() + minChartSize + getPaddingBottom(),
                                heightMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Clips the next few drawing operations to the content region
        int restoreCount = canvas.save();
        // The clip also bounds the edge glows drawn below, so they cannot spill into the padding.
        canvas.clipRect(toRect(getmContentRect()));

        // Fills the content area with cyan before the chart draws on top of it.
        paint.setColor(Color.CYAN);
        canvas.drawRect(toRect(getmContentRect()), paint);

        if (chart != null)
        {
            // The chart draws through its CanvasDrawer, so that drawer has to hold this frame's
            // canvas before refresh runs. The cast needs chart.canvas to be a CanvasDrawer, which
            // setObjectDrawer supplies for charts it prepares.
            if (chart.dirty)
            {
                ((CanvasDrawer) chart.canvas).canvas = canvas;
                chart.refresh();
            }
        }
        drawEdges(canvas);
        canvas.restoreToCount(restoreCount);
    }

    /**
     * Copies a Rect2 into a new android.graphics.Rect on each call, so callers get a separate
     * object.
     */
    Rect toRect(Rect2 r)
    {
        return new Rect(r.left, r.top, r.right, r.bottom);
    }

    /**
     * Draws the edge glow effects when the viewport reaches an edge.
     *
     * @param canvas the canvas to draw to
     */
    private void drawEdges(Canvas canvas)
    {
        boolean needsInvalidate = false;
        // Each glow is drawn in its own coordinates along the top edge, so each block moves and
        // rotates the canvas to put that top edge on one side of the content.
        if (!topEdge.isFinished())
        {
            int restoreCount = canvas.save();
            canvas.translate(getmContentRect().left, getmContentRect().top);
            topEdge.setSize(getmContentRect().getWidth(), getmContentRect().getHeight());
            if (topEdge.draw(canvas))
            {
                needsInvalidate = true;
            }
            canvas.restoreToCount(restoreCount);
        }

        if (!bottomEdge.isFinished())
        {
            int restoreCount = canvas.save();
            // Maps the effect's origin to the content's bottom-right and its far end to
            // bottom-left: rotating 180° about (W,0) sends (0,0) to (2W,0), and the translation by
            // 2·left−right then adds to give x = right when W = right−left.
            canvas.translate(getmContentRect().left * 2 - getmContentRect().right, getmContentRect().bottom);
            canvas.rotate(180, getmContentRect().getWidth(), 0);
            bottomEdge.setSize(getmContentRect().getWidth(), getmContentRect().getHeight());
            if (bottomEdge.draw(canvas))
            {
                needsInvalidate = true;
            }
            canvas.restoreToCount(restoreCount);
        }

        if (!leftEdge.isFinished())
        {
            int restoreCount = canvas.save();
            canvas.translate(getmContentRect().left, getmContentRect().bottom);
            canvas.rotate(-90, 0, 0);
            // Left and right glows are turned 90°, so their width comes from the content height
            // and their height from the content width.
            leftEdge.setSize(getmContentRect().getHeight(), getmContentRect().getWidth());
            if (leftEdge.draw(canvas))
            {
                needsInvalidate = true;
            }
            canvas.restoreToCount(restoreCount);
        }

        if (!rightEdge.isFinished())
        {
            int restoreCount = canvas.save();
            canvas.translate(getmContentRect().right, getmContentRect().top);
            canvas.rotate(90, 0, 0);
            rightEdge.setSize(getmContentRect().getHeight(), getmContentRect().getWidth());
            if (rightEdge.draw(canvas))
            {
                needsInvalidate = true;
            }
            canvas.restoreToCount(restoreCount);
        }

        // A draw that returns true is still animating, so another frame is requested until every
        // glow finishes.
        if (needsInvalidate)
        {
            ViewUtils.invalidate(this);
        }
    }

    /**
     * Translates a screen coordinate into the chart coordinate. Returns false if the screen
     * coordinate is outside the chart region.
     *
     * @param x      the screen x coordinate
     * @param y      the screen y coordinate
     * @param result receives the chart-relative coordinates
     * @return false if (x, y) is outside the chart region
     */
    private boolean pixelToData(float x, float y, PointF result)
    {
        // Convert from screen coordinates to chart coordinates
        if (!getmContentRect().contains((int) x, (int) y))
            return false;

        // Screen y grows downward while data y grows upward: with content bottom 500 and height
        // 500, and viewport top 0 and height 20, y=500 gives 0 and y=0 gives 20.
        result.set(
                getmCurrentViewport().left
                        + getmCurrentViewport().width()
                        * (x - getmContentRect().left) / getmContentRect().getWidth(),
                getmCurrentViewport().top
                        + getmCurrentViewport().height()
                        * (y - getmContentRect().bottom) / -getmContentRect().getHeight());
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // The scale detector sees every event first, whatever branch follows, so pinches work in
        // locked and unlocked modes.
        boolean retVal = scaleDetector.onTouchEvent(event);
        if (chart.locked)
        {
            // For down and up events the action index names the pointer that changed; for a move
            // it is 0 and is not used.
            int pointerIndex = event.getActionIndex();
            int pointerId = event.getPointerId(pointerIndex);
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    FloatPoint point = new FloatPoint();
                    FloatPoint item = point;
                    item.x = event.getX(pointerIndex);
                    item.y = event.getY(pointerIndex);
                    activePointers.put(pointerId, point);
                    // The chart learns the live pointer count through margin and the positions
                    // through itemViews, refreshed after every change.
                    chart.margin = activePointers.size();
                    chart.itemViews = activePointers;
                    onTouchDown(point.x, point.y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Updates every tracked pointer in the event, but onDrag gets only the first
                    // pointer's coordinates from getX() and getY().
                    for (int size = event.getPointerCount(), i = 0; i < size; i++)
                    {
                        FloatPoint p = activePointers.get(event.getPointerId(i));
                        if (p != null)
                        {
                            p.x = event.getX(i);
                            p.y = event.getY(i);
                        }
                    }
                    chart.itemViews = activePointers;
                    chart.margin = activePointers.size();
                    chart.onDrag(event.getX(), event.getY());
                    chart.notifyUpdate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    chart.forceDraw = false;
                    // Release is reported at the pointer's last tracked position, and only for a
                    // pointer that was recorded at down.
                    FloatPoint p = activePointers.get(pointerId);
                    activePointers.remove(pointerId);
                    chart.margin = activePointers.size();
                    chart.itemViews = activePointers;
                    if (p != null)
                        chart.onReleased((int) p.x, (int) p.y);
                    ViewUtils.invalidate(this);
                    break;
            }
        } else
        {
            // getAction() is compared unmasked, so secondary-pointer events, whose pointer index
            // sits in the upper bits, match none of these branches.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                onTouchDown(event.getX(), event.getY());
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                chart.forceDraw = false;
                chart.onReleased((int) event.getX(), (int) event.getY());
                ViewUtils.invalidate(InteractiveGraphView3.this);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                chart.onDrag(event.getX(), event.getY());
                chart.notifyUpdate();
            }
        }

        // The gesture detector always runs after the chart update, so taps and flings are handled
        // in both modes.
        retVal = gestureHelper.onTouchEvent(event) || retVal;
        return retVal || super.onTouchEvent(event);
    }

    private void onTouchDown(float x, float y)
    {
        chart.touchOffsetX = x;
        chart.touchOffsetY = y;
        // forceDraw stays true from touch-down until an up or cancel resets it.
        chart.forceDraw = true;
        chart.onMove((int) x, (int) y);
        // Begins dragging or scaling, so cancel the fling and scroll
        resetTouchState();
        savedViewport.set(getmCurrentViewport());
        scroller.forceFinished(true);
        ViewUtils.invalidate(InteractiveGraphView3.this);
    }

    private void resetTouchState()
    {
        // Clears the once-per-gesture flags and lets every pulled glow start fading back.
        bottomReached = rightReached = topReached = leftReached = false;
        leftEdge.onRelease();
        topEdge.onRelease();
        rightEdge.onRelease();
        bottomEdge.onRelease();
    }

    /**
     * Initiates a fling gesture. Call this whenever the user flings the chart.
     *
     * @param velocityX the initial velocity of the fling in the X direction, in pixels per second
     * @param velocityY the initial velocity of the fling in the Y direction, in pixels per second
     */
    private void fling(int velocityX, int velocityY)
    {
        // Like onScroll, a fling does nothing while chart drawing is disabled.
        if (chart.disabledDraw)
        {
            return;
        }
        int velocity = Math.max(Math.abs(velocityX), Math.abs(velocityY));
        if (!isScrollEnabledY())
            velocityY = 0;
        if (!isScrollEnabledX())
            velocityX = 0;

        // reversedY flips vertical motion here just as onScroll flips the drag distance.
        if (chart.reversedY)
            velocityY *= -1;
        resetTouchState();

        computePixelSize(pixelSize);
        savedViewport.set(getmCurrentViewport());
        // Start positions use the same pixel mapping as onScroll, so the scroller continues from
        // the viewport's current place.
        int startX = (int) (pixelSize.x * (savedViewport.left - getAXIS_X_MIN()) / (getAXIS_X_MAX() - getAXIS_X_MIN()));
        int startY = (int) (pixelSize.y * (getAXIS_Y_MAX() - savedViewport.bottom) / (getAXIS_Y_MAX() - getAXIS_Y_MIN()));
        scroller.forceFinished(true);
        // Scroll bounds run from 0 to pixelSize minus the content size, with half the content size
        // allowed as overscroll; 2000 px against 1000 px gives 0..1000 with 500 either side.
        scroller.fling(
                startX,
                startY,
                velocityX,
                velocityY,
                0, pixelSize.x - getmContentRect().getWidth() /* maxX */,
                0, pixelSize.y - getmContentRect().getHeight() /* maxY */,
                getmContentRect().getWidth() / 2,
                getmContentRect().getHeight() / 2);

        ViewUtils.invalidate(InteractiveGraphView3.this);
    }

    /**
     * Pixel extent of the full axis range at the current zoom: 1000 px of content showing 50 of
     * 100 units makes the range 2000 px. A zero-width viewport would divide by zero.
     */
    private void computePixelSize(Point pixelSize)
    {
        pixelSize.set(
                (int) (getmContentRect().getWidth() * (getAXIS_X_MAX() - getAXIS_X_MIN()) / getmCurrentViewport().width()),
                (int) (getmContentRect().getHeight() * (getAXIS_Y_MAX() - getAXIS_Y_MIN()) / getmCurrentViewport().height()));
    }

    @Override
    public void computeScroll()
    {
        super.computeScroll();

        boolean needsInvalidate = false;
        // Left and bottom are captured before any move, so an axis with scrolling disabled is put
        // back to its starting value below.
        float initX = getmCurrentViewport().left;
        float initY = getmCurrentViewport().bottom;

        if (scroller.computeScrollOffset())
        {
            computePixelSize(pixelSize);
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            boolean overX = (getmCurrentViewport().left > getAXIS_X_MIN() || getmCurrentViewport().right < getAXIS_X_MAX());
            boolean overY = (getmCurrentViewport().top > getAXIS_Y_MIN() || getmCurrentViewport().bottom < getAXIS_Y_MAX());
            if (!isScrollEnabledY())
            {
                overY = false;
            }
            if (!isScrollEnabledX())
            {
                overX = false;
            }
            // The isFinished and reached checks let a fling hit the edge glow only once, and not
            // while a drag pull is still showing.
            if (overX && x < 0 && leftEdge.isFinished() && !leftReached)
            {
                leftEdge.onFling((int) ScrollerCompat.getCurrentVelocity(scroller));
                needsInvalidate = true;
                leftReached = true;
            } else if (overX && x > pixelSize.x - getmContentRect().getWidth() && rightEdge.isFinished() && !rightReached)
            {
                rightEdge.onFling((int) ScrollerCompat.getCurrentVelocity(scroller));
                needsInvalidate = true;
                rightReached = true;
            }
            if (overY && y < 0 && topEdge.isFinished() && !topReached)
            {
                topEdge.onFling((int) ScrollerCompat.getCurrentVelocity(scroller));
                needsInvalidate = true;
                topReached = true;
            } else if (overY && y > pixelSize.y - getmContentRect().getHeight() && bottomEdge.isFinished() && !bottomReached)
            {
                bottomEdge.onFling((int) ScrollerCompat.getCurrentVelocity(scroller));
                needsInvalidate = true;
                bottomReached = true;
            }
            // Inverts the mapping used in fling: with min 0, range 100 and pixelSize 2000,
            // scroller x 500 gives a left edge of 25. y gives the viewport bottom, counted down
            // from the axis maximum.
            float scrolledX = getAXIS_X_MIN() + (getAXIS_X_MAX() - getAXIS_X_MIN()) * x / pixelSize.x;
            float scrolledY = getAXIS_Y_MAX() - (getAXIS_Y_MAX() - getAXIS_Y_MIN()) * y / pixelSize.y;
            chart.notifyUpdate();
            chart.moveViewportTo(isScrollEnabledX() ? scrolledX : initX, isScrollEnabledY() ? scrolledY : initY);
        }

        if (zoomAnimator.isRunning())
        {
            // Progress is applied only on axes where scrolling is enabled; the other axis keeps
            // the saved size, since 1−0 leaves it unchanged.
            float tempZoomX = isScrollEnabledX() ? zoomAnimator.getProgress() : 0;
            float tempZoomY = isScrollEnabledY() ? zoomAnimator.getProgress() : 0;
            float horizontalZoom = (1 - tempZoomX) * savedViewport.width();
            float verticalZoom = (1 - tempZoomY) * savedViewport.height();
            // The ratios keep zoomFocus at the same relative place: focus 20 in a saved viewport
            // from 10 wide 50 is 0.2, so at progress 0.2 the width is 40 and the new span runs
            // from 12 to 52.
            float lowerXZoomRatio = (zoomFocus.x - savedViewport.left) / savedViewport.width();
            float lowerYZoomRatio = (zoomFocus.y - savedViewport.top) / savedViewport.height();
            getmCurrentViewport().set(zoomFocus.x - horizontalZoom * lowerXZoomRatio,
                    zoomFocus.y - verticalZoom * lowerYZoomRatio,
                    zoomFocus.x + horizontalZoom * (1 - lowerXZoomRatio),
                    zoomFocus.y + verticalZoom * (1 - lowerYZoomRatio));

            chart.clampViewport();

            needsInvalidate = true;
        }

        if (needsInvalidate)
            ViewUtils.invalidate(InteractiveGraphView3.this);
    }

    /**
     * Chart installed by the constructor. It draws no items, and its x range runs from 0 to 100000
     * and its y range from 0 to the content height.
     */
    class DefaultChartView extends ChartView
    {
        private DefaultChartView()
        {
        }

        @Override
        public void prepareDraw()
        {
        }

        @Override
        protected void clearCache()
        {
        }

        @Override
        protected boolean drawItem(int index, ChartItem item, int paddingTop, int width, int height)
        {
            return false;
        }

        @Override
        public void drawContent()
        {
            // The y maximum is read from contentSize when drawContent runs; in setObjectDrawer
            // that happens before any size change.
            maxX = 100000.0f;
            maxY = contentSize.getHeight();
            minX = 0;
            minY = 0;
            items = new ArrayList<>();
        }

        @Override
        public void drawRect(int w, int h, int oldw, int oldh)
        {
        }

        @Override
        protected void onDetached()
        {
        }
    }

    public void setObjectDrawer(ChartView chart)
    {
        this.chart = chart;
        final InteractiveGraphView3 view = this;
        // Lets the chart ask for a redraw without holding a reference to the view type.
        this.chart.redrawAction = new Runnable()
        {
            @Override
            public void run()
            {
                ViewUtils.invalidate(view);
            }
        };
        this.chart.sizeValidator = new ScrollerValidator(scroller);
        // Lets the chart recompute the content rectangle from the view's current size on demand.
        this.chart.layoutAction = new Runnable()
        {
            @Override
            public void run()
            {
                updateContentRect(getWidth(), getHeight());
            }
        };

        // A dirty chart was prepared earlier and keeps its drawer; only its resource context and
        // content rectangle are refreshed. Otherwise a new drawer and resource provider are built
        // and shared between chart and drawer, then colors, content and draw data are set up in
        // that order.
        if (this.chart.dirty)
        {
            ((ResourceProvider) this.chart.colorResolver).context = getContext();
            updateContentRect(getWidth(), getHeight());
        } else
        {
            CanvasDrawer canvas = (CanvasDrawer) drawerFactory.createCanvasDrawer();
            ResourceProvider f = (ResourceProvider) drawerFactory.createResourceProvider();
            f.context = getContext();
            canvas.resourceProvider = f;
            this.chart.colorResolver = f;
            this.chart.canvas = canvas;
            this.chart.initColors();
            this.chart.drawContent();
            this.chart.prepareDraw();
            // Marking dirty is what lets onDraw hand over the canvas and call refresh.
            this.chart.dirty = true;
        }

    }

    /**
     * The axis bounds, zoom and scroll switches and zoom limits below all read the live chart, so
     * installing another chart changes them at once.
     */
    protected float getAXIS_X_MIN()
    {
        return chart.minX;
    }

    protected float getAXIS_X_MAX()
    {
        return chart.maxX;
    }

    protected float getAXIS_Y_MIN()
    {
        return chart.minY;
    }

    protected float getAXIS_Y_MAX()
    {
        return chart.maxY;
    }

    /**
     * Vertical zoom follows the chart's auto-fit-height flag, and horizontal zoom its
     * auto-fit-width flag.
     */
    protected boolean isZoomEnabledY()
    {
        return chart.isAutoFitHeight();
    }

    protected boolean isZoomEnabledX()
    {
        return chart.isAutoFitWidth();
    }

    /**
     * Scrolling per axis follows the chart's scroll-bar flags.
     */
    protected boolean isScrollEnabledY()
    {
        return chart.isVerticalScrollBar();
    }

    protected boolean isScrollEnabledX()
    {
        return chart.isHorizontalScrollBar();
    }

    protected double getMaxHorizZoom()
    {
        return chart.maxZoomX;
    }

    protected double getMaxVertZoom()
    {
        return chart.maxZoomY;
    }

    protected double getCurrentHorizZoom()
    {
        return chart.scaleX;
    }

    protected double getCurrentVertiZoom()
    {
        return chart.scaleY;
    }

    /**
     * Returns the current viewport
     * @return a copy of the current viewport
     */
    public FloatRect getCurrentViewport()
    {
        return new FloatRect(this.getmCurrentViewport());
    }

    /**
     * Returns the chart's own viewport object, so callers such as onScale move the viewport by
     * mutating it directly.
     */
    protected FloatRect getmCurrentViewport()
    {
        return chart.viewport;
    }

    protected void setmCurrentViewport(FloatRect viewport)
    {
        chart.viewport = viewport;
    }

    protected Rect2 getmContentRect()
    {
        return chart.contentSize;
    }

    public static class SavedState extends BaseSavedState
    {
        /**
         * Parcel creator built through ParcelableUtils from a creator that also receives a
         * ClassLoader.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableUtils.createParcelableCreator(new ParcelableCreator<SavedState>()
        {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader)
            {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        });
        private FloatRect viewport;

        public SavedState(Parcelable superState)
        {
            super(superState);
        }

        SavedState(Parcel in)
        {
            super(in);
            // Reads the four floats in the same order writeToParcel writes them: left, top, right,
            // bottom.
            viewport = new FloatRect(
                    in.readFloat(), in.readFloat(),
                    in.readFloat(), in.readFloat());
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeFloat(viewport.left);
            out.writeFloat(viewport.top);
            out.writeFloat(viewport.right);
            out.writeFloat(viewport.bottom);
        }

        @Override
        public String toString()
        {
            return "InteractiveLineGraphView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " viewport=" + viewport.toString() + "}";
        }
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Stores the chart's live viewport object; its values are copied into the parcel only when
        // writeToParcel runs.
        ss.viewport = getmCurrentViewport();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // State from another view type goes to the superclass unchanged, and the viewport stays as
        // it is.
        if (!(state instanceof SavedState))
        {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Puts the restored rectangle in place of the chart's viewport as it is, with no clamping
        // to the axis range.
        setmCurrentViewport(ss.viewport);
    }
}
