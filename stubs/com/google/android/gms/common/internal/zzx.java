// Stand-in for play-services' zzx (GetServiceRequest): the constructor app.core.AccountInfoCreator calls and the
// writeToParcel GmsServiceBrokerProxy calls (writes nothing: no play-services here).
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.zzc;

public final class zzx {
    public zzx(int version, int serviceId, int clientVersion, String packageName, IBinder accountAccessor,
            Scope[] scopes, Bundle extras, Account account, zzc[] features) {
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
