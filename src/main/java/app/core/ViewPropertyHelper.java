/*
 * Wraps a target object and forwards each setter to a PropertyImpl chosen once, in the static
 * initializer, by the device's SDK level. The impl is static, so all helpers share it. The impl
 * classes form a chain: BaseImpl ignores every call, Api14Impl forwards six setters to
 * PropertyApi14, and Api15Impl adds the two minimum-size hints through AccessibilityScrollHelper.
 * equals and hashCode depend only on the target, so helpers over equal targets match as map keys.
 */
package app.core;

import android.os.Build;

public class ViewPropertyHelper {

    /**
     * May be null; hashCode then returns 0, and equals matches only another helper whose target is
     * also null.
     */
    private final Object target;

    private static PropertyImpl impl;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        // For example, SDK 15 selects Api15Impl, so setLayerKind reaches PropertyApi14 and
        // setMinimumWidthHint reaches setMaxScrollX2; SDK 13 selects BaseImpl, and every setter
        // does nothing.
        if (sdkInt >= 16) {
            impl = new Api16Impl();
        } else if (sdkInt >= 15) {
            impl = new Api15Impl();
        } else if (sdkInt >= 14) {
            impl = new Api14Impl();
        } else {
            impl = new BaseImpl();
        }
    }

    public ViewPropertyHelper(Object target) {
        this.target = target;
    }

    public void setFlagEnabled(boolean value) {
        impl.setFlagEnabled(target, value);
    }

    public void setLayerKind(int i) {
        impl.setLayerKind(target, i);
    }

    public void setImportance(int i) {
        impl.setImportance(target, i);
    }

    public void setScrollIndicators(int indicators) {
        impl.setScrollIndicators(target, indicators);
    }

    public void setOverScrollMode(int mode) {
        impl.setOverScrollMode(target, mode);
    }

    public void setTextAlignment(int alignment) {
        impl.setTextAlignment(target, alignment);
    }

    public void setMinimumWidthHint(int w) {
        impl.setMinimumWidthHint(target, w);
    }

    public void setMinimumHeightHint(int h) {
        impl.setMinimumHeightHint(target, h);
    }

    @Override
    public int hashCode() {
        return target == null ? 0 : target.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // helper.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ViewPropertyHelper other = (ViewPropertyHelper) obj;
        if (target == null) {
            if (other.target != null) {
                return false;
            }
        } else if (!target.equals(other.target)) {
            return false;
        }
        return true;
    }

    interface PropertyImpl {
        void setMinimumWidthHint(Object obj, int i);

        void setMinimumHeightHint(Object obj, int i);

        void setImportance(Object obj, int i);

        void setFlagEnabled(Object obj, boolean z);

        void setLayerKind(Object obj, int i);

        void setOverScrollMode(Object obj, int i);

        void setTextAlignment(Object obj, int i);

        void setScrollIndicators(Object obj, int i);
    }

    /**
     * Fallback below SDK 14, in which each method is an empty no-op.
     */
    static class BaseImpl implements PropertyImpl {
        @Override
        public void setOverScrollMode(Object target, int mode) {
        }

        @Override
        public void setImportance(Object target, int layerStyle) {
        }

        @Override
        public void setLayerKind(Object target, int layerType) {
        }

        @Override
        public void setTextAlignment(Object target, int alignment) {
        }

        @Override
        public void setFlagEnabled(Object target, boolean value) {
        }

        @Override
        public void setScrollIndicators(Object target, int indicators) {
        }

        @Override
        public void setMinimumWidthHint(Object target, int w) {
        }

        @Override
        public void setMinimumHeightHint(Object target, int w) {
        }
    }

    /**
     * Leaves setMinimumWidthHint and setMinimumHeightHint as BaseImpl's no-ops, so at SDK 14 they
     * have no effect.
     */
    static class Api14Impl extends BaseImpl {
        @Override
        public void setOverScrollMode(Object target, int mode) {
            PropertyApi14.setOverScrollMode(target, mode);
        }

        @Override
        public void setImportance(Object target, int importance) {
            PropertyApi14.setImportance(target, importance);
        }

        @Override
        public void setLayerKind(Object target, int layerType) {
            PropertyApi14.setLayerKind(target, layerType);
        }

        @Override
        public void setTextAlignment(Object target, int alignment) {
            PropertyApi14.setTextAlignment(target, alignment);
        }

        @Override
        public void setFlagEnabled(Object target, boolean value) {
            PropertyApi14.setFlagEnabled(target, value);
        }

        @Override
        public void setScrollIndicators(Object target, int indicators) {
            PropertyApi14.setScrollIndicators(target, indicators);
        }
    }

    static class Api15Impl extends Api14Impl {
        @Override
        public void setMinimumWidthHint(Object target, int w) {
            // The width hint is passed on as setMaxScrollX2, and the height hint below as
            // setMaxScrollY2.
            AccessibilityScrollHelper.setMaxScrollX2(target, w);
        }

        @Override
        public void setMinimumHeightHint(Object target, int h) {
            AccessibilityScrollHelper.setMaxScrollY2(target, h);
        }
    }

    /**
     * Overrides nothing, so SDK 16 and above behave exactly like Api15Impl.
     */
    static class Api16Impl extends Api15Impl {
    }
}
