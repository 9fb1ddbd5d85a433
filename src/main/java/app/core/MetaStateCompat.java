/*
 * Chooses one implementation in the static initializer, based on the running SDK level, and sends
 * every filterMetaState call through it. On API 17 and above both arguments go to
 * GravityUtil.absoluteGravity. Older levels only clear bit 0x800000 of the first argument and
 * ignore the second.
 */
package app.core;

import android.os.Build;

public final class MetaStateCompat {
    static MetaStateImpl impl;
    static {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) impl = new ApiLevel17Impl();
        else impl = new LegacyImpl();
    }

    public static int filterMetaState(int metaState, int foo) {
    	return impl.filterMetaState(metaState, foo);
    }

    static interface MetaStateImpl {
        public int filterMetaState(int metaState, int foo);
    }

    static class LegacyImpl implements MetaStateImpl {
        public int filterMetaState(int metaState, int foo) {
        	return metaState & ~0x800000;
        }
    }

    static class ApiLevel17Impl implements MetaStateImpl {
        public int filterMetaState(int metaState, int foo) {
        	return GravityUtil.absoluteGravity(metaState, foo);
        }
    }
}
