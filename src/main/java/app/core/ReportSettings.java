/*
 * Declares forty-one crash-report settings as annotation elements named like getters. They cover
 * which fields are reported and whether reports are sent, how the user is asked (dialog,
 * notification or toast, with their resource ids), and where reports go by mail or over HTTP. No
 * element has a default, so every use of the annotation must supply a value for each one.
 */
package app.core;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.sender.HttpSender;

/**
 * The crash-report settings that ReportSettingsOverride overrides one by one (ACRA's
 * ReportsCrashes elements under getter names).
 */
public @interface ReportSettings {
    String[] getSharedPreferenceNames();
    String[] getAdditionalFormFields();
    int getConnectionTimeout();
    ReportField[] getReportFields();
    boolean isSendReportsEnabled();
    boolean isToastEnabled();
    int getMaxRetries();
    boolean isDebugLogging();
    String getMailTo();
    String getMailSubject();
    String getUserEmailDefault();
    String getUserEmailLabel();
    boolean isUseDialog();
    String[] getLogcatArguments();
    String getAdditionalUserId();
    int getMaxSendAttempts();
    ReportingInteractionMode getInteractionMode();
    int getDialogTitleResId();
    int getDialogTextResId();
    int getDialogIconResId();
    int getNotificationIconResId();
    int getNotificationTitleResId();
    int getNotificationTextResId();
    int getNotificationErrorIconResId();
    int getToastTextResId();
    int getCommentPromptResId();
    int getSendButtonResId();
    int getDiscardButtonResId();
    int getCancelButtonResId();
    String getReportTitlePrefix();
    int getMaxSendWaitMillis();
    boolean isAcceptSilently();
    boolean isShowAlerts();
    String[] getHttpHeaders();
    String[] getFormUriKeys();
    String getFormUriBasicAuthLogin();
    int getMaxLogLines();
    String getFormUri();
    boolean isAdditionalSslCheck();
    HttpSender.Method getHttpMethod();
    HttpSender.Type getHttpType();
}
