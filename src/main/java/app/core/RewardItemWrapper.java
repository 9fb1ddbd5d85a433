/*
 * Adapts a ClientListener to the RewardItem interface by forwarding getAmount and getType to it.
 */
package app.core;

import android.os.RemoteException;

import com.google.android.gms.ads.reward.RewardItem;

@ApiMarker
public final class RewardItemWrapper implements RewardItem {
    private final ClientListener delegate;

    public RewardItemWrapper(ClientListener clientListener) {
        this.delegate = clientListener;
    }

    @Override
    public final int getAmount() {
        // With no delegate, the amount is 0 and the type is null.
        if (this.delegate == null) {
            return 0;
        }
        try {
            return this.delegate.getAmount();
        } catch (RemoteException e) {
            AppLog.warn("Could not forward getAmount to RewardItem", e);
            return 0;
        }
    }

    @Override
    public final String getType() {
        if (this.delegate == null) {
            return null;
        }
        try {
            return this.delegate.getType();
        } catch (RemoteException e) {
            AppLog.warn("Could not forward getType to RewardItem", e);
            return null;
        }
    }
}
