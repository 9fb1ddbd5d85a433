/*
 * Static helpers for toasts and simple dialogs; a null context falls back to the static
 * appContext. Only one toast is tracked, and each show cancels the previous one first, so messages
 * replace each other rather than queue. Dialog methods show nothing unless
 * DeferredAction.isFlagSet() is true, and failures while toasting or alerting are swallowed.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;

public class MessageUtil {
    public static Context appContext;

    private static Toast currentToast;

    private static Context orDefaultContext(Context context) {
        if (context != null) return context;
        else return appContext;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void showListDialog(Context context, final ArrayList<String> items, String title, final PendingTask task, boolean cancelable) {
        if (!DeferredAction.isFlagSet()) return;

        context = orDefaultContext(context);
        CharSequence[] cs = items.toArray(new CharSequence[items.size()]);

        // On API 11 and later the context is wrapped with the Holo dialog theme; older versions
        // use the context as given.
        final AlertDialog.Builder builder = new AlertDialog.Builder(AudioPlatformInfo.isApi11OrLater() ? new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog) : context);
        builder.setTitle(title);
        builder.setCancelable(cancelable);
        builder.setItems(cs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface orgDialog, int item) {
                // A pick fills the task with the whole list, the chosen text and its index before
                // running it. Choosing "B" from [A, B, C] sets label "B" and priority 1.
                if (item >= 0) {
                    task.lines = items;
                    task.label = items.get(item);
                    task.priority = item;
                    task.run();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Works like showListDialog, plus fast scrolling and an optional starting position.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void showListDialogAt(Context context, final ArrayList<String> items, String title, final PendingTask task, boolean cancelable, int scrollTo) {
        if (!DeferredAction.isFlagSet()) return;

        context = orDefaultContext(context);
        CharSequence[] cs = items.toArray(new CharSequence[items.size()]);

        final AlertDialog.Builder builder = new AlertDialog.Builder(AudioPlatformInfo.isApi11OrLater() ? new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog) : context);
        builder.setTitle(title);
        builder.setCancelable(cancelable);
        builder.setItems(cs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface orgDialog, int item) {
                if (item >= 0) {
                    task.lines = items;
                    task.label = items.get(item);
                    task.priority = item;
                    task.run();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getListView().setFastScrollEnabled(true);

        // Only positions 1 to size minus 1 move the list. 0 is already the top, and anything out
        // of range, such as 10 in a ten-item list, is ignored.
        if (scrollTo > 0 && scrollTo < items.size()) {
            dialog.getListView().setSelection(scrollTo);
        }
    }

    /**
     * Shows for longer than showShortToast, and both center the toast on screen.
     */
    public static void showLongToast(Context context, String s)
    {
        cancelToast();
        try
        {
            context = orDefaultContext(context);
            currentToast = Toast.makeText(context, s, Toast.LENGTH_LONG);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.show();
        }
        catch (Exception ex)
        {
            // toast failures are ignored
        }
    }

    /**
     * currentToast is cleared only when cancel succeeds; on an exception the old reference stays.
     */
    private static void cancelToast()
    {
        if (currentToast != null)
        {
            try
            {
                currentToast.cancel();
                currentToast = null;
            }
            catch (Exception ex)
            {
                // cancel failures are ignored
            }
        }
    }

    public static void showShortToast(Context context, String s)
    {
        cancelToast();
        try
        {
            context = orDefaultContext(context);
            currentToast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.show();
        }
        catch (Exception ex)
        {
            // toast failures are ignored
        }
    }

    public static void showError(Context context, String s)
    {
        showAlert(context, s, "Error");
    }

    /**
     * Back presses and outside taps cannot close this dialog. The empty "Ok" listener is enough
     * because AlertDialog buttons dismiss the dialog themselves.
     */
    public static void showAlert(Context context, String s, String title)
    {
        try
        {
            if (!DeferredAction.isFlagSet()) return;

            context = orDefaultContext(context);

            new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title).setMessage(s).setCancelable(false).setPositiveButton("Ok",
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // do nothing
                        }
                    }).create().show();
        }
        catch (Exception ex)
        {
            // failures when showing the alert are ignored
        }
    }
}
