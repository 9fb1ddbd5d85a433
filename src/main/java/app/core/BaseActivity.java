/*
 * Gives the app's activities a shared base. It offers view lookups and visibility helpers, alert,
 * list and progress dialogs, toasts, store and e-mail links, connectivity checks and error
 * reports. Child screens such as text entry, file and directory choosers, list and app pickers and
 * the grid picker are started by writing their inputs and callbacks into static fields of the
 * target activity. onActivityResult then matches the request code and runs the callback left in
 * those fields. The `active` flag is set in onResume and cleared in onPause, and most dialog
 * helpers check it and show nothing while the activity is paused. Background work goes through
 * executeAsyncTask, which runs one callback off the UI thread, copies its result fields into a
 * second callback and runs that one on the UI thread; the nested AppMenuItems builds menu entries
 * wired to these helpers.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvira.midiloopsfree.R;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base activity providing shared helpers for views, dialogs, toasts, store links and error reports.
 */
public class BaseActivity extends Activity {

    /**
     * String resource id read by getAppTitleWithEdition and getAppName through getString. It must
     * be set before either is called. It is static, so one value serves every activity instance.
     */
    public static int appNameRes;
    /**
     * Shared by all instances and null until loadStringBundle runs. lookupString and
     * lookupStringOrDefault test for null first, so no bundle means null or the given default
     * rather than an exception.
     */
    public static ResourceBundle stringBundle;
    /**
     * Request code used when FileChooserActivity is started by openFileChooser or openFileBrowser.
     * onActivityResult compares incoming codes against it to run the chooser's stored result.
     */
    public static int fileRequestCode = 12849385;
    /**
     * Request code for DirectoryChooser, started by promptForInput. onActivityResult uses it to
     * run DirectoryChooser.result.
     */
    public static int inputRequestCode = 12849386;
    /**
     * Path of the file the app is working on. Feedback and error mails offer it as an attachment
     * when the file exists and FileUtils reports less than 1.0 MB.
     */
    public static String currentMidiPath;
    /**
     * When true, the log helpers also write to logcat and isFullVersion returns true.
     */
    public static boolean debugMode;
    /**
     * Probed by checkInternetReachable, which counts the network as usable only on an HTTP 204
     * reply with a zero content length.
     */
    public static String connectivityProbeUrl = "http://clients3.google.com/generate_204";
    /**
     * Text gathered by appendLog and copied into every error report mail through getLogText. It is
     * static, so entries from all activities end up in one buffer until clearLog replaces it.
     */
    private static StringBuilder logBuffer = new StringBuilder();
    protected static boolean restartFlag;

    /**
     * isBetaVersion returns true only when this holds text containing '@'. The value is also shown
     * in the beta toast and on the about screen.
     */
    private static String licenseeEmail = "";
    /**
     * True from construction and after onResume, false after onPause. Dialog helpers return early
     * while it is false. The result branches of onActivityResult set it back to true before
     * running callbacks, because that callback arrives before onResume.
     */
    public boolean active;
    /**
     * Built in the constructor with the StoreLinks from getStoreLinks, so its menu entries use
     * that same link provider.
     */
    public AppMenuItems menuItems;
    /**
     * The last toast this activity showed. Each new toast cancels it first, so messages replace
     * each other instead of queueing.
     */
    protected Toast currentToast;
    /**
     * Set by finishIfNullResult when it finishes for a class that extends BaseActivity.
     */
    public boolean exitRequested;
    /**
     * Handed by reference to GridPickerActivity.items in showNavigationHistory. runNextHistoryItem
     * later casts the selected element to TaskRunnable2.
     */
    public ArrayList<ChartSeries> appItems;
    /**
     * Suffix that marks the edition. isFreeEdition tests the package name against it, and the
     * name, URL and mail helpers strip or append it.
     */
    public String editionSuffix;

    static {
        restartFlag = false;
        debugMode = false;
    }

    /**
     * Holds -1 until hideSystemUi saves the decor view's flags. Because only the first hide saves,
     * repeated hides keep the original flags for showSystemUi to restore.
     */
    int savedUiVisibility = -1;
    /**
     * Callback waiting for the text prompt. Each prompt overwrites it, so only the latest prompt's
     * callback gets a result.
     */
    private Callback2 pendingResultCallback;
    /**
     * Created on first use by showProgressDialog and reused by later calls. dismissProgressDialog
     * closes it.
     */
    private ProgressDialog progressDialog;
    /**
     * Saved by onKeyDown so handleBackPress can pass the same event on to Activity.onKeyDown.
     */
    private KeyEvent lastBackKeyEvent;
    /**
     * Set when the rate dialog is shown, so each activity instance shows it at most once.
     */
    private boolean ratePromptShown;

    /**
     * Filled lazily by getStoreLinks. getDebugPrefix reads the field directly rather than through
     * the getter.
     */
    private StoreLinks storeLinks;
    /**
     * Checked by isFullVersion and fired and released in onDestroy.
     */
    private SyncStatus licenseManager;

    /**
     * Creates the store links during construction, before onCreate. PlayStoreLinks looks up the
     * package name only when a URL method is called, so building it here needs no ready context.
     */
    public BaseActivity() {
        this.active = true;
        this.menuItems = new AppMenuItems(this.getStoreLinks());
        this.editionSuffix = "free";
    }

    /**
     * Creates a PlayStoreLinks on the first call and returns the same instance afterwards.
     * Subclasses can override this to supply other links.
     */
    public StoreLinks getStoreLinks() {
        if (this.storeLinks != null) {
            return this.storeLinks;
        }
        this.storeLinks = new PlayStoreLinks();
        return this.storeLinks;
    }

    public static void loadStringBundle(final String s) {
        // ResourceBundle.getBundle throws MissingResourceException when no bundle of that base
        // name exists, and this method does not catch it.
        BaseActivity.stringBundle = ResourceBundle.getBundle(s);
    }

    /**
     * Returns null when no bundle is loaded, and the key itself when the bundle lacks it. For
     * example, with a loaded bundle missing "cancel", lookupString("cancel") gives "cancel".
     */
    public static String lookupString(final String s) {
        if (BaseActivity.stringBundle == null) {
            return null;
        }
        try {
            return BaseActivity.stringBundle.getString(s);
        } catch (MissingResourceException ex) {
            return s;
        }
    }

    /**
     * Returns s2 both when no bundle is loaded and when the key is missing. The dialog helpers use
     * it for labels such as "Yes", "No", "Cancel" and "Error".
     */
    protected static String lookupStringOrDefault(final String s, final String s2) {
        if (BaseActivity.stringBundle == null) {
            return s2;
        }
        try {
            return BaseActivity.stringBundle.getString(s);
        } catch (MissingResourceException ex) {
            return s2;
        }
    }

    protected static ArrayList<String> toArrayList(final String[] a) {
        // Copies into a fresh ArrayList because Arrays.asList returns a fixed-size view that
        // cannot grow.
        return new ArrayList<String>(Arrays.asList(a));
    }

    public static int getScreenWidth(final Context context) {
        return ScreenUtils.getSmallerSide(context);
    }

    public static Point getScreenSize(final Context context) {
        return ScreenUtils.getScreenSize(context);
    }

    /**
     * Compares the default display's width with its height. Above SDK 13 it reads both through
     * getSize; older versions use the plain getters. A square display counts as not landscape
     * because the test is strict: 1280 by 800 gives true, 800 by 800 gives false.
     */
    public static boolean isLandscape(final Context context) {
        final Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (AudioPlatformInfo.getSdkInt() > 13) {
            final Point point = new Point();
            defaultDisplay.getSize(point);
            return point.x > point.y;
        }
        return defaultDisplay.getWidth() > defaultDisplay.getHeight();
    }

    public static void logException(final Exception ex) {
        // Stack traces reach DebugLog and logcat only in debug mode. Outside it the exception is
        // dropped.
        if (BaseActivity.debugMode) {
            logError(Log.getStackTraceString(ex));
        }
    }

    public static void logInfo(final String s) {
        // Always writes to DebugLog, and also to logcat under the fixed tag only in debug mode.
        DebugLog.log(s);
        if (BaseActivity.debugMode) {
            Log.i("MXY", s);
        }
    }

    /**
     * The first argument is the logcat tag and the second the message. Only the message goes to
     * DebugLog.
     */
    public static void logInfoWithTag(final String s, final String s2) {
        DebugLog.log(s2);
        if (BaseActivity.debugMode) {
            Log.i(s, s2);
        }
    }

    protected static void logError(final String s) {
        DebugLog.log(s);
        if (BaseActivity.debugMode) {
            Log.e("MXY", s);
        }
    }

    /**
     * A missing id is harmless because setViewGone ignores a null view.
     */
    public void setViewGoneById(final int n, final boolean b) {
        this.setViewGone(this.findViewById(n), b);
    }

