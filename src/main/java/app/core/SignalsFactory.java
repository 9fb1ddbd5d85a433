package app.core;

import android.content.Context;

/** Creates the signals source; the SDK's signal generator is not in the commit, so there is none and AdSignals answers "". */
final class SignalsFactory {
    static SignalsSource create(String key, Context context, boolean enabled) {
        return null;
    }
}
