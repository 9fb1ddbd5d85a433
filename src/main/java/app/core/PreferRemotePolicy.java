/*
 * Version policy that reads the local version, then the remote version, passing true only when the
 * local version is 0. Comparison is 0 when both are 0, 1 when remote is at least local, and -1
 * otherwise.
 */
package app.core;

import android.content.Context;

final class PreferRemotePolicy implements u14ae.u2cf {
    @Override
    public final VersionResult ˊ(Context context, String moduleName, VersionProvider provider) {
        VersionResult result = new VersionResult();
        result.localVersion = provider.getLocalVersion(context, moduleName);
        if (result.localVersion != 0) {
            result.remoteVersion = provider.getRemoteVersion(context, moduleName, false);
        } else {
            result.remoteVersion = provider.getRemoteVersion(context, moduleName, true);
        }
        if (result.localVersion == 0 && result.remoteVersion == 0) {
            result.comparison = 0;
        } else if (result.remoteVersion >= result.localVersion) {
            result.comparison = 1;
        } else {
            result.comparison = -1;
        }
        return result;
    }
}