    /**
     * The flag is inverted: true disables each view found and false enables it. Ids without a view
     * are skipped.
     */
    protected void setViewsEnabled(final boolean b, final int... array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            final View viewById = this.findViewById(array[i]);
            if (viewById != null) {
                viewById.setEnabled(!b);
            }
        }
    }

    /**
     * Despite the name, a true flag makes each found view GONE through setViewGone, so it loses
     * its layout space. False makes it VISIBLE.
     */
    public void setViewsInvisible(final boolean b, final int... array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            this.setViewGone(this.findViewById(array[i]), b);
        }
    }

    /**
     * true sets GONE, taking no layout space; null views are ignored.
     */
    public void setViewGone(final View view, final boolean b) {
        if (view == null) {
            return;
        }
        view.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    public void setViewInvisibleById(final int n, final boolean b) {
        this.setViewInvisible(this.findViewById(n), b);
    }

    /**
     * true sets INVISIBLE, keeping the layout space; null views are ignored.
     */
    public void setViewInvisible(final View view, final boolean b) {
        if (view == null) {
            return;
        }
        view.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
    }

    protected ListView findListView(final int n) {
        return (ListView) this.findViewById(n);
    }

    protected Spinner findSpinner(final int n) {
        return (Spinner) this.findViewById(n);
    }

    protected int getSpinnerSelection(final int n) {
        // getSelectedItemPosition gives -1 when nothing is selected, and this clamps it to 0 so
        // callers always get a usable index.
        return Math.max(0, this.findSpinner(n).getSelectedItemPosition());
    }

    /**
     * Fills the spinner and selects the start index clamped into the array's range, then returns
     * that index. For a three-item array, 5 becomes 2 and -1 becomes 0. An empty array also gives
     * 0. setSelection is passed false, so the spinner does not animate to the selection.
     */
    protected int setupSpinner(final int n, final String[] array, final int n2) {
        final Spinner spinner = this.findSpinner(n);
        final int max = Math.max(0, Math.min(n2, array.length - 1));
        this.fillSpinner(spinner, toArrayList(array));
        spinner.setSelection(max, false);
        return max;
    }

    /**
     * Returns the SeekBar after setting it, or null when the id has no view.
     */
    public SeekBar setSeekBarProgress(final int n, final int progress) {
        final SeekBar seekBar = (SeekBar) this.findViewById(n);
        if (seekBar != null) {
            seekBar.setProgress(progress);
            return seekBar;
        }
        return null;
    }

    /**
     * Returns the TextView after setting its text, or null when the id has no view.
     */
    public TextView setTextViewText(final int n, final String text) {
        final TextView textView = this.findTextView(n);
        if (textView != null) {
            textView.setText(text);
            return textView;
        }
        return null;
    }

    public TextView findTextView(final int n) {
        return (TextView) this.findViewById(n);
    }

    public ImageButton findImageButton(final int n) {
        return (ImageButton) this.findViewById(n);
    }

    public Button findButton(final int n) {
        return (Button) this.findViewById(n);
    }

    public LinearLayout findLinearLayout(final int n) {
        return (LinearLayout) this.findViewById(n);
    }

    /**
     * The cast throws ClassCastException when the view is not a Button.
     */
    public String getButtonText(final View view) {
        return ((Button) view).getText().toString();
    }

    protected EditText findEditText(final int n) {
        return (EditText) this.findViewById(n);
    }

    public void setButtonText(final int n, final String text) {
        this.findButton(n).setText(text);
    }

    public CheckBox findCheckBox(final int n) {
        return (CheckBox) this.findViewById(n);
    }

    protected void fillSpinner(final Spinner spinner, final List<String> list) {
        // Uses the platform's stock spinner item and dropdown layouts, with one row per string in
        // list order.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    protected RadioButton findRadioButton(final int n) {
        return (RadioButton) this.findViewById(n);
    }

    public void requestNoTitleWindow() {
        // Feature 1 is Window.FEATURE_NO_TITLE. The platform accepts window features only before
        // content is set, so call this before setContentView.
        this.requestWindowFeature(1);
    }

    public void promptForText(final String s, final String s2, final Callback2 callback2) {
        // Short form with no validation callback; it goes through the longer overloads below.
        this.promptForText(s, s2, callback2, null);
    }

    public void promptForText(final String s, final String s2, final Callback2 callback2, final Callback2 callback3) {
        this.promptForText(s, s2, callback2, callback3, false);
    }

    protected void promptForText(final String s, final String s2, final Callback2 pendingResultCallback, final Callback2 fileTask, final boolean singleLine) {
        // The fifth argument is passed on as confirmOverwrite, not singleLine. The full overload
        // then receives sanitizeFilename as true and singleLine as false.
        this.promptForText(s, s2, pendingResultCallback, fileTask, singleLine, true, false);
    }

    protected void promptForText(final String s, final String s2, final Callback2 pendingResultCallback, final Callback2 fileTask, final boolean confirmOverwrite, final boolean sanitizeFilename, final boolean singleLine) {
        // Keeps the callback for onActivityResult, then passes caption, preset text, validation
        // callback and flags to EnterTextActivity through its static fields. Result code 4321 is
        // the one onActivityResult checks to read the "text" extra.
        this.pendingResultCallback = pendingResultCallback;
        final Intent intent = new Intent(this, EnterTextActivity.class);
        EnterTextActivity.fileTask = fileTask;
        EnterTextActivity.sharedCaption = s;
        EnterTextActivity.sharedText = s2;
        EnterTextActivity.confirmOverwrite = confirmOverwrite;
        EnterTextActivity.singleLine = singleLine;
        EnterTextActivity.sanitizeFilename = sanitizeFilename;
        this.startActivityForResult(intent, 4321);
    }

    protected void showInputSpinnerSelection(final String s, final Spinner spinner, final int n) {
        // Selects the first adapter item equal to s, and every item is cast to String. With no
        // match it falls back to index n, but only when n is inside the adapter's range; otherwise
        // the selection stays as it was.
        for (int i = 0; i < spinner.getAdapter().getCount(); ++i) {
            if (((String) spinner.getAdapter().getItem(i)).equals(s)) {
                spinner.setSelection(i);
                return;
            }
        }
        if (spinner.getAdapter().getCount() > n) {
            spinner.setSelection(n);
        }
    }

    public void startActivityOf(final Class c) {
        this.startActivity(new Intent(this, c));
    }

    public void hideSystemUi() {
        // System UI visibility flags are applied only from SDK 19 on; earlier versions return at
        // once.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (this.savedUiVisibility == -1) {
            this.savedUiVisibility = this.getWindow().getDecorView().getSystemUiVisibility();
        }
        // immersive sticky fullscreen, navigation hidden
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    public void showSystemUi() {
        // Does nothing unless hideSystemUi saved flags. The saved value is kept afterwards, so a
        // later hide and show cycle restores the same original flags.
        if (android.os.Build.VERSION.SDK_INT < 19 || this.savedUiVisibility == -1) {
            return;
        }
        this.getWindow().getDecorView().setSystemUiVisibility(this.savedUiVisibility);
    }

    public void startActivityForResultOf(final Class c, final int n) {
        this.startActivityForResult(new Intent(this, c), n);
    }

    protected void startNewTaskActivity(final Class c) {
        // Starts the activity in the ordinary way and adds only the no-animation flag.
        final Intent intent = new Intent(this, c);
        // start without transition animation
        intent.addFlags(65536);
        this.startActivity(intent);
    }

    public void runDelayed(final Runnable runnable, final int n) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread. The runnable runs there after n milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        }, n);
    }

    protected void runTask(final TaskRunnable2 taskRunnable2) {
        // A null task is ignored.
        if (taskRunnable2 != null) {
            taskRunnable2.execute();
        }
    }

    /**
     * Routes each child screen's return by request code to the callback that screen left in static
     * fields. Text entry delivers only on RESULT_OK. The selection, file, directory and list
     * branches run their callbacks whatever the result code. The grid picker is handled by
     * runNextHistoryItem.
     */
    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // Only RESULT_OK from the text prompt delivers a value. A cancelled prompt leaves
        // pendingResultCallback unrun. intent.getExtras() is assumed non-null on OK.
        if (n == 4321 && n2 == Activity.RESULT_OK) {
            this.active = true;
            final String string = intent.getExtras().getString("text");
            if (this.pendingResultCallback != null) {
                this.pendingResultCallback.result = string;
                this.pendingResultCallback.run();
            }
        } else if (n == 896902078) {
            this.active = true;
            if (SelectionDialogActivity.selectionResult != null) {
                if (SelectionDialogActivity.selectionResult.onFinish != null) {
                    SelectionDialogActivity.selectionResult.onFinish.run();
                } else {
                    SelectionDialogActivity.selectionResult.run();
                }
            }
        } else if (n == BaseActivity.fileRequestCode) {
            this.active = true;
            if (FileChooserActivity.pickResult != null) {
                FileChooserActivity.pickResult.run();
            } else if (FileChooserActivity.fallbackResult != null) {
                FileChooserActivity.fallbackResult.run();
            }
        } else if (n == BaseActivity.inputRequestCode) {
            this.active = true;
            if (DirectoryChooser.result != null) {
                DirectoryChooser.result.run();
            }
        } else if (n == 2372802) {
            this.runNextHistoryItem();
        } else if (n == 784394736) {
            this.active = true;
            if (ListSelectActivity.callback != null) {
                ListSelectActivity.callback.run();
            }
        }
    }

    /**
     * Runs the grid item the picker chose, but only when selectedIndex is not -1, the item list
     * exists and the index is inside it. It returns true in that case even if the element is null
     * and nothing runs. For example, index 2 in a list of size 2 returns false.
     */
    protected boolean runNextHistoryItem() {
        this.active = true;
        if (GridPickerActivity.selectedIndex != -1 && GridPickerActivity.items != null && GridPickerActivity.items.size() > GridPickerActivity.selectedIndex) {
            final TaskRunnable2 taskRunnable2 = (TaskRunnable2) GridPickerActivity.items.get(GridPickerActivity.selectedIndex);
            if (taskRunnable2 != null) {
                this.runTask(taskRunnable2);
            }
            return true;
        }
        return false;
    }

    public void resetAppItems(final boolean b) {
        // Gives appItems a new empty list. Subclasses can override this to fill it before
        // showNavigationHistory passes it on.
        this.appItems = new ArrayList<ChartSeries>();
    }

    public void showNavigationHistory() {
        // Rebuilds the list and hands it to the grid picker by reference before starting it with
        // the request code that onActivityResult sends to runNextHistoryItem. After 100 ms, active
        // is set back to true.
        this.resetAppItems(false);
        GridPickerActivity.items = this.appItems;
        this.startActivityForResultOf(GridPickerActivity.class, 2372802);
        this.runDelayed(new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.active = true;
            }
        }, 100);
    }

    protected void finishWithCancel() {
        // Sets an empty result intent with RESULT_CANCELED before finishing, so the caller's
        // onActivityResult gets a non-null intent.
        this.setResult(Activity.RESULT_CANCELED, new Intent());
        this.finish();
    }

    public String readStringResult(final Intent intent) {
        // Reads the "string" extra that finishWithResult writes. A null intent gives null.
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("string");
    }

    public void finishWithResult(final String s, final int result) {
        // Puts s under the "string" key for readStringResult and returns it with the given result
        // code.
        final Intent intent = new Intent();
        intent.putExtra("string", s);
        this.setResult(result, intent);
        this.finish();
    }

    /**
     * Passes the saved back event to Activity.onKeyDown for the default back handling. Subclasses
     * override this to intercept back presses.
     */
    protected void handleBackPress() {
        super.onKeyDown(KeyEvent.KEYCODE_BACK, this.lastBackKeyEvent);
    }

    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        if (n == KeyEvent.KEYCODE_BACK) {
            this.lastBackKeyEvent = keyEvent;
            this.handleBackPress();
            return true;
        }
        return super.onKeyDown(n, keyEvent);
    }

    /**
     * Returns null and shows nothing while the activity is inactive. The positive button labelled
     * s runs the first runnable and the neutral button labelled s2 runs the second; a null
     * runnable just closes the dialog. A cancelable dialog also gets a Cancel button that takes no
     * action.
     */
    public AlertDialog showConfirmDialog(final String title, final String message, final Runnable runnable, final Runnable runnable2, final boolean cancelable, final int icon, final String s, final String s2) {
        if (!this.active) {
            return null;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(icon).setTitle(title).setMessage(message).setPositiveButton(s, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }).setNeutralButton(s2, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (runnable2 != null) {
                    runnable2.run();
                }
            }
        }).setCancelable(cancelable);
        if (cancelable) {
            builder.setNegativeButton(lookupStringOrDefault("cancel", "Cancel"), null);
        }
        final AlertDialog create = builder.create();
        create.show();
        return create;
    }

    public AlertDialog showConfirmDialog(final String s, final String s2, final Runnable runnable, final Runnable runnable2, final boolean b, final int n) {
        // Uses the bundle's "yes" and "no" texts for the two buttons, falling back to English.
        return this.showConfirmDialog(s, s2, runnable, runnable2, b, n, lookupStringOrDefault("yes", "Yes"), lookupStringOrDefault("no", "No"));
    }

    /**
     * Builds a dialog that cannot be cancelled, so only one of the three buttons closes it. Each
     * button runs its runnable when that runnable is not null. Nothing is shown while inactive or
     * finishing.
     */
    protected void showThreeButtonDialog(final String title, final String message, final Runnable runnable, final Runnable runnable2, final Runnable runnable3, final String s, final String s2, final String s3, final int icon) {
        if (!this.active) {
            return;
        }
        if (this.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setIcon(icon).setTitle(title).setMessage(message).setPositiveButton(s, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }).setNeutralButton(s2, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (runnable2 != null) {
                    runnable2.run();
                }
            }
        }).setNegativeButton(s3, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (runnable3 != null) {
                    runnable3.run();
                }
            }
        }).setCancelable(false).create().show();
    }

    /**
     * Like showThreeButtonDialog but with a positive and a neutral button only, and likewise not
     * cancelable.
     */
    public void showTwoButtonDialog(final String title, final String message, final Runnable runnable, final Runnable runnable2, final String s, final String s2, final int icon) {
        if (!this.active) {
            return;
        }
        if (this.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setIcon(icon).setTitle(title).setMessage(message).setPositiveButton(s, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }).setNeutralButton(s2, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (runnable2 != null) {
                    runnable2.run();
                }
            }
        }).setCancelable(false).create().show();
    }

    public void showMessageDialog(final String s, final String s2, final Runnable runnable) {
        this.showMessageDialog(s, s2, runnable, null, false);
    }

    public void showMessageDialog(final String s, final String s2, final Runnable runnable, final Runnable runnable2, final boolean b) {
        // Uses the help icon and the Yes/No labels of the six-argument showConfirmDialog.
        this.showConfirmDialog(s, s2, runnable, runnable2, b, android.R.drawable.ic_menu_help);
    }

    public void showListDialog(final String[] array, final String s, final PendingTask pendingTask2, final boolean b) {
        // Copies the array into a list and shows the dialog as cancelable or not by b, with no
        // preselected item.
        this.showListDialog(toArrayList(array), s, pendingTask2, b);
    }

    public void showListDialog(final List list, final String s, final PendingTask pendingTask2, final boolean b) {
        this.showListDialog(list, s, pendingTask2, b, -1);
    }

    public void showListDialog(final List list, final String s, final PendingTask pendingTask2, final boolean b, final int n) {
        this.showListDialog(list, s, pendingTask2, b, n, null);
    }

    public void showListDialog(final List list, final String s, final PendingTask pendingTask2, final Runnable runnable) {
        // The dialog can be cancelled only when an onCancel runnable is given, and that runnable
        // then runs on cancel.
        this.showListDialog(list, s, pendingTask2, runnable != null, -1, runnable);
    }

    /**
     * Shows each item's toString, or "" for null. A tap copies the full string list, the tapped
     * label, the original object and the index into the PendingTask fields, then runs it. For
     * example, tapping index 1 of ["A", null] gives label "", payload null and priority 1. From
     * API 11 on the dialog uses the Holo dialog theme.
     */
    protected void showListDialog(final List list, final String s, final PendingTask pendingTask2, final boolean b, final int n, final Runnable runnable) {
        if (!this.active) {
            return;
        }
        if (this.isFinishing()) {
            return;
        }
        final ArrayList<String> list2 = new ArrayList<String>();
        for (final Object next : list) {
            list2.add((next == null) ? "" : next.toString());
        }
        // Both lists have the same length, so the array sizing fits list2 exactly.
        final CharSequence[] array = list2.toArray(new CharSequence[list.size()]);
        AlertDialog.Builder builder;
        if (AudioPlatformInfo.isApi11OrLater()) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(s);
        builder.setCancelable(b);
        builder.setItems(array, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int priority) {
                // Ignores negative indexes, so the task runs only for a real item.
                if (priority >= 0) {
                    pendingTask2.lines = list2;
                    pendingTask2.label = list2.get(priority);
                    pendingTask2.payload = list.get(priority);
                    pendingTask2.priority = priority;
                    pendingTask2.run();
                }
            }
        });
        final AlertDialog create = builder.create();
        // A cancel listener is set only for a cancelable dialog with a runnable; otherwise
        // cancelling just closes it.
        if (b && runnable != null) {
            create.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(final DialogInterface dialogInterface) {
                    runnable.run();
                }
            });
        }
        create.getListView().setFastScrollEnabled(true);
        create.show();
        // The initial scroll position is set after show because the ListView exists only then.
        // Index 0, negative and too-large values leave the list at the top.
        if (n > 0 && n < list.size()) {
            create.getListView().setSelection(n);
        }
    }

    public boolean shareFilePaths(final String... array) {
        // Wraps each path in a File and shares them in the same order.
        final File[] array2 = new File[array.length];
        for (int i = 0; i < array.length; ++i) {
            array2[i] = new File(array[i]);
        }
        return this.shareFiles(array2);
    }

    /**
     * The MIME type comes from the first file's extension, and "text/plain" is used when it is
     * unknown. A name without a dot uses the whole name as its extension, because lastIndexOf
     * gives -1 and adding 1 starts at 0. One file is sent with SEND and a single stream; more
     * files use SEND_MULTIPLE with a Uri list. The subject joins the file names with ", ". Any
     * exception, including that of an empty array, shows an error dialog and returns false.
     */
    public boolean shareFiles(final File... array) {
        try {
            final File file0 = array[0];
            final String fileExtension = file0.getName().substring(file0.getName().lastIndexOf(".") + 1);
            final String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            final Intent intent = new Intent((array.length == 1) ? "android.intent.action.SEND" : "android.intent.action.SEND_MULTIPLE");
            if (mimeTypeFromExtension != null) {
                intent.setType(mimeTypeFromExtension);
            } else {
                intent.setType("text/plain");
            }
            intent.putExtra("android.intent.extra.SUBJECT", StringUtils.joinStrings(FileUtils.listFileNames(array), ", "));
            if (array.length == 1) {
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(array[0]));
            } else {
                final ArrayList<Uri> list = new ArrayList<Uri>();
                for (final File file : array) {
                    final Uri fromFile = Uri.fromFile(file);
                    list.add(fromFile);
                }
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
            }
            this.startActivity(Intent.createChooser(intent, "Share using..."));
            return true;
        } catch (Exception ex) {
            this.showErrorMessage(ex.getMessage());
            return false;
        }
    }

    /**
     * Cancels any earlier toast so messages replace each other instead of queuing. The application
     * context keeps the toast from holding this activity.
     */
    public void showLongToast(final String s) {
        // Does nothing once the activity is finishing.
        if (this.isFinishing()) {
            return;
        }
        this.cancelToast();
        (this.currentToast = Toast.makeText(this.getApplicationContext(), s, Toast.LENGTH_LONG)).setGravity(Gravity.CENTER, 0, 0);
        this.currentToast.show();
    }

    protected void cancelToast() {
        // Exceptions from cancel are swallowed. In that case the old toast reference is kept.
        if (this.currentToast != null) {
            try {
                this.currentToast.cancel();
                this.currentToast = null;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * n is the Toast duration, where 0 is LENGTH_SHORT. The toast is centred and replaces any
     * earlier one.
     */
    public void showToast(final String s, final int n) {
        if (this.isFinishing()) {
            return;
        }
        this.cancelToast();
        (this.currentToast = Toast.makeText(this.getApplicationContext(), s, n)).setGravity(Gravity.CENTER, 0, 0);
        this.currentToast.show();
    }

    public void showShortToast(final String s) {
        if (this.isFinishing()) {
            return;
        }
        // Only this variant writes the toast text to DebugLog.
        DebugLog.log("Toast:" + s);
        this.showToast(s, 0);
    }

    /**
     * Can be called from a background thread because the toast is posted with runOnUiThread.
     */
    public void showToastOnUiThread(final String s) {
        if (this.isFinishing()) {
            return;
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.showToast(s, 0);
            }
        });
    }

    /**
     * Runs on the UI thread and reuses one dialog, updating its message. It is cancelable only
     * when a runnable is given. The old cancel listener is cleared first so an earlier call's
     * runnable does not fire for this one. isFinishing is checked again inside because the posted
     * code may run later, after finishing has begun.
     */
    public void showProgressDialog(final String message, final Runnable runnable) {
        if (this.isFinishing()) {
            return;
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.this.progressDialog == null) {
                    (BaseActivity.this.progressDialog = new ProgressDialog(BaseActivity.this)).requestWindowFeature(1);
                }
                BaseActivity.this.progressDialog.setIndeterminate(true);
                BaseActivity.this.progressDialog.setCancelable(runnable != null);
                BaseActivity.this.progressDialog.setMessage(message);
                BaseActivity.this.progressDialog.setOnCancelListener(null);
                if (runnable != null) {
                    BaseActivity.this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(final DialogInterface dialogInterface) {
                            runnable.run();
                        }
                    });
                }
                if (!BaseActivity.this.isFinishing()) {
                    BaseActivity.this.progressDialog.show();
                }
            }
        });
    }

    public void showIndeterminateProgress(final String s) {
        if (this.isFinishing()) {
            return;
        }
        // No cancel runnable is given, so the dialog cannot be dismissed by the user.
        this.showProgressDialog(s, null);
    }

    public void showInfoDialog(final String s, final String s2, final Context context) {
        this.showInfoDialogWithAction(s, s2, context, null, true);
    }

    /**
     * The dialog is built on the given context, but the inactive and finishing checks use this
     * activity. The Ok button runs the runnable when it is not null; the dialog is cancelable
     * according to b.
     */
    protected void showInfoDialogWithAction(final String title, final String message, final Context context, final Runnable runnable, final boolean b) {
        if (!this.active) {
            return;
        }
        if (this.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info).setTitle(title).setCancelable(b).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }).setMessage(message).create().show();
    }

    public void showInfoDialog(final String s, final String s2, final Runnable runnable) {
        this.showInfoDialogWithAction(s, s2, this, runnable, true);
    }

    public void showInfoMessage(final String s, final String s2) {
        // The check here repeats the one in showInfoDialogWithAction.
        if (!this.active) {
            return;
        }
        this.showInfoDialog(s, s2, this);
    }

    public void showErrorMessage(final String s) {
        // Logging comes before the checks, so the message reaches DebugLog even when no dialog can
        // be shown.
        DebugLog.log(s);
        if (!this.active) {
            return;
        }
        if (this.isFinishing()) {
            return;
        }
        // Shows a plain alert titled from the bundle's "error" entry, with no option to send a
        // report.
        this.showErrorDialogWithRunnable(lookupStringOrDefault("error", "Error"), s, null);
    }

    public String getDebugPrefix() {
        // With the default links this gives "[Google Play] ". It is empty only while the field is
        // unset.
        if (this.storeLinks != null) {
            return "[" + this.storeLinks.getName() + "] ";
        }
        return "";
    }

    public static void clearLog() {
        BaseActivity.logBuffer = new StringBuilder();
    }

    public static void appendLog(final String s) {
        // Rebuilds the buffer if it is null. Each entry gets a trailing newline, so the report
        // shows one entry per line.
        if (BaseActivity.logBuffer == null) {
            BaseActivity.logBuffer = new StringBuilder();
        }
        BaseActivity.logBuffer.append(s + "\n");
    }

    private String getLogText() {
        // Returns "" for a null buffer, so sendErrorReport can append it without a check.
        if (BaseActivity.logBuffer == null) {
            return "";
        }
        return BaseActivity.logBuffer.toString();
    }

    /**
     * When DebugLog is enabled, logs the message and the stack trace, or a placeholder without an
     * exception. It then asks whether to send an error report mail. Yes sends the report and No
     * skips it, and both then run the runnable. The dialog cannot be cancelled, so one of the two
     * runs unless the activity is inactive, because showConfirmDialog then shows nothing.
     */
    protected void showErrorWithReport(final String message, final Exception e, final Runnable runnable) {
        if (DebugLog.enabled) {
            String s;
            if (e != null) {
                final StringWriter stringWriter = new StringWriter();
                e.printStackTrace(new PrintWriter(stringWriter));
                s = stringWriter.toString();
            } else {
                s = " - no exception - ";
            }
            DebugLog.log("ShowErrorAndSendErrorReport: " + message + s);
        }
        if (this.isFinishing()) {
            return;
        }
        this.showConfirmDialog(lookupStringOrDefault("error", "Error"), message + "\n\nYou can help us to fix the problem by sharing the collected error data.\n\n => " + MusicSymbols.ENVELOPE + " Send error report via e-mail ?", new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.reportErrorWithInfo(message, e);
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, false, android.R.drawable.stat_sys_warning);
    }

    public void showError(final String s, final Exception ex) {
        // Reports with no follow-up action.
        this.showErrorWithReport(s, ex, null);
    }

    /**
     * With an exception it offers the report dialog. Otherwise it wraps the LoadStatus message, or
     * "" for a null status, in a new exception so a report can still be offered.
     */
    public void showErrorInfo(final String s, final Exception ex, final LoadStatus loadStatus) {
        if (ex != null) {
            this.showErrorDialog(s, ex);
        } else {
            this.reportErrorText(s, (loadStatus != null) ? loadStatus.message : "");
        }
    }

    public void showErrorWithCallback(final String s, final Exception ex, final Runnable runnable) {
        this.showErrorWithReport(s, ex, runnable);
    }

    public void showErrorDialog(final String s, final Exception ex) {
        this.showErrorWithCallback(s, ex, null);
    }

    public void reportErrorText(final String s, final String s2) {
        // Wraps s2 in a new Exception so the report carries it as both the message and the stack
        // trace.
        this.showErrorWithCallback(s, new Exception(s2), null);
    }

    public void showErrorText(final String s, final String s2) {
        // Plain alert with title s and message s2, without the report offer.
        this.showErrorDialogWithRunnable(s, s2, null);
    }

    protected void showErrorThen(final String s, final Runnable runnable) {
        // Plain error alert that runs the runnable when Ok is tapped.
        this.showErrorDialogWithRunnable(lookupStringOrDefault("error", "Error"), s, runnable);
    }

    public void showErrorDialogWithRunnable(final String s, final String s2, final Runnable runnable) {
        // The alert stays cancelable, and the runnable does not run when the user cancels.
        this.showAlertDialog(s, s2, runnable, true);
    }

    protected void showAlertDialog(final String title, final String message, final Runnable runnable, final boolean b) {
        // Logs "title: message" before the checks, so it is recorded even when the alert is
        // suppressed.
        DebugLog.log(title + ": " + message);
        if (!this.active) {
            return;
        }
        if (this.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title).setMessage(message).setCancelable(b).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }).create().show();
    }

    /**
     * Returns -1 when the package info cannot be read.
     */
    public int getVersionCode() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
        }
        if (packageInfo == null) {
            return -1;
        }
        return packageInfo.versionCode;
    }

    /**
     * Returns " ? " when the package info cannot be read, and the text goes straight into mail
     * subjects and bodies.
     */
    public String getVersionName() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
        }
        if (packageInfo == null) {
            return " ? ";
        }
        return packageInfo.versionName;
    }

    /**
     * Builds a multi-line block for mail bodies. The model line is added only when it differs from
     * the device name, and the display size comes from getScreenSize as "x * y".
     */
    public String getDeviceInfo() {
        return "OS Version: " + android.os.Build.VERSION.RELEASE + " (SDK " + android.os.Build.VERSION.SDK_INT + ")\nManufacturer: " + android.os.Build.MANUFACTURER + "\nDevice: " + android.os.Build.DEVICE + (android.os.Build.DEVICE.equals(android.os.Build.MODEL) ? "" : ("\nModel:" + android.os.Build.MODEL)) + "\nDisplay size: " + getScreenSize(this).x + " * " + getScreenSize(this).y;
    }

    protected void dismissProgressDialog() {
        // Exceptions from dismiss are swallowed, and only then is the reference cleared.
        if (this.progressDialog != null) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception ex) {
                this.progressDialog = null;
            }
        }
    }

    public boolean isLandscapeNow() {
        return isLandscape(this);
    }

    public void showMultiSelectList(final String s, final List list, final ArrayList<Integer> list2, final Runnable runnable) {
        // Multi-select is on by default.
        this.showMultiSelectList(s, list, list2, runnable, true);
    }

    /**
     * Passes the title, items, selection list and callback to ListSelectActivity through its
     * static fields, so the selection list is shared by reference. onActivityResult runs the
     * callback under request code 784394736.
     */
    public void showMultiSelectList(final String s, final List list, final ArrayList<Integer> selectedItems, final Runnable callback, final boolean multiSelect) {
        ListSelectActivity.selectedItems = selectedItems;
        ListSelectActivity.title = s;
        ListSelectActivity.items = list;
        ListSelectActivity.callback = callback;
        ListSelectActivity.multiSelect = multiSelect;
        this.startActivityForResultOf(ListSelectActivity.class, 784394736);
    }

    public boolean isOrientationLocked() {
        final int requestedOrientation = this.getRequestedOrientation();
        // Values 0, 1, 8 and 9 are ActivityInfo's landscape, portrait, reverse landscape and
        // reverse portrait. Any other requested orientation, such as unspecified or sensor-based,
        // counts as not locked.
        return requestedOrientation == 9 || requestedOrientation == 8 || requestedOrientation == 1 || requestedOrientation == 0;
    }

    public int getDisplayRotation() {
        // Returns a Surface rotation constant, 0 to 3 for 0, 90, 180 and 270 degrees.
        return this.getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * Locks the screen to the orientation matching the current rotation.
     */
    public int lockCurrentOrientation() {
        return this.applyRotation(this.getDisplayRotation());
    }

    /**
     * Maps rotation 0 to portrait (1), 1 to landscape (0), 2 to reverse portrait (9) and 3 to
     * reverse landscape (8). It returns 0 for the portrait cases and 1 for the landscape ones; for
     * example rotation 3 gives 1. Unknown rotations change nothing and return -1.
     */
    public int applyRotation(final int n) {
        switch (n) {
            case 0:
                this.setRequestedOrientation(1);
                return 0;
            case 1:
                this.setRequestedOrientation(0);
                return 1;
            case 2:
                this.setRequestedOrientation(9);
                return 0;
            case 3:
                this.setRequestedOrientation(8);
                return 1;
            default:
                return -1;
        }
    }

    public void unlockOrientation() {
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which lets the system choose again.
        this.setRequestedOrientation(-1);
    }

    public boolean isAutoRotateEnabled() {
        // Reads the system auto-rotate setting, and a missing setting counts as off.
        return Settings.System.getInt(this.getContentResolver(), "accelerometer_rotation", 0) == 1;
    }

    public ArrayAdapter<String> createStringAdapter(final ListView listView, final ArrayList<String> list) {
        // Uses the app's small text row layout and attaches the adapter before returning it, so
        // the caller can add items later.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.smalltextview, list);
        listView.setAdapter(adapter);
        return adapter;
    }

    public void showAppPicker(final ArrayList<AppEntry> items, final String caption, final PendingTask selectionResult) {
        // Passes the caption, the PendingTask and the entries to SelectionDialogActivity statics.
        // onActivityResult runs the task under request code 896902078.
        SelectionDialogActivity.caption = caption;
        SelectionDialogActivity.selectionResult = selectionResult;
        SelectionDialogActivity.items = items;
        this.startActivityForResultOf(SelectionDialogActivity.class, 896902078);
    }

    protected String getPackagePrefix() {
        // 46 is the character '.', so this keeps everything before the last dot: "a.b.c" gives
        // "a.b".
        return this.getPackageName().substring(0, this.getPackageName().lastIndexOf(46));
    }

    protected String getAppSimpleName() {
        // Keeps the text after the last dot: "a.b.c" gives "c".
        return this.getPackageName().substring(this.getPackageName().lastIndexOf(46) + 1);
    }

    public String getEditionAppName() {
        // Passes the simple name through stripSuffix with editionSuffix and then appends
        // editionSuffix.
        return StringUtils.stripSuffix(this.getAppSimpleName(), this.editionSuffix) + this.editionSuffix;
    }

    protected String getEditionPackage() {
        // Same as getEditionAppName but applied to the full package name;
        // PlayStoreLinks.getWebUrlOfApp uses it.
        return StringUtils.stripSuffix(this.getPackageName(), this.editionSuffix) + this.editionSuffix;
    }

    protected String getStorePackageUrl() {
        // Passes this package's store URL through stripSuffix with editionSuffix. The buy menu
        // entry opens it through openStoreLinks.
        return StringUtils.stripSuffix(this.getStoreLinks().getPackageUrl(), this.editionSuffix);
    }

    protected String getStoreWebUrl() {
        return StringUtils.stripSuffix(this.getStoreLinks().getWebUrl(), this.editionSuffix);
    }

    /**
     * Marks the activity active so dialog helpers work again, then sets the DeferredAction flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.active = true;
        DeferredAction.setFlag();
    }

    /**
     * Clears active before DeferredAction.clearAndRun, so dialogs requested from that point on are
     * suppressed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.active = false;
        DeferredAction.clearAndRun();
    }

    public boolean isFreeEdition() {
        // True when the package name ends with editionSuffix. isFullVersion also accepts this
        // condition.
        return this.getPackageName().endsWith(this.editionSuffix);
    }

    protected boolean checkBetaDisabled() {
        // In a beta build it shows an info message and returns true, so the caller stops.
        if (this.isBetaVersion()) {
            this.showInfoMessage("BETA Version", "This function is disabled in the BETA Version");
            return true;
        }
        return false;
    }

    /**
     * Disabled in beta builds. Otherwise it checks connectivity in the background; on success it
     * stops future rate prompts and opens this package's store page, and on failure it shows an
     * error naming the store.
     */
    protected void launchFullVersion() {
        if (this.checkBetaDisabled()) {
            return;
        }
        this.checkInternetConnectivityAsync("Can't launch " + this.getStoreLinks().getName() + "!", new Runnable() {
            @Override
            public void run() {
                AppSettings.neverAskToRate = true;
                BaseActivity.this.openStorePage();
            }
        }, null);
    }

    protected void openStorePage() {
        // Tries the store-app URL first and the web URL if no app can handle it.
        this.openUrlOrFallback(this.getStoreLinks().getPackageUrl(), this.getStoreLinks().getWebUrl());
    }

    public void showRatePromptIfDue() {
        // The prompt is due at launch counts 10 and 15, and then at every multiple of 10 from 20.
        // So 10, 15, 20 and 30 qualify, while 12 and 25 do not. It also needs rating not to be
        // turned off and no earlier prompt from this activity. It appears only after a successful
        // connectivity check; a failed check stays silent because no message or fallback is given.
        if (((AppSettings.launchCount >= 10 && AppSettings.launchCount < 20 && AppSettings.launchCount % 5 == 0) || (AppSettings.launchCount >= 20 && AppSettings.launchCount % 10 == 0)) && !AppSettings.neverAskToRate && !this.ratePromptShown) {
            this.checkInternetConnectivity(new Runnable() {
                @Override
                public void run() {
                    BaseActivity.this.ratePromptShown = true;
                    // Button order is positive, neutral, negative. "No, thanks" turns rating
                    // prompts off, "Maybe later" keeps them on, and "Rate now" opens the store and
                    // turns them off.
                    BaseActivity.this.showThreeButtonDialog("Rate this app", "If you like this app, it would be great if you'd take a moment to rate it on " + BaseActivity.this.getStoreLinks().getName() + " !", new Runnable() {
                                @Override
                                public void run() {
                                    AppSettings.neverAskToRate = true;
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    AppSettings.neverAskToRate = false;
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.this.openStorePage();
                                    AppSettings.neverAskToRate = true;
                                }
                            }, "No, thanks", "Maybe later", "Rate now",
                            android.R.drawable.star_big_on);
                }
            }, null);
        }
    }

    public void openStoreLinks() {
        // Same fallback logic as openStorePage, but with the suffix-stripped URLs.
        this.openUrlOrFallback(this.getStorePackageUrl(), this.getStoreWebUrl());
    }

    public boolean openUrl(final String s) {
        // Only ActivityNotFoundException is caught; it shows a toast and returns false.
        try {
            final Uri parse = Uri.parse(s);
            this.startActivity(new Intent("android.intent.action.VIEW", parse));
            return true;
        } catch (ActivityNotFoundException ex) {
            this.showShortToast("Could not open site " + s + "!");
            return false;
        }
    }

    public boolean openUrlOrFallback(final String s, final String s2) {
        try {
            final Uri parse = Uri.parse(s);
            this.startActivity(new Intent("android.intent.action.VIEW", parse));
            return true;
        } catch (ActivityNotFoundException ex) {
            if (s2 != null && !s.toLowerCase().startsWith("http")) {
                return this.openUrlOrFallback(s2, null);
            }
            this.showShortToast("Could not launch " + this.getStoreLinks().getName() + "!");
            return false;
        }
    }

    public boolean openUrlOrWarn(final String s) {
        // Same as openUrl except for a generic toast text.
        try {
            final Uri parse = Uri.parse(s);
            this.startActivity(new Intent("android.intent.action.VIEW", parse));
            return true;
        } catch (ActivityNotFoundException ex) {
            this.showShortToast("Could not launch url!");
            return false;
        }
    }

    public void promptForInput(final String title, final LoadTask result) {
        // Passes the title and callback to DirectoryChooser statics; onActivityResult runs the
        // callback under inputRequestCode.
        final Intent intent = new Intent(this, DirectoryChooser.class);
        DirectoryChooser.title = title;
        DirectoryChooser.result = result;
        this.startActivityForResult(intent, BaseActivity.inputRequestCode);
    }

    /**
     * Opens FileChooserActivity at the given folder, or with no folder when file is null, showing
     * files that match the extension filter. Multi-select is on, and the callback runs from
     * onActivityResult under fileRequestCode.
     */
    public void openFileChooser(final String titleText, final File file, final LoadTask pickResult, final String... extensionFilter) {
        final Intent intent = new Intent(this, FileChooserActivity.class);
        FileChooserActivity.titleText = titleText;
        FileChooserActivity.currentDir = ((file == null) ? null : new FileEntry(file));
        FileChooserActivity.extensionFilter = extensionFilter;
        FileChooserActivity.pickResult = pickResult;
        FileChooserActivity.multiSelect = true;
        this.startActivityForResult(intent, BaseActivity.fileRequestCode);
    }

    /**
     * Same as openFileChooser but with multi-select off.
     */
    public void openFileBrowser(final String titleText, final File file, final LoadTask pickResult, final String... extensionFilter) {
        final Intent intent = new Intent(this, FileChooserActivity.class);
        FileChooserActivity.titleText = titleText;
        FileChooserActivity.currentDir = ((file == null) ? null : new FileEntry(file));
        FileChooserActivity.extensionFilter = extensionFilter;
        FileChooserActivity.pickResult = pickResult;
        FileChooserActivity.multiSelect = false;
        this.startActivityForResult(intent, BaseActivity.fileRequestCode);
    }

    public AsyncTask executeAsyncTask(final String s, final Runnable runnable, final Runnable runnable2) {
        // Runs without a cancel action for the progress dialog.
        return this.executeAsyncTask(s, runnable, runnable2, null);
    }

    /**
     * When postExecute is given, both runnables must be AsyncTaskCallback instances, because
     * doInBackground casts them. A progress dialog appears only for a non-empty message, and
     * runnable2 becomes its cancel action. Completion always calls dismissProgressDialog, even
     * when this call showed no dialog, which closes any progress dialog that is open at that
     * moment.
     */
    public AsyncTask executeAsyncTask(final String message, final Runnable background, final Runnable postExecute, final Runnable runnable2) {
        final boolean[] array = {false};
        BaseActivity.logInfo("->ExecAsyncTask: " + message);
        if (!StringUtils.isNullOrEmpty(message) && !array[0]) {
            this.showProgressDialog(message, runnable2);
        }
        return new AsyncTask() {
            // Runs on a worker thread, so background must not touch views. After it finishes, its
            // result fields are copied into postExecute so the UI-thread step can read what the
            // worker found.
            @Override
            protected Object doInBackground(final Object... params) {
                background.run();
                if (postExecute != null) {
                    // pass the background result on to the post-execute callback
                    final AsyncTaskCallback asyncTaskCallback = (AsyncTaskCallback) background;
                    final AsyncTaskCallback asyncTaskCallback2 = (AsyncTaskCallback) postExecute;
                    if (asyncTaskCallback != null && asyncTaskCallback2 != null) {
                        asyncTaskCallback2.success = asyncTaskCallback.success;
                        asyncTaskCallback2.extra = asyncTaskCallback.extra;
                        asyncTaskCallback2.data = asyncTaskCallback.data;
                        asyncTaskCallback2.message = asyncTaskCallback.message;
                        asyncTaskCallback2.tag = asyncTaskCallback.tag;
                        asyncTaskCallback2.result = asyncTaskCallback.result;
                        asyncTaskCallback2.error = asyncTaskCallback.error;
                        asyncTaskCallback2.status = asyncTaskCallback.status;
                        asyncTaskCallback2.hasErrors = asyncTaskCallback.hasErrors;
                    }
                }
                return null;
            }

            // Runs on the UI thread after doInBackground. It closes the progress dialog and then
            // runs postExecute, which can show dialogs or toasts.
            @Override
            protected void onPostExecute(final Object result) {
                super.onPostExecute(result);
                array[0] = true;
                dismissProgressDialog();
                if (postExecute != null) {
                    postExecute.run();
                }
            }
        }.execute();
    }

    protected void showListAppsError() {
        // Checks connectivity, then opens the store's fallback URL with no second fallback.
        this.checkInternetConnectivityAsync("Can't list apps!", new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.openUrlOrFallback(BaseActivity.this.getStoreLinks().getFallbackUrl(), null);
            }
        }, null);
    }

    /**
     * Prefers the downloaded app list. The entry takes its title from subtitle, its description
     * from the first line (or "" if there is none), its icon, and the name as tag. A null icon is
     * replaced by the default app icon. Two names have built-in entries, and any other unknown
     * name returns null.
     */
    private AppEntry getAppItemFor(final String s) {
        final HelpPage find = AppRepository.findApp(s);
        if (find != null) {
            final AppEntry appEntry = new AppEntry(find.subtitle, (find.getLineCount() > 0) ? find.getLine(0) : "", find.icon, s);
            if (find.icon == null) {
                appEntry.iconResId = android.R.drawable.sym_def_app_icon;
            }
            return appEntry;
        }
        if (s.equalsIgnoreCase("drumloopsfree")) {
            return new AppEntry("Grooves Arranger Free", "Drum Grooves Player & Arranger", R.drawable.drum_loops, s);
        }
        if (s.equalsIgnoreCase("midiloopsfree")) {
            return new AppEntry("MIDI Voyager Free", "MIDI & Karaoke player", R.drawable.midi_loops, s);
        }
        return null;
    }

    private void loadAppItems(final String[] array) {
        // When the store has a fallback URL, that URL is opened instead of the picker.
        // PlayStoreLinks returns null here, so it always shows the picker.
        if (this.getStoreLinks().getFallbackUrl() != null) {
            this.showListAppsError();
        } else {
            final ArrayList<AppEntry> list = new ArrayList<AppEntry>();
            for (int length = array.length, i = 0; i < length; ++i) {
                list.add(this.getAppItemFor(array[i]));
            }
            this.showOtherAppsPicker(list);
        }
    }

    protected void showOtherAppsPicker(final ArrayList<AppEntry> items) {
        // Reads the storeLinks field directly, which the constructor has already filled. A tap
        // takes the chosen entry's tag as a package name and opens its store page, falling back to
        // the web page, after a connectivity check.
        this.showAppPicker(items, "Get it on " + this.storeLinks.getName() + ":", new PendingTask() {
            @Override
            public void run() {
                if (priority < 0) {
                    return;
                }
                BaseActivity.this.checkInternetConnectivityAsync("Can't show other apps!!", new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.this.openUrlOrFallback(BaseActivity.this.getStoreLinks().getUrlForPackage(items.get(priority).tag.toString()), BaseActivity.this.getStoreLinks().getWebUrlForPackage(items.get(priority).tag.toString()));
                    }
                }, null);
            }
        });
    }

    /**
     * Performs blocking network I/O, so it must run on a worker thread, as
     * checkInternetConnectivityAsync does. The connect timeout is 1.5 s. It returns true only for
     * response code 204 with content length 0, and false for anything else or any exception.
     */
    private boolean checkInternetReachable() {
        try {
            final HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(connectivityProbeUrl).openConnection();
            httpURLConnection.setRequestProperty("User-Agent", "Android");
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setConnectTimeout(1500);
            httpURLConnection.connect();
            if (httpURLConnection.getResponseCode() == 204 && httpURLConnection.getContentLength() == 0) {
                Log.d("Network Checker", "Successfully connected to internet");
                return true;
            }
        } catch (IOException ex) {
            Log.e("Network Checker", "Error checking internet connection", ex);
            DebugLog.log("Error checking internet connection: IOException: " + ex.getMessage());
        } catch (Exception ex2) {
            Log.e("Network Checker", "Error checking internet connection", ex2);
            DebugLog.log("Error checking internet connection:" + ex2.getMessage());
        }
        return false;
    }

    public void checkInternetConnectivity(final Runnable r, final Runnable r2) {
        // No message is given, so a failed check shows no error and only runs r2.
        this.checkInternetConnectivityAsync(null, r, r2);
    }

    /**
     * The worker first asks the ConnectivityManager and then probes the URL, only if that says
     * connected. The result reaches the UI-thread callback through the field copy in
     * executeAsyncTask. The empty message means no progress dialog is shown. On failure it shows
     * "No internet!" with s when s is non-empty, then runs runnable2.
     */
    public void checkInternetConnectivityAsync(final String s, final Runnable runnable, final Runnable runnable2) {
        BaseActivity.logInfo("determineInternetConnectivityAsync ?");
        this.executeAsyncTask("", new AsyncTaskCallback() {
            @Override
            public void run() {
                this.success = BaseActivity.this.isConnectedToInternet("");
                if (this.success) {
                    this.success = BaseActivity.this.checkInternetReachable();
                }
            }
        }, new AsyncTaskCallback() {
            @Override
            public void run() {
                BaseActivity.logInfo("...InternetConnectivity: Result=" + this.success);
                if (this.success) {
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    if (!StringUtils.isNullOrEmpty(s)) {
                        BaseActivity.this.showErrorText("No internet!", s);
                    }
                    if (runnable2 != null) {
                        runnable2.run();
                    }
                }
            }
        });
    }

    /**
     * Only Wi-Fi (type 1) and mobile (type 0) networks count; other kinds of connection report
     * false. Any exception also gives false. A non-empty s shows an error dialog, so callers on a
     * worker thread pass "" as checkInternetConnectivityAsync does.
     */
    public boolean isConnectedToInternet(final String s) {
        BaseActivity.logInfo("isConnectedToInternet ?");
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            final NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(0);
            if ((networkInfo != null && networkInfo.isConnected()) || (networkInfo2 != null && networkInfo2.isConnected())) {
                BaseActivity.logInfo("...YES");
                return true;
            }
        } catch (Exception ex) {
            BaseActivity.logException(ex);
        }
        if (!StringUtils.isNullOrEmpty(s)) {
            this.showErrorText("No internet connection", s);
        }
        BaseActivity.logInfo("...NO");
        return false;
    }

    // Opens an HTML e-mail containing the store link of this app
    protected void recommendApp(final String s) {
        // Disabled in beta builds. Otherwise it mails an HTML body linking to the edition
        // package's web page to a blank recipient, with a subject of s plus " for Android".
        if (this.checkBetaDisabled()) {
            return;
        }
        this.sendEmail("", s + " for Android", "Get it on " + this.getStoreLinks().getName() + ":<br><br><a href=\"" + this.getStoreLinks().getWebUrlOfApp() + "\">" + this.getStoreLinks().getWebUrlOfApp() + "</a> ", true);
    }

    // Lets the user pick a subject and sends a support e-mail with app and device info
    protected void sendFeedbackMail(final String s, final String name) {
        // The options, subject prefixes and body openers are parallel arrays indexed by the tapped
        // position. For a bug report (index 1), a current file that exists and is under 1.0 MB
        // triggers a question about attaching it. Yes attaches it and No sends without it. The
        // subject picker itself can be cancelled.
        final String[] options = {MusicSymbols.LIGHT_BULB + " Suggestion for improvement, features,...", MusicSymbols.BUG + " Report a bug", MusicSymbols.QUESTION + " Ask a question", "   ...General feedback"};
        final String[] array2 = {"Suggestion for ", "Bug report for ", "Question about ", "Feedback on "};
        final String[] array3 = {" I have a suggestion / feature request", " I found a bug", " I have a question", "  "};
        this.showListDialog(options, "Select a subject", new PendingTask() {
            @Override
            public void run() {
                if (priority < 0) {
                    return;
                }
                final String body = "Hello developer,\n" + array3[priority] + ":";
                if (priority == 1 && FileUtils.fileExists(BaseActivity.currentMidiPath) && FileUtils.getSizeMb(BaseActivity.currentMidiPath) < 1.0) {
                    BaseActivity.this.showMessageDialog("Include midi file?", "If the problem / error is specific to some midi files (like the current one), it might help to solve the issue if it is added as e-mail attachment)\n\nInclude current midi file " + FileUtils.getFileName(BaseActivity.currentMidiPath) + " in e-mail?", new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity.this.sendMail(name, s, array2[priority], body, BaseActivity.currentMidiPath);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity.this.sendMail(name, s, array2[priority], body, null);
                        }
                    }, false);
                } else {
                    BaseActivity.this.sendMail(name, s, array2[priority], body, null);
                }
            }
        }, true);
    }

    /**
     * Arguments are the app name, recipient, subject prefix, body and an attachment path or null.
     * The subject is prefix plus app name, " free" when the package ends in the suffix, and the
     * version. For example "Bug report for " + name + " free 2.1". Below the user's body it
     * appends the version, launch count, edition, beta marker, store prefix and device info.
     */
    private void sendMail(final String s, final String s2, final String str, final String s3, final String s4) {
        BaseActivity.this.sendEmail(s2, str + s + (this.isFreeEdition() ? (" " + this.editionSuffix) : "") + " " + this.getVersionName(), s3 + "\n\n\n\n\n******************************\n" + "App version:" + this.getVersionName() + " [#" + AppSettings.launchCount + "]" + (this.isFreeEdition() ? (" (" + this.editionSuffix + ")") : "") + (this.isBetaVersion() ? " BETA " : "") + " " + this.getDebugPrefix() + "\n\n" + this.getDeviceInfo() + "\n******************************", false, s4);
    }

    public void sendEmail(final String s, final String s2, final String s3, final boolean b) {
        // Sends without an attachment.
        this.sendEmail(s, s2, s3, b, null);
    }

    /**
     * HTML bodies are sent as text/html after Html.fromHtml, and plain ones as message/rfc822 so
     * mail apps are offered. There is a single recipient. A non-null path is attached as a file
     * Uri.
     */
    protected void sendEmail(final String s, final String subject, final String str, final boolean html, final String s2) {
        final Intent intent = new Intent("android.intent.action.SEND");
        if (html) {
            intent.setType("text/html");
        } else {
            intent.setType("message/rfc822");
        }
        intent.putExtra("android.intent.extra.EMAIL", new String[]{s});
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", html ? (CharSequence) Html.fromHtml(str) : (CharSequence) str);
        if (s2 != null) {
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(s2)));
        }
        this.startEmailChooser(intent);
    }

    /**
     * Shows a short toast instead of failing when no app can handle the chooser.
     */
    private void startEmailChooser(final Intent intent) {
        try {
            this.startActivity(Intent.createChooser(intent, "Send e-mail..."));
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no e-mail clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only messages mentioning "midi file", "analys" or "chords" in any case may get an
     * attachment. The current file must also exist, and its size must be below 1.0 MB or
     * unreadable, leaving -1. In that case the user is asked: yes attaches the file and no sends
     * without it. Every other case sends the report at once, and any exception is swallowed so
     * reporting never throws.
     */
    private void reportErrorWithInfo(final String s, final Exception ex) {
        try {
            if (!s.toLowerCase().contains("midi file") && !s.toLowerCase().contains("analys") && !s.toLowerCase().contains("chords")) {
                this.sendErrorReport(s, ex, null);
                return;
            }
            if (StringUtils.isNullOrEmpty(BaseActivity.currentMidiPath) || !FileUtils.fileExists(BaseActivity.currentMidiPath)) {
                this.sendErrorReport(s, ex, null);
                return;
            }
            double sizeMb = -1.0;
            try {
                sizeMb = FileUtils.getSizeMb(BaseActivity.currentMidiPath);
            }
            catch (Exception ex2) {}
            if (sizeMb < 0.0 || sizeMb < 1.0) {
                this.showMessageDialog(
                        "",
                        "",
                        new Runnable() {
                            @Override
                            public void run() {
                                BaseActivity.this.sendErrorReport(s, ex, BaseActivity.currentMidiPath);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                BaseActivity.this.sendErrorReport(s, ex, null);
                            }
                        },
                        false);
                return;
            }
            this.sendErrorReport(s, ex, null);
        }
        catch (Exception ex3) {}
    }

    /**
     * The body has room for user comments, then version and launch count, edition, store prefix,
     * device info, the gathered log, the error text, the exception message and the full stack
     * trace. Without an exception the trace is "no stacktrace". Any failure is swallowed.
     */
    private void sendErrorReport(final String str, final Exception ex, final String s) {
        String trace = "no stacktrace";
        try {
            if (ex != null) {
                final StringWriter stringWriter = new StringWriter();
                ex.printStackTrace(new PrintWriter(stringWriter));
                trace = stringWriter.toString();
            }
            this.sendEmail("errors@support.example", this.getAppSimpleName() + " " + this.getVersionName() + " crash report", "You might add your comments about the problem here:\n\n\n\n\n******************************\n" + "App version:" + this.getVersionName() + " [#" + AppSettings.launchCount + "]" + (this.isFreeEdition() ? (" (" + this.editionSuffix + ")") : "") + " " + this.getDebugPrefix() + "\n\n" + this.getDeviceInfo() + "\n******************************\n\n" + this.getLogText() + "\n\n" + "Error:" + str + "\n" + ((ex != null) ? ex.getMessage() : "") + "\n\n" + trace, false, s);
        } catch (Exception ex2) {
        }
    }

    /**
     * The low four bits of screenLayout are the size class, and values above 3 (large) mean
     * extra-large. In that case the whole field is set to 3 while the default menu opens and then
     * restored to its saved value. Any exception shows a toast that suggests restarting the app.
     */
    @Override
    public void openOptionsMenu() {
        try {
            final Configuration configuration = this.getResources().getConfiguration();
            if ((configuration.screenLayout & 0xF) > 3) {
                final int screenLayout = configuration.screenLayout;
                configuration.screenLayout = 3;
                super.openOptionsMenu();
                configuration.screenLayout = screenLayout;
            } else {
                super.openOptionsMenu();
            }
        } catch (Exception ex) {
            this.showLongToast("Can't open options menu!\nMaybe you need to restart the app via the app icon!");
        }
    }

    protected boolean restartIfLauncherRoot() {
        // When this activity is not the task root but was started as MAIN with the LAUNCHER
        // category, it finishes with a toast and returns true so the caller can skip its own
        // setup.
        if (!this.isTaskRoot()) {
          final Intent intent = this.getIntent();
          final String action = intent.getAction();
          if (intent.hasCategory("android.intent.category.LAUNCHER") && action != null && action.equals("android.intent.action.MAIN")) {
            this.showShortToast("App needs to be restarted!");
            this.finish();
            return true;
          }
        }

        return false;
    }

    protected boolean finishIfNull(final Object... array) {
        // Integer.class does not extend BaseActivity, so a null argument ends in the toast path.
        return this.finishIfNullResult(Integer.class, array);
    }

    /**
     * A null array counts as one null element. At the first null it sets RESULT_CANCELED, finishes
     * and returns true. It stays silent and sets exitRequested when clazz extends BaseActivity,
     * and shows a restart toast otherwise. No arguments, or all non-null ones, return false. For
     * example finishIfNull(a, null) toasts, finishes and returns true.
     */
    public boolean finishIfNullResult(final Class clazz, final Object... array) {
        Object[] array2 = array;
        if (array2 == null) {
            array2 = new Object[] { null };
        }
        for (int length = array2.length, i = 0; i < length; ++i) {
            if (array2[i] == null) {
                this.setResult(Activity.RESULT_CANCELED, new Intent());
                if (clazz != null && BaseActivity.class.isAssignableFrom(clazz)) {
                    this.exitRequested = true;
                    this.finish();
                } else {
                    this.showShortToast("App needs to be restarted!");
                    this.finish();
                }
                return true;
            }
        }
        return false;
    }

    public String getStorageDirectory(final String s) {
        // The folder name drops every editionSuffix, is trimmed, and has spaces turned into
        // underscores, with "_Pro" and "_PRO" removed. For example "My App free" becomes "My_App"
        // and "Loops Pro" becomes "Loops".
        final String trim = s.replace(this.editionSuffix, "").trim();
        final String replace = trim.replace(' ', '_').replace("_Pro", "").replace("_PRO", "");
        final Boolean b = Environment.getExternalStorageState().equals("mounted");
        final Boolean hasExternalFilesDir = FileUtils.hasExternalFilesDir(this);
        // External storage that is not mounted, with no external files directory either, gives an
        // error whose Ok button finishes the activity. null is returned.
        if (!b && !hasExternalFilesDir) {
            this.showErrorThen("Can't write to storage!\nMost common cause: the 'USB file transfer' mode is active (mobile device is being used as USB stick - connected to computer) ?\nIf so, you need to finish 'USB file transfer' mode first and then restart this app.\nOther possible causes:\nNo sd card is present or sd card is defective.", new Runnable() {
                @Override
                public void run() {
                    BaseActivity.this.finish();
                }
            });
            return null;
        }
        if (!FileUtils.checkExternalStorage(this)) {
            String str = "Can't write to sd card/external storage (permission denied)!";
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                str += "\nOn Android 4.4 or higher the write access to the sd card is restricted.";
            }
            final String msg = str + "\nThe app internal directory will be used:\n" + this.getExternalFilesDir(null) + "\n\nNote: This is most likely NOT an error, but rather a 'security feature'. But it also means that all files stored in this directory (user settings,...) will be deleted when this app is uninstalled!";
            final String msg2 = msg + "\n\nTip: There are apps that might fix this problem for your device. Just search the app store for keywords like 'SD Fix',  'KitKat fix', 'SDCard Fix',...";
            // The permission notice is shown while the counter is 0, 1 or 2, so three times at
            // most, and only when the external files directory exists. After that the method
            // carries on quietly.
            if (AppSettings.noSdCardShownCount <= 2 && FileUtils.hasExternalFilesDir(this)) {
                this.showErrorText("SD card write access", msg2);
                ++AppSettings.noSdCardShownCount;
            }
            else if (!FileUtils.hasExternalFilesDir(this)) {
                this.showErrorDialogWithRunnable("Restart your device!", "Error: Can't write neither to external nor to internal storage:\nIt seems the storage is currently not mounted!\nThis problem may disappear after restarting your device.\nApp will finish now...", new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.this.finish();
                    }
                });
                return null;
            }
        }
        String absolutePath = FileUtils.getFile(replace).getAbsolutePath();
        final File f = new File(absolutePath);
        // Creates the folder when it is missing. If creation fails it shows an error and returns
        // null.
        if (!f.exists() && !f.mkdirs()) {
            this.showErrorMessage("could.not.create.the.directory: \n" + f.getAbsolutePath());
            absolutePath = null;
        }
        return absolutePath;
    }

    /**
     * Asks for a name and sets confirmOverwrite in EnterTextActivity through the fifth argument. A
     * non-empty reply has the extension stripped and appended again, and is then joined to the
     * directory. That path goes into callback.result before callback runs.
     */
    public void promptForFileName(final String directory, final String extension, final String sharedText, final Callback2 callback) {
        this.promptForText("Enter a name for the *" + extension + " file:", sharedText, new Callback2() {
            @Override
            public void run() {
                if (!StringUtils.isNullOrEmpty(this.result)) {
                    this.result = StringUtils.stripSuffix(this.result, extension) + extension;
                    callback.result = FileUtils.joinPath(directory, this.result);
                    callback.run();
                }
            }
        }, new Callback2() {
            // Passed to EnterTextActivity as fileTask. It clears its result when the entered name,
            // with the extension, already exists in the directory.
            @Override
            public void run() {
                if (FileUtils.fileExists(FileUtils.joinPath(directory, StringUtils.stripSuffix(this.result, extension) + extension))) {
                    this.result = null;
                }
            }
        }, true);
    }

    /**
     * Builds one entry per title with a subtitle from list2, or "" when list2 is null. A non-null
     * list2 must be at least as long as list, since it is read by the same index. b is passed to
     * the adapter as is.
     */
    protected SelectableListAdapter buildItemAdapter(final ArrayList<String> list, final ArrayList<String> list2, final boolean b) {
        final ArrayList<ListEntry> list3 = new ArrayList<ListEntry>();
        for (int i = 0; i < list.size(); ++i) {
            list3.add(new TextListEntry(list.get(i), (list2 != null) ? list2.get(i) : ""));
        }
        return new SelectableListAdapter(this, list3, b);
    }

    public boolean isFullVersion() {
        // True when the package ends in editionSuffix, in a beta build, when the license manager
        // reports enabled, or in debug mode.
        return this.isFreeEdition() || this.isBetaVersion() || (this.licenseManager != null && (this.licenseManager.enabled || this.licenseManager.isEnabledFlag())) || BaseActivity.debugMode;
    }

    public void showBetaNotice() {
        // Shows the licensee notice only in beta builds.
        if (this.isBetaVersion()) {
            this.showLongToast("This app version is licenced to\n" + BaseActivity.licenseeEmail + "\nfor testing purposes only.\n" + "Don't publish or distribute the apk !");
        }
    }

    public boolean isBetaVersion() {
        // Needs a non-empty licensee value that contains '@'.
        return !StringUtils.isNullOrEmpty(BaseActivity.licenseeEmail) && BaseActivity.licenseeEmail.contains("@");
    }

    protected void showReleaseNotes() {
        // Reads "ReleaseNotesfree.txt" when the package ends in editionSuffix, and
        // "ReleaseNotes.txt" otherwise.
        AssetTextViewer.assetPath = "ReleaseNotes" + (this.isFreeEdition() ? "free" : "") + ".txt";
        this.startActivityOf(AssetTextViewer.class);
    }

    protected void showAbout() {
        // Passes the app name, the support address, the version (with " BETA" in beta builds) and,
        // for beta, the licensee to AboutActivity statics before starting it.
        AboutActivity.caption = this.getAppName();
        AboutActivity.title = this.getSupportEmail();
        AboutActivity.versionText = this.getVersionName() + (this.isBetaVersion() ? " BETA" : "");
        if (this.isBetaVersion()) {
            AboutActivity.otherCopyright = "Licenced to:\n" + BaseActivity.licenseeEmail;
        }
        this.startActivityOf(AboutActivity.class);
    }

    public String getAppTitleWithEdition() {
        // The resource's app name is kept as is, with " Beta" added in beta builds.
        return this.getString(BaseActivity.appNameRes) + (this.isBetaVersion() ? " Beta" : "");
    }

    public String getAppName() {
        // String.replace removes every occurrence of the suffix, not only a trailing one, and
        // keeps surrounding spaces. For example "Loops free" becomes "Loops ".
        return this.getString(BaseActivity.appNameRes).replace(this.editionSuffix, "");
    }

    protected String getSupportEmail() {
        // Used as the feedback recipient and shown on the about screen; subclasses can override
        // it.
        return "info@support.example";
    }

    /**
     * Looks up the tip for key s and acts only while it has showings left. Its count goes up
     * before it is shown as a short toast, a long toast or an info dialog titled by its alias (or
     * "Info"), depending on its mode. Other modes just count. Exceptions are swallowed.
     */
    public void dispatchActionResult(final String s) {
        if (AppSettings.tips == null) {
            return;
        }
        try {
            final EntryRegistry.Entry find = AppSettings.tips.find(s);
            if (find != null && find.hasRemaining()) {
                find.increment();
                switch (find.mode) {
                    case ToastShort: {
                        this.showShortToast(find.getName());
                        break;
                    }
                    case ToastLong: {
                        this.showLongToast(find.getName());
                        break;
                    }
                    case InfoDialog: {
                        this.showInfoMessage(StringUtils.defaultIfEmpty(find.alias, "Info"), find.getName());
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public void loadPreferences() {
        // Mode 0 is Context.MODE_PRIVATE. Settings are read from the "userPref" file into
        // AppSettings statics.
        AppSettings.load(this.getSharedPreferences("userPref", 0));
    }

    /**
     * Fires the license manager and drops the reference after the platform's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.licenseManager != null) {
            this.licenseManager.fire();
            this.licenseManager = null;
        }
    }

    /**
     * Each getter builds a new menu entry whose runnable calls back into the enclosing activity.
     * The StoreLinks given at construction supply the store name and icon.
     */
    public class AppMenuItems {
        StoreLinks storeLinks;

        public AppMenuItems(final StoreLinks storeLinks) {
            this.storeLinks = storeLinks;
        }

        public AppEntry getHelpItem() {
            return new AppEntry("Help", "Open offline help", android.R.drawable.ic_menu_help, new Runnable() {
                @Override
                public void run() {
                    // The help layout id serves as the request code.
                    BaseActivity.this.startActivityForResultOf(HelpActivity.class, R.layout.activity_help);
                }
            });
        }

        public AppEntry getContactItem() {
            return new AppEntry("Contact", "Ask a question, report a bug", android.R.drawable.ic_dialog_email, new Runnable() {
                @Override
                public void run() {
                    // Opens the subject picker of sendFeedbackMail addressed to getSupportEmail.
                    BaseActivity.this.sendFeedbackMail(BaseActivity.this.getSupportEmail(), BaseActivity.this.getAppName());
                }
            }, -3355444);
        }

        public AppEntry getBuyItem() {
            return new AppEntry("Buy full version", "Get the full app version on " + this.storeLinks.getName(), this.storeLinks.getIconRes(), new Runnable() {
                @Override
                public void run() {
                    // Checks connectivity first, then opens the suffix-stripped store URLs through
                    // openStoreLinks.
                    BaseActivity.this.checkInternetConnectivityAsync("Can't launch " + BaseActivity.this.getStoreLinks().getName() + "!", new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity.this.openStoreLinks();
                        }
                    }, null);
                }
            });
        }

        public AppEntry getShareItem() {
            return new AppEntry("Share with", "Recommend app to a friend", android.R.drawable.ic_menu_share, new Runnable() {
                @Override
                public void run() {
                    // Recommends the app under its title with any beta mark.
                    BaseActivity.this.recommendApp(BaseActivity.this.getAppTitleWithEdition());
                }
            });
        }

        public AppEntry getRateItem() {
            return new AppEntry("Rate app", "Rate this app on " + this.storeLinks.getName(), android.R.drawable.star_big_on, new Runnable() {
                @Override
                public void run() {
                    // Goes through launchFullVersion, which opens this package's store page and
                    // turns off future rate prompts.
                    BaseActivity.this.launchFullVersion();
                }
            });
        }

        /**
         * Loads icons for the downloaded entries, then lists their titles while skipping those
         * that start with "http:". Requested names not already present, ignoring case, are
         * appended before the picker is shown. For example titles ["a"] and names ["A", "b"] give
         * ["a", "b"].
         */
        private void loadAppList(final String... array) {
            AdBanner.loadDrawables(AppRepository.appInfos);
            final ArrayList<String> list = new ArrayList<String>();
            for (final HelpPage helpPage : AppRepository.appInfos) {
                if (!helpPage.title.startsWith("http:")) {
                    list.add(helpPage.title);
                }
            }
            for (final String s : array) {
                if (!StringUtils.containsIgnoreCase(list, s)) {
                    list.add(s);
                }
            }
            BaseActivity.this.loadAppItems(ArrayUtils.toStringArray(list));
        }

        public AppEntry createOtherAppsItem(final File file, final String... array) {
            // Uses the music-apps wording.
            return this.createOtherAppsItem(false, file, array);
        }

        public AppEntry createOtherAppsItem(final boolean b, final File file, final String... array) {
            // b chooses the general or the music-related label and description.
            return new AppEntry(b ? "Other apps" : "Other music apps", "other " + (b ? "" : "midi/audio related ") + "apps from Examplesoft", android.R.drawable.sym_def_app_icon, new Runnable() {
                @Override
                public void run() {
                    // Makes sure the cache folder exists. With an empty in-memory list, a cache
                    // that isStale rejects with 4.0 forces a download, and otherwise the list is
                    // read from the file. If a download is needed or the list is still empty, it
                    // checks connectivity and downloads with a progress message. Success with
                    // entries shows the merged list; failure or going offline shows only the given
                    // names.
                    FileUtils.makeDirs(file);
                    boolean loaded = false;
                    if (AppRepository.appInfos.size() == 0) {
                        loaded = AppRepository.isStale(file, 4.0);
                        if (!loaded) {
                            AppRepository.loadAppInfos(file, false);
                        }
                    }
                    if (loaded || AppRepository.appInfos.size() == 0) {
                        BaseActivity.this.checkInternetConnectivity(new Runnable() {
                            @Override
                            public void run() {
                                BaseActivity.this.executeAsyncTask("Loading apps...", new AsyncTaskCallback() {
                                    @Override
                                    public void run() {
                                        this.success = AppRepository.downloadAppInfos(file);
                                    }
                                }, new AsyncTaskCallback() {
                                    @Override
                                    public void run() {
                                        if (this.success && AppRepository.appInfos.size() > 0) {
                                            AppMenuItems.this.loadAppList(array);
                                        } else {
                                            BaseActivity.this.loadAppItems(array);
                                        }
                                    }
                                });
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                BaseActivity.this.loadAppItems(array);
                            }
                        });
                    } else {
                        AppMenuItems.this.loadAppList(array);
                    }
                }
            });
        }

        public AppEntry getAppInfoItem() {
            return new AppEntry("App info", "About this app", R.drawable.about, new Runnable() {
                @Override
                public void run() {
                    BaseActivity.this.showAbout();
                }
            }, -3355444);
        }

        public AppEntry getReleaseNotesItem() {
            return new AppEntry("Release notes", "View release notes /change log", R.drawable.text, new Runnable() {
                @Override
                public void run() {
                    BaseActivity.this.showReleaseNotes();
                }
            }, -1);
        }
    }

    /**
     * Builds market-scheme links for the store app and https links as their web fallback. Names
     * not starting with "com." are put under this app's package prefix. There is no fallback URL,
     * so the other-apps picker is always used.
     */
    class PlayStoreLinks implements StoreLinks {
        private final String marketPrefix = "market://details?id=";
        private final String webPrefix = "https://play.google.com/store/apps/details?id=";

        @Override
        public String getName() {
            return "Google Play";
        }

        @Override
        public String getPackageUrl() {
            return "market://details?id=" + BaseActivity.this.getPackageName();
        }

        @Override
        public String getUrlForPackage(final String s) {
            return "market://details?id=" + this.qualifyPackage(s);
        }

        /**
         * For a package "x.y.app", "other" becomes "x.y.other". A name starting with "com." is
         * returned unchanged.
         */
        private String qualifyPackage(final String str) {
            if (str.startsWith("com.")) {
                return str;
            }
            return BaseActivity.this.getPackagePrefix() + "." + str;
        }

        @Override
        public String getWebUrl() {
            return "https://play.google.com/store/apps/details?id=" + BaseActivity.this.getPackageName();
        }

        @Override
        public String getWebUrlForPackage(final String s) {
            return "https://play.google.com/store/apps/details?id=" + this.qualifyPackage(s);
        }

        /**
         * Uses the edition package from getEditionPackage rather than the plain package name.
         */
        @Override
        public String getWebUrlOfApp() {
            return "https://play.google.com/store/apps/details?id=" + BaseActivity.this.getEditionPackage();
        }

        @Override
        public int getIconRes() {
            return R.drawable.play_store;
        }

        /**
         * Returning null makes loadAppItems show the picker instead of opening a URL.
         */
        @Override
        public String getFallbackUrl() {
            return null;
        }
    }
}
