// Stand-in for the Google Mobile Ads SDK's obfuscated zzaae: a type name only.
package com.google.android.gms.internal;

public class zzaae {
}
