// Stand-in for the Google Mobile Ads SDK's obfuscated zziv: its static accessor, which has nothing here.
package com.google.android.gms.internal;

public class zziv {
    public static Object ˊ() {
        return null;
    }
}
