package app.core;

import android.content.Context;

/**
 * The version policies treat a zero version as absent on either side.
 */
public interface VersionProvider {
    /**
     * @return Local Version
     */
    int getLocalVersion(Context context, String moduleId);
    /**
     * @return Remote Version
     */
    int getRemoteVersion(Context context, String moduleId, boolean isUrgent);
}
