/*
 * Version policy that reads the local version and the remote version (with the flag true).
 * Comparison is 0 when both are 0, -1 when local is at least remote, and 1 otherwise.
 */
package app.core;

import android.content.Context;

final class LocalVersionPolicy implements u14ae.u2cf {
    @Override
    public final VersionResult ˊ(Context context, String moduleName, VersionProvider provider) {
        VersionResult result = new VersionResult();
        result.localVersion = provider.getLocalVersion(context, moduleName);
        result.remoteVersion = provider.getRemoteVersion(context, moduleName, true);
        if (result.localVersion == 0 && result.remoteVersion == 0) {
            result.comparison = 0;
        } else if (result.localVersion >= result.remoteVersion) {
            result.comparison = -1;
        } else {
            result.comparison = 1;
        }
        return result;
    }
}
