/*
 * Abstract chart view that places TrackItem entries as bars, either in one long scrolling row
 * (horizontal) or wrapped into rows (vertical), and paints each bar with a selection highlight and
 * check icons. drawContent resets the axes and installs three touch listeners; each one hit-tests
 * the touch point and passes the item to a subclass hook. prepareDraw builds the labels, colors
 * and icons. notifyScrolled works out item size, corner radius and padding from the content size,
 * then calls layoutItems and updateOffsets. In stacked mode drawItem paints bars, highlights and
 * icons on pass 0 and item content on pass 1; subclasses supply sizing values and the per-item
 * content drawing.
 */
package app.core;

import java.util.ArrayList;

/**
 * Draws bar chart
 */
public abstract class BarChartBase extends ChartView {
    protected int normalColor;
    private IntTriple checkedIcon;
    protected int selectedColor;
    protected TextLabel normalLabel;
    private TextLabel largeLabel;
    protected TextLabel smallLabel;
    public Object selectedValue;
    protected ChartItem currentItem;

    private IntTriple uncheckedIcon;

    /**
     * Scroll position state, created with the view.
     */
    public ScrollState scrollState = new ScrollState();

    /**
     * Multiplier that setScale applies to the Normal label dimension; 1 leaves that size
     * unchanged.
     */
    public float scale = 1.0F;

    /**
     * When true, drawItem splits its work by pass (0 for bars and icons, 1 for content), and
     * onDetached runs layoutVisibleItems(false, 1).
     */
    public boolean stacked = false;

    public double zoomOffset = 0.0D;

    /**
     * Set by notifyScrolled to one sixth of the item size; e.g. item size 120 gives 20.
     */
    int cornerRadius = 0;

    public boolean drawItems = true;
    public boolean showUnselectedIcons;
    public boolean roundedCorners = true;

    /**
     * Half the corner radius, but at least 2. It insets each bar on both sides and is the start
     * offset of the horizontal layout.
     */
    protected int itemPadding;

    /**
     * max(3, large label size / 3), set in prepareDraw; multiplied by 1.25 to shift the selection
     * highlight.
     */
    private int highlightInset;

    protected int normalLabelOffset;

    protected int largeLabelOffset;

    /**
     * Multiplies the computed item size in horizontal mode, and in vertical mode when fixedWidth
     * is 0.
     */
    public float sizeFactor = 1.0F;

    /**
     * When non-zero, vertical item size becomes normalLabel.height * fixedWidth, setScale re-runs
     * sizing, and label offsets are centred without the extra label height.
     */
    public float fixedWidth = 0.0F;

    /**
     * Row height is this ratio times binarySearchItem().
     */
    float heightRatio = 1.15F;

    /**
     * Starts at 1 and grows by one each time the vertical layout wraps to a new row.
     */
    public int columnCount = 1;

    /**
     * New charts start horizontal, with rounded bars.
     */
    public BarChartBase() {
        horizontal = true;
        roundedCorners = true;
    }

    @Override
    public void drawContent() {
        minX = 0.0F;
        minY = 0.0F;
        items = new ArrayList<>();
        autoFitHeight = false;
        autoFitWidth = false;
        // A horizontal chart scrolls along X over a large fixed range and a vertical one along Y;
        // the other axis matches the content size.
        if (horizontal) {
            maxX = 100000.0F;
            maxY = contentSize.getHeight();
            verticalScrollBar = false;
            horizontalScrollBar = true;
        } else {
            maxX = contentSize.getWidth();
            maxY = 100000.0F;
            verticalScrollBar = true;
            horizontalScrollBar = false;
        }
        scaleX = 1.0D;
        scaleY = 1.0D;
        selectionLocked = false;
        // On a miss currentItem becomes null and the method returns early, so selectedValue keeps
        // its previous value.
        moveListener = new TouchEvent() {
            @Override
            public void run() {
                HitResult hr = new HitResult(0);
                ChartItem item = findItemAt(x, y, hr);
                currentItem = item;
                if (item == null) {
                    return;
                }
                selectedValue = item.getValue();
                onItemSelected((TrackItem) item);
            }
        };
        // A long press also updates selectedValue, but reports through onItemUnselected.
        longPressListener = new TouchEvent() {
            @Override
            public void run() {
                HitResult hr = new HitResult(0);
                ChartItem item = findItemAt(x, y, hr);
                currentItem = item;
                if (item == null) {
                    return;
                }
                selectedValue = item.getValue();
                onItemUnselected((TrackItem) item);
            }
        };
        // A tap updates currentItem but not selectedValue, and reports through onItemLaidOut.
        tapListener = new TouchEvent() {
            @Override
            public void run() {
                HitResult hr = new HitResult(0);
                ChartItem item = findItemAt(x, y, hr);
                currentItem = item;
                if (item == null) {
                    return;
                }
                onItemLaidOut((TrackItem) item);
            }
        };
    }

