/*
 * Stacks per-field overrides on top of another ReportSettings. Each getter returns its own field
 * when it is non-null, otherwise asks fallbackSettings, and otherwise returns a fixed built-in
 * default. Null is the only "unset" marker, so an override of 0, false or an empty string still
 * takes priority. The constructor leaves every override null, so a new instance mirrors its
 * fallback, or the defaults when there is no fallback. annotationType delegates with no default,
 * and getCustomData returns its field with no fallback at all. isNullOrDefaultString lets callers
 * treat the sentinel string from the email getters the same as null.
 */
package app.core;

import java.lang.annotation.Annotation;
import java.util.Map;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.sender.HttpSender;

public class ReportSettingsOverride implements ReportSettings {
    /**
     * This is the second lookup layer and may be null. When it is null, every getter except
     * annotationType and getCustomData returns its own built-in default.
     */
    private ReportSettings fallbackSettings;
    private String[] sharedPreferenceNames;
    private String[] additionalFormFields;
    private Integer connectionTimeout;
    private ReportField[] reportFields;
    private Boolean sendReportsEnabled;
    private Boolean toastEnabled;
    private Integer maxRetries;
    private Boolean debugLogging;
    private String mailTo;
    private String mailSubject;
    private String userEmailDefault;
    private String userEmailLabel;
    private Boolean useDialog;
    private String[] logcatArguments;
    private String additionalUserId;
    private Integer maxSendAttempts;
    private ReportingInteractionMode interactionMode;
    private Integer dialogTitleResId;
    private Integer dialogTextResId;
    private Integer dialogIconResId;
    private Integer notificationIconResId;
    private Integer notificationTitleResId;
    private Integer notificationTextResId;
    private Integer notificationErrorIconResId;
    private Integer toastTextResId;
    private Integer commentPromptResId;
    private Integer sendButtonResId;
    private Integer discardButtonResId;
    private Integer cancelButtonResId;
    private String reportTitlePrefix;
    private Integer maxSendWaitMillis;
    private Boolean acceptSilently;
    private Boolean showAlerts;
    private String[] httpHeaders;
    private String[] formUriKeys;
    private String formUriBasicAuthLogin;
    private Integer maxLogLines;
    private String formUri;
    private Boolean additionalSslCheck;
    private HttpSender.Method httpMethod;
    private HttpSender.Type httpType;
    /**
     * No ReportSettings getter reads this field. It is exposed only through getCustomData, which
     * does not consult fallbackSettings.
     */
    private Map<String, String> customData;

