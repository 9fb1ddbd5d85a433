/*
 * Subclasses implement load and cancel; the listener and error handler passed in stay fixed for
 * the loader's lifetime.
 */
package app.core;

import com.google.android.gms.internal.zzaae;

/** A background config load that reports to a result callback or an error handler. */
public abstract class BaseLoader {
    final ResultCallback<zzaae> listener;
    final ErrorHandler errorHandler;

    protected BaseLoader(ResultCallback<zzaae> listener, ErrorHandler errorHandler) {
        this.listener = listener;
        this.errorHandler = errorHandler;
    }

    public abstract void cancel();

    public abstract LoadResult load();
}
