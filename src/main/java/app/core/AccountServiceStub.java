/*
 * Answers binder transaction code 2 with the Account from getAccount, after dispatchTransact gets
 * first claim on each call; any code left unhandled returns false.
 */
package app.core;

import android.accounts.Account;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AccountServiceStub
  extends BinderStub
  implements AccountProvider
{
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    if (dispatchTransact(code, data, reply, flags)) {
      return true;
    }
    switch (code) {
    case 2: 
      Account value = getAccount();
      // The success marker goes ahead of the result in the reply.
      reply.writeNoException();
      ParcelHelper.writeParcelable(reply, value);
      return true;
    }
    return false;
  }
}
