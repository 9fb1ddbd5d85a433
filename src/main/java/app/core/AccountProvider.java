/*
 * Declares a binder interface with one method that returns an Android Account.
 */
package app.core;

import android.accounts.Account;
import android.os.IInterface;

public interface AccountProvider extends IInterface {
  Account getAccount();
}
