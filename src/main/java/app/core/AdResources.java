/*
 * The static factory and failure callbacks are shared by all loaders, while each instance holds
 * one request's session, player, loader and reference. A failure is logged as a warning with the
 * given tag appended.
 */
package app.core;

import android.media.MediaPlayer;
import com.google.android.gms.ads.internal.js.zza;
import com.google.android.gms.ads.internal.js.zzl;

/**
 * Shared state of the SDK's ad loaders: the JS engine session a request runs in and the callbacks
 * told when it fails, plus the media player, loader and engine reference a request holds.
 */
final class AdResources {
    static final EngineFactory futureFactory = new EngineFactory();
    static final FailureCallbacks callbacks = new FailureCallbacks();
    EngineSession future;
    MediaPlayer mediaPlayer;
    Loader loader;
    zzl.Reference resource;

    static void handleJsEngine(zza engine) {
    }

    static final class EngineFactory {
        /**
         * Returns a new EngineSession on every call, never a shared one.
         */
        EngineSession zzb(Object request) {
            return new EngineSession();
        }
    }

    /** No JS engine exists in this copy, so a session never starts and reports nothing. */
    static final class EngineSession {
        void zza(ResultCallback2 onReady, Runnable onFailure) {
        }
    }

    static final class FailureCallbacks {
        void notifyFailure(String tag) {
            // Logs through Logger rather than AppLog; a tag of "timeout" gives "Ad request failed:
            // timeout".
            Logger.warn("Ad request failed: " + tag);
        }
    }

    interface Loader {
        void zza(AdRequest2 request);
    }
}
