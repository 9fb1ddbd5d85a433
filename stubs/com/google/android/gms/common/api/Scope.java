// Stand-in for play-services' Scope: only the CREATOR type app.core.AccountInfoCreator names. Nothing is parcelled, so it is unset.
package com.google.android.gms.common.api;

import android.os.Parcelable;

public final class Scope {
    /**
     * Unlike this null, play-services' Scope has a working CREATOR.
     */
    public static final Parcelable.Creator<Scope> CREATOR = null;
}
