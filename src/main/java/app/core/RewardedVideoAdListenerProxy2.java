/*
 * Client side of a binder interface: each callback is marshalled into a Parcel and sent to a
 * remote object with a fixed transaction code. Every method gets a parcel from the base class,
 * writes the callback token as an interface binder, appends any extra argument and then calls
 * transact. The codes and the argument order mirror the switch in
 * RewardedVideoAdListenerStub.onTransact, so a change on one side needs the same change on the
 * other.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.zzaee;

public final class RewardedVideoAdListenerProxy2 extends BinderProxy implements ConnectionCallbacks {
  /**
   * Package-private. RewardedVideoAdListenerStub.asInterface creates this when the binder has no
   * matching local implementation, and the descriptor string must equal the one the stub
   * registers.
   */
  RewardedVideoAdListenerProxy2(IBinder remote) {
    super(remote, "com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
  }

  @Override // app.core.ConnectionCallbacks
  public final void notifyReady(CallbackToken token) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeInterface(parcel, token);
    // The stub dispatches code 8 to notifyReady. Codes here do not follow declaration order, so
    // check the stub's switch before adding or renumbering one.
    transact(8, parcel);
  }

  @Override // app.core.ConnectionCallbacks
  public final void notifyIdle(CallbackToken token) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeInterface(parcel, token);
    transact(10, parcel);
  }

  @Override // app.core.ConnectionCallbacks
  public final void notifyCreated(CallbackToken token) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeInterface(parcel, token);
    transact(1, parcel);
  }

  @Override // app.core.ConnectionCallbacks
  public final void notifyStatus(CallbackToken token, int i) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeInterface(parcel, token);
    // The int goes after the token because the stub calls readStrongBinder first and readInt
    // second.
    parcel.writeInt(i);
    transact(2, parcel);
  }

  @Override // app.core.ConnectionCallbacks
  public final void notifyResult(CallbackToken token, zzaee communicator) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeInterface(parcel, token);
    // The result is written as a Parcelable, and the stub reads it back with zzaee.CREATOR.
    ParcelHelper.writeParcelable(parcel, communicator);
    transact(7, parcel);
  }

  @Override // app.core.ConnectionCallbacks
  public final void notifyStopped(CallbackToken token) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeInterface(parcel, token);
    transact(3, parcel);
  }

  @Override // app.core.ConnectionCallbacks
  public final void notifyProgress(CallbackToken token, int i) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeInterface(parcel, token);
    parcel.writeInt(i);
    // Code 9 carries the same token-then-int layout as code 2, and the stub reads it the same way.
    transact(9, parcel);
  }

  @Override // app.core.ConnectionCallbacks
  public final void notifyPaused(CallbackToken token) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeInterface(parcel, token);
    transact(4, parcel);
  }

  @Override // app.core.ConnectionCallbacks
  public final void notifyResumed(CallbackToken token) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeInterface(parcel, token);
    transact(5, parcel);
  }

  @Override // app.core.ConnectionCallbacks
  public final void notifyClosed(CallbackToken token) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeInterface(parcel, token);
    transact(6, parcel);
  }
}
