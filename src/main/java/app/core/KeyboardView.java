/*
 * Connects a NoteGridView to an Android view. Size changes set the grid's content rectangle and,
 * the first time, run its one-time setup. Drawing is handed to the grid once setup is done.
 * Touches are tracked per pointer in a map the grid also reads. Each touch event goes to the scale
 * detector, then to the per-pointer handling, then to the gesture detector, and always ends with
 * an invalidate.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.List;

/**
 * The view that hosts the NoteGridView piano keyboard: it gives the keyboard its size, draws it and
 * passes the touches on. In play mode the touches play keys through the grid's pressTask and
 * releaseTask; otherwise a drag scrolls and a pinch zooms the keyboard.
 */
public class KeyboardView extends View {
    public final NoteGridView grid = new NoteGridView();
    /**
     * Live finger positions by pointer id. The grid sees this same map as decorations, and isIdle
     * reports true when it is empty.
     */
    private final SparseArray<FloatPoint> pointers = new SparseArray<>();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Guards the one-time setup in onSizeChanged and stops onDraw from drawing before that setup
     * has run.
     */
    private boolean ready;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid.context = context;
        grid.decorations = pointers;
        grid.interactionState = new SizeValidator() {
            @Override
            public boolean isIdle() {
                return pointers.size() == 0;
            }
        };
        grid.onViewportChanged = new Runnable() {
            @Override
            public void run() {
                ViewUtils.invalidate(KeyboardView.this);
            }
        };
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (grid.isScrollLocked) return false;
                // The key under the focus stays where it is.
                float focus = grid.screenToContentX((int) detector.getFocusX());
                // With viewport 100..500, focus at content 300 and scale 2, left = 300 - 200/2 =
                // 200 and the width halves to 200, so 300 stays halfway across.
                float left = focus - (focus - grid.viewport.left) / detector.getScaleFactor();
                grid.setViewportLeftTopRight((int) left, 0, (int) (left + grid.viewport.width() / detector.getScaleFactor()));
                grid.notifyViewportChanged();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (grid.isScrollLocked) return false;
                // distanceX is in screen pixels; dividing by scaleX converts it to content units.
                grid.panX(distanceX / grid.scaleX);
                return true;
            }
        });
    }

    /** With play on, touches play the keys and the keyboard does not scroll. */
    public void setPlayMode(boolean play) {
        // Both gesture listeners return false while isScrollLocked is set, so pinch and drag stop
        // working.
        grid.isScrollLocked = play;
        grid.isLocked = play;
    }

    /** Lights the keys of the notes (note-ons with their durations) sounding at tick; drums are left out. */
    public void showNotesAt(List<MidiEvent> notes, int tick) {
        grid.shouldDrawScrollbar(); // clears all keys
        for (MidiEvent note : notes) {
            // Inclusive at both ends: a note running from tick 100 to 200 lights for ticks 100
            // through 200.
            if (note.channel != 9 && note.tick <= tick && tick <= note.getTickEnd())
                grid.setVelocity(note.note, note.velocity);
        }
        grid.notifyViewportChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Set before the one-time setup, so that setup already sees the current size.
        grid.contentRect.set(0, 0, w, h);
        if (!ready) {
            grid.onSetup();
            grid.onUpdate();
            grid.setItems(NoteGridView.createNotes());
            grid.initTasks();
            ready = true;
        }
        // Runs on every size change, including the first, after setup.
        grid.onBoundsChanged(w, h, oldw, oldh);
        grid.updateNoteOffsets();
        grid.updateZoom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ready) grid.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, before the pointer map changes.
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                FloatPoint point = new FloatPoint();
                point.x = event.getX(index);
                point.y = event.getY(index);
                pointers.put(id, point);
                // spacing is set to the number of fingers down after each change.
                grid.spacing = pointers.size();
                grid.touchStartX = point.x;
                grid.touchStartY = point.y;
                grid.onTouchMove((int) point.x, (int) point.y);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    FloatPoint p = pointers.get(event.getPointerId(i));
                    if (p != null) {
                        p.x = event.getX(i);
                        p.y = event.getY(i);
                    }
                }
                // getX() and getY() belong to the first pointer, so a drag follows the first
                // finger.
                grid.onDrag(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                // Releases every finger one at a time, lowering the count before each onTouchUp.
                while (pointers.size() > 0) {
                    FloatPoint q = pointers.valueAt(0);
                    pointers.removeAt(0);
                    grid.spacing = pointers.size();
                    grid.onTouchUp((int) q.x, (int) q.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                FloatPoint p = pointers.get(id);
                // The pointer is removed before onTouchUp, so the count and isIdle already exclude
                // it. The last recorded position is used, not the lift position.
                pointers.remove(id);
                grid.spacing = pointers.size();
                if (p != null) grid.onTouchUp((int) p.x, (int) p.y);
                break;
        }
        gestureDetector.onTouchEvent(event);
        ViewUtils.invalidate(this);
        // Returning true keeps the rest of this gesture's events coming to this view.
        return true;
    }
}
