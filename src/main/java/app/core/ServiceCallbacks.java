package app.core;

/** The binder the broker answers on (IGmsCallbacks). */
interface ServiceCallbacks extends android.os.IInterface {
}
