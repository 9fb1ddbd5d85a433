// Stand-in for the Google Mobile Ads SDK's obfuscated zzadj (a rewarded-video request): a type name only.
package com.google.android.gms.internal;

public class zzadj {
}
