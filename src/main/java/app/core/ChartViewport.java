/*
 * Keeps a movable window (viewport, in content units) over a list of chart items laid out along
 * one axis, and maps it to the pixel area contentRect using scaleX and scaleY. Drawing first fixes
 * an inclusive visible index range, either by binary search with snapTolerance or by testing each
 * item against the viewport, then calls the subclass hooks for the background, each item and the
 * foreground, and paints 8-pixel scrollbars. Touch entry points turn screen positions into content
 * coordinates, hit-test only the visible range, and fill x, y and source on listener objects
 * before running them. Mutators clamp the viewport to minX..maxX and minY..maxY and refresh the
 * scales. items must be set before drawing or hit-testing, and onViewportChanged must be set
 * before any call that runs it, since it is invoked without a null check.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartViewport {
  public Runnable onViewportChanged;
  public Context context;
  public int snapTolerance;
  protected boolean isHorizontal;

  public boolean isVisible = true;
  /**
   * Starts as -1..1 on both axes, the same as the default minX/maxX/minY/maxY bounds.
   */
  public RectF viewport = new RectF(-1, -1, 1, 1);
  public Rect contentRect = new Rect();
  /**
   * Inclusive bounds of the item indexes that hitTestWith scans and drawItems draws.
   */
  public int firstVisibleIndex;
  public int lastVisibleIndex;
  protected int visibleCount;
  protected boolean isScaleYEnabled = true;
  protected boolean isScaleXEnabled = true;

  public ArrayList<ChartItem> items;
  public SizeValidator interactionState;
  public boolean isAutoScrollEnabled;
  public boolean isDisabled = false;
  public boolean isInteractive = true;
  public boolean isTouchEnabled;
  public boolean alwaysShowScrollbar = false;
  public boolean isVerticallyInverted;
  public boolean allowHorizontalScroll = false;
  public AsyncTaskCallback dragHandler;
  public SingleNoteTask longPressListener;
  public ContextMenuListener contextMenuListener;
  public SingleNoteTask touchDownListener;

  public DragEvent panListener;

  public boolean isDirty;
  public boolean isScrollLocked = false;

  public int draggedIndex;
  protected float dragOriginX;
  protected float dragOriginY;
  /**
   * True only while onTouchDown has found an item under the touch; onDrag moves an item only in
   * that state.
   */
  public boolean isPressHit;
  public ChartItem pressedItem;

  public Runnable onPrepareLayout;
  public Runnable onDragStart;

  public int spacing;
  // Added to the viewport's right edge when checking horizontal visibility.
  public int extraRightWidth;

  public SingleNoteTask releaseListener;
  public SingleNoteTask moveListener;
  public SingleNoteTask touchUpListener;

  protected boolean showVerticalScrollbar = true;

  protected boolean showHorizontalScrollbar = true;

  /**
   * Screen-pixel distance from the touch point to the pressed item's top-left corner, set in
   * onTouchDown and subtracted in onDrag.
   */
  private int dragOffsetX;

  private int dragOffsetY;

  /**
   * Read by onDrag for pan deltas; this class never assigns touchStartX or touchStartY.
   */
  public float touchStartY;

  public float touchStartX;

  /**
   * Content-space limits that clampViewport and the position setters keep the viewport inside.
   */
  public float minX = -1;

  public float maxX = +1;

  public float minY = -1;

  public float maxY = +1;

  public ChartItem draggedItem;

  public Runnable onScaleChanged;

  public boolean isLocked;

  /**
   * Created on the first drawWithRange call and reused by every later draw.
   */
  private Paint scrollbarPaint;
  /**
   * Scales are pixels per content unit, and updateScaleX/updateScaleY cap them at these maxima.
   */
  public double maxScaleY;
  public double maxScaleX;
  public double scaleX;
  public double scaleY;
  public SparseArray<FloatPoint> decorations;
  /**
   * Runs once, after the next draw has finished, and is then cleared.
   */
  public Runnable pendingAction;
  /**
   * Number of items for which onDrawItem returned true during the last drawItems pass.
   */
  protected int drawnCount;
  /**
   * Reused by draw as the two-entry [first, last] index list; it is cleared before each draw.
   */
  public ArrayList<Integer> visibleIndexList;

  protected Resources getResources() {
    return context.getResources();
  }

  protected float getDensity() {
    return ScreenUtils.getSmallerSide(context);
  }

  /**
   * By default horizontal zoom can reach 3 pixels per unit, while vertical scale is capped at 1.
   */
  public ChartViewport() {
    maxScaleX = 3;
    maxScaleY = 1;
    scaleX = 1;
    scaleY = 1;
    decorations = new SparseArray<FloatPoint>();
    drawnCount = 0;
    visibleIndexList = new ArrayList<>();
    extraRightWidth = 0;
  }

  /**
   * left is limited to [minX, maxX - width] so the current width still fits, and minX wins when
   * the two limits cross. Math.min/max pass NaN through, so the NaN checks reset the edge to a
   * bound. Example: minX -1, maxX 10, left 8, width 5 gives left = max(-1, min(5, 8)) = 5 and
   * right = min(10, 13) = 10, so the width stays 5. Math.nextUp keeps bottom and right at least
   * one float step past top and left, so height and width stay positive.
   */
  public void clampViewport() {
    viewport.left = Math.max(minX, Math.min((maxX - viewport.width()), viewport.left));
    if (Double.isNaN(viewport.left)) viewport.left = minX;

    viewport.top = Math.max(minY, viewport.top);
    viewport.bottom = Math.max(Math.nextUp(viewport.top), Math.min(maxY, viewport.bottom));

    viewport.right = Math.max(Math.nextUp(viewport.left), Math.min(maxX, viewport.right));
    if (Double.isNaN(viewport.right)) viewport.right = maxX;
  }

  /**
   * onPrepareLayout must be non-null. Scales are refreshed before onBoundsChanged, so the subclass
   * sees the new ones, and the old size is passed as 0, 0.
   */
  public void relayout() {
    onPrepareLayout.run();
    updateScaleX();
    updateScaleY();
    onBoundsChanged(contentRect.width(), contentRect.height(), 0, 0);
  }

  /**
   * Sets the viewport to the content area's pixel size, so one content unit maps to one pixel,
   * then hands the result to clampViewport to bound it.
   */
  public void adjustViewportSize() {
    viewport.set(viewport.left, viewport.top, viewport.left + contentRect.width(),
        viewport.top + contentRect.height());

    if (viewport.bottom > maxY) {
      viewport.top -= viewport.bottom - maxY;
    }
    if (viewport.right > maxX) {
      viewport.left -= viewport.right - maxX;
    }

    if (viewport.width() > contentRect.width()) viewport.left += viewport.width() - contentRect.width();
    if (viewport.height() > contentRect.height()) viewport.top += viewport.height() - contentRect.height();

    clampViewport();
  }

  /**
   * Caps the bottom at maxY and refreshes only scaleY; no clampViewport call is made.
   */
  public void setViewportHeight(int newHeight) {
    viewport.set(viewport.left, viewport.top, viewport.right,
        Math.min(viewport.top + newHeight, maxY));
    updateScaleY();
  }

  public void setViewportWidth(int newWidth) {
    // The bottom edge becomes the content area's pixel height, whatever the current top is.
    viewport.set(viewport.left, viewport.top,
        Math.min(viewport.left + newWidth, maxX), contentRect.height());
    clampViewport();
    updateScaleX();
  }

  /**
   * oldPos is the content coordinate at fraction f across the viewport (0.5 is the centre), and
   * the viewport shifts so that newPos sits there. Example: left 100, width 200, f 0.5 gives
   * oldPos 200; newPos 260 gives delta 60 and a new left of 160. Forward moves are ignored when
   * newPos exceeds maxX - width, and backward moves when newPos is at most width * f.
   */
  public void scrollToFraction(int newPos, double f) {
    int oldPos = (int) ((int) viewport.left + viewport.width() * f);
    if (newPos > oldPos) {
      if (newPos > (maxX - viewport.width())) return;

      int delta = (int) (newPos - oldPos);
      setLeftPosition((int) (viewport.left + delta));
      clampViewport();
    } else {
      if (newPos <= (viewport.width() * f)) return;
      int delta = (int) (oldPos - newPos);
      setLeftPosition((int) (viewport.left - delta));
      clampViewport();
    }
  }

  /** Fits the chart into the new y-range. */
  public void setViewportLeftTopBottom(int left, int top, int bottom) {
    // right is set to the content width in absolute units, not to left plus a width.
    viewport.set(left, top, contentRect.width(), bottom);
    clampViewport();
    updateScaleY();
  }

  /** Fits the chart into the new x-range. */
  public void setViewportLeftTopRight(int left, int top, int right) {
    viewport.set(left, top, right, contentRect.height());
    clampViewport();
    updateScaleX();
  }

  /**
   * The new left is truncated to int, and setLeftPosition clamps it to [0, maxX - width] before
   * clampViewport applies minX.
   */
  public void panX(double deltaX) {
    setLeftPosition((int) (viewport.left + deltaX));
    clampViewport();
  }

  public void panY(double deltaY) {
    setTopPosition((int) (viewport.top + deltaY ));
    clampViewport();
  }

  /**
   * Only the upper limit maxY - height is enforced here. panY relies on the clampViewport call
   * after it to raise top to minY. Width and height are kept.
   */
  public void setTopPosition(int y) {
    float w = viewport.width();
    float h = viewport.height();
    float x = viewport.left;

    y = (int) Math.min(y, maxY - h);

    viewport.set(x, y, x + w, y + h);
    onViewportChanged.run();
  }

  public void setViewport(RectF newViewport) {
    // Stores the caller's RectF itself, so the clamping below and later mutations change that same
    // object.
    viewport = newViewport;
    clampViewport();
    updateScaleX();
    updateScaleY();
    onViewportChanged.run();
  }

  /**
   * newY names the bottom edge. Example: height 50, minY 0, newY 20 gives y = max(50, min(20,
   * maxY)) = 50, so the viewport spans 0..50.
   */
  public void moveViewportTo(float newX, float newY) {
    float w = viewport.width();
    float h = viewport.height();
    float x = Math.max(minX, Math.min(newX, maxX - w));
    float y = Math.max(minY + h, Math.min(newY, maxY));
    viewport.set(x, y - h, x + w, y);
    onViewportChanged.run();
  }

  public void setLeftPosition(int x) {
    float w = viewport.width();
    float h = viewport.height();
    float y = viewport.top;

    // The lower limit is 0, not minX, and the size is kept.
    x = (int) Math.max(0, Math.min(x, maxX - w));

    viewport.set(x, y, x + w, y + h);
    onViewportChanged.run();
  }

  public void updateScaleX() {
    if (!isScaleXEnabled)
      return;

    double prevScaleX = scaleX;

    // The int width divided by a float width gives a float result. A zero viewport width gives
    // infinity, which the cap below turns into maxScaleX, and 0/0 gives NaN, which is reset to 1.
    // Example: 600 px over 300 units gives 2.0, while 600 px over 100 units gives 6, capped to 3.
    scaleX = (contentRect.width() / viewport.width());
    scaleX = Math.min(maxScaleX, scaleX);
    if (Double.isNaN(scaleX) || scaleX == 0.0) {
      scaleX = 1.0;
    }
    // onScaleChanged fires only when the value actually changed and a callback is set.
    if (prevScaleX != scaleX && onScaleChanged != null)
      onScaleChanged.run();
  }

  public void updateScaleY() {
    if (!isScaleYEnabled)
      return;

    double prevScaleY = scaleY;

    // With the default maxScaleY of 1, vertical scale never goes past one pixel per unit.
    scaleY = (contentRect.height() / viewport.height());
    scaleY = Math.min(maxScaleY, scaleY);
    if (Double.isNaN(scaleY) || scaleY == 0.0) {
      scaleY = 1.0;
    }
    if (prevScaleY != scaleY && onScaleChanged != null)
      onScaleChanged.run();
  }

  /** Displays these items. */
  public void setItemsAndFit(ArrayList<ChartItem> items2, boolean isFit) {
    items = items2;

    // Fitting recomputes the axis extent from the items, and it resets the viewport to the content
    // pixel size only when its width is still zero.
    if (isFit) {
      updateMaxBounds();
      if (viewport.width() == 0)
        setViewport(new RectF(0, 0, contentRect.width(), contentRect.height()));
    }
  }

  /**
   * The last item's right or bottom edge is used as the extent, which is the farthest edge only
   * when items are ordered along the axis. An empty list gives 100.
   */
  public void updateMaxBounds() {
    if (isHorizontal)
      maxX = (items.size() > 0) ? items.get(items.size() - 1).getRight() : 100;
    else
      maxY = (items.size() > 0) ? items.get(items.size() - 1).getBottom() : 100;
  }


  /** Displays these items and fits the viewport to them. */
  public void setItems(ArrayList<ChartItem> items2) {
    setItemsAndFit(items2, true);
  }

  /**
   * Scans the inclusive visible range in order, in content coordinates, so the first containing
   * item wins. hitResult.value is written only on a hit.
   */
  public ChartItem hitTestWith(int x, int y, HitResult hitResult) {
    if (items.size() > 0) {
      for (int i = firstVisibleIndex; i <= lastVisibleIndex; ) {
        ChartItem item = items.get(i);
        if (item.contains(x, y)) {
          hitResult.value = i;
          return item;
        }
        ++i;
      }
    }
    return null;
  }

  public ChartItem hitTest(int x, int y) {
    return hitTestWith(x, y, new HitResult(0));
  }

  /**
   * This method can adjust firstVisibleIndex and lastVisibleIndex.
   */
  protected void drawItems(Canvas canvas, boolean isIndexed, int itemFlags) {
    if (isDisabled)
      return;

    int startIndex = -1, endIndex = -1;
    drawnCount = 0;
    if (items.size() > 0) {
      for (int i = firstVisibleIndex; i <= lastVisibleIndex; ) {
        ChartItem item = items.get(i);
        if (isIndexed) {
          // Items outside the viewport are skipped.
          if (!intersectsViewport(item.getLeft(), item.getTop(), item.getWidth(), item.getHeight())) {
            if (startIndex != -1 && endIndex == -1) endIndex = i;
            ++i;
            continue;
          }
          if (startIndex == -1) startIndex = i;
        }
        // Each item is drawn at the pixel offset of its top-left corner from the viewport origin.
        boolean isDrawn = onDrawItem(canvas, i, item,
          toContentX((float) item.getLeft()), toContentY((float) item.getTop()),
          itemFlags);
        if (isDrawn)
          ++drawnCount;

        ++i;
      }

      if (startIndex != -1 && endIndex != -1) {
        firstVisibleIndex = startIndex;
        lastVisibleIndex = Math.max(firstVisibleIndex, endIndex);
        visibleCount = lastVisibleIndex - firstVisibleIndex + 1;
      }
    }
  }

  /** Scaled width (in pixels) */
  public double scaleXValue(float w) { return w * scaleX; }

  /** Inverse of the horizontal scale. */
  public double inverseScaleX() { return 1.0 / scaleX; }

  /** Scaled height (in pixels) */
  public double scaleYValue(float h) { return h * scaleY; }

  /**
   * Pixel offset from the viewport's left edge; contentRect.left is not added. Example: left 100,
   * scaleX 2, x 130 gives 60.
   */
  public int toContentX(float x) { return (int) scaleXValue(x - viewport.left); }

  protected int toContentY(float y) {
    // When inverted, y is measured upward from contentRect.bottom.
    if (isVerticallyInverted) return (int) (contentRect.bottom - scaleYValue(y - viewport.top));
    return (int) scaleYValue(y - viewport.top);
  }

  public void draw(Canvas canvas) {
    // Clearing the list makes drawWithRange compute a fresh range on every draw.
    visibleIndexList.clear();
    drawWithRange(canvas, visibleIndexList);

    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
  }

  /**
   * With snapTolerance > 0 the range comes from computeVisibleRange and the per-item intersection
   * test is turned off. The computed list replaces only the local parameter, so the caller's list
   * is not filled by it.
   */
  public void drawWithRange(Canvas canvas, ArrayList<Integer> visibleIndexList) {
    if (isDisabled)
      return;

    onDrawBackground(canvas);

    if (items.size() > 0) {
      boolean isIndexed = true;
      if (snapTolerance > 0) {
        if (visibleIndexList.size() == 0)
          visibleIndexList = computeVisibleRange();
        isIndexed = false;
      }

      // Without a usable range, fall back to all items.
      if (visibleIndexList.size() < 2) {
        visibleIndexList.clear();
        visibleIndexList.add(0);
        visibleIndexList.add(items.size() - 1);
      }

      firstVisibleIndex = visibleIndexList.get(0);
      lastVisibleIndex = visibleIndexList.get(1);
      visibleCount = lastVisibleIndex - firstVisibleIndex;

      drawItems(canvas, isIndexed, 0);
    }

    onDrawForeground(canvas);

    if (scrollbarPaint == null) {
      scrollbarPaint = new Paint();
      scrollbarPaint.setColor(0xff888888);
      scrollbarPaint.setStyle(Paint.Style.FILL);
    }

    // Horizontal scrollbar along the bottom edge.
    if (showHorizontalScrollbar && shouldDrawScrollbar()) {
      int vs = (int) viewport.width();
      int is = (int) maxX;
      if (is - vs > 1) {
        int b = (int) viewport.left;
        int x = 0;
        int s;
        if (vs >= is) {
          s = contentRect.width();
        }
        else {
          s = (int) Math.max(2 * 8, contentRect.width() * ((double) vs / (double) is));
          x = (int) (contentRect.width() * ((double) b / (double) is));
        }
        if (s < contentRect.width() * 0.999)
          canvas.drawRect(contentRect.left + x, contentRect.bottom - 8, contentRect.left + x + s, contentRect.bottom, scrollbarPaint);
      }
    }
    // Vertical scrollbar along the right edge.
    if (showVerticalScrollbar && shouldDrawScrollbar()) {
      int vs = (int) viewport.height();
      int is = (int) maxY;
      if (is - vs > 1) {
        int b = (int) viewport.top;
        int y = 0;
        int s;
        if (vs >= is) {
          s = contentRect.height();
        }
        else {
          s = (int) Math.max(2 * 8, contentRect.height() * ((double) vs / (double) is));
          y = (int) (contentRect.height() * ((double) b / (double) is));
        }
        if (s < contentRect.height() * 0.999) {
          if (isVerticallyInverted)
            canvas.drawRect(contentRect.right - 8, contentRect.bottom - y - s, contentRect.right, contentRect.bottom - y, scrollbarPaint);
          else
            canvas.drawRect(contentRect.right - 8, contentRect.top + y, contentRect.right, contentRect.top + y + s, scrollbarPaint);
        }
      }
    }
  }

  /** Called when the content bounds are laid out. */
  public abstract void onBoundsChanged(int width, int height, int oldWidth, int oldHeight);

  /** Draws behind the items. */
  protected abstract void onDrawBackground(Canvas canvas);

  /** Draws a single item; returns whether it was drawn. */
  protected abstract boolean onDrawItem(Canvas canvas, int itemIndex,
      ChartItem item, int contentX, int contentY, int itemFlags);

  /** Draws over the items. */
  protected abstract void onDrawForeground(Canvas canvas);

  public List getItems() {
    return items;
  }

  public abstract void onSetup();

  public abstract void onUpdate();

  /**
   * Returns [first, last] around the index found by findStartIndex, or an empty list when there
   * are no items or the search fails. The backward walk first extends over visible predecessors.
   * Past the first hidden one, it keeps stepping back, remembering in frag the nearest item whose
   * right or bottom edge passes the viewport start. It stops at the first item that starts more
   * than snapTolerance units before the viewport and returns frag.
   */
  public ArrayList<Integer> computeVisibleRange() {
    ArrayList<Integer> result = new ArrayList<>();
    if (items.size() == 0)
      return result;

    boolean started = false;
    // Get start index.
    int index = findStartIndex();
    if (index == -1)
      return result;

    // Step backwards through possible partially visible items.
    int result0 = index;  // first partially or fully visible index
    int i;

    int tol = snapTolerance;
    int n = items.size();
    int frag = 0;
    ChartItem item;
    for (i = index - 1; i >= 0; --i) {
      item = items.get(i);
      if (isHorizontal) {
        if (!started && isItemHorizontallyVisible(item)) {
          result0 = i;
          continue;
        }
        else if (!started) {
          frag = i;
          started = true;
        }

        if (item.getLeft() + tol < viewport.left) {
          result0 = frag;
          break;
        }
        if (item.getRight() > viewport. left)
          frag = i;
      }
      else {
        if (!started && isItemVerticallyVisible(item)) {
          result0 = i;
          continue;
        }
        else if (!started) {
          frag = i;
          started = true;
        }

        if (item.getTop() + tol < viewport.top) {
          result0 = frag;
          break;
        }
        if (item.getBottom() > viewport.top)
          frag = i;
      }
      result0 = i;
    }
    result.add(result0);

    // Step forward while items remain partially visible.
    int result1 = index + 1;
    for (i = result1; i < n; ++i) {
        item = items.get(i);
        boolean isPartlyVisible = isHorizontal
          ? isItemHorizontallyVisible(item)
          : isItemVerticallyVisible(item);

        if (!isPartlyVisible)
          break;

        result1 = i;
    }
    result.add(Math.min(items.size() - 1, result1));
    return result;
  }

  /**
   * Half-open test: top is inside and bottom is outside.
   */
  public boolean isYVisible(int y) { return viewport.top <= y && y < viewport.bottom; }

  /**
   * The right limit is widened by extraRightWidth.
   */
  public boolean isXVisible(int x) { return viewport.left <= x && x < viewport.right + extraRightWidth; }

  /**
   * Item handling needs isTouchEnabled, and dragHandler can veto it by leaving accepted false
   * after run. The immediate onDrag(x + 1, y + 1) probes one pixel right of and below the pressed
   * item's top-left, which starts the drag. touchDownListener runs even when touch handling is
   * off.
   */
  public void onTouchDown(int x, int y) {
    boolean isContinued = isTouchEnabled;
    if (isContinued && dragHandler != null) {
      dragHandler.run();
      isContinued = dragHandler.accepted;
    }
    if (isContinued) {
      isPressHit = false;
      pressedItem = hitTest(screenToContentX(x), screenToContentY(y));
      if (pressedItem != null) {
        isPressHit = true;
        dragOffsetX = x - toContentX((float) pressedItem.getLeft());
        dragOffsetY = y - toContentY((float) pressedItem.getTop());
        onDrag(x + 1, y + 1);
        if (onDragStart != null)
          onDragStart.run();
      }
    }
    if (touchDownListener != null) {
      touchDownListener.x = screenToContentX(x);
      touchDownListener.y = screenToContentY(y);
      touchDownListener.source = this;
      touchDownListener.run();
    }
  }

  /**
   * Visible when the top or the bottom lies in the half-open viewport range, or when the item
   * spans the whole viewport.
   */
  protected boolean isItemVerticallyVisible(ChartItem item) {
      return (item.getTop() >= viewport.top && item.getTop() < viewport.bottom)
        || (item.getBottom() >= viewport.top && item.getBottom() < viewport.bottom)
        || (item.getBottom() > viewport.bottom && item.getTop() < viewport.top);
  }

  protected float getRightEdge() { return viewport.right + extraRightWidth; }

  /**
   * The first two tests use the widened right edge, but the spanning test uses viewport.right.
   */
  protected boolean isItemHorizontallyVisible(ChartItem item) {
        return (item.getLeft() >= viewport.left && item.getLeft() < getRightEdge())
        || (item.getRight() >= viewport.left && item.getRight() < getRightEdge())
        || (item.getRight() > viewport.right && item.getLeft() < viewport.left);
  }

  /**
   * Binary search over items ordered along the axis, with high starting at n; mid stays below n
   * because low < n. A repeated mid means no progress and returns -1. On an overlapping item that
   * starts before the viewport, prev is reused as a cursor to scan forward for the first item
   * whose start is visible. If none exists, the overlapping item is kept.
   */
  private int findStartIndex() {
    int result = -1;
    int n = items.size();
    int low = 0, high = n;
    int prev = result;
    do {
      int mid = (high + low) / 2;
      if (prev == mid)
        return -1;

      prev = mid;

      int rel;
      if (isHorizontal)
        rel = compareXAt(mid);
      else
        rel = compareYAt(mid);
      if (rel == 0) {
        result = mid;
        ChartItem item;
        int i;
        if (isHorizontal) {
            // If the item starts before the viewport, skip forward to one that starts inside it.
            if (items.get(result).getLeft() < viewport.left) {
                i = result;
                do {
                  ++i;
                  prev = i;
                  if (i >= n) {
                    prev = result;
                    break;
                  }
                  item = items.get(i);
                } while (!isXVisible(item.getLeft()));
                result = prev;
            }
        }
        else {
            // If the item starts above the viewport, skip forward to one that starts inside it.
            if (items.get(result).getTop() < viewport.top) {
                i = result;
                do {
                  ++i;
                  prev = i;
                  if (i >= n) {
                      prev = result;
                      break;
                  }
                  item = items.get(i);
                } while (!isYVisible(item.getTop()));
                result = prev;
            }
        }
        break;
      }
      else if (rel == -1) {
        low = mid + 1;
      } else {
        high = mid - 1;
      }
    } while (low <= high && low < n);
    return result;
  }

  /**
   * -1 when the item lies wholly before the viewport, 1 when it lies wholly after it, and 0 when
   * it overlaps; touching edges count as overlap.
   */
  private int compareXAt(int index) {
    int result;
    ChartItem item = items.get(index);
    if (item.getRight() < viewport.left)
      result = -1;
    else if (item.getLeft() > viewport.right)
      result = 1;
    else
      result = 0;
    return result;
  }

  private int compareYAt(int index) {
    int result;
    ChartItem item = items.get(index);
    if (item.getBottom() < viewport.top)
      result = -1;
    else if (item.getTop() > viewport.bottom)
      result = 1;
    else
      result = 0;
    return result;
  }

  /**
   * interactionState must be set; shouldDrawScrollbar reads it as well.
   */
  public boolean isInteracting() {
    return !interactionState.isIdle();
  }

  /**
   * Only reports the move to moveListener; dragging is driven separately through onDrag.
   */
  public void onTouchMove(int x, int y) {
    boolean wasPressHit = isPressHit;
    if (moveListener != null) {
      moveListener.x = screenToContentX(x);
      moveListener.y = screenToContentY(y);
      moveListener.source = this;
      moveListener.run();
    }

    // A move keeps a pressed item, so onDrag can follow the press; otherwise the touch state clears.
    if (!wasPressHit)
      resetTouchState();
  }

  public void onTouchUp(int x, int y) {
    // State is cleared first, so releaseListener sees no pressed or dragged item.
    resetTouchState();

    if (releaseListener != null) {
      releaseListener.x = screenToContentX(x);
      releaseListener.y = screenToContentY(y);
      releaseListener.source = this;
      releaseListener.run();
    }
  }

  private void resetTouchState() {
    draggedItem = null;
    pressedItem = null;
    isPressHit = false;
  }

  public void onLongPress(int x, int y) {
    if (longPressListener != null) {
      longPressListener.x = screenToContentX(x);
      longPressListener.y = screenToContentY(y);
      longPressListener.source = this;
      longPressListener.run();
    }
  }

  /**
   * Double taps are reported through touchUpListener.
   */
  public void onDoubleTap(int x, int y) {
    if (touchUpListener != null) {
      touchUpListener.x = screenToContentX(x);
      touchUpListener.y = screenToContentY(y);
      touchUpListener.source = this;
      touchUpListener.run();
    }
  }

  /**
   * Drags the pressed item, or reports a pan while scrolling is locked.
   */
  public void onDrag(float xFloat, float yFloat) {
    int x = (int) xFloat, y = (int) yFloat;

    if (isPressHit) {
      HitResult hitResult = new HitResult(-1);
      // Each origin is computed only when that axis's scrollbar flag is set, and is 0 otherwise.
      dragOriginX = isScrollbarXShown() ? Math.max(minX, xFloat - dragOffsetX) : 0;
      dragOriginY = isScrollbarYShown() ? Math.max(minY, yFloat - dragOffsetY) : 0;
      // Hit-tests where the pressed item's top-left corner would now be; a miss leaves draggedItem
      // and draggedIndex unchanged.
      ChartItem item = hitTestWith(screenToContentX(x - dragOffsetX),
        screenToContentY(y - dragOffsetY), hitResult);
      if (item != null) {
        draggedItem = item;
        draggedIndex = hitResult.value;
      }

      notifyViewportChanged();
    }
    else if (isScrollLocked && panListener != null) {
      // screenToContentX(d) - left reduces to d / scaleX, so deltaX is the distance moved since
      // touchStartX in content units. Example: 40 px at scaleX 2 gives 20.
      panListener.deltaX = (int) (((screenToContentX((int) (xFloat - touchStartX))) - viewport.left));
      if (isVerticallyInverted) {
        panListener.deltaY = (int) (((screenToContentY((int) (yFloat - touchStartY))) - viewport.bottom));
      }
      else {
        panListener.deltaY = (int) (((screenToContentY((int) (yFloat - touchStartY))) - viewport.top));
      }
      panListener.x = screenToContentX(x);
      panListener.y = screenToContentY(y);
      panListener.run();
    }
  }

  /**
   * Inverse of toContentX; touchX must be relative to the content area's left edge. Example: left
   * 100, scaleX 2, touch 60 gives 130.
   */
  public int screenToContentX(int touchX) {
    return (int) (viewport.left + (touchX / scaleX));
  }

  public int screenToContentY(int touchY) {
    if (isVerticallyInverted)
      return (int) (viewport.top + ((contentRect.bottom - touchY) / scaleY));
    else
      return (int) (viewport.top + (touchY / scaleY));
  }

  /**
   * Scrollbars show while interacting, or always when alwaysShowScrollbar is set, but never while
   * scrolling is locked.
   */
  private boolean shouldDrawScrollbar() {
    return (alwaysShowScrollbar || !interactionState.isIdle())
      && !isScrollLocked;
  }

  /**
   * Inclusive edges, so an item that only touches the viewport counts as intersecting.
   */
  protected boolean intersectsViewport(double x, double y, double w, double h) {
    return !(x + w < viewport.left) && !(x > viewport.right)
      && !(y + h < viewport.top) && !(y > viewport.bottom);
  }

  public int getViewWidth() { return (int) viewport.width(); }

  public void notifyViewportChanged() { onViewportChanged.run(); }

  public boolean isScaleYAllowed() { return isScaleYEnabled; }

  public boolean isScaleXAllowed() { return isScaleXEnabled; }

  public boolean isScrollbarYShown() { return showVerticalScrollbar; }

  public boolean isScrollbarXShown() { return showHorizontalScrollbar; }

  public void notifyContextMenu() {
    if (contextMenuListener != null) {
      contextMenuListener.source = this;
      contextMenuListener.run();
    }
  }
}
