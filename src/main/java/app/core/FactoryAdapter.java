/*
 * Wraps a ViewCreator as a LayoutInflater.Factory2, so inflation calls that carry the parent view
 * reach the creator's createView with that parent.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/** LayoutInflater factories from Honeycomb on. */
class FactoryAdapter {
    /** Also passes the parent view on (Factory2). */
    static class Wrapper extends LayoutInflaterCompat.FactoryWrapper implements LayoutInflater.Factory2 {
        Wrapper(ViewCreator delegateFactory) {
            super(delegateFactory);
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // mDelegateFactory is inherited from FactoryWrapper and is set through the
            // constructor.
            return this.mDelegateFactory.createView(parent, name, context, attrs);
        }
    }
}
