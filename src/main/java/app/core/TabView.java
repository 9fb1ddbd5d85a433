package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.ArrayList;

/**
 * Lays out lyrics by bar lines, assigns chord markers to slots, computes word positions and draws them to a canvas.
 */
public class TabView {

    private Paint linePaint;
    public boolean compactMode; //halves the row height and draws no lyrics

    public class BarLine {
        public ArrayList<LyricSegment> words = new ArrayList<>();
        public MarkerList[] slots = new MarkerList[0];

        /**
         * length of a single bar in ticks
         */
        public int tickLength;

        public BarLine(int from, int to, int singleTickLen, int startTick) {
            this.fromBar = from;
            this.toBar = to;
            this.tickLength = singleTickLen;
            this.startTick = startTick;
        }

        public boolean containsTick(int tick) {
            // Both ends are inclusive because getEndTick already subtracts 1.
            return tick >= startTick && tick <= getEndTick();
        }

        public int getTickLength() {
            // Two bars of 960 ticks give 1920 ticks; all bars in a line share one tick length.
            return (toBar - fromBar + 1) * tickLength;
        }


        /**
         *
         * @return inclusive end tick
         */
        public int getEndTick() {
            return startTick + getTickLength() - 1;
        }

        /**
         * first tick of this line
         */
        public int startTick;
        /**
         * index of the first bar
         */
        public int fromBar;
        /**
         * index of the last bar
         */
        public int toBar;

        public void addWord(LyricSegment word) {
            if (this.words.contains(word)) {
                return;
            }
            this.words.add(word);
        }

        public int getBarCount() {
            return toBar - fromBar + 1;
        }


        @Override
        public String toString() {
            return "BarLine{" +
                    "words=" + words +
                    ", fromBar=" + fromBar +
                    ", toBar=" + toBar +
                    ", SingleTickLen=" + tickLength +
                    ", StartTick=" + startTick +
                    '}';
        }

        public void allocateSlots(int ticksPerSlot) {
            // Throws ArithmeticException when ticksPerSlot is 0; the count is floored, so a
            // 1920-tick line with 500 ticks per slot gets 3 slots.
            this.slots = new MarkerList[Math.max(0, getTickLength() / ticksPerSlot)];
        }
    }

    public int highlightColor = 0xFFFF0000;               // Highlighted text color
    private int lineThickness = 4;                      // Progress line thickness
    private int viewWidth;                                // Width of the output view
    private int viewHeight;                               // Height of the output view
    private Paint textPaint;                            // Main TextPaint instance
    private Paint numberPaint;                          // TextPaint for drawing numbers
    private Paint chordPaint;
    public int stemStyle; //0 none, 1 stem, 2 stem and guide line

    public int currentTick;
    public boolean hasData;
    private int tickWidth = 1;  // Tick size in pixels
    private int barThickness = 1;                       // Bar line thickness
    private float textSize;                              // Current text size
    private float spaceWidth;                           // Width of a space character
    private float textScale = 1;                       // Current text scale factor
    private int charWidth;                              // Average character width
    private float digitWidth;                              // Width of a digit
    private int grayColor = Color.parseColor("#ABABAB"); // Color for inactive text
    private int accentColor = Color.parseColor("#0F7AFD"); // Color for chord labels
    public ArrayList<InstrumentInfo> barDefs = new ArrayList<>();                 // Bars definitions
    private int lineHeight;                             // Height of a single line
    private float rowHeight = 40;                         // Height of a single row (lines+linebreak)
    public ArrayList<BarLine> barLines = new ArrayList<>();        // Information about current music bars
    private int cursorIndex = -1;                           // Current bar being played
    public int barLength = 2;                            // How many bars per row?

    private int tickColor = Color.parseColor("#00FF00");   // Color for progress indicator
    public float minScale = 0.7f;
    public LyricsDocument track;
    public int margin = 20;  //margin, in pixels
    private int rowPadding = 0; //space inside a row, not covered by lines
    public int textIndex; //current text index to show on screen
    public int ticksPerSlot; //number of ticks per slot

    public boolean showHyphens = false;  //show '-' character when syllabus is splitted into several actual word items?

    public float zoom = 1; // vertical zoom
    public boolean showChords = true; //draw chords line
    public boolean centerCursor = true; //always scroll to center cursor line?
    public int layoutMode = 2;

