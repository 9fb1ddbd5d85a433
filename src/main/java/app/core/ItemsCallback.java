/*
 * Callback interface whose single method receives a HashSet of StatusItem values.
 */
package app.core;

import java.util.HashSet;

public abstract interface ItemsCallback
{
  public abstract void zza(HashSet<StatusItem> paramHashSet);
}
