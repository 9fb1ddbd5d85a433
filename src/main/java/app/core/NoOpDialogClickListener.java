/*
 * Dialog click listener whose onClick does nothing for any button.
 */
package app.core;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    NoOpDialogClickListener(AdDispatcher dispatcher) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
