/*
 * Identifies a service by action and package name, and turns that into an Intent for binding. The
 * constructor passes both strings through Checks.checkNotEmpty and leaves the component null;
 * equals and hashCode both cover action, package and component, so equal identities hash alike.
 */
package app.core;

import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;

public final class ServiceIdentity
{
  private final String action;
  private final ComponentName component;
  private final String packageName;

  public ServiceIdentity(String action, String packageName) {
    this.action = Checks.checkNotEmpty(action);
    this.packageName = Checks.checkNotEmpty(packageName);
    component = null;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof ServiceIdentity)) return false;
    ServiceIdentity otherId = (ServiceIdentity) other;
    return ((ObjectUtil.equal(action, otherId.action)) &&
      (ObjectUtil.equal(packageName, otherId.packageName)) &&
      (ObjectUtil.equal(component, otherId.component)));
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] {action, packageName, component});
  }

  @Override
  public final String toString() {
    // toString and toIntent fall back to the component only when action is null.
    if (action == null) {
      return component.flattenToString();
    }
    return action;
  }

  public final String getPackageName() {
    return packageName;
  }

  public final ComponentName getComponent() {
    return component;
  }

  public final Intent toIntent() {
    if (action != null) {
      // The Intent is restricted to the given package through setPackage.
      return new Intent(action).setPackage(packageName);
    }
    return new Intent().setComponent(component);
  }
}