    @Override
    public void prepareDraw() {
        // The labels are created before setScale because setScale resizes normalLabel.
        normalLabel = createSizedLabel(whiteColor, 12.0F, true);
        smallLabel = createLabel(whiteColor, Dimension.Small, true);
        largeLabel = createLabel(whiteColor, Dimension.Large, true);

        setScale(scale);

        setSelectedColor("", ColorChoice.Blue);
        setNormalColor("", ColorChoice.Gray);

        // Reads largeLabel, so it must follow the label creation; e.g. size 30 gives 10, and size
        // 6 gives the minimum of 3.
        highlightInset = Math.max(3, largeLabel.size / 3);

        checkedIcon = loadImage(colorResolver.convert(android.R.drawable.checkbox_on_background));
        uncheckedIcon = loadImage(colorResolver.convert(android.R.drawable.checkbox_off_background));
    }

    /**
     * Stores the factor and sets the normal label size to the Normal dimension times that factor.
     * It redoes sizing and clamps the viewport only when fixedWidth is non-zero, because only then
     * does item size depend on the label height.
     */
    public void setScale(float scaleFactor) {
        this.scale = scaleFactor;

        setLabelSize(normalLabel, colorResolver.convert(Dimension.Normal) * scaleFactor);

        if (fixedWidth != 0.0F) {
            notifyScrolled();
            clampViewport();
        }
    }

    public void notifyScrolled() {
        // Does nothing until the normal label exists with a non-negative style and the content has
        // a width, so calls made before prepareDraw or before layout return without effect.
        if (normalLabel == null || normalLabel.style < 0 || contentSize.getWidth() == 0) {
            return;
        }
        int axisSize;
        int itemSize;
        if (horizontal) {
            maxY = contentSize.getHeight();
        } else {
            maxX = contentSize.getWidth();
        }
        if (horizontal) {
            // Horizontal mode: item size is 80% of the content height times sizeFactor and the
            // axis size is 10%; e.g. height 500 with factor 1 gives 400 and 50.
            itemSize = (int) (contentSize.getHeight() * .8D * sizeFactor);

            compareToViewportX(itemSize);

            axisSize = ((int) (contentSize.getHeight() * .1D));

            compareToViewportY(axisSize);

            itemGap = itemSize;
        } else {

            // Vertical mode: with fixedWidth the size comes from the normal label height;
            // otherwise it is 2.75 large-label heights, e.g. height 40 with factor 1 gives 110.
            if (fixedWidth != 0.0F) {
                itemSize = (int) (normalLabel.height * fixedWidth);
            } else {
                itemSize = (int) (largeLabel.height * 2.75F * sizeFactor);
            }

            compareToViewportX(itemSize);

            axisSize = ((int) (itemSize * .1D));
            compareToViewportY(axisSize);

            itemGap = itemSize;
        }


        // E.g. item size 110 gives corner radius 18 and padding 9.
        cornerRadius = itemSize / 6;

        itemPadding = Math.max(2, cornerRadius / 2);

        layoutItems();

        updateOffsets();
    }

