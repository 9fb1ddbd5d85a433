// Stand-in for the Google Mobile Ads SDK's obfuscated zzaax: the constructor app.core.ParcelableBundleInfoCreator calls.
package com.google.android.gms.internal;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

public final class zzaax {
    public zzaax(Bundle extras, zzaje versionInfo, PackageInfo packageInfo, ApplicationInfo applicationInfo) {
    }
}
