/*
 * Abstract accessors describe one remote input for a notification; Creator is an empty marker
 * interface.
 */
package app.core;

import android.os.Bundle;

/** The remote-input view notification actions use (RemoteInput before the platform had one). */
class InputCompat {
    public abstract static class InputData {
        protected abstract String getResultKey();

        protected abstract CharSequence getLabel();

        protected abstract CharSequence[] getChoices();

        protected abstract boolean getAllowFreeFormInput();

        protected abstract Bundle getExtras();

        public interface Creator {
        }
    }
}