    /**
     * Subtracting half the label height from half of binarySearchItem() centres the label; without
     * fixedWidth a full label height is added first. E.g. value 100 and label height 20 give 40
     * with fixedWidth and 60 without.
     */
    private void updateOffsets() {
        if (fixedWidth != 0.0F) {
            normalLabelOffset = binarySearchItem() / 2 - normalLabel.height / 2;
            largeLabelOffset = binarySearchItem() / 2 - largeLabel.height / 2;
        } else {
            normalLabelOffset = normalLabel.height + (binarySearchItem() / 2) - normalLabel.height / 2;
            largeLabelOffset = largeLabel.height + (binarySearchItem() / 2) - largeLabel.height / 2;
        }
    }

    @Override
    public void setItemsDefault(ArrayList<ChartItem> source) {
        // After the base class takes the items, they are laid out again and the viewport is
        // refitted to the new extent.
        super.setItemsDefault(source);
        layoutItems();
        fitViewport();
    }

    @Override
    protected void clearCache() {
        // Clearing paints the whole content area black.
        canvas.fillRect(contentSize, blackColor);
    }

    @Override
    protected void onDetached() {
        if (stacked) {
            layoutVisibleItems(false, 1);
        }
    }

    public void setNormalColor(String name, ColorChoice normal) {
        this.normalColor = resolveColor(name, normal);
    }

    public void setSelectedColor(String name, ColorChoice selected) {
        this.selectedColor = resolveColor(name, selected);
    }

    /**
     * Colour for unchecked bars; subclasses can override it to colour items one by one.
     */
    protected int getItemColor(TrackItem item) {
        return normalColor;
    }

    public void clearTouch() {
        // Every item is cast to TrackItem, so any other ChartItem type throws here.
        for (ChartItem ci : items) {
            TrackItem bci = (TrackItem) ci;
            bci.touched = false;
        }
    }

    /**
     * Returns the value stored by the last move or long-press hit.
     */
    public Object isReadyToDraw() {
        return this.selectedValue;
    }

    /**
     * Gathers the values of checked items in list order; the list is empty when none are checked.
     */
    public ArrayList<Object> getCheckedValues() {
        ArrayList<Object> result = new ArrayList<>();
        for (ChartItem item : items) {
            TrackItem bc = (TrackItem) item;
            if (bc.isChecked()) {
                result.add(bc.getValue());
            }
        }
        return result;
    }

    @Override
    protected boolean drawItem(int direction, ChartItem item, int position, int horizontalScroll, int wrapping) {
        TrackItem bci = (TrackItem) item;
        // The bar is the item width minus padding on both sides; e.g. width 120 and padding 9 give
        // a bar 102 wide starting at position + 9, spanning the item height from horizontalScroll.
        double size = item.getWidth() - itemPadding * 2;
        int barPosition = position + itemPadding;
        FloatRect rect = new FloatRect(barPosition, horizontalScroll, (float) (barPosition + size), horizontalScroll + item.getHeight());
        int color;
        if (bci.isChecked()) {
            color = selectedColor;
        } else {
            color = getItemColor(bci);
        }


        // Bars and highlights are drawn only while drawItems is set, and in stacked mode only on
        // pass 0.
        if ((!stacked || wrapping == 0) && drawItems) {
            // The selection check compares by reference. The highlight is a copy of the bar
            // rectangle offset by -1.25 × inset on both axes.
            if (bci.getValue() == selectedValue || ((showUnselectedIcons && bci.isChecked()))) {
                canvas.setColor(whiteColor);

                FloatRect selectRect = new FloatRect(rect);
                selectRect.offset(-highlightInset * 1.25f, -highlightInset * 1.25f);
                canvas.drawRoundedRect(selectRect, cornerRadius);
            }

            // Black bars are skipped unless the canvas colour is already white, for example right
            // after a highlight has been drawn.
            if (color != blackColor || canvas.getColor() == whiteColor) {
                canvas.setColor(color);

                if (roundedCorners) {
                    canvas.drawRoundedRect(rect, cornerRadius);
                } else {
                    canvas.drawRectangle(rect);
                }
            }
        }

        canvas.setColor(normalLabel.style, whiteColor);
        canvas.setColor(smallLabel.style, whiteColor);


        // Content is drawn on every call when not stacked, and only on pass 1 when stacked.
        if (!stacked || wrapping == 1) {
            drawContent(direction, bci, position + itemPadding, horizontalScroll, size, wrapping);
        }


        if (!stacked || wrapping == 0) {
            if (bci.isChecked()) {
                // The icon is right-aligned in the bar: its x is the bar end minus the icon
                // triple's second value.
                canvas.drawImage((float) (barPosition + size - checkedIcon.second), horizontalScroll, checkedIcon.first);
            } else if (showUnselectedIcons) {
                canvas.drawImage((float) (barPosition + size - uncheckedIcon.second), horizontalScroll, uncheckedIcon.first);
            }
        }

        // Always reports the item as drawn.
        return true;
    }

