/*
 * Listener for rewarded-video events: load, open, video start, close, reward, leaving the
 * application, and load failure with an error code. Every method declares RemoteException because
 * the calls go across a binder.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/** The rewarded-video listener across the binder (IRewardedVideoAdListener). */
public interface RewardedVideoCallbacks extends IInterface {
    void onRewardedVideoAdLoaded() throws RemoteException;

    void onRewardedVideoAdOpened() throws RemoteException;

    void onVideoStarted() throws RemoteException;

    void onRewardedVideoAdClosed() throws RemoteException;

    void onRewarded(ClientListener reward) throws RemoteException;

    void onRewardedVideoAdLeftApplication() throws RemoteException;

    void onRewardedVideoAdFailedToLoad(int errorCode) throws RemoteException;
}
