/*
 * Declares a remote callback interface, as an IInterface, through which lifecycle and progress
 * notifications are delivered. Every method takes a CallbackToken and may throw RemoteException;
 * notifyStatus also carries an int value, notifyProgress a percent, and notifyResult a zzaee
 * result.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.zzaee;

public interface ConnectionCallbacks extends IInterface {


  void notifyReady(CallbackToken token) throws RemoteException;

  void notifyIdle(CallbackToken token) throws RemoteException;

  void notifyCreated(CallbackToken token) throws RemoteException;

  void notifyStatus(CallbackToken token, int value) throws RemoteException;

  void notifyResult(CallbackToken token, zzaee result) throws RemoteException;

  void notifyStopped(CallbackToken token) throws RemoteException;

  void notifyProgress(CallbackToken token, int percent) throws RemoteException;

  void notifyPaused(CallbackToken token) throws RemoteException;

  void notifyResumed(CallbackToken token) throws RemoteException;

  void notifyClosed(CallbackToken token) throws RemoteException;
}
