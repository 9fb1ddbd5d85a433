/*
 * Handles the outcome of an ApiClient connection task. A null result object, or any failing branch
 * of the stored result code, first calls ApiClient.access$700 with 1 and null. For code 0, success
 * is decided by the subclass's checkConnected. Other codes end in a ConnectionResult passed to
 * onConnectionFailed, except code 10, which throws.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

abstract class ConnectionTask extends BaseTask {
    private ApiClient client;
    private Bundle extras;
    private int resultCode;

    protected abstract boolean checkConnected();

    protected abstract void onConnectionFailed(ConnectionResult connectionResult);

    protected ConnectionTask(ApiClient client, int resultCode, Bundle extras) {
        super(client, true);
        this.client = client;
        this.resultCode = resultCode;
        this.extras = extras;
    }

    @Override
    protected final void onResult(Object obj) {
        if (((Boolean) obj) == null) {
            ApiClient.access$700(this.client, 1, null);
            return;
        }
        // For code 0, a false checkConnected reports code 8, and code 10 throws
        // IllegalStateException. Any other code, for example 4, becomes ConnectionResult(4,
        // pendingIntent), with the intent taken from extras when extras is non-null.
        switch (this.resultCode) {
            case 0:
                if (checkConnected()) {
                    return;
                }
                ApiClient.access$700(this.client, 1, null);
                onConnectionFailed(new ConnectionResult(8, null));
                return;
            case 10:
                ApiClient.access$700(this.client, 1, null);
                throw new IllegalStateException("A fatal developer error has occurred. Check the logs for further information.");
            default:
                ApiClient.access$700(this.client, 1, null);
                PendingIntent pendingIntent = this.extras != null ? (PendingIntent) this.extras.getParcelable("pendingIntent") : null;
                onConnectionFailed(new ConnectionResult(this.resultCode, pendingIntent));
                return;
        }
    }
}
