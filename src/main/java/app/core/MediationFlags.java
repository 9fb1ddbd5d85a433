/*
 * Computes once, and caches under a lock, a hex bit mask that records which of the named mediation
 * adapters can be loaded from another package's code.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.zzbs;

import java.math.BigInteger;
import java.util.Locale;

@ApiMarker public final class MediationFlags {

  private static String signature;


  private static final Object lock = new Object();

  public static String getSignature() {
    synchronized (lock) {
      return signature;
    }
  }

  public static String computeSignature(Context context, String adaptersHelper, String packageName) {
    synchronized (lock) {
      // Only the first call with a non-empty adapter list computes a value. After that, including
      // after "err", the cached value is returned whatever the arguments. An empty list returns
      // the current value, which may be null.
      if (signature == null && !TextUtils.isEmpty(adaptersHelper)) {
        ClassLoader adapterLoader;
        Class<?> mediationAdapterClass;
        try {
          adapterLoader = context.createPackageContext(packageName,
                  Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY).getClassLoader();
          mediationAdapterClass = Class.forName("com.google.ads.mediation.MediationAdapter", false, adapterLoader);
        } catch (Throwable t) {
          signature = "err";
          return signature;
        }
        // Starts at zero, and bit i is set when the i-th comma-separated name passes the lookup.
        // For example, "a,b,c" with a and c found gives 5, which is formatted as "5".
        BigInteger bi = new BigInteger(new byte[1]);
        String[] adaptersInQuestion = adaptersHelper.split(",");
        for (int i = 0; i < adaptersInQuestion.length; i++) {
          zzbs.zzbz();
          if (AdapterLookup.hasAdapter(adapterLoader, mediationAdapterClass, adaptersInQuestion[i])) {
            bi = bi.setBit(i);
          }
        }
        signature = String.format(Locale.US, "%X", bi);
      }
      return signature;
    }
  }
}
