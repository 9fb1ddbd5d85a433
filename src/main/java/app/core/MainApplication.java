/*
 * Application entry point that tracks activity lifecycles and installs ACRA crash reporting.
 */
package app.core;

import android.app.Application;

import com.lorvira.midiloopsfree.R;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * A crash opens a dialog whose title, text and comment prompt come from string resources; the
 * report carries only the listed fields, among them stack trace and logcat, and is sent by mail.
 */
@ReportsCrashes(
    resDialogText = R.string.crash_dialog_text,
    mailTo = "errors@crashes.example",
    resDialogTitle = R.string.crash_dialog_title,
    mode = ReportingInteractionMode.DIALOG,
    customReportContent = {
        ReportField.USER_COMMENT,
        ReportField.APP_VERSION_CODE,
        ReportField.APP_VERSION_NAME,
        ReportField.ANDROID_VERSION,
        ReportField.PHONE_MODEL,
        ReportField.CUSTOM_DATA,
        ReportField.STACK_TRACE,
        ReportField.LOGCAT },
    resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
    formKey = "")
public class MainApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    registerActivityLifecycleCallbacks(new ActivityTracker());
    ACRA.init(this);
  }
}
