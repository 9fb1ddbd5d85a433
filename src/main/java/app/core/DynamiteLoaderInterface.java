package app.core;

import android.os.IInterface;

/**
 * Marker interface; it declares no methods beyond the binder accessor from IInterface.
 */
public interface DynamiteLoaderInterface extends IInterface {
}
