/*
 * Base class for a scrollable chart that lays out and draws a list of items inside a movable
 * viewport. The viewport is a FloatRect in data units, kept within minX..maxX and minY..maxY.
 * scaleX and scaleY map data units to pixels in contentSize. refresh runs updateLayout, which
 * picks the visible index range, lets the subclass draw each item through drawItem, then paints
 * scroll bar thumbs. Touch callbacks convert pixels to data coordinates with pixelToX/pixelToY,
 * fill the matching listener's fields and run it. colorResolver, canvas, layoutAction and
 * redrawAction must be set before layout, drawing or scrolling are used.
 */
package app.core;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ChartView {

    /**
     * Number of items for which drawItem returned true during the last layoutVisibleItems pass.
     */
    protected int changedCount = 0;
    /**
     * -1 means unset; updateLayout replaces it with the resolved gray the first time it runs.
     */
    private int backgroundColor = -1;
    public abstract void drawRect(int width, int height, int x, int y);
    public SparseArray<FloatPoint> itemViews = new SparseArray<FloatPoint>();
    public boolean layoutPaused = false;
    public Runnable layoutAction, redrawAction;
    public boolean reversedY;
    public boolean horizontal;
    /**
     * Pixel distance from the touch point to the touched item's top-left corner; set in onTouch
     * and subtracted in onDrag so the grab point stays fixed.
     */
    private int grabOffsetX;
    private int grabOffsetY;
    public float minX = -1;
    public float maxX = 1;
    public float minY = -1;
    public float maxY = 1;
    /**
     * Field initializers run in declaration order, so the four bounds above already hold their
     * values here.
     */
    public FloatRect viewport = new FloatRect(minX, minY, maxX, maxY);
    public Rect2 contentSize = new Rect2();
    public boolean frozen = false;
    public boolean dragYEnabled = true;
    /**
     * Subtracted from the pointer position in onDrag's drag-listener branch before converting to
     * data units.
     */
    public float touchOffsetX, touchOffsetY;
    public boolean selectionLocked=false;
    public boolean disabledDraw = false;
    public boolean animated = true;

    /**
     * Must be set before initColors, lookupColor, the label factories or updateLayout, all of
     * which call it without a null check.
     */
    public ValueConverter colorResolver;
    protected HashMap<String, Integer> colorCache = new HashMap<>();
    /**
     * When false, updateScaleY leaves scaleY untouched; autoFitWidth does the same for scaleX.
     */
    protected boolean autoFitHeight = true;
    protected boolean autoFitWidth = true;
    /**
     * Also decides whether onDrag computes dragOffsetY or forces it to 0; horizontalScrollBar does
     * the same for dragOffsetX.
     */
    protected boolean verticalScrollBar = true;
    protected boolean horizontalScrollBar = true;
    protected float dragOffsetX;
    /**
     * Inclusive index range into items that findItemAt and layoutVisibleItems walk; it must stay
     * within the list bounds.
     */
    public int firstVisible;
    public int lastVisible;
    protected float dragOffsetY;
    protected int visibleCount;
    public int margin;
    /**
     * A positive gap makes updateLayout find the range with computeVisibleRange. The gap is also
     * the slack that range's backward scan allows before an item counts as left of the viewport.
     */
    public int itemGap;
    public boolean locked;

    public ChartCanvas canvas;
    protected int blueColor;
    public int grayColor;
    public int limeColor;
    public int redColor;
    public int cyanColor;
    public Runnable scaleChangedListener;
    public ChartItem hoveredItem;
    /**
     * Index of the last item found under the dragged item's corner in onDrag.
     */
    public int selectedIndex;
    public ArrayList<ChartItem> items;
    /**
     * Runs on each touch while touchEnabled is set. Hit-testing continues only if its handled flag
     * is true afterwards.
     */
    public AsyncTaskCallback touchHandler;
    public ChartItem touchedItem;
    /**
     * The on* handlers give each listener the position in data units and this chart before running
     * it.
     */
    public TouchEvent tapListener;
    public TouchEvent clickListener;
    public TouchEvent moveListener;
    public TouchEvent longPressListener;
    public TouchEvent doubleTapListener;
    public DragEvent dragListener;

    public boolean forceDraw;

    /**
     * One-shot callback: refresh runs it after the next layout and then clears it.
     */
    public Runnable pendingAction;
    protected int gridColor;
    /**
     * Scratch list for refresh; it is cleared first so updateLayout chooses the range itself.
     */
    public ArrayList<Integer> visibleIndices = new ArrayList<>();
    public UpdateEvent updateListener;
    public boolean touchActive;
    public int rightPadding = 0;
    /**
     * Read by isReadyToDraw only when forceDraw is false.
     */
    public SizeValidator sizeValidator;

    public boolean dirty;

    public boolean touchEnabled;

    public boolean selectable;

    public int blackColor;
    public int whiteColor;
    public Runnable selectAction;

    public abstract void prepareDraw();

    protected abstract void clearCache();

    protected abstract void onDetached();

    public abstract void drawContent();

    /**
     * x and y are the item's top-left in pixels and state receives the totalIndex given to
     * layoutVisibleItems. A true result counts the item in changedCount.
     */
    protected abstract boolean drawItem(int i, ChartItem item, int x, int y, int state);

    /**
     * Moves the viewport back inside the bounds. left is clamped to minX..maxX-width, and a NaN
     * left falls back to minX. bottom is kept at least one ulp above top so the height stays
     * positive.
     */
    public void clampViewport() {
        viewport.left = Math.max(minX, Math.min(maxX - viewport.width(), viewport.left));
        if (Double.isNaN(viewport.left)) viewport.left = minX;

        // Integer height taken before clamping top and bottom, so the vertical extent can be
        // restored below.
        int oldHeight = (int)viewport.height();
        viewport.top = Math.max(minY, viewport.top);
        viewport.bottom = Math.max(Math.nextUp(viewport.top), Math.min(maxY, viewport.bottom));

        // In vertical mode, when clamping changed the height but the old height still fits the
        // range, the viewport is shifted instead of shrunk. It keeps the bottom first, then the
        // top, else snaps to the nearer bound. Example: range 0..100, top -10, bottom 30: top
        // becomes 0 and height 30; 30-40 is below 0, so bottom becomes 0+40=40.
        if (!horizontal && (int)viewport.height() != oldHeight && oldHeight <= maxY - minY) {
            if (viewport.bottom - oldHeight >= minY) {
                viewport.top = viewport.bottom - oldHeight;
            } else if (viewport.top + oldHeight <= maxY) {
                viewport.bottom = viewport.top + oldHeight;
            } else {
                if (Math.abs(viewport.bottom - maxY) < Math.abs(viewport.top - minY)) {
                    viewport.bottom = maxY;
                    viewport.top = viewport.bottom - oldHeight;
                } else {
                    viewport.top = minY;
                    viewport.bottom = viewport.top + oldHeight;
                }
            }
        }

        // right is clamped to at most maxX and kept one ulp past the already clamped left; a NaN
        // right falls back to maxX.
        viewport.right = Math.max(Math.nextUp(viewport.left), Math.min(maxX, viewport.right));
        if (Double.isNaN(viewport.right)) viewport.right = maxX;
    }

    /**
     * Upper limits applied to the auto-fitted scales in updateScaleX and updateScaleY.
     */
    public double maxZoomX = 3;
    public double maxZoomY = 1;
    public double scaleX = 1;
    public double scaleY = 1;

    /**
     * Resolves the fixed palette once through colorResolver; cyan and the grid color come from hex
     * strings, not ColorChoice values.
     */
    public void initColors() {
        blackColor = colorResolver.convert(ColorChoice.Black);
        whiteColor = colorResolver.convert(ColorChoice.White);
        blueColor = colorResolver.convert(ColorChoice.Blue);
        grayColor = colorResolver.convert(ColorChoice.Gray);
        limeColor = colorResolver.convert(ColorChoice.Lime);
        redColor = colorResolver.convert(ColorChoice.Red);
        cyanColor = colorResolver.convert("#00FFFF");
        gridColor = colorResolver.convert("#FF444444");
    }

    /**
     * Bundles the resource id with the width and height the canvas reports for that image.
     */
    public IntTriple loadImage(int resId) {
        IntTriple imageData = new IntTriple();
        imageData.first = resId;
        logDebug("Img ResId=" + resId);
        imageData.second = canvas.imageWidth(imageData.first);
        imageData.third = canvas.imageHeight(imageData.first);
        return imageData;
    }

    private void logDebug(String msg) {
        Log.d("MXY", msg);
    }

    /**
     * Memoizes resolveColor per string. A null or empty string is resolved with a null
     * ColorChoice. The cached value is a boxed primitive int, so the unboxing get cannot see null.
     */
    protected int lookupColor(String colorStr) {
        if (!colorCache.containsKey(colorStr)) {
            colorCache.put(colorStr, resolveColor(colorStr, null));
        }
        return colorCache.get(colorStr);
    }

    public void drawText(String text, float x, float y, TextLabel labelStyle) {
        canvas.drawText(x, y, text, labelStyle.style);
        return;
    }

    /**
     * Converts the Dimension to a pixel size through colorResolver, then builds the label at that
     * size.
     */
    public TextLabel createLabel(int color, Dimension size, boolean isBold) {
        return createSizedLabel(color, colorResolver.convert(size), isBold);
    }

    /**
     * The style object comes from colorResolver.convert(size). label.size keeps the truncated
     * size. width and height are the measured box of a single "L" in that style.
     */
    public TextLabel createSizedLabel(int color, float size, boolean isBold) {
        TextLabel label = new TextLabel();
        label.style = colorResolver.convert(size);
        label.size = (int) size;
        canvas.setBold(label.style, isBold);
        canvas.setColor(label.style, color);

        TextBounds bounds = canvas.measure("L", label.style);
        label.width = (int) bounds.coordX;
        label.height = (int) bounds.coordY;
        return label;
    }

    /**
     * A non-empty string takes precedence; otherwise the ColorChoice is converted.
     */
    public int resolveColor(String color, ColorChoice colorName) {
        if (!StringUtils.isNullOrEmpty(color)) {
            return colorResolver.convert(color);
        } else {
            return colorResolver.convert(colorName);
        }
    }

    public void setLabelColor(TextLabel label, int color) {
        canvas.setColor(label.style, color);
    }

    /**
     * Re-measures the "L" box so width and height follow the new text size.
     */
    public void setLabelSize(TextLabel label, float size) {
        canvas.setTextSize(label.style, size);
        TextBounds bounds = canvas.measure("L", label.style);
        label.width = (int) bounds.coordX;
        label.height = (int) bounds.coordY;
    }

    /**
     * layoutAction runs first so contentSize and the viewport are current before both scales are
     * recomputed. The full content area is then drawn from the origin.
     */
    public void layoutChart() {
        layoutAction.run();
        updateScaleX();
        updateScaleY();
        drawRect(contentSize.getWidth(), contentSize.getHeight(), 0, 0);
    }

    public int getViewportHeight() {
        return (int)viewport.height();
    }

    /**
     * Sizes the viewport to contentSize at one data unit per pixel, keeping left and top. It then
     * shifts it back where it passes maxY or maxX, and clampViewport settles the final bounds.
     */
    public void fitViewport() {
        viewport.set(viewport.left, viewport.top, viewport.left + contentSize.getWidth(), viewport.top + contentSize.getHeight());

        if (viewport.bottom > maxY) viewport.top -= (viewport.bottom - maxY);
        if (viewport.right > maxX) viewport.left -= (viewport.right - maxX);

        if (viewport.width() > contentSize.getWidth()) viewport.left += viewport.width() - contentSize.getWidth();
        if (viewport.height() > contentSize.getHeight()) viewport.top += viewport.height() - contentSize.getHeight();

        clampViewport();
    }

    /**
     * Scrolls so the point scrollDelta of the way down the viewport lands on mouseOffset. Example:
     * top 100, height 200, delta 0.5 gives anchor 200; mouseOffset 260 scrolls to top 160. Nothing
     * happens when mouseOffset is past maxY-height or within height*delta of zero.
     */
    public void scrollToRatio(int mouseOffset, double scrollDelta) {
        int oldPos = (int)(((int)viewport.top) + viewport.height() * scrollDelta);
        if (mouseOffset > oldPos) {
            if (mouseOffset > maxY - viewport.height())//limit vertical scrolling
                return;
            scrollTo((int) (viewport.top + (mouseOffset - oldPos)));
            clampViewport();
        } else {
            if (mouseOffset <= viewport.height() * scrollDelta)//limit vertical scrolling
                return;
            scrollTo((int) (viewport.top - (oldPos - mouseOffset)));
            clampViewport();
        }
    }

    /**
     * dy is in data units; the sum is truncated to int by scrollTo and then clamped.
     */
    public void scrollBy(double dy) {
        scrollTo((int) (viewport.top + dy));
        clampViewport();
    }

    public boolean isAutoFitHeight() {
        return autoFitHeight;
    }

    public boolean isAutoFitWidth() {
        return autoFitWidth;
    }

    public boolean isVerticalScrollBar() {
        return verticalScrollBar;
    }

    public boolean isHorizontalScrollBar() {
        return horizontalScrollBar;
    }

    /**
     * Keeps left, width and height, and caps top so bottom does not pass maxY. There is no lower
     * bound here; callers that need one run clampViewport afterwards.
     */
    public void scrollTo(int top) {
        float width = viewport.width();
        float height = viewport.height();
        float left = viewport.left;
        top = (int)Math.min(top, maxY - height);
        viewport.set(left, top, left + width, top + height);
        notifyScrolled();
    }

    /**
     * Suppressed while layoutPaused; otherwise redrawAction must not be null.
     */
    private void notifyScrolled() {
        if (layoutPaused) return;
        redrawAction.run();
    }

    /**
     * Stores the caller's rectangle itself, so later clamping and scrolling modify that same
     * object. Scales are then refit and a redraw is requested.
     */
    public void setViewport(FloatRect newViewport) {
        viewport = newViewport;
        clampViewport();
        updateScaleX();
        updateScaleY();
        notifyScrolled();
    }

    /**
     * Positions the viewport by its left and bottom edges, clamping both so the current size stays
     * within the bounds. If the width exceeds the range, left ends at minX.
     */
    public void moveViewportTo(float left, float bottom) {
        float width = viewport.width();
        float height = viewport.height();

        left = Math.max(minX, Math.min(left, maxX - width));
        bottom = Math.max(minY + height, Math.min(bottom, maxY));

        viewport.set(left, bottom - height, left + width, bottom);
        notifyScrolled();
    }

    /**
     * Pixels per data unit is content width over viewport width, capped at maxZoomX. Example: 600
     * px over 300 units gives 2.0. A 0/0 NaN or a zero result falls back to 1, and the listener
     * fires only when the value changed.
     */
    public void updateScaleX() {
        if (!autoFitWidth) return;
        double temp=scaleX;
        scaleX = contentSize.getWidth() / viewport.width();
        scaleX = Math.min(maxZoomX, scaleX);
        if (Double.isNaN(scaleX) || scaleX == 0) scaleX = 1;
        if (temp!=scaleX && scaleChangedListener!=null) scaleChangedListener.run();
    }

    /**
     * Same rule as updateScaleX for the vertical axis, capped at maxZoomY.
     */
    public void updateScaleY() {
        if (!autoFitHeight) return;
        double temp=scaleY;
        scaleY = contentSize.getHeight() / viewport.height();
        scaleY = Math.min(maxZoomY, scaleY);
        if (Double.isNaN(scaleY) || scaleY == 0) scaleY = 1;
        if (temp!=scaleY && scaleChangedListener!=null) scaleChangedListener.run();
    }

    /**
     * Replaces the list reference without copying. When fitViewport is set, the axis bound is
     * refreshed. A zero-width viewport is then replaced by one covering contentSize from the
     * origin.
     */
    public void setItems(ArrayList<ChartItem> items, boolean fitViewport) {
        this.items = items;

        if (fitViewport) {
            updateMaxBound();

            if (viewport.width() == 0) {
                setViewport(new FloatRect(0, 0, contentSize.getWidth(), contentSize.getHeight()));
            }
        }
    }

    /**
     * Takes the far edge of the last item as the bound, so items are expected to be ordered along
     * the axis. An empty list gives 100, and only the axis in use is changed.
     */
    public void updateMaxBound() {
        if (horizontal) {
            maxX = items.size() > 0 ? items.get(items.size() - 1).right() : 100;
        } else {
            maxY = items.size() > 0 ? items.get(items.size() - 1).bottom() : 100;
        }
    }

    public List getItems() {
        return items;
    }

    public void setItemsDefault(ArrayList<ChartItem> items) {
        setItems(items, true);
    }

    /**
     * Linear scan of firstVisible..lastVisible. The first item whose hitTest passes wins, and its
     * index goes into hr.value.
     */
    public ChartItem findItemAt(int x, int y, HitResult hr) {
        ChartItem foundItem = null;

        if (items.size() > 0) {
            for (int i = firstVisible; i <= lastVisible; i++) {
                ChartItem item = items.get(i);

                if (item.hitTest(x, y)) {
                    hr.value = i;
                    foundItem = item;
                    break;
                }
            }
        }
        return foundItem;
    }

    public ChartItem itemAt(int x, int y) {
        return findItemAt(x, y, new HitResult(0));
    }

    /**
     * Draws the items in the current range and, when calcTotals is set, narrows the range to the
     * items overlapping the viewport. Example: range 0..9 with items 3..6 overlapping gives first
     * 3, last 7 (the first miss after a hit), so the range becomes 3..7 and visibleCount 5. If the
     * overlap runs to the end of the range, last stays -1 and the range is kept.
     */
    protected void layoutVisibleItems(boolean calcTotals, int totalIndex) {
        if (frozen) return;

        int first = -1, last = -1;
        changedCount = 0;

        if (items.size() > 0) {
            for (int i = firstVisible; i <= lastVisible; i++) {
                ChartItem item = items.get(i);

                if (calcTotals) {
                    if (!overlaps(item.left(), item.top(), item.width(), item.height())) {
                        if (first != -1 && last == -1) {
                            last = i;
                        }
                        continue;
                    }

                    if (first == -1) first = i;
                }

                // With calcTotals false, every item in the range is drawn without the overlap
                // test.
                if (drawItem(i, item, toPixelX((float)item.left()), toPixelY((float)item.top()), totalIndex)) {
                    changedCount++;
                }
            }

            if (first != -1 && last != -1) {
                firstVisible = first;
                lastVisible = Math.max(firstVisible, last);
                visibleCount = lastVisible - firstVisible + 1;
            }
        }
    }

    public double scaleX(float value) {
        return value * scaleX;
    }

    public double scaleY(float value) {
        return value * scaleY;
    }

    /**
     * Example: left 10, scaleX 2, x 25 gives (25-10)*2 = 30 px, truncated toward zero.
     */
    public int toPixelX(float x) {
        return (int) (scaleX(x - viewport.left));
    }

    /**
     * With reversedY the offset is measured up from contentSize.bottom.
     */
    protected int toPixelY(float y) {
        if (reversedY) return (int) (contentSize.bottom - scaleY(y - viewport.top));
        return (int) (scaleY(y - viewport.top));
    }

    public void refresh() {
        visibleIndices.clear();
        updateLayout(visibleIndices);
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Picks the visible range, lets the subclass draw it, runs onDetached, sets the background,
     * then draws scroll thumbs when drawing is allowed. Does nothing while frozen.
     */
    public void updateLayout(ArrayList<Integer> indices) {
        if (frozen) return;

        clearCache();

        if (items.size() > 0) {
            boolean calcTotals = true;
            
            if (itemGap > 0) {
                if (indices.size() == 0) {
                    // Only the local reference is replaced; the list the caller passed stays
                    // empty.
                    indices = computeVisibleRange();
                }
                calcTotals = false;
            }

            // Fewer than two entries, such as an empty search result, falls back to the whole list
            // 0..size-1. This branch modifies the passed list in place.
            if (indices.size() < 2) {
                indices.clear();
                indices.add(0);
                indices.add(items.size() - 1);
            }

            firstVisible = indices.get(0);
            lastVisible = indices.get(1);
            visibleCount = lastVisible - firstVisible;
            layoutVisibleItems(calcTotals, 0);
        }

        onDetached();

        if (backgroundColor == -1) backgroundColor = colorResolver.convert(ColorChoice.Gray);
        canvas.setBackgroundColor(backgroundColor);

        // Thumb width is the content width times viewport width over maxX, at least 16 px. Its
        // left is proportional to viewport.left over maxX. Example: 400 px track, width 100, maxX
        // 1000, left 250 gives a 40 px thumb at 100 px. It is drawn 8 px tall on the bottom edge,
        // and skipped when it would fill 99.9% of the track.
        if (horizontalScrollBar && isReadyToDraw()) {
            int viewportWidth = (int) viewport.width();
            int maxContentWidth = (int) maxX;

            if (maxContentWidth - viewportWidth > 1) {
                int viewportLeft = (int) viewport.left;

                int scrollThumbLeft = 0, scrollThumbWidth;

                if (viewportWidth >= maxContentWidth) {
                    scrollThumbWidth = contentSize.getWidth();
                } else {
                    scrollThumbWidth = (int)Math.max(16, (double) contentSize.getWidth() * (viewportWidth / (double)maxContentWidth));
                    scrollThumbLeft = (int) ((double) contentSize.getWidth() * ((double)viewportLeft / (double)maxContentWidth));
                }

                if (scrollThumbWidth < contentSize.getWidth() * 0.999)
                    canvas.fillRect(contentSize.left + scrollThumbLeft, contentSize.bottom - 8, contentSize.left + scrollThumbLeft + scrollThumbWidth, contentSize.bottom);
            }
        }

        // Same proportions vertically along the right edge. With reversedY the thumb is placed up
        // from the bottom.
        if (verticalScrollBar && isReadyToDraw()) {
            int viewportHeight = (int) viewport.height();
            int maxContentHeight = (int) maxY;

            if (maxContentHeight - viewportHeight > 1) {
                int viewportTop = (int) viewport.top;
                int scrollThumbTop = 0, scrollThumbHeight;

                if (viewportHeight >= maxContentHeight) {
                    scrollThumbHeight = contentSize.getHeight();
                } else {
                    scrollThumbHeight = (int)Math.max(16, contentSize.getHeight() * (viewportHeight / (double)maxContentHeight));
                    scrollThumbTop = (int) (contentSize.getHeight() * (viewportTop / (double) maxContentHeight));
                }

                if (scrollThumbHeight < contentSize.getHeight() * 0.999) {
                    if (reversedY) {
                        canvas.fillRect(contentSize.right - 8, contentSize.bottom - scrollThumbTop - scrollThumbHeight, contentSize.right, contentSize.bottom - scrollThumbTop);
                    } else {
                        canvas.fillRect(contentSize.right - 8, contentSize.top + scrollThumbTop, contentSize.right, contentSize.top + scrollThumbTop + scrollThumbHeight);
                    }
                }
            }
        }
    }

    /**
     * Returns [first, last] around an item found by binary search, or an empty list when there are
     * no items or none is found.
     */
    public ArrayList<Integer> computeVisibleRange() {
        ArrayList<Integer> result = new ArrayList<Integer>();
        if (items.size() == 0) return result;

        int firstVisible, lastVisible;
        int index = binarySearchItem();
        if (index == -1) return result;

        firstVisible = index;
        lastVisible = index + 1;
        boolean foundFirstVisible = false;
        int lastIndex = 0;
        int count = items.size();
        int gap = itemGap;

        // Backward walk: overlapping items move the start back. After the first item that does not
        // overlap, scanning continues and stops at an item starting more than itemGap before the
        // viewport edge, taking the start from lastIndex. Reaching index 0 without stopping leaves
        // 0 as the start.
        for (int i = index - 1; i >= 0; i--) {
            ChartItem item = items.get(i);

            if (horizontal) {
                if (foundFirstVisible || !intersectsX(item)) {
                    if (!foundFirstVisible) {
                        lastIndex = i;
                        foundFirstVisible = true;
                    }

                    if ((item.left() + gap) < viewport.left) {
                        firstVisible = lastIndex;
                        break;
                    } else if (item.right() > viewport.left) {
                        lastIndex = i;
                    }
                }
            } else {
                if (foundFirstVisible || !intersectsY(item)) {
                    if (!foundFirstVisible) {
                        lastIndex = i;
                        foundFirstVisible = true;
                    }

                    if ((item.top() + gap) < viewport.top) {
                        firstVisible = lastIndex;
                        break;
                    } else if (item.bottom() > viewport.top) {
                        lastIndex = i;
                    }
                }
            }

            firstVisible = i;
        }
        
        result.add(firstVisible);

        // Forward walk extends the end while items keep overlapping and stops at the first that
        // does not.
        for (int i = index + 1; i < count; i++) {
            if (horizontal) {
                if (intersectsX(items.get(i))) {
                    lastVisible = i;
                } else break;
            } else {
                if (intersectsY(items.get(i))) {
                    lastVisible = i;
                } else break;
            }
        }

        // lastVisible starts at index+1, which equals size when the hit is the last item, hence
        // the clamp.
        result.add(Math.min(items.size() - 1, lastVisible));
        return result;
    }

    /**
     * Half-open test: an edge equal to viewport.bottom counts as not visible.
     */
    public boolean isYVisible(int top) {
        return viewport.top <= top && top < viewport.bottom;
    }

    /**
     * The right edge is widened by rightPadding.
     */
    public boolean isXVisible(int left) {
        return viewport.left <= left && left < viewport.right + rightPadding;
    }

    /**
     * Hit-testing runs only when touchEnabled is set and, if a touchHandler exists, it reports
     * handled. On a hit, the grab offset is stored and a one-pixel synthetic drag sets hover and
     * selection at once, then selectAction runs. tapListener runs whether or not anything was hit.
     */
    public void onTouch(int px, int py) {
        boolean disable = touchEnabled;
        if (disable && touchHandler != null) { touchHandler.run(); disable = touchHandler.handled; }

        if (disable) {
            touchActive = false;
            touchedItem = itemAt(pixelToX(px), pixelToY(py));
            if (touchedItem != null) {
                touchActive = true;
                grabOffsetX = px - toPixelX(touchedItem.left());
                grabOffsetY = py - toPixelY(touchedItem.top());
                onDrag(px + 1, py + 1);
                if (selectAction != null) selectAction.run();
            }
        }

        if (tapListener != null) {
            tapListener.x = pixelToX(px);
            tapListener.y = pixelToY(py);
            tapListener.chart = this;
            tapListener.run();
        }
    }

    /**
     * True when the item's top or bottom lies in [top, bottom), or the item spans past both
     * viewport edges.
     */
    public boolean intersectsY(ChartItem item) {
        return (item.top() >= viewport.top && item.top() < viewport.bottom) ||
                (item.bottom() >= viewport.top && item.bottom() < viewport.bottom) ||
                (item.bottom() > viewport.bottom && item.top() < viewport.top);
    }

    protected float getRightBound() {
        return viewport.right + rightPadding;
    }

    /**
     * The two edge tests use the padded right bound; the spanning test uses the plain
     * viewport.right.
     */
    protected boolean intersectsX(ChartItem item) {
        return (item.left() >= viewport.left && item.left() < getRightBound()) ||
                (item.right() >= viewport.left && item.right() < getRightBound()) ||
                (item.right() > viewport.right && item.left() < viewport.left);
    }

    /**
     * Binary search over items ordered along the active axis for one touching the viewport. It
     * stops when the midpoint repeats or the bounds cross, returning -1. On a match whose start
     * lies before the viewport edge, it returns the first later item whose start is visible, or
     * the matched index if none.
     */
    private int binarySearchItem() {
        int firstIndex, lastIndex, middleIndex;
        boolean found = false;
        int compareTo = 0;
        int length = items.size();
        firstIndex = 0;
        lastIndex = length;
        int prevMiddleIndex = -1;

        while (!found) {
            middleIndex = (lastIndex + firstIndex) / 2;

            if (prevMiddleIndex == middleIndex) break;
            prevMiddleIndex = middleIndex;

            if (horizontal) {
                compareTo = compareToViewportX(middleIndex);
            } else {
                compareTo = compareToViewportY(middleIndex);
            }

            if (compareTo == 0) {
                if (horizontal) {
                    if (items.get(middleIndex).left() < viewport.left) {
                        int result = middleIndex++; // scan forward from the item after the middle one

                        for (int i = middleIndex; i < length; i++) {
                            if (isXVisible(items.get(i).left())) return i;
                        }

                        return result;
                    }
                } else {
                    if (items.get(middleIndex).top() < viewport.top) {
                        int result = middleIndex++; // scan forward from the item after the middle one

                        for (int i = middleIndex; i < length; i++) {
                            if (isYVisible(items.get(i).top())) return i;
                        }

                        return result;
                    }
                }

                return middleIndex;
            } else if (compareTo == -1) {
                firstIndex = middleIndex + 1;
            } else {
                lastIndex = middleIndex - 1;
            }

            if (firstIndex > lastIndex || firstIndex >= length) break;
        }

        return -1;
    }

    /**
     * -1 when the item ends before the viewport, 1 when it starts after it, 0 when it touches;
     * touching edges count as 0.
     */
    private int compareToViewportX(int middleIndex) {
        ChartItem item = items.get(middleIndex);
        if (item.right() < viewport.left) return -1;
        else if (item.left() > viewport.right) return 1;
        return 0;
    }

    private int compareToViewportY(int middleIndex) {
        ChartItem item = items.get(middleIndex);
        if (item.bottom() < viewport.top) return -1;
        else if (item.top() > viewport.bottom) return 1;
        return 0;
    }

    /**
     * Reports the release point to clickListener, then drops the touched and hovered items.
     */
    public void onReleased(int x, int y) {
        if (clickListener != null) {
            clickListener.x = pixelToX(x);
            clickListener.y = pixelToY(y);
            clickListener.chart = this;
            clickListener.run();
        }

        clearTouch();
    }

    /**
     * Touch state is cleared before the listener runs, so a move cancels an item grab.
     */
    public void onMove(int x, int y) {
        clearTouch();

        if (moveListener != null) {
            moveListener.x = pixelToX(x);
            moveListener.y = pixelToY(y);
            moveListener.chart = this;
            moveListener.run();
        }
    }

    private void clearTouch() {
        hoveredItem = touchedItem = null;
        touchActive = false;
    }

    public void onLongPress(int x, int y) {
        if (longPressListener != null) {
            longPressListener.x = pixelToX(x);
            longPressListener.y = pixelToY(y);
            longPressListener.chart = this;
            longPressListener.run();
        }
    }

    public void onDoubleTap(int x, int y) {
        if (doubleTapListener != null) {
            doubleTapListener.x = pixelToX(x);
            doubleTapListener.y = pixelToY(y);
            doubleTapListener.chart = this;
            doubleTapListener.run();
        }
    }

    /**
     * While an item is grabbed, it hit-tests at the point where the item's corner would now be,
     * updates hover and selection, and redraws. Otherwise, only when disabledDraw is set, it
     * reports the pan to dragListener in data units. The delta is measured from the viewport's
     * left and its top, or its bottom when reversedY is set.
     */
    public void onDrag(float x, float y) {
        if (touchActive) {
            HitResult hr = new HitResult(-1);

            dragOffsetX = isHorizontalScrollBar() ? Math.max(minX, x - grabOffsetX) : 0;
            // Offsets stay at or above the minimum bound and are 0 on an axis whose scroll bar is
            // off.
            dragOffsetY = isVerticalScrollBar() ? Math.max(minY, y - grabOffsetY) : 0;

            ChartItem item = findItemAt(pixelToX((int)x - grabOffsetX), pixelToY((int)y - grabOffsetY), hr);

            if (item != null) {
                hoveredItem = item;
                selectedIndex = hr.value;
            }
            invalidate();
        } else if (disabledDraw && dragListener != null) {
            dragListener.deltaX = (int) (pixelToX((int)(x - touchOffsetX)) - viewport.left);
            dragListener.deltaY = (int) (pixelToY((int)(y - touchOffsetY)) - (reversedY ? viewport.bottom : viewport.top));
            dragListener.x = pixelToX((int) x);
            dragListener.y = pixelToY((int) y);
            dragListener.run();
        }
    }

    /**
     * Inverse of toPixelX. Example: left 10, scaleX 2, px 30 gives 10 + 15 = 25, truncated to int.
     */
    public int pixelToX(int px) {
        return (int) (viewport.left + (px / scaleX));
    }

    /**
     * With reversedY, the pixel is measured up from contentSize.bottom before scaling.
     */
    public int pixelToY(int py) {
        if (reversedY) {
            return (int) (viewport.top + ((contentSize.bottom - py) / scaleY));
        } else {
            return (int) (viewport.top + (py / scaleY));
        }
    }

    /**
     * Short-circuit evaluation means sizeValidator is consulted only when forceDraw is false, and
     * disabledDraw vetoes in either case.
     */
    private boolean isReadyToDraw() {
        return (forceDraw || !sizeValidator.isIdle()) && !disabledDraw;
    }

    /**
     * Closed-interval test, so a rectangle touching a viewport edge counts as overlapping.
     */
    protected boolean overlaps(double x, double y, double width, double height) {
        return !((x + width < viewport.left) || (x > viewport.right) || (y + height < viewport.top) || (y > viewport.bottom));
    }

    /**
     * Returns a new FloatRect built from the viewport rather than the field itself.
     */
    public FloatRect getViewport() {
        return new FloatRect(viewport);
    }

    public void invalidate() {
        notifyScrolled();
    }

    /**
     * Compares by reference identity, returns the first match, and returns -1 when nothing
     * matches.
     */
    public int indexOfData(Object data) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getData() == data) return i;
        }

        return -1;
    }

    public void notifyUpdate() {
        if (updateListener != null) {
            updateListener.source = this;
            updateListener.run();
        }
    }

    /**
     * Places the viewport's bottom at maxY, through scrollTo and without a following
     * clampViewport.
     */
    public void scrollToEnd() {
        scrollTo((int) (maxY - getViewportHeight()));
    }
}
