/*
 * Static launchers that each build one task object and hand back what that task's get returns,
 * cast to Future. Every method creates a new task from the given Context plus zero to two further
 * arguments: a callback, an int, a long, a String or a boolean. The class has no fields, so no
 * state carries over from one call to the next and calls may come in any order.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Future;

@ApiMarker
public final class TaskLauncher {
    /**
     * Every launcher follows this shape: build one task from the arguments, call its get, and cast
     * the result to Future; a result that is not a Future throws ClassCastException at the cast.
     */
    public static Future startPrimaryRequest(Context context, BundleCallback bundleCallback) {
        return (Future) new PrimaryRequestTask(context, bundleCallback).get();
    }

    public static Future startSecondaryRequest(Context context, BundleCallback bundleCallback) {
        return (Future) new SecondaryRequestTask(context, bundleCallback).get();
    }

    public static Future startTertiaryRequest(Context context, BundleCallback bundleCallback) {
        return (Future) new TertiaryRequestTask(context, bundleCallback).get();
    }

    public static Future startQuaternaryRequest(Context context, BundleCallback bundleCallback) {
        return (Future) new QuaternaryRequestTask(context, bundleCallback).get();
    }

    /**
     * The only launcher that takes nothing beyond the Context.
     */
    public static Future startBasicRequest(Context context) {
        return (Future) new AdvancedSettingsClearer(context).get();
    }

    public static Future startIndexedRequest(Context context, int i) {
        return (Future) new IndexedRequestTask(context, i).get();
    }

    public static Future startTimedRequest(Context context, long value) {
        return (Future) new BackgroundTimeSaver(context, value).get();
    }

    public static Future startNamedRequest(Context context, String str) {
        return (Future) new ContentUrlHashWriter(context, str).get();
    }

    /**
     * The only launcher that takes two values, a String and a long.
     */
    public static Future startNamedTimedRequest(Context context, String str, long value) {
        return (Future) new NamedTimedRequestTask(context, str, value).get();
    }

    public static Future startListenerRequest(Context context, BundleCallback bundleCallback) {
        return (Future) new ListenerRequestTask(context, bundleCallback).get();
    }

    /**
     * The task built here writes the flag as use_https in the admob preferences when its execute
     * runs.
     */
    public static Future startFlaggedRequest(Context context, boolean flag) {
        return (Future) new AdmobHttpsPrefWriter(context, flag).get();
    }

    /**
     * Each Alt launcher takes the same argument types as the launcher of the same name without Alt
     * but builds a different task class.
     */
    public static Future startIndexedRequestAlt(Context context, int i) {
        return (Future) new RequestCountSaver(context, i).get();
    }

    public static Future startTimedRequestAlt(Context context, long value) {
        return (Future) new TimedRequestAltTask(context, value).get();
    }

    public static Future startNamedRequestAlt(Context context, String str) {
        return (Future) new NamedRequestAltTask(context, str).get();
    }

    public static Future startListenerRequestAlt(Context context, BundleCallback bundleCallback) {
        return (Future) new ListenerRequestAltTask(context, bundleCallback).get();
    }

    public static Future startFlaggedRequestAlt(Context context, boolean flag) {
        return (Future) new ContentUrlOptOutWriter(context, flag).get();
    }

    public static Future startStringRequest(Context context, String str) {
        return (Future) new StringRequestTask(context, str).get();
    }

    public static Future startBooleanRequest(Context context, boolean flag) {
        return (Future) new BooleanRequestTask(context, flag).get();
    }

    public static Future startCallbackRequest(Context context, BundleCallback bundleCallback) {
        return (Future) new CallbackRequestTask(context, bundleCallback).get();
    }

    public static Future startDeferredRequest(Context context, BundleCallback bundleCallback) {
        return (Future) new DeferredRequestTask(context, bundleCallback).get();
    }

    public static Future startAsyncRequest(Context context, BundleCallback bundleCallback) {
        return (Future) new AsyncRequestTask(context, bundleCallback).get();
    }

    public static Future startFinalRequest(Context context, BundleCallback bundleCallback) {
        return (Future) new FinalRequestTask(context, bundleCallback).get();
    }

    public static Future startBackgroundRequest(Context context, BundleCallback bundleCallback) {
        return (Future) new BackgroundRequestTask(context, bundleCallback).get();
    }
}
