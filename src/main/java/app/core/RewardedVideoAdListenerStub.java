/*
 * Server side of the same binder interface: incoming transactions are decoded and dispatched to
 * the abstract callback methods that a subclass implements. asInterface chooses between a local
 * object in the same process and a proxy that marshals calls across processes.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.zzaee;

public abstract class RewardedVideoAdListenerStub extends BinderStub implements ConnectionCallbacks {
  public RewardedVideoAdListenerStub() {
    // Registers this object under the descriptor, so that queryLocalInterface on the same binder
    // returns it and asInterface can skip the proxy.
    attachInterface(this, "com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
  }

  @Override // android.os.Binder
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // The base class gets the first chance at each transaction. If it handles the code, the switch
    // below is skipped.
    if (dispatchTransact(code, data, reply, flags)) {
      return true;
    }
    switch (code) {
      case 1:
        notifyCreated(CallbackToken.BinderWrapper.asInterface(data.readStrongBinder()));
        break;
      case 2:
        notifyStatus(CallbackToken.BinderWrapper.asInterface(data.readStrongBinder()), data.readInt());
        break;
      case 3:
        notifyStopped(CallbackToken.BinderWrapper.asInterface(data.readStrongBinder()));
        break;
      case 4:
        notifyPaused(CallbackToken.BinderWrapper.asInterface(data.readStrongBinder()));
        break;
      case 5:
        notifyResumed(CallbackToken.BinderWrapper.asInterface(data.readStrongBinder()));
        break;
      case 6:
        notifyClosed(CallbackToken.BinderWrapper.asInterface(data.readStrongBinder()));
        break;
      case 7:
        // The Parcelable is read back with zzaee.CREATOR, matching how the proxy writes it for
        // code 7.
        notifyResult(CallbackToken.BinderWrapper.asInterface(data.readStrongBinder()), ParcelHelper.readParcelable(data, zzaee.CREATOR));
        break;
      case 8:
        notifyReady(CallbackToken.BinderWrapper.asInterface(data.readStrongBinder()));
        break;
      case 9:
        notifyProgress(CallbackToken.BinderWrapper.asInterface(data.readStrongBinder()), data.readInt());
        break;
      case 10:
        notifyIdle(CallbackToken.BinderWrapper.asInterface(data.readStrongBinder()));
        break;
      default:
        // Unknown codes return false without writing a reply, so the transaction counts as
        // unhandled.
        return false;
    }
    // Reached only after a handled code. It marks the reply as carrying no exception before
    // returning true.
    reply.writeNoException();
    return true;
  }

  public static ConnectionCallbacks asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface querLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    // A null binder gives null, and a local object that implements ConnectionCallbacks is used
    // directly. Any other binder is wrapped in a proxy.
    return (querLocalInterface == null || !(querLocalInterface instanceof ConnectionCallbacks)) ? new RewardedVideoAdListenerProxy2(binder) : (ConnectionCallbacks) querLocalInterface;
  }

}
