/*
 * Keeps a static list of HelpPage records parsed from a text file in a cache directory; the file
 * is downloaded from baseUrl. downloadAppInfos fetches the file and then parses it, also fetching
 * any missing images. isStale decides whether a refetch is needed, based on whether the file
 * exists, whether referenced images are missing and how old the file is. Each successful parse
 * replaces the shared list. testMode switches the file and URL names and adds logcat output.
 */
package app.core;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class AppRepository {

    public static ArrayList<HelpPage> appInfos = new ArrayList<>();

    public static boolean testMode = false;

    /** Where appinfos and their images are downloaded from. */
    public static String baseUrl = "https://files.example/";

    private static void logDebug(String message) {
        DebugLog.log("NewAppsInfoDownloader: " + message);
        if (testMode) {
            Log.d("MXY", message);
        }
    }

    /**
     * Stale when the file is missing, when any image entry (kind 0) points to a file that does not
     * exist, or when the file is older than staleLimit days. As a side effect it reloads appInfos
     * without downloading images.
     */
    public static boolean isStale(File cacheDir, double staleLimit) {
        File file = getInfoFile(cacheDir);
        if (!file.exists())
            return true;
        loadAppInfos(cacheDir, false);
        for (HelpPage app : appInfos) {
            if (app.kind == 0 && !FileUtils.fileExists(app.footer))
                return true;
        }
        // Age is compared in minutes, at 1440 per day; for example, a staleLimit of 0.5 means
        // older than 720 minutes.
        return ElapsedTimer.millisToMinutes(System.currentTimeMillis() - new Date(file.lastModified()).getTime()) > 1440 * staleLimit;
    }

    private static String getInfoUrl() {
        return baseUrl + (testMode ? "appinfos-test" : "appinfos");
    }

    /**
     * Returns true once the file has downloaded, even if parsing later drops every record;
     * download exceptions are caught and give false.
     */
    public static boolean downloadAppInfos(File path) {
        try {
            if (UrlDownloader.downloadTo(getInfoUrl(), getInfoFile(path))) {
                loadAppInfos(path, true);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static File getInfoFile(File path) {
        return FileUtils.resolvePath(path, testMode ? "appinfos_TEST.txt" : "appinfos.txt");
    }

    /**
     * Records are separated by '|' and fields by ';', with empty pieces dropped. Fields 0, 2 and 1
     * go to the HelpPage constructor in that order. A failure in one record skips only that
     * record; a read failure before the list is reset leaves the old list in place.
     */
    public static void loadAppInfos(File path, boolean downloadImages) {
        try {
            if (!getInfoFile(path).exists()) {
                return;
            }
            File appinfosFile = getInfoFile(path);
            String data = FileUtils.readText(appinfosFile);

            // The list is replaced before parsing, so if every record fails it ends up empty
            // rather than keeping the old entries.
            appInfos = new ArrayList<>();
            for (String line : StringUtils.splitNonEmpty(data, "|")) {
                try {
                    ArrayList<String> lineValues = StringUtils.splitNonEmpty(line, ";");
                    logDebug(line);
                    // Records with fewer than four fields are skipped, because the three header
                    // fields and at least one content line are required.
                    if (lineValues.size() < 4) {
                        continue;
                    }
                    StringUtils.stripBothInList(lineValues, "\n");
                    HelpPage app = new HelpPage(lineValues.get(0), lineValues.get(2), lineValues.get(1));
                    // the first three values are the header fields, the rest are content lines
                    for (int i = 3; i < lineValues.size(); i++) {
                        app.addLine(lineValues.get(i));
                    }
                    app.kind = 0;
                    // The footer words "info" and "warning" pick platform icons. Any other footer
                    // is taken as an image file name, resolved against path and replaced with its
                    // absolute path, and the entry keeps kind 0.
                    if (app.footer.equalsIgnoreCase("info")) {
                        app.kind = android.R.drawable.ic_dialog_info;
                    } else if (app.footer.equalsIgnoreCase("warning")) {
                        app.kind = android.R.drawable.ic_dialog_alert;
                    } else {
                        File file = new File(FileUtils.joinPath(path.getPath(), app.footer));
                        logDebug(file.toString());
                        app.footer = file.getAbsolutePath();
                        if (downloadImages && !FileUtils.fileExists(file.getAbsolutePath())) {
                            logDebug("download " + file.getName());
                            // The image URL uses only the file's name under img/, so any directory
                            // part in the footer is left out of the URL.
                            if (UrlDownloader.downloadTo(baseUrl + "img/" + file.getName(), file)) {
                                logDebug("SUCESSS: downloaded " + file.getName());
                            } else {
                                logDebug("FAIL: NOT downloaded " + file.getName());
                            }
                        }
                    }
                    appInfos.add(app);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Matches titles without regard to case and returns the first match, or null if none; a null
     * name throws NullPointerException.
     */
    public static HelpPage findApp(String name) {
        for (HelpPage app : appInfos) {
            if (name.equalsIgnoreCase(app.title)) {
                return app;
            }
        }
        return null;
    }

}
