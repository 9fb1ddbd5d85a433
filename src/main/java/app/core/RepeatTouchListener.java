package app.core;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/** A {@link View.OnTouchListener} that repeatedly sends clicks while a view is held down. */
public class RepeatTouchListener implements View.OnTouchListener {

  /**
   * Pixel position of the last ACTION_DOWN, truncated to int; ACTION_MOVE compares against it to
   * detect drift.
   */
  private int downX;
  private int downY;

  /**
   * The {@code Handler} used to schedule subsequent invocations of {@link #repeatRunnable}.
   */
  private Handler handler = new Handler();

  /**
   * The time between a {@link MotionEvent#ACTION_DOWN} event and the first runnable callback
   * invocation.
   */
  private int initialDelay;

  /**
   * The delay between runnable invocations.
   */
  private final int repeatInterval;

  /**
   * The {@link View} which caused the pending click event.
   */
  private View touchedView;

  /**
   * Callback for a click event.
   * See {@link View.OnClickListener#onClick(View)}.
   */
  private final View.OnClickListener clickListener;

  /**
   * Re-posts itself after {@link #repeatInterval} and sends a click for {@link #touchedView}.
   */
  private Runnable repeatRunnable = new Runnable() {
    @Override public void run() {
      // Re-posting before the click keeps the interval steady even if onClick is slow;
      // removeCallbacks in onTouch stops the chain.
      handler.postDelayed(repeatRunnable, repeatInterval);
      clickListener.onClick(touchedView);
    }
  };

  /**
   * Creates a {@link RepeatTouchListener}. When the {@link View} is pressed and held, {@code
   * clickListener} will be called periodically with the specified {@code initialInterval} and
   * {@code repeatInterval}.
   *
   * @param initialInterval the interval after first press before the first repeat, in milliseconds
   * @param repeatInterval the interval between further repeats, in milliseconds
   * @param clickListener the listener that will be called periodically
   */
  public RepeatTouchListener(int initialInterval, int repeatInterval,
      View.OnClickListener clickListener) {
    if (clickListener == null) {
      throw new IllegalArgumentException("null runnable");
    } else if (initialInterval < 0 || repeatInterval < 0) {
      throw new IllegalArgumentException("negative interval");
    }

    this.initialDelay = initialInterval;
    this.repeatInterval = repeatInterval;
    this.clickListener = clickListener;
  }

  @Override public boolean onTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Clears any chain left from an earlier press so a second down never runs two repeat loops
        // at once.
        handler.removeCallbacks(repeatRunnable);
        handler.postDelayed(repeatRunnable, initialDelay);
        touchedView = view;
        downX = (int) motionEvent.getX();
        downY = (int) motionEvent.getY();
        // The first click fires right away on press; repeats begin only after initialDelay.
        clickListener.onClick(view);
        // For a clickable view, returning false leaves the event unconsumed, so the view's own
        // touch handling still runs; otherwise the down is consumed so the release still arrives.
        return !view.isClickable();

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        handler.removeCallbacks(repeatRunnable);
        touchedView = null;
        return false;

      case MotionEvent.ACTION_MOVE:
        // Moving more than 3 pixels on either axis counts as leaving the press and stops
        // repeating, e.g. down at x=10 then move to x=14.
        if (Math.abs(downX - (int) motionEvent.getX()) > 3 ||
            Math.abs(downY - (int) motionEvent.getY()) > 3) {
          handler.removeCallbacks(repeatRunnable);
          touchedView = null;
          return false;
        }
        break;

      default:
        break;
    }

    // Small moves and other actions are consumed so the view does not treat them as a drag.
    return true;
  }
}
