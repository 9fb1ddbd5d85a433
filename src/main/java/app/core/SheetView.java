/*
 * Holds a TabView and redraws it when the song, the size, the zoom or the cursor changes. setSong,
 * onSizeChanged and the pinch listener only store values and set layoutPending. The next onDraw
 * lays the sheet out at the view's current size and text settings, then draws it at
 * tab.currentTick. The static helpers bars and findChords prepare the bar and chord lists that
 * setSong takes.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

/**
 * The view that hosts the TabView chord and lyrics sheet: it gives the sheet its size, draws it at
 * the playback position and zooms it with a pinch.
 */
public class SheetView extends View {
    public final TabView tab = new TabView();
    private final ScaleGestureDetector scaleDetector;
    private ArrayList<MarkerList> chords;
    private boolean layoutPending;

    public SheetView(Context context) {
        this(context, null);
    }

    public SheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom is clamped to between 1 and 3; for example, 2.5 times a scale factor of 1.4
                // gives 3.5, which is stored as 3.
                tab.zoom = Math.max(1f, Math.min(3f, tab.zoom * detector.getScaleFactor()));
                // A relayout is asked for only when a song is loaded, so onDraw never lays out an
                // empty sheet.
                layoutPending = tab.track != null;
                invalidate();
                return true;
            }
        });
    }

    /**
     * Shows a song: its lyrics by its bars (see bars) with the chords in the beat slots, at the
     * Karaoke page's text size and bars per row. The sheet is laid out when it is next drawn, at its
     * size then.
     */
    public void setSong(LyricsDocument lyrics, ArrayList<InstrumentInfo> bars, int ppqn, ArrayList<MarkerList> chords) {
        tab.track = lyrics;
        tab.barDefs = bars;
        tab.ticksPerSlot = ppqn;
        // barLength is 1 when AppSettings.inputEnabled is set and 2 otherwise.
        tab.barLength = AppSettings.inputEnabled ? 1 : 2;
        this.chords = chords;
        // Layout waits for onDraw, where getWidth and getHeight hold the size the sheet is drawn
        // at.
        layoutPending = true;
        invalidate();
    }

    public void setCursorTick(int tick) {
        tab.setCursorTick(tick);
        invalidate();
    }

    /** Sets each time signature's bars up to the next one (the last up to length); none gives 4/4. */
    public static ArrayList<InstrumentInfo> bars(ArrayList<InstrumentInfo> measures, int ppqn, int length) {
        // Modifies and returns the caller's list; an empty list gains a 4/4 entry at tick 0.
        if (measures.size() == 0) measures.add(new InstrumentInfo(0, 4, 4));
        // Each time signature ends where the next begins, and the last ends at length. Example:
        // entries at 0 and 1920 with length 3840 end at 1920 and 3840.
        for (int i = 0; i < measures.size(); i++)
            measures.get(i).setEnd(ppqn, i + 1 < measures.size() ? measures.get(i + 1).tick : length);
        return measures;
    }

    /**
     * Finds the chords of the notes (note-ons with durations, by tick) with the Chords page's
     * method, names them and spells them in the key signature in force (keys may be empty).
     */
    public static ArrayList<MarkerList> findChords(ArrayList<MidiEvent> notes, ArrayList<InstrumentInfo> bars, int ppqn, ArrayList<KeySignature> keys) {
        // tracks is the highest trackIndex plus one, at least 1, and sizes the all-false boolean
        // array; notes on tracks 0 and 3 give 4.
        int tracks = 1;
        for (MidiEvent note : notes) tracks = Math.max(tracks, note.trackIndex + 1);
        ChordExtractor extractor = new ChordExtractor();
        ArrayList<MarkerList> chords;
        // AppSettings.offset equal to 1 selects method 2; any other value selects method 1.
        if (AppSettings.offset == 1) {
            int barCount = 0;
            // Method 2 takes the total bar count, the sum of barCount over all time signatures.
            for (InstrumentInfo bar : bars) barCount += bar.barCount;
            chords = extractor.extractChordsMethod2(notes, null, ppqn, barCount, bars, new boolean[tracks], true);
            // method 2 leaves the start unset: its chords start at their first note
            for (MarkerList chord : chords) chord.startTick = notes.get(chord.noteIndices.get(0)).tick;
        } else {
            chords = extractor.extractChordsMethod1(notes, null, ppqn, bars, new boolean[tracks], 1);
        }
        ChordLibrary library = ChordLibrary.getInstance();
        for (MarkerList chord : chords) {
            // Replaces each chord's match with the first name detectChords gives for its note
            // indices; get(0) needs that list to be non-empty.
            chord.match = library.detectChords(chord.match.getIndices()).get(0);
            KeySignature key = null;
            // Keeps the last key in list order that starts at or before the chord, so keys must be
            // sorted by start; with none, key stays null. Keys at 0 and 3840 with a chord at 4000
            // pick the second.
            for (KeySignature k : keys) if (k.start <= chord.startTick) key = k;
            library.applyKeySignature(chord.match.getSource(), key, AppSettings.fadeEnabled);
        }
        return chords;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change asks for a relayout only when a song is loaded.
        layoutPending = tab.track != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is cleared to black on every frame, with or without a song.
        canvas.drawColor(Color.BLACK);
        if (layoutPending) {
            // Cleared first, so the layout below runs once for each request.
            layoutPending = false;
            tab.setViewSize(getWidth(), getHeight());
            // Normal font size scaled by AppSettings.maxGain as a percentage: 100 keeps it, 150
            // makes it 1.5 times larger.
            tab.setTextSize(getResources().getDimension(R.dimen.fontSizeNormal) * AppSettings.maxGain / 100f);
            // AppSettings.cacheDir is parsed as a colour string when set; Color.parseColor throws
            // on a string it cannot read.
            if (AppSettings.cacheDir != null) tab.highlightColor = Color.parseColor(AppSettings.cacheDir);
            // Bars are laid out, then chords assigned, then the current tick set again, so the
            // cursor is placed against the new layout.
            tab.layoutBars();
            tab.assignWords(chords);
            tab.setCursorTick(tab.currentTick);
        }
        if (tab.track != null) tab.draw(canvas, tab.currentTick);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the scale detector; returning true keeps the view receiving the rest
        // of each gesture.
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
