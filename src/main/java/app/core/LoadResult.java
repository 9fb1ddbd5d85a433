package app.core;

import android.os.IInterface;

/** The ad request service binder (IAdRequestService); a config load yields one. */
interface LoadResult extends IInterface {
}
