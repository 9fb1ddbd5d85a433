/*
 * Seventeen PrefsWriteTask subclasses. Eleven are built from a Context and a BundleCallback, and
 * six from a Context and one value: an int, a long, a String, a boolean, or a name with a long.
 * Every constructor discards its arguments, so creating or running any of them writes no
 * preference and never calls the callback.
 */
package app.core;

import android.content.Context;

/*
 * The SDK's "admob" preference tasks that TaskLauncher starts, besides the writers that have files
 * of their own. Which keys they read or wrote is not in the commit, so here they do nothing.
 */

final class PrimaryRequestTask extends PrefsWriteTask {
    /**
     * The constructors call PrefsWriteTask's no-argument constructor implicitly, so that
     * constructor must stay accessible for all seventeen classes to compile.
     */
    PrimaryRequestTask(Context context, BundleCallback callback) {
    }

    /**
     * execute has an empty body: it returns at once, whatever thread runs it.
     */
    @Override
    public void execute() {
    }
}

final class SecondaryRequestTask extends PrefsWriteTask {
    SecondaryRequestTask(Context context, BundleCallback callback) {
    }

    @Override
    public void execute() {
    }
}

final class TertiaryRequestTask extends PrefsWriteTask {
    TertiaryRequestTask(Context context, BundleCallback callback) {
    }

    @Override
    public void execute() {
    }
}

final class QuaternaryRequestTask extends PrefsWriteTask {
    QuaternaryRequestTask(Context context, BundleCallback callback) {
    }

    @Override
    public void execute() {
    }
}

final class ListenerRequestTask extends PrefsWriteTask {
    ListenerRequestTask(Context context, BundleCallback callback) {
    }

    @Override
    public void execute() {
    }
}

final class ListenerRequestAltTask extends PrefsWriteTask {
    ListenerRequestAltTask(Context context, BundleCallback callback) {
    }

    @Override
    public void execute() {
    }
}

final class CallbackRequestTask extends PrefsWriteTask {
    CallbackRequestTask(Context context, BundleCallback callback) {
    }

    @Override
    public void execute() {
    }
}

final class DeferredRequestTask extends PrefsWriteTask {
    DeferredRequestTask(Context context, BundleCallback callback) {
    }

    @Override
    public void execute() {
    }
}

final class AsyncRequestTask extends PrefsWriteTask {
    AsyncRequestTask(Context context, BundleCallback callback) {
    }

    @Override
    public void execute() {
    }
}

final class FinalRequestTask extends PrefsWriteTask {
    FinalRequestTask(Context context, BundleCallback callback) {
    }

    @Override
    public void execute() {
    }
}

final class BackgroundRequestTask extends PrefsWriteTask {
    BackgroundRequestTask(Context context, BundleCallback callback) {
    }

    @Override
    public void execute() {
    }
}

final class IndexedRequestTask extends PrefsWriteTask {
    /**
     * The value-taking tasks keep no field for their value, so execute could not see what was
     * passed even if it read one.
     */
    IndexedRequestTask(Context context, int value) {
    }

    @Override
    public void execute() {
    }
}

final class TimedRequestAltTask extends PrefsWriteTask {
    TimedRequestAltTask(Context context, long value) {
    }

    @Override
    public void execute() {
    }
}

final class NamedRequestAltTask extends PrefsWriteTask {
    NamedRequestAltTask(Context context, String value) {
    }

    @Override
    public void execute() {
    }
}

final class StringRequestTask extends PrefsWriteTask {
    StringRequestTask(Context context, String value) {
    }

    @Override
    public void execute() {
    }
}

final class BooleanRequestTask extends PrefsWriteTask {
    BooleanRequestTask(Context context, boolean value) {
    }

    @Override
    public void execute() {
    }
}

final class NamedTimedRequestTask extends PrefsWriteTask {
    /**
     * Unlike the other single-value tasks, this one takes a name alongside its long; both are
     * dropped.
     */
    NamedTimedRequestTask(Context context, String name, long value) {
    }

    @Override
    public void execute() {
    }
}