    /**
     * Every override field is null after construction, customData included through Java's default.
     * As a result, each getter first defers to fallbackSettings until a field is given a value.
     */
    public ReportSettingsOverride(ReportSettings fallbackSettings) {
        sharedPreferenceNames = null;
        additionalFormFields = null;
        connectionTimeout = null;
        reportFields = null;
        sendReportsEnabled = null;
        toastEnabled = null;
        maxRetries = null;
        debugLogging = null;
        mailTo = null;
        mailSubject = null;
        userEmailDefault = null;
        userEmailLabel = null;
        useDialog = null;
        logcatArguments = null;
        additionalUserId = null;
        maxSendAttempts = null;
        dialogTitleResId = null;
        dialogTextResId = null;
        dialogIconResId = null;
        interactionMode = null;
        notificationIconResId = null;
        notificationTitleResId = null;
        notificationTextResId = null;
        notificationErrorIconResId = null;
        toastTextResId = null;
        commentPromptResId = null;
        sendButtonResId = null;
        discardButtonResId = null;
        cancelButtonResId = null;
        reportTitlePrefix = null;
        maxSendWaitMillis = null;
        acceptSilently = null;
        showAlerts = null;
        httpHeaders = null;
        formUriKeys = null;
        formUriBasicAuthLogin = null;
        maxLogLines = null;
        formUri = null;
        additionalSslCheck = null;
        httpMethod = null;
        httpType = null;
        this.fallbackSettings = fallbackSettings;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    @Override
    public String[] getSharedPreferenceNames() {
        // A non-null override array is returned as is, not copied, so changes a caller makes to it
        // show up in later reads. With neither an override nor a fallback, a new empty array is
        // returned rather than null.
        return (sharedPreferenceNames != null) ? sharedPreferenceNames : ((fallbackSettings != null)
            ? fallbackSettings.getSharedPreferenceNames() : (new String[0]));
    }

    @Override
    public String[] getAdditionalFormFields() {
        return (additionalFormFields != null) ? additionalFormFields : ((fallbackSettings != null)
            ? fallbackSettings.getAdditionalFormFields() : (new String[0]));
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        // This accessor has no built-in default, so it only works when fallbackSettings is
        // non-null.
        return fallbackSettings.annotationType();
    }

    @Override
    public int getConnectionTimeout() {
        // The Integer is unboxed only on the non-null branch. Example: override null and fallback
        // null gives 3000. Override 0 gives 0, because only null counts as unset.
        return (connectionTimeout != null) ? connectionTimeout
                : ((fallbackSettings != null) ? fallbackSettings.getConnectionTimeout() : 3000);
    }

    @Override
    public ReportField[] getReportFields() {
        return (reportFields != null) ? reportFields :
                ((fallbackSettings != null) ? fallbackSettings.getReportFields() : (new ReportField[0]));
    }

    @Override
    public boolean isSendReportsEnabled() {
        // With neither layer present the default is true, so reports are sent.
        return (sendReportsEnabled != null) ? sendReportsEnabled :
                ((fallbackSettings != null) ? fallbackSettings.isSendReportsEnabled() : true);
    }

    @Override
    public boolean isToastEnabled() {
        return (toastEnabled != null) ? toastEnabled :
                ((fallbackSettings != null) ? fallbackSettings.isToastEnabled() : true);
    }

    @Override
    public int getMaxRetries() {
        // This is resolved independently of getMaxSendAttempts: the built-in defaults are 5 here
        // and 3 there, and each can be overridden on its own.
        return (maxRetries != null) ? maxRetries :
                ((fallbackSettings != null) ? fallbackSettings.getMaxRetries() : 5);
    }

    @Override
    public boolean isDebugLogging() {
        return (debugLogging != null) ? debugLogging :
                ((fallbackSettings != null) ? fallbackSettings.isDebugLogging() : false);
    }

    @Override
    public String getMailTo() {
        return (mailTo != null) ? mailTo :
                ((fallbackSettings != null) ? fallbackSettings.getMailTo() : "");
    }

    @Override
    public String getMailSubject() {
        return (mailSubject != null) ? mailSubject :
                ((fallbackSettings != null) ? fallbackSettings.getMailSubject() : "");
    }

    @Override
    public String getUserEmailDefault() {
        // The default is a sentinel string, not an empty one. isNullOrDefaultString treats it as
        // unset, just like null.
        return (userEmailDefault != null) ? userEmailDefault :
                ((fallbackSettings != null) ? fallbackSettings.getUserEmailDefault() : "ACRA-NULL-STRING");
    }

    @Override
    public String getUserEmailLabel() {
        // Uses the same sentinel default as getUserEmailDefault, so both can be checked with
        // isNullOrDefaultString.
        return (userEmailLabel != null) ? userEmailLabel :
                ((fallbackSettings != null) ? fallbackSettings.getUserEmailLabel() : "ACRA-NULL-STRING");
    }

    @Override
    public boolean isUseDialog() {
        return (useDialog != null) ? useDialog :
                ((fallbackSettings != null) ? fallbackSettings.isUseDialog() : false);
    }

    @Override
    public String[] getLogcatArguments() {
        // The default asks logcat for its last 100 lines (-t 100), printed in time format (-v
        // time). Integer.toString turns the count into a string because the arguments are strings.
        return (logcatArguments != null) ? logcatArguments :
                ((fallbackSettings != null) ? fallbackSettings.getLogcatArguments()
                        : new String[]{"-t", Integer.toString(100), "-v", "time"});
    }

    @Override
    public String getAdditionalUserId() {
        return (additionalUserId != null) ? additionalUserId :
                ((fallbackSettings != null) ? fallbackSettings.getAdditionalUserId() : "");
    }

    @Override
    public int getMaxSendAttempts() {
        return (maxSendAttempts != null) ? maxSendAttempts :
                ((fallbackSettings != null) ? fallbackSettings.getMaxSendAttempts() : 3);
    }

    @Override
    public ReportingInteractionMode getInteractionMode() {
        // With neither layer present the mode is SILENT.
        return (interactionMode != null) ? interactionMode :
                ((fallbackSettings != null) ? fallbackSettings.getInteractionMode()
                        : ReportingInteractionMode.SILENT);
    }

    @Override
    public int getDialogTitleResId() {
        // Most resource-id getters default to 0, which Android never assigns to a real resource,
        // so 0 reads as "no resource". The dialog icon and notification error icon are the
        // exceptions and default to platform drawables.
        return (dialogTitleResId != null) ? dialogTitleResId :
                ((fallbackSettings != null) ? fallbackSettings.getDialogTitleResId() : 0);
    }

    @Override
    public int getDialogTextResId() {
        return (dialogTextResId != null) ? dialogTextResId :
                ((fallbackSettings != null) ? fallbackSettings.getDialogTextResId() : 0);
    }

    @Override
    public int getDialogIconResId() {
        // Unlike the dialog title and text, this falls back to a platform alert drawable rather
        // than 0.
        return (dialogIconResId != null) ? dialogIconResId :
                ((fallbackSettings != null) ? fallbackSettings.getDialogIconResId()
                        : android.R.drawable.ic_dialog_alert);
    }

    @Override
    public int getNotificationIconResId() {
        return (notificationIconResId != null) ? notificationIconResId :
                ((fallbackSettings != null) ? fallbackSettings.getNotificationIconResId() : 0);
    }

    @Override
    public int getNotificationTitleResId() {
        return (notificationTitleResId != null) ? notificationTitleResId :
                ((fallbackSettings != null) ? fallbackSettings.getNotificationTitleResId() : 0);
    }

    @Override
    public int getNotificationTextResId() {
        return (notificationTextResId != null) ? notificationTextResId :
                ((fallbackSettings != null) ? fallbackSettings.getNotificationTextResId() : 0);
    }

    @Override
    public int getNotificationErrorIconResId() {
        // As with the dialog icon, the last-resort value is a platform error drawable, not 0.
        return (notificationErrorIconResId != null) ? notificationErrorIconResId :
                ((fallbackSettings != null) ? fallbackSettings.getNotificationErrorIconResId()
                        : android.R.drawable.stat_notify_error);
    }

    @Override
    public int getToastTextResId() {
        return (toastTextResId != null) ? toastTextResId :
                ((fallbackSettings != null) ? fallbackSettings.getToastTextResId() : 0);
    }

    @Override
    public int getCommentPromptResId() {
        return (commentPromptResId != null) ? commentPromptResId :
                ((fallbackSettings != null) ? fallbackSettings.getCommentPromptResId() : 0);
    }

    @Override
    public int getSendButtonResId() {
        return (sendButtonResId != null) ? sendButtonResId :
                ((fallbackSettings != null) ? fallbackSettings.getSendButtonResId() : 0);
    }

    @Override
    public int getDiscardButtonResId() {
        return (discardButtonResId != null) ? discardButtonResId :
                ((fallbackSettings != null) ? fallbackSettings.getDiscardButtonResId() : 0);
    }

    @Override
    public int getCancelButtonResId() {
        return (cancelButtonResId != null) ? cancelButtonResId :
                ((fallbackSettings != null) ? fallbackSettings.getCancelButtonResId() : 0);
    }

    @Override
    public String getReportTitlePrefix() {
        // An empty-string default means no prefix is added when neither layer sets one.
        return (reportTitlePrefix != null) ? reportTitlePrefix :
                ((fallbackSettings != null) ? fallbackSettings.getReportTitlePrefix() : "");
    }

    @Override
    public int getMaxSendWaitMillis() {
        // With no override and no fallback this resolves to 5000.
        return (maxSendWaitMillis != null) ? maxSendWaitMillis :
                ((fallbackSettings != null) ? fallbackSettings.getMaxSendWaitMillis() : 5000);
    }

    @Override
    public boolean isAcceptSilently() {
        return (acceptSilently != null) ? acceptSilently :
                ((fallbackSettings != null) ? fallbackSettings.isAcceptSilently() : false);
    }

    @Override
    public boolean isShowAlerts() {
        // Default true, unlike isAcceptSilently and isUseDialog, which default to false.
        return (showAlerts != null) ? showAlerts :
                ((fallbackSettings != null) ? fallbackSettings.isShowAlerts() : true);
    }

    @Override
    public String[] getHttpHeaders() {
        return (httpHeaders != null) ? httpHeaders :
                ((fallbackSettings != null) ? fallbackSettings.getHttpHeaders() : new String[0]);
    }

    @Override
    public String[] getFormUriKeys() {
        return (formUriKeys != null) ? formUriKeys :
                ((fallbackSettings != null) ? fallbackSettings.getFormUriKeys() : new String[0]);
    }

    @Override
    public String getFormUriBasicAuthLogin() {
        return (formUriBasicAuthLogin != null) ? formUriBasicAuthLogin :
                ((fallbackSettings != null) ? fallbackSettings.getFormUriBasicAuthLogin() : "");
    }

    @Override
    public int getMaxLogLines() {
        // The default of 100 equals the line count in the default logcat arguments. The two values
        // are still resolved separately, so overriding one does not change the other.
        return (maxLogLines != null) ? maxLogLines :
                ((fallbackSettings != null) ? fallbackSettings.getMaxLogLines() : 100);
    }

    @Override
    public String getFormUri() {
        // The built-in default is a template holding one %s placeholder, not a complete address.
        return (formUri != null) ? formUri :
                ((fallbackSettings != null) ? fallbackSettings.getFormUri()
                        : "https://docs.google.com/spreadsheet/formResponse?formkey=%s&ifq");
    }

    @Override
    public boolean isAdditionalSslCheck() {
        return (additionalSslCheck != null) ? additionalSslCheck :
                ((fallbackSettings != null) ? fallbackSettings.isAdditionalSslCheck() : false);
    }

    @Override
    public HttpSender.Method getHttpMethod() {
        // getHttpMethod and getHttpType are resolved separately. Overriding the method with a
        // non-null value still leaves the type to come from the fallback, or FORM.
        return (httpMethod != null) ? httpMethod :
                ((fallbackSettings != null) ? fallbackSettings.getHttpMethod() : HttpSender.Method.POST);
    }

    @Override
    public HttpSender.Type getHttpType() {
        return (httpType != null) ? httpType :
                ((fallbackSettings != null) ? fallbackSettings.getHttpType() : HttpSender.Type.FORM);
    }

    /**
     * Example: null gives true, the sentinel gives true, and "" gives false. This lets callers
     * test for an unset email value without caring which of the two unset forms the getters
     * returned.
     */
    public static boolean isNullOrDefaultString(String text) {
        return null == text || "ACRA-NULL-STRING".equals(text);
    }
}
