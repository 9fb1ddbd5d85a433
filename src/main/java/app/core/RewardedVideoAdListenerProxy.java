/*
 * Proxy that sends rewarded-video listener callbacks across a binder. Each method takes a parcel
 * from the inherited obtainParcel, appends its arguments if any, and passes it to transact with a
 * fixed code: loaded 1, opened 2, video started 3, closed 4, rewarded 5, left application 6,
 * failed to load 7.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RewardedVideoAdListenerProxy extends BinderProxy implements RewardedVideoCallbacks
{
    RewardedVideoAdListenerProxy(final IBinder binder) {
        // The remote side dispatches by these transaction codes under this descriptor, so
        // renumbering a method breaks the pairing.
        super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    }
    
    @Override
    public final void onRewardedVideoAdLoaded() throws RemoteException {
        this.transact(1, this.obtainParcel());
    }
    
    @Override
    public final void onRewardedVideoAdFailedToLoad(final int errorCode) throws RemoteException {
        final Parcel parcel = this.obtainParcel();
        // The error code is the only argument, appended after whatever obtainParcel already placed
        // in the parcel.
        parcel.writeInt(errorCode);
        this.transact(7, parcel);
    }
    
    @Override
    public final void onRewarded(final ClientListener clientListener) throws RemoteException {
        final Parcel parcel = this.obtainParcel();
        // The listener goes in as a binder interface reference through ParcelHelper, not as
        // flattened data.
        ParcelHelper.writeInterface(parcel, clientListener);
        this.transact(5, parcel);
    }
    
    @Override
    public final void onRewardedVideoAdOpened() throws RemoteException {
        this.transact(2, this.obtainParcel());
    }
    
    @Override
    public final void onVideoStarted() throws RemoteException {
        this.transact(3, this.obtainParcel());
    }
    
    @Override
    public final void onRewardedVideoAdClosed() throws RemoteException {
        this.transact(4, this.obtainParcel());
    }
    
    @Override
    public final void onRewardedVideoAdLeftApplication() throws RemoteException {
        this.transact(6, this.obtainParcel());
    }
}
