// Stand-in for the Google Mobile Ads SDK's obfuscated zzax: a type name only.
package com.google.android.gms.ads.internal;

public class zzax {
}
