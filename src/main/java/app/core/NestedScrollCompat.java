/*
 * Forwards nested-scrolling calls from a child view to its ViewParent through one implementation
 * chosen by the running SDK level. Each public static method delegates to the shared impl field,
 * which the static initializer sets once when the class loads. On API 21 and above, calls go
 * through ViewParentCompat. Below that, they reach the parent only when it implements
 * NestedScrollingParent; otherwise void calls do nothing and boolean calls return false.
 */
package app.core;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

public final class NestedScrollCompat {
  /**
   * One method per nested-scrolling event a child sends upward; each public method of the outer
   * class maps onto exactly one of these.
   */
  interface NestedScrollImpl {
        void acceptNestedScroll(ViewParent parent, View child, View target, int axes);

        boolean startNestedScroll(ViewParent parent, View child, View target, int axes);

        boolean dispatchNestedFling(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed);

        boolean dispatchNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY);

        void dispatchNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed);

        void dispatchNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);

        void stopNestedScroll(ViewParent parent, View child);
    }

  /**
   * Set in the static block and never reassigned in this class; every public call goes through it.
   */
  static NestedScrollImpl impl;

  static {
    // Picks the most specific class for the SDK level. For example, SDK 19 or 20 gets
    // NestedScrollCompatApi19, SDK 16 gets NestedScrollCompatApi14, and anything below 14 gets the
    // base class.
    int version = Build.VERSION.SDK_INT;
    if(version >= 21) {
      impl = new NestedScrollCompatApi21();
    } else if(version >= 19) {
      impl = new NestedScrollCompatApi19();
    } else if(version >= 14) {
      impl = new NestedScrollCompatApi14();
    } else {
      impl = new NestedScrollCompatBase();
    }
  }

  /**
   * Adds nothing to the base class, so it behaves exactly like NestedScrollCompatBase.
   */
  static class NestedScrollCompatApi14 extends NestedScrollCompatBase {
  }

  /**
   * Also adds nothing, so on SDK 19 and 20 calls follow the base class path.
   */
  static class NestedScrollCompatApi19 extends NestedScrollCompatApi14 {
  }

  /**
   * Fallback that calls the parent's NestedScrollingParent callbacks directly. A parent without
   * that interface gets no call: void methods return silently, and boolean ones return false,
   * meaning not started or not consumed.
   */
  static class NestedScrollCompatBase implements NestedScrollImpl {
    @Override
    public boolean startNestedScroll(ViewParent parent, View child, View target, int axes) {
      // A false result tells the caller that the parent is not taking part in this nested scroll.
      if(parent instanceof NestedScrollingParent) {
        return ((NestedScrollingParent)parent).onStartNestedScroll(child, target, axes);
      }
      return false;
    }

    @Override
    public void acceptNestedScroll(ViewParent parent, View child, View target, int axes) {
      if(parent instanceof NestedScrollingParent) {
        ((NestedScrollingParent)parent).onNestedScrollAccepted(child, target, axes);
      }
    }

    @Override
    public void stopNestedScroll(ViewParent parent, View child) {
      if(parent instanceof NestedScrollingParent) {
        ((NestedScrollingParent)parent).onStopNestedScroll(child);
      }
    }

    @Override
    public void dispatchNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
      if(parent instanceof NestedScrollingParent) {
        ((NestedScrollingParent)parent).onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
      }
    }

    @Override
    public void dispatchNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed) {
      // consumed is an output array for the parent to fill with the distance it used; when the
      // parent is not a NestedScrollingParent, the array stays as the caller passed it.
      if(parent instanceof NestedScrollingParent) {
        ((NestedScrollingParent)parent).onNestedPreScroll(target, dx, dy, consumed);
      }
    }

    @Override
    public boolean dispatchNestedFling(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
      if(parent instanceof NestedScrollingParent) {
        return ((NestedScrollingParent)parent).onNestedFling(target, velocityX, velocityY, consumed);
      }
      return false;
    }

    @Override
    public boolean dispatchNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
      if(parent instanceof NestedScrollingParent) {
        return ((NestedScrollingParent)parent).onNestedPreFling(target, velocityX, velocityY);
      }
      return false;
    }
  }

  /**
   * Hands every call to ViewParentCompat without its own instanceof check. Here the parameter a is
   * the target view and mode the axes, in the same positions as in the interface.
   */
  static class NestedScrollCompatApi21 extends NestedScrollCompatApi19 {
    @Override
    public boolean startNestedScroll(ViewParent parent, View child, View a, int mode) {
      return ViewParentCompat.startNestedScroll(parent, child, a, mode);
    }

    @Override
    public void acceptNestedScroll(ViewParent parent, View child, View a, int mode) {
      ViewParentCompat.acceptNestedScroll(parent, child, a, mode);
    }

    @Override
    public void stopNestedScroll(ViewParent parent, View child) {
      ViewParentCompat.stopNestedScroll(parent, child);
    }

    @Override
    public void dispatchNestedScroll(ViewParent parent, View child, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
      ViewParentCompat.dispatchNestedScroll(parent, child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void dispatchNestedPreScroll(ViewParent parent, View child, int dx, int dy, int[] consumed) {
      ViewParentCompat.dispatchNestedPreScroll(parent, child, dx, dy, consumed);
    }

    @Override
    public boolean dispatchNestedFling(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
      return ViewParentCompat.dispatchNestedFling(parent, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
      return ViewParentCompat.dispatchNestedPreFling(parent, target, velocityX, velocityY);
    }
  }

  /**
   * The result comes straight from impl; below SDK 21 it is false whenever the parent is not a
   * NestedScrollingParent.
   */
  public static boolean startNestedScroll(ViewParent parent, View child, View a, int mode) {
    return impl.startNestedScroll(parent, child, a, mode);
  }

  public static void acceptNestedScroll(ViewParent parent, View child, View a, int mode) {
    impl.acceptNestedScroll(parent, child, a, mode);
  }

  /**
   * Ends the nested scroll for child; on the base path it reaches only NestedScrollingParent
   * parents.
   */
  public static void stopNestedScroll(ViewParent parent, View child) {
    impl.stopNestedScroll(parent, child);
  }

  public static void dispatchNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    impl.dispatchNestedScroll(parent, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
  }

  public static void dispatchNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed) {
    impl.dispatchNestedPreScroll(parent, target, dx, dy, consumed);
  }

  /**
   * consumed tells the parent whether the child used the fling itself; the return value is the
   * parent's answer, or false when no parent handled it.
   */
  public static boolean dispatchNestedFling(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
    return impl.dispatchNestedFling(parent, target, velocityX, velocityY, consumed);
  }

  /**
   * Sent before the child flings; a true result means the parent took the fling.
   */
  public static boolean dispatchNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
    return impl.dispatchNestedPreFling(parent, target, velocityX, velocityY);
  }
}