    /**
     * Recomputes text metrics and word layout with the current text size.
     */
    public void refresh() {
        setTextSize(this.textSize);
    }

    /**
     * Sets the text size in pixels and recomputes row metrics.
     *
     * @param textSize text size in pixels
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        initPaints();

        Rect textBounds = new Rect();
        textPaint.setTextScaleX(1); // Reset textScale
        textPaint.getTextBounds("L", 0, 1, textBounds);  // Measure 'L' as an average character width
        charWidth = textBounds.width();
        // Throws ArithmeticException if 'L' measures zero width, which can happen when textSize is
        // 0.
        int wordinstancePerRow = viewWidth / charWidth;
        // At 40 characters or fewer textScale is left unchanged, keeping whatever the previous
        // call set.
        if (wordinstancePerRow > 70) {
            textScale = 1.0f;
        } else if (wordinstancePerRow > 65) {
            textScale = 0.95f;
        } else if (wordinstancePerRow > 60) {
            textScale = 0.90f;
        } else if (wordinstancePerRow > 55) {
            textScale = 0.85f;
        } else if (wordinstancePerRow > 50) {
            textScale = 0.82f;
        } else if (wordinstancePerRow > 45) {
            textScale = 0.8f;
        } else if (wordinstancePerRow > 40) {
            textScale = 0.75f;
        }

        // Glyphs are measured again after scaling, so charWidth and spaceWidth match what is
        // drawn.
        textPaint.setTextScaleX(textScale);
        textPaint.getTextBounds("L", 0, 1, textBounds);  // Measure 'L' as an average character width
        charWidth = textBounds.width();
        spaceWidth = textPaint.measureText(" ");

        lineHeight = textBounds.height();
        float chordFactor = 0; //rows are taller when chords are shown
        if (showChords) {
            chordFactor = 2;
        }
        // With lineHeight 10 and chords shown, a row is 60 pixels plus 40 padding at zoom 1, so
        // 100 pixels; compact mode halves it to 50.
        rowHeight = lineHeight * (4 + chordFactor);  // Update row height
        rowPadding = (int) (lineHeight * (2 + chordFactor));
        // The compound assignment casts back to int, so a zoom of 1.5 on 40 pixels of padding
        // gives 60.
        rowPadding *= Math.min(2, zoom); //padding follows zoom, at most 2x

        chordPaint.setTextSize(zoom * textSize);
        chordPaint.setTypeface(zoom >= 1.5 ? Typeface.DEFAULT : Typeface.MONOSPACE);

        // Shared static value read by other layout code; the last TabView to set its text size
        // wins.
        Slot.sPixelScale = spaceWidth;
        rowHeight += rowPadding;

        if (compactMode) {
            rowHeight /= 2;
        }

        // The margin is derived from row height, so getUsableWidth and every bar scale change with
        // text size and zoom.
        margin = (int) (rowHeight / (5 + chordFactor));

        digitWidth = numberPaint.measureText("4");
        // Word positions depend on charWidth, spaceWidth and margin, so they must be computed
        // after all of those values.
        fitWords();
    }

    private static String cachedFontPath;
    private static Typeface cachedTypeface;

    public static boolean loadTypeface(String fontFilePath) {
        try {
            // The typeface is loaded again only when the path changes, ignoring case, or no
            // typeface is cached yet.
            if (StringUtils.isNullOrEmpty(cachedFontPath) || !cachedFontPath.equalsIgnoreCase(fontFilePath) || cachedTypeface == null) {
                Typeface tf = Typeface.createFromFile(fontFilePath);
                if (tf == null) {
                    return false;
                }
                cachedTypeface = tf;
                cachedFontPath = fontFilePath;
            }
            return true;

        } catch (Exception e) {
        }
        return false;
    }

    private void applyTypeface(Paint targetPaint) {

        if (AppSettings.isUserFontAvailable()) {
            if (loadTypeface(AppSettings.userFontPath)) {
                targetPaint.setTypeface(cachedTypeface);
            } else {
                targetPaint.setTypeface(Typeface.DEFAULT);
            }
        } else {
            targetPaint.setTypeface(Typeface.DEFAULT);
        }

    }

    public static boolean lightTheme=true;

    int defaultTextColor() {
        return lightTheme ? Color.WHITE : Color.GRAY;
    }

    /**
     * Initializes paint instances with predefined text settings
     */
    public void initPaints() {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(defaultTextColor());
        }