    @Override
    public void drawRect(int w, int h, int oldw, int oldh) {
        maxZoomX = 1.0D;
        maxZoomY = 1.0D;
        android.util.Log.i("MXY", "onSizeChanged h=" + h + " mContentRect=" + contentSize);
        fitViewport();
        android.util.Log.i("MXY", "beforeonSizeChangedCalculations: AXIS_Y_MAX =" + maxY + " mCurrentViewport=" + viewport);

        notifyScrolled();
        clampViewport();
        fitViewport();

        android.util.Log.i("MXY", "afteronSizeChangedCalculations AXIS_Y_MAX =" + maxY + " mCurrentViewport=" + viewport);
        if (scaleChangedListener != null) scaleChangedListener.run();
    }

    public float getScaledHeight() {
        // E.g. binarySearchItem() 100 with the default ratio gives 115.
        return heightRatio * binarySearchItem();
    }

    public void layoutItems() {
        // Does nothing until items have been set.
        if (this.items == null) return;
        if (horizontal) {
            // Items sit end to end, starting at itemPadding; e.g. padding 9 and three items 120
            // wide end at 369, and maxX becomes the larger of that and the scaled content width.
            double offset = itemPadding;
            for (int i = 0; i < items.size(); i++) {
                TrackItem bci = (TrackItem) items.get(i);
                bci.x = (int) offset;
                offset += bci.getWidth();
            }

            maxX = (int) Math.max(scaleX(contentSize.getWidth()), offset);
        } else {
            //vertical
            double xOffset = 0;
            // Wraps like text: an item that would pass the content width starts a new row, one
            // rowHeight lower, at x 0.
            double yOffset = 0;
            // The row-width limit is the content width; this local is separate from the maxX
            // field.
            int maxX = (int) contentSize.getWidth();
            float rowHeight = getScaledHeight();
            columnCount = 1;
            for (int i = 0; i < items.size(); i++) {
                TrackItem bci = (TrackItem) items.get(i);
                if (xOffset + bci.getWidth() > maxX) {
                    xOffset = 0;
                    yOffset += rowHeight;
                    columnCount++;
                }
                bci.y = (int) yOffset;
                bci.x = (int) xOffset;
                xOffset += bci.getWidth();
            }
            // maxY reaches the bottom of the last row but is never below the content height; e.g.
            // yOffset 230 and row height 115 give 345.
            this.maxY = Math.max(contentSize.getHeight(), (float) (yOffset + rowHeight));
        }
    }


    /**
     * Called by the move listener after a hit.
     */
    protected abstract void onItemSelected(TrackItem item);

    /**
     * Called by the long-press listener after a hit.
     */
    protected abstract void onItemUnselected(TrackItem item);

    /**
     * Called by the tap listener after a hit.
     */
    protected abstract void onItemLaidOut(TrackItem item);

    /**
     * Receives the axis size computed in notifyScrolled.
     */
    protected abstract void compareToViewportY(int i);

    /**
     * Receives the item size computed in notifyScrolled.
     */
    protected abstract void compareToViewportX(int i);

    /**
     * Item extent used for the label offsets and the row height.
     */
    protected abstract int binarySearchItem();

    /**
     * Paints an item's content; position already includes itemPadding, and size is the padded bar
     * width.
     */
    protected abstract void drawContent(int direction, TrackItem item, int position, int horizontalScroll, double size, int wrapping);
}
