// Stand-in for the bundled DynamiteModule's VersionPolicy (obfuscated name), implemented by app.core's
// Local/Remote/PreferRemote policies.
package u14ae;

import android.content.Context;

import app.core.VersionProvider;
import app.core.VersionResult;

/**
 * Implementations map a context, module name and version provider to a VersionResult.
 */
public interface u2cf {
    VersionResult ˊ(Context context, String moduleName, VersionProvider provider);
}
