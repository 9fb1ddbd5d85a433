/*
 * Adapts a ViewCreator to the platform LayoutInflater.Factory so it can be installed on an
 * inflater. The wrapper forwards each view name, context and attributes, passing null as
 * createView's first argument, and a null ViewCreator clears the factory instead.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class LayoutInflaterCompat {

    static class FactoryWrapper implements LayoutInflater.Factory {
        final ViewCreator mDelegateFactory;

        FactoryWrapper(ViewCreator delegateFactory) {
            this.mDelegateFactory = delegateFactory;
        }

        @Override
        public View onCreateView(String str, Context context, AttributeSet attributeSet) {
            // This Factory form supplies no parent view, hence the null first argument.
            return this.mDelegateFactory.createView(null, str, context, attributeSet);
        }

        @Override
        public String toString() {
            // Prints the wrapper's class name with the delegate's own text in braces.
            return getClass().getName() + "{" + this.mDelegateFactory + "}";
        }
    }

    LayoutInflaterCompat() {
    }

    static void setFactory(LayoutInflater layoutInflater, ViewCreator viewCreator) {
        layoutInflater.setFactory(viewCreator != null ? new FactoryWrapper(viewCreator) : null);
    }
}