        if (numberPaint == null) {
            numberPaint = new Paint();
            numberPaint = new TextPaint();
            numberPaint.setAntiAlias(true);
            numberPaint.setColor(defaultTextColor());
        }
        applyTypeface(textPaint);
        applyTypeface(numberPaint);

        if (this.chordPaint == null) {
            this.chordPaint = new Paint();
            this.chordPaint = new TextPaint();
            this.chordPaint.setAntiAlias(true);
            this.chordPaint.setColor(Color.GRAY);
        }

        // Paints are reused between calls, so size and scale are set on every call, not only when
        // a paint is first created.
        textPaint.setTextSize(this.textSize);
        numberPaint.setTextSize(this.textSize * 0.7f);

        textPaint.setTextScaleX(1);


        if (this.linePaint == null) {
            this.linePaint = new Paint();
            this.linePaint.setAntiAlias(false);
            this.linePaint.setColor(tickColor);
        }

    }

    /**
     * Creates layout for all bars definitions.
     */
    public void layoutBars() {
        if (track == null) {
            return;
        }

        hasData = false;
        initPaints();

        // Rebuilding the lines puts the cursor back on the first line.
        this.cursorIndex = 0;
        this.barLines = new ArrayList<>();
        int bar = 0;
        int startTick = 0;
        for (int j = 0; j < barDefs.size(); j++) {
            InstrumentInfo barDef = barDefs.get(j);
            int numberOfBar = barDef.barCount;  //bars in this definition
            // With barLength 2 and 5 bars, this gives two full lines plus one line of a single
            // bar.
            int countMultiMeasures = numberOfBar % barLength; //bars left over for a shorter line
            numberOfBar = numberOfBar / barLength;
            for (int i = 0; i < numberOfBar; i++) {
                // Bar indexes and start ticks run across all definitions, so each line starts
                // where the previous one ended.
                this.barLines.add(new BarLine(bar, bar + this.barLength - 1, barDef.barTicks, startTick));
                bar += this.barLength;
                startTick += barDef.barTicks * this.barLength;
            }
            if (countMultiMeasures > 0) {
                this.barLines.add(new BarLine(bar, bar + countMultiMeasures - 1, barDef.barTicks, startTick));
                startTick += barDef.barTicks * countMultiMeasures;
            }
        }

        if (barLines.size() > 0) {
            // The cursor is never reset between segments or lyric lines, so words must arrive in
            // tick order; a word whose tick is earlier than the current bar line is skipped and
            // never added to any line.
            int geminiMemory = 0;
            for (LyricLine line : track.lines) {

                ArrayList<LyricSegment> segs = line.getWords();
                for (int t = 0; t < segs.size(); t++) {
                    LyricSegment w = segs.get(t);
                    // the search goes on from the bar of the previous word
                    for (; geminiMemory < barLines.size(); geminiMemory++) {
                        // Ticks past the last bar line move the cursor to the end, so every later
                        // word is also skipped.
                        if (barLines.get(geminiMemory).containsTick(w.getEffectiveIndex())) {
                            barLines.get(geminiMemory).addWord(w);
                            break;
                        }
                    }
                }

            }

            //link neighbouring words within each bar line
            for (BarLine bl : barLines) {
                ArrayList<LyricSegment> segs = bl.words;
                for (int k = 0; k < segs.size(); k++) {
                    LyricSegment segment = segs.get(k);

                    // Links from an earlier layout are cleared first, so the first and last words
                    // of a line have no neighbour.
                    segment.mLayout.mNext = null;
                    segment.mLayout.mPrev = null;

                    // The same segment object can appear twice in a row only if addWord is
                    // bypassed; the identity check keeps a word from linking to itself.
                    if (k > 0 && segs.get(k - 1) != segment) {
                        segment.mLayout.mPrev = segs.get(k - 1);

                    }
                    if (k < segs.size() - 1 && segs.get(k + 1) != segment) {
                        segment.mLayout.mNext = segs.get(k + 1);
                    }
                }
            }

            // Runs only when at least one bar line exists; an empty layout keeps the old word
            // positions.
            fitWords();
        }

    }

    /**
     * Assigns chord markers to the slots of each bar line.
     *
     * @param beats markers ordered by tick
     */
    public void assignWords(ArrayList<MarkerList> beats) {
        if (beats == null) {
            return;
        }
        if (beats.size() > 0) {
            hasData = true;
        }
        // refresh calls fitWords, so word positions use the current view size before any slots are
        // filled.
        refresh();

        String lastPart;
        for (int i = 0; i < barLines.size(); i++) {
            BarLine bar = barLines.get(i);
            if (bar.getBarCount() > 0) {
                bar.allocateSlots(ticksPerSlot);
                if (bar.slots.length != 0) {
                    //collect the markers of this bar line
                    ArrayList<MarkerList> forThisBarWords = new ArrayList<>();
                    for (int j = 0; j < beats.size(); j++) {
                        MarkerList beat = beats.get(j);
                        // Markers without a label are never assigned, so every slot that is set
                        // has a non-null label.
                        if (beat.match == null) {
                            continue;
                        }
                        if (bar.containsTick(beat.startTick)) {
                            forThisBarWords.add(beat);
                            continue;
                        }
                        // Markers must be ordered by tick, since the scan stops at the first one
                        // past this line.
                        if (beat.startTick > bar.getEndTick()) {
                            //next marker starts in future bars
                            break;
                        }
                    }
                    if (forThisBarWords.size() == 0) {
                        continue;
                    }
                    for (MarkerList beat : forThisBarWords) {
                        // Integer division floors the offset, so with 480 ticks per slot a marker
                        // 700 ticks into the line lands in slot 1.
                        int slotIndex = (beat.startTick - bar.startTick) / ticksPerSlot;
                        // A marker on the last tick can fall past the array when the line length
                        // is not a multiple of ticksPerSlot, because allocateSlots floors the slot
                        // count.
                        if (slotIndex >= bar.slots.length) {
                            continue;
                        }
                        bar.slots[slotIndex] = beat;
                    }

                    //drop repeated chords, except at the start of the middle slot
                    final int middle = bar.slots.length / bar.getBarCount();
                    lastPart = null;
                    for (int ix = 0; ix < bar.slots.length; ix++) {
                        if (ix == middle) {
                            if (bar.slots[ix] != null && bar.slots[ix].match != null) {
                                lastPart = bar.slots[ix].match.describeShort();
                            } else {
                                lastPart = null;
                            }
                            continue;
                        }
                        if (lastPart != null && bar.slots[ix] != null) {
                            // A repeated label is cleared only while lastPart still holds the
                            // previous chord; a different label ends the run, so A, A, B, A keeps
                            // the last A.
                            if (bar.slots[ix].match.describeShort().equals(lastPart)) {
                                bar.slots[ix] = null;
                            } else {
                                lastPart = null;
                            }
                        }
                        if (bar.slots[ix] != null) {
                            lastPart = bar.slots[ix].match.describeShort();
                        }
                    }
                }
            }
        }
    }

    /**
     * Calculates the best horizontal layout for each bar
     */
    public void fitWords() {
        for (int i = 0; i < barLines.size(); i++) {
            BarLine bar = barLines.get(i);
            final double barScale = getBarScale(i);

            textPaint.setTextScaleX(textScale);

            for (int j = 0; j < bar.words.size(); j++) {
                LyricSegment segment = bar.words.get(j);
                int tick = segment.getEffectiveIndex() - bar.startTick;
                segment.mLayout.mMinSize = (int) textPaint.measureText(segment.text.trim());
                // The word starts half a character left of its tick so the glyph sits centred on
                // it, but never left of the row start.
                segment.mLayout.mEnd = Math.max(0, (int) (tick * barScale) - charWidth / 2);
                segment.mLayout.mWeight = textScale;
                segment.mLayout.resetToBase();
                segment.mLayout.visible = 0;

            }
            for (int j = 0; j < bar.words.size(); j++) {
                LyricSegment segment = bar.words.get(j);
                int x = segment.mLayout.mPosition;
                //words at the very beginning of the line
                if (x < spaceWidth) {
                    int min = (int) spaceWidth;
                    if (x < 0) {
                        min = (int) (-x + spaceWidth);
                    }
                    int overlapDist = segment.mLayout.getReachable(0);
                    if (overlapDist > min) {
                        segment.mLayout.consume(min, 0);
                    } else {
                        if (overlapDist > 0) {
                            segment.mLayout.consume(overlapDist, 0);
                        }
                        segment.mLayout.visible = 1;
                    }
                    continue;
                }
                //squeeze an attached word and its predecessor when they overlap slightly
                if (segment.mLayout.mPrev == null || !segment.attached) {
                    continue;
                }

                // Once the previous word has been squeezed to minScale it is not squeezed again.
                if (segment.mLayout.mPrev.mLayout.mWeight <= minScale) {
                    continue;
                }
                int shiftpos = segment.mLayout.getSpaceBefore();

                if (shiftpos < 0) {
                    int absPos = Math.abs(shiftpos);
                    // Overlaps wider than one character are left alone; squeezing that much would
                    // make the text too narrow.
                    if (absPos > charWidth) {
                        continue;
                    }
                    float combinedWidth = (segment.mLayout.mPrev.mLayout.mSize + segment.mLayout.mSize);
                    // An overlap of 10 pixels over a combined width of 100 gives a scale of 0.9;
                    // the result is never above 0.9.
                    float possibleScale = 1 - ((float) absPos / (combinedWidth));
                    if (possibleScale > minScale && segment.mLayout.mPrev.mLayout.mWeight > possibleScale) {
                        possibleScale = Math.min(0.9f, possibleScale);
                        segment.mLayout.mPrev.mLayout.scale(possibleScale);
                        segment.mLayout.scale(possibleScale);
                        segment.mLayout.mWeight = possibleScale;
                        segment.mLayout.mPrev.mLayout.mWeight = possibleScale;
                    }

                }
            }
        }
    }

    /**
     * Get scale factor for the specified bar index: how many pixels is in a single tick length?
     *
     * @param index bar line index
     * @return pixels per tick
     */
    private double getBarScale(int index) {
        final BarLine bar = barLines.get(index);
        final int trackWidth = getUsableWidth();
        // A usable width of 960 pixels over 1920 ticks gives 0.5 pixels per tick.
        double barScale = (double) trackWidth / bar.getTickLength();
        return barScale;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * Get current drawable area.
     *
     * @return The usable width of the view, excluding margins
     */
    private int getUsableWidth() {
        return viewWidth - margin * 2;
    }

    /**
     * How many bars fits to one draw screen?
     *
     * @return number of rows, at least 1
     */
    int getVisibleBars() {
        // The result is at least 1, which keeps the paging divide in draw from dividing by zero.
        return (int) Math.max(1, viewHeight / rowHeight);
    }

    /**
     * Draws the bar lines around the cursor on the specified canvas.
     *
     * @param canvas The canvas object to draw on.
     * @param x      The current playback tick.
     */
    public void draw(Canvas canvas, int x) {
        if (cursorIndex < 0 || cursorIndex >= barLines.size()) {  // Ensure cursorIndex is within bounds
            return;
        }
        canvas.save();
        canvas.translate(margin, margin);
        BarLine bar = barLines.get(cursorIndex);
        // pos runs from 0 at the line start toward 1, so the view scrolls smoothly by one row per
        // line played; ticks before the start give a negative value.
        float pos = ((float) (x - bar.startTick) / bar.getTickLength());
        if (pos > 1) {
            pos = 1;
        }

        if (this.centerCursor) {
            //always draw cursor in center
            int areaHeight = viewHeight;
            // The current row is shifted up by the part already played, so the playback point
            // stays near the vertical centre.
            int centerPos = (int) ((areaHeight / 2f) - (rowHeight * pos));

            drawBar(canvas, cursorIndex, centerPos, x, null);

            for (int i = 0; ; i++) {
                int ix = cursorIndex - i - 1;
                if (ix < 0) {
                    break;
                }
                int restXSize = (int) (centerPos - rowHeight * (i + 1));
                // Earlier rows are drawn until one lies more than a full row above the top.
                if (restXSize < -rowHeight)
                {
                    break;
                }
                drawBar(canvas, ix, restXSize, x, true);

            }
            //next lines
            for (int i = 0; ; i++) {
                int ix = cursorIndex + i + 1;
                if (ix >= barLines.size()) {
                    break;
                }
                int restXSize = (int) (centerPos + rowHeight * (i + 1));
                if (restXSize > areaHeight)
                {
                    break;
                }
                drawBar(canvas, ix, restXSize, x, false);

            }
        } else {
            //draw each group line.
            int visibleBars = getVisibleBars();
            int cursorDrawLine = 0;

            // Paging mode: the rows shown change only when the cursor leaves the current page,
            // which starts at a multiple of visibleBars.
            int firstVisibleBarIndex = cursorIndex / visibleBars * visibleBars;
            int lastBarIndex = firstVisibleBarIndex + visibleBars;
            for (int i = firstVisibleBarIndex; i <= lastBarIndex; i++) {

                if (i >= barLines.size()) {
                    break;
                }
                cursorDrawLine = i - firstVisibleBarIndex;
                int barOffsetX = (int) (cursorDrawLine * rowHeight);
                if (barOffsetX > viewHeight) {
                    break;
                }
                // null marks the cursor row; true means the row has been played and false means it
                // is still ahead.
                Boolean hightlight = null;
                if (i < cursorIndex) {
                    hightlight = true;
                } else if (i > cursorIndex) {
                    hightlight = false;
                }
                drawBar(canvas, i, barOffsetX, x, hightlight);
            }
        }

        canvas.restore();
    }


    private void drawBar(Canvas canvas, int indx, int xpos, int tick, Boolean highlight) {
        BarLine bar = barLines.get(indx);
        this.currentTick = tick;
        double barScale = getBarScale(indx);
        int y = (int) (xpos + rowHeight - rowPadding);

        //progress line is drawn only on the current row
        if (highlight == null) {
            int sy = y;
            linePaint.setColor(tickColor);
            canvas.drawRect(
                    0, sy, //point1
                    (int) ((tick - bar.startTick) * barScale), lineThickness + sy, // point2
                    linePaint
            );
        }
        //row line

        linePaint.setColor(Color.WHITE);
        int sy = y - (lineThickness - barThickness * 2);
        canvas.drawRect(
                0, sy, //point1
                (int) (bar.getTickLength() * barScale), barThickness + sy, // point2
                linePaint
        );

        int gy;
        // The bar line height follows textScale, so narrower text also gives shorter bar lines.
        gy = (int) ((int) ((rowHeight - rowPadding) / 2f) * textScale);
        int barsShift = lineHeight / 2;

        float bs = 0;
        // The loop is inclusive so the closing line is drawn after the last bar.
        for (int i = 0; i <= bar.getBarCount(); i++) {
            bs = (float) (bar.tickLength * i * barScale);
            canvas.drawRect(
                    bs, sy - gy, //point1
                    bs + tickWidth * 3, sy + barsShift, // point2
                    linePaint
            );
        }
        int muSize = (int) (rowHeight / 6); //bar half visual height
        int bs1 = ticksPerSlot;
        int musicTicks = bar.getTickLength();
        // With 1920 ticks and 480 ticks per slot there are 4 slots; throws ArithmeticException if
        // ticksPerSlot is 0.
        int step = (musicTicks / bs1);

        //slot ticks between the bar lines
        linePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.GRAY);

        for (int i = 1; i < step; i++) {
            float bsx = (float) (((i) * bs1) * barScale);
            if (((i) * bs1) % bar.tickLength != 0) //bar starts already have a line
            {
                canvas.drawRect(
                        bsx - tickWidth, sy - muSize, //point1
                        bsx + tickWidth, sy + (barsShift / 2), // point2
                        linePaint
                );
            }
        }


        //beat numbers, restarting at each bar
        int numb = 1;
        numberPaint.setColor(Color.GRAY);

        for (int i = 0; i < step; i++) {
            bs = (float) (((i) * bs1) * barScale);

            canvas.drawText(
                    numb + "",
                    bs - digitWidth / 2, sy + (barsShift) + lineHeight,
                    numberPaint
            );
            numb++;
            // Numbering goes back to 1 after the last slot of each bar.
            if (i > 0 && (((i + 1) * bs1) % bar.tickLength) == 0) //next bar
            {
                numb = 1;
            }
        }


        //текст
        int tc = defaultTextColor();
        if (highlight != null) {
            if (highlight) {
                tc = highlightColor;
            } else {
                tc = defaultTextColor();
            }
        }

        //vertical slot used by the previous word
        int vSlot = 0;

        //right edge of the last word in each of the three text rows
        int[] endRowLetters = new int[3];
        // Every row starts as free, so the first word can go in any row, even one pulled slightly
        // left.
        ArrayUtils.fillArray(endRowLetters, -margin);

        ArrayList<LyricSegment> segments = bar.words;
        boolean[] wordEnds = new boolean[segments.size()];
        boolean alternate = false;

        for (int j = 0; j < segments.size(); j++) {

            if (compactMode) {
                continue;
            }
            LyricSegment segment = segments.get(j);
            int relativeTick = segment.getEffectiveIndex() - bar.startTick;
            if (highlight == null) {
                if (segment.flagged) {
                    // Each flagged word switches the colour of the words that follow, so phrases
                    // alternate in colour.
                    alternate = !alternate;
                }
                if (segment.getEffectiveIndex() < tick) {
                    tc = highlightColor; //подсветка в цвет
                } else if (alternate) {
                    tc = defaultTextColor();
                } else {
                    tc = lightTheme ? Color.WHITE : grayColor; //базовый (для не активного)
                }
            } else if (!highlight) {
                if (segment.flagged) {
                    alternate = !alternate;
                }
                if (alternate) {
                    tc = defaultTextColor();
                } else {
                    tc = lightTheme ? Color.WHITE : grayColor; //базовый (для не активного)
                }
            }

            textPaint.setColor(tc);
            //рисуем
            float x1 = segment.mLayout.mSize;
            int stemX = (int) (relativeTick * barScale);
            LyricSegment nexSegment = null;
            if (j < segments.size() - 1) {
                nexSegment = segments.get(j + 1);
            }
            textPaint.setTextScaleX(minScale);
            float minSize = textPaint.measureText(segment.text.trim());

            int _x0 = segment.mLayout.mPosition;
            int x2 = segment.mLayout.mPosition;
            int intersectLine;

            // An attached word stays in the row of the previous word while that row still has
            // room.
            if (segment.attached && endRowLetters[vSlot] < x2) {
                intersectLine = vSlot; //using vslot
            } else {
                //not attached, or the slot is taken: first row with room
                intersectLine = 0;
                for (int i = 0; i < endRowLetters.length; i++) {
                    if (endRowLetters[i] <= x2) {
                        intersectLine = i;
                        break;
                    }
                }
            }
            vSlot = intersectLine;
            int qy = xpos + this.lineHeight * (2 - intersectLine);
            boolean hyph = false;

            // When no row is free the word overlaps the text before it and is measured at
            // minScale.
            if (endRowLetters[intersectLine] <= _x0) {
                textPaint.setTextScaleX(textScale); //normal scale
                if (_x0 - endRowLetters[intersectLine] < spaceWidth && segment.flagged) {
                    // Two flagged words that follow closely are not both raised half a line.
                    if (j == 0 || !wordEnds[j - 1])
                    {
                        qy -= lineHeight / 2;
                        wordEnds[j] = true;
                    }
                } else if (showHyphens && j > 0 && segment.attached && _x0 - endRowLetters[intersectLine] > spaceWidth) {
                    hyph = true;
                }
            } else {
                _x0 = x2;
                x1 = minSize;
            }
            linePaint.setColor(Color.GRAY);

            if (stemStyle >= 2) {
                //line
                canvas.drawRect(stemX, qy,
                        stemX + 1, sy,
                        linePaint);
            }

            //stem
            linePaint.setColor(tc);
            if (stemStyle >= 1) {
                canvas.drawRect(stemX - barsShift / 2, sy - barsShift,
                        barsShift / 2 + stemX, sy,
                        linePaint);
            }

            linePaint.setColor(Color.BLACK);
            linePaint.setAlpha(255);
            canvas.drawRect(_x0, qy - lineHeight,
                    _x0 + charWidth,
                    qy, linePaint);
            linePaint.setAlpha(255);
            textPaint.setTextScaleX(segment.mLayout.mWeight);
            canvas.drawText(segment.text.trim(), _x0, qy,
                    textPaint);

            if (hyph) {
                int chard = (x2 - endRowLetters[intersectLine]) / 2;
                int fromLetterInstanceMax = endRowLetters[intersectLine];
                canvas.drawText("-", fromLetterInstanceMax + chard - spaceWidth * 0.75f,
                        qy, textPaint);

            }
            textPaint.setTextScaleX(textScale); //normal scale
            // The next word in this row is placed against this right edge.
            endRowLetters[intersectLine] = (int) (_x0 + x1);

        }


        if (showChords) {
            chordPaint.setColor(accentColor);
            for (int i = 0; i < bar.slots.length; i++) {
                if (bar.slots[i] == null) {
                    continue;
                }
                String currP = bar.slots[i].match.describeWithIndex(textIndex);
                if (currP == null) {
                    continue;
                }
                chordPaint.setTypeface(zoom >= 1.5 ? Typeface.DEFAULT : Typeface.MONOSPACE);
                chordPaint.setTextScaleX(1);
                // Spaces are removed and "Min" is shortened to "m" so chord labels fit in a slot.
                currP = currP.replace(" ", "").replace("Min", "m");

                int qy = (int) (ticksPerSlot * barScale * i) + charWidth;
                int realWidth = (int) chordPaint.measureText(currP);
                // A label is narrowed only when it would spill into a next slot that has a chord
                // too.
                if (qy + realWidth > ticksPerSlot * barScale && i < bar.slots.length - 1) {
                    if (bar.slots[i + 1] != null) {
                        //the next slot has a chord too: narrow this one
                        chordPaint.setTextScaleX(0.7f);
                        chordPaint.setTypeface(Typeface.DEFAULT);

                    }

                }
                if (compactMode) {
                    canvas.drawText(currP, qy, xpos + lineHeight * Math.min(zoom, 2.5f) - lineHeight * 0.2f, chordPaint);
                } else {
                    canvas.drawText(currP, qy, sy + lineHeight * Math.min(zoom, 2.5f) + barsShift * 3, chordPaint);
                }
            }
        }
    }


    public void setCursorTick(int posInTicks) {
        if (barLines.size() == 0) {
            return;
        }
        if (cursorIndex == -1) { //not inited
            cursorIndex = 0;
        }
        currentTick = posInTicks;

        // The bar lines are searched only when the tick leaves the current line, so normal
        // playback costs one check.
        if (!barLines.get(cursorIndex).containsTick(posInTicks)) {
            cursorIndex = findBarIndex(posInTicks);
        }
    }

    /**
     * Find actual cursor line
     *
     * @param posInTicks tick to look up
     * @return index of the bar line containing the tick, or 0
     */
    private int findBarIndex(int posInTicks) {
        for (int i = 0; i < barLines.size(); i++) {
            if (barLines.get(i).containsTick(posInTicks)) {
                return i;
            }
        }
        // Ticks outside every line send the cursor back to the first line.
        return 0; //may be the end of the song
    }

    /**
     * Reset cursor to first bar
     */
    public void resetCursor() {
        this.cursorIndex = 0;
    }

    public ArrayList<Sample> getNoteEntries() {

        ArrayList<Sample> ents = new ArrayList<>();
        Sample.textIndex = textIndex; //current index
        //only the first sample of each bar line references it
        for (BarLine bar : this.barLines) {
            // Only the first sample of each line carries the bar, marking where a new line starts.
            boolean isFirstTick = true;
            MarkerList[] slots = bar.slots;
            for (int i = 0; i < slots.length; i++) {
                MarkerList slot = slots[i];
                Sample sample = new Sample();
                sample.marker = slot;
                if (sample.marker == null) {
                    // Empty slots become blank markers at the slot's start tick, so the samples
                    // are spaced evenly by ticksPerSlot.
                    sample.marker = new MarkerList(); //void event
                    sample.marker.startTick = bar.startTick + (ticksPerSlot * i);
                }
                if (isFirstTick) {
                    sample.bar = bar;
                    isFirstTick = false;
                }
                ents.add(sample);
            }
        }

        return ents;
    }


    public String toText() {
        StringBuilder sb = new StringBuilder();
        for (TabView.BarLine bar : this.barLines) {
            //line
            for (LyricSegment segment : bar.words) {
                sb.append(segment.text + (segment.spaceAfter ? " " : ""));
            }
            sb.append("\n");
            for (MarkerList slot : bar.slots) {
                if (slot != null && slot.match != null) {
                    sb.append(slot.match.describeShort().replace(" ", "") + "" + "  \t");
                }
            }
            sb.append("\n");
            sb.append("\n");
        }
        return sb.toString();
    }
}
