/*
 * Static helpers for path strings, file lists, text and byte I/O, asset copying and choosing a
 * storage location on Android. Path helpers such as joinPath, stripRoot and getStorageFile rebuild
 * strings with the platform separator and map absolute paths onto the external storage root.
 * checkExternalStorage records the app-specific external directory in appExternalPath and a
 * writability result in sdCardAvailable. getFile, getFileInStorage and getFileForRoot read those
 * two static fields, so checkExternalStorage must run before them. Most methods absorb I/O errors
 * and report them through a boolean, an empty result or whatever was read before the failure.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileUtils {
    /**
     * Accepts an entry only when the path built from the parent directory and the name is an
     * existing directory.
     */
    private static FilenameFilter directoryFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            return new File(dir.getAbsolutePath() + getSeparator() + name).isDirectory();
        }
    };

    /**
     * Drops the last dot and the non-dot characters after it, so "song.tar.gz" gives "song.tar"
     * and ".nomedia" gives "". A name ending in a dot, such as "name.", is returned unchanged
     * because the pattern needs at least one character after the dot.
     */
    public static String removeExtension(String name) {
        return name.replaceFirst("[.][^.]+$", "");
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot. String.split drops trailing
     * empty pieces, so "file." splits to one piece and also gives "".
     */
    public static String getExtension(String path) {

        String[] parts = path.split("\\.");
        if (parts.length <= 1) {
            return "";
        } else {
            return parts[parts.length - 1];
        }
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static String getBaseName(String path) {
        return removeExtension(new File(path).getName());
    }

    public static String getStorageRoot() {
        return getExternalStoragePath();
    }

    private static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static File getMusicDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
    }

    public static File getDownloadsDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Accepts either an absolute path under the storage root or a relative one. For example,
     * "/mnt/sdcard/a/b" is reduced to "a/b" and comes back as the storage root plus "/a/b".
     */
    public static File getStorageFile(String str) {
        String path = FileUtils.normalizeStoragePath(str);
        return new File(FileUtils.getStorageRoot() + FileUtils.getSeparator() + StringUtils.stripBoth(path, FileUtils.getSeparator()));
    }

    public static String getSeparator() {
        return File.separator;
    }

    public static String normalizeStoragePath(String path) {
        BooleanBox result = new BooleanBox(false);
        return stripRoot(path, getExternalStoragePath(), result);
    }

    /**
     * Sets result.value to whether a known root prefix was found. If path is "<root>/Music/x.mp3",
     * the root is removed and the slashes around "Music/x.mp3" are passed to stripBoth. The
     * "/mnt/sdcard/" prefix is a second root that is checked only when the first does not match.
     */
    private static String stripRoot(String path, String root, BooleanBox result) {
        if (path.startsWith(root)) {
            path = path.replace(root, "");
            result.value = true;
        } else if (path.startsWith("/mnt/sdcard/")) {
            path = path.replace("/mnt/sdcard/", "");
            result.value = true;
        } else {
            result.value = false;
        }
        return StringUtils.stripBoth(path, "/");
    }

    public static ArrayList<String> toPaths(List<File> files) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            result.add(files.get(i).getAbsolutePath());
        }
        return result;
    }

    public static boolean writeLines(File file, ArrayList<String> lines) {
        return writeLines(file, lines, false);
    }

    /**
     * Writes a "\n" after every line, including the last one. Returns false on the first
     * IOException, and any lines written before it stay in the file.
     */
    public static boolean writeLines(File file, ArrayList<String> lines, boolean append) {
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(file, append));
            for (String line : lines) {
                out.append(line).append("\n");
            }
            out.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Lines are joined with '\n' and the result is passed to stripBoth with "\n". If the file
     * can't be opened or read, the text gathered before the error is returned instead of an
     * exception.
     */
    public static String readText(File file) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            reader.close();
        } catch (IOException e) {
        }
        return StringUtils.stripBoth(builder.toString(), "\n");
    }

    /**
     * @param context Activity or service
     * @return true if an app-specific external files directory is available, false otherwise
     */
    public static boolean hasExternalFilesDir(Context context) {
        // When the null type gives no directory, the "" type is tried as a second lookup.
        File file = context.getExternalFilesDir(null);
        if (file == null) {
            file = context.getExternalFilesDir("");
        }
        return file != null;
    }

    /**
     * Before KitKat the array stays empty, so the method returns an empty list.
     */
    public static ArrayList<String> getExternalStorageRoots(Context context) {
        File[] files = {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            files = context.getExternalFilesDirs(null);
        }
        ArrayList<String> rootPaths = new ArrayList<>();
        for (File f : files) {
            if (f == null) {
                continue;
            }
            // The first non-null entry is always replaced by getStorageRoot(). Later entries are
            // cut before their "/android" segment, so "/storage/XXXX-XXXX/Android/data/pkg/files"
            // becomes "/storage/XXXX-XXXX". Entries without that segment are kept whole.
            if (rootPaths.size() > 0 && f.getAbsolutePath().toLowerCase().contains("/android")) {
                int pos = f.getAbsolutePath().toLowerCase().indexOf("/android");
                rootPaths.add(f.getAbsolutePath().substring(0, pos));
            } else {
                if (rootPaths.size() == 0) {
                    rootPaths.add(getStorageRoot());
                } else {
                    rootPaths.add(f.getAbsolutePath());
                }
            }
        }
        return rootPaths;
    }

    /**
     * Set by checkExternalStorage to the app-specific external files directory. It stays null
     * until a directory is found, and getFile, getFileInStorage and getFileForRoot join paths onto
     * it.
     */
    public static String appExternalPath;
    /**
     * Starts true, so getFile uses the storage root until checkExternalStorage records a failed
     * write there.
     */
    public static boolean sdCardAvailable = true;


    /**
     * Returns true, and sets sdCardAvailable to true, only when a temp file can be created and
     * deleted in the external storage root. In every other case it returns false and sets
     * sdCardAvailable to false. A second temp file is tried in appExternalPath, but its outcome
     * does not change the return value.
     */
    public static boolean checkExternalStorage(Context context) {
        String filename = "tmp" + System.currentTimeMillis();
        File file = context.getExternalFilesDir(null);
        if (file == null) {
            file = context.getExternalFilesDir("");
        }
        if (file != null) {
            appExternalPath = file.getAbsolutePath();
        }
        File temp = null;
        String fullPath = null;
        try {
            fullPath = getExternalStoragePath();
            // Probing with an actual temp file tests write permission, not just whether the
            // directory exists. Any exception here marks the root as unavailable.
            temp = File.createTempFile(filename, null, new File(fullPath));
            if (temp == null) {
                fullPath = null;
            } else {
                temp.delete();
            }
        } catch (Exception e) {
            fullPath = null;
        }
        if (fullPath != null) {
            sdCardAvailable = true;
            return true;
        }
        sdCardAvailable = false;
        if (appExternalPath == null) {
            return false;
        }
        try {
            temp = File.createTempFile(filename, null, new File(appExternalPath));
            if (temp != null) {
                temp.delete();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A missing file gives an empty list. A read error ends the loop and returns the lines
     * collected so far.
     */
    public static ArrayList<String> readLines(File file) {
        ArrayList<String> lines = new ArrayList<>();
        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                lines.add(line);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            return lines;
        } catch (IOException e) {
            return lines;
        }
        return lines;
    }

    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    public static ArrayList<String> getFileNames(ArrayList<String> paths) {
        return ArrayUtils.toArrayList(toNameArray(paths));
    }

    public static String[] toNameArray(ArrayList<String> paths) {
        String[] names = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            names[i] = getFileName(paths.get(i));
        }
        return names;
    }

    public static ArrayList<File> toFileList(File[] list) {
        ArrayList<File> files = new ArrayList<>();
        for (File file : list) {
            files.add(file);
        }
        return files;
    }

    public static ArrayList<String> listFileNames(File[] list) {
        return ArrayUtils.toArrayList(toNameArraySafe(toPaths(toFileList(list))));
    }

    public static ArrayList<String> getSortedFileNames(ArrayList<String> paths) {
        return ArrayUtils.toArrayList(toNameArraySafe(paths));
    }

    /**
     * Unlike toNameArray, this returns base names without extensions and keeps the input order. A
     * null list gives an empty array.
     */
    public static String[] toNameArraySafe(ArrayList<String> paths) {
        if (paths == null) {
            return new String[0];
        }
        String[] names = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            names[i] = getBaseName(paths.get(i));
        }
        return names;
    }

    /**
     * Keeps only directories in paths, removing entries that are regular files or don't exist, and
     * returns how many were removed. Removal happens in a second pass so the list is not changed
     * while it is being iterated. Duplicate entries are each queued, so every copy is removed.
     */
    public static int removeFiles(ArrayList<String> paths) {
        ArrayList<String> toRemove = new ArrayList<>();
        for (String path : paths) {
            if (!new File(path).isDirectory()) {
                toRemove.add(path);
            }
        }
        for (String path : toRemove) {
            paths.remove(path);
        }
        return toRemove.size();
    }

    /**
     * Uses the same two-pass removal as removeFiles, but the test is existence. The count includes
     * each removed duplicate.
     */
    public static int removeMissing(ArrayList<String> paths) {
        ArrayList<String> toRemove = new ArrayList<>();
        for (String path : paths) {
            if (!new File(path).exists()) {
                toRemove.add(path);
            }
        }
        for (String path : toRemove) {
            paths.remove(path);
        }
        return toRemove.size();
    }

    /**
     * Compares suffixes case-insensitively, so "A.MP3" matches "mp3". An empty extension list
     * always gives false.
     */
    public static boolean endsWithAny(String name, String... extensions) {
        for (String ex : extensions) {
            if (name.toLowerCase().endsWith(ex.toLowerCase())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the absolute paths of the matching entries in location, sorted case-insensitively by
     * name. Sorting happens before the directory prefix is added, which gives the same order
     * because every entry shares that prefix. A null listing, as for a non-directory, gives an
     * empty list.
     */
    public static ArrayList<String> listFilesByExtension(File location, final String... exts) {
        String[] paths = location.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return endsWithAny(name, exts);
            }
        });
        if (paths == null) {
            return new ArrayList<>();
        }
        Arrays.sort(paths, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareIgnoreCase((String) o1, (String) o2);
            }

            public int compareIgnoreCase(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });
        for (int i = 0; i < paths.length; i++) {
            paths[i] = location.getAbsolutePath() + getSeparator() + paths[i];
        }
        return new ArrayList<>(Arrays.asList(paths));
    }

    public static boolean fileExists(String filePath) {
        File file = toFileOrNull(filePath);
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    /**
     * Null or "" gives null, so fileExists returns false for these without touching the file
     * system.
     */
    public static File toFileOrNull(String filePath) {
        if (filePath == null || filePath.equals("")) {
            return null;
        }
        try {
            return new File(filePath);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Avoids doubled separators, so ("a/", "/b") gives "a/b". An empty or null name gives the
     * parent without its trailing separator.
     */
    public static String joinPath(String parent, String name) {
        if (StringUtils.isNullOrEmpty(name)) {
            return StringUtils.stripSuffix(parent, getSeparator());
        }
        parent = StringUtils.stripSuffix(parent, getSeparator());
        name = StringUtils.stripPrefix(name, getSeparator());
        return parent + getSeparator() + name;
    }

    public static File resolvePath(File parent, String name) {
        String str = StringUtils.stripSuffix(parent.getAbsolutePath(), getSeparator());
        name = StringUtils.stripPrefix(name, getSeparator());
        return new File(str + getSeparator() + name);
    }

    /**
     * Copies the asset into the file named fileName. IOExceptions from opening or copying reach
     * the caller.
     */
    public static void copyAsset(Context context, String assetName, String fileName) throws IOException {
        InputStream assetStream = context.getAssets().open(assetName);
        OutputStream streamOut = new FileOutputStream(fileName);
        copyStream(assetStream, streamOut);
        assetStream.close();
        streamOut.flush();
        streamOut.close();
    }

    public static InputStream openAsset(Context context, String assetName) throws IOException {
        return context.getAssets().open(assetName);
    }

    /**
     * Copies every root-level asset whose name ends with suffix (case-insensitive) into destDir
     * and returns the destination paths. Existing files are copied only when overWrite is set;
     * otherwise they are added to skippedFiles when that list is given. An IOException on one
     * asset moves on to the next.
     */
    public static ArrayList<String> copyAssetsWithSuffix(Context context, String suffix, String destDir, boolean overWrite, ArrayList<String> skippedFiles) {
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        ArrayList<String> copied = new ArrayList<>();
        try {
            files = assetManager.list("");
        } catch (IOException e) {
        }
        for (String filename : files) {
            if (!filename.toLowerCase().endsWith(suffix.toLowerCase())) {
                continue;
            }
            InputStream in;
            OutputStream out;
            try {
                File outFile = new File(destDir, filename);
                if (!outFile.exists() || overWrite) {
                    copied.add(outFile.getAbsolutePath());
                    in = assetManager.open(filename);
                    out = new FileOutputStream(outFile);
                    copyStream(in, out);
                    in.close();
                    out.flush();
                    out.close();
                } else {
                    if (skippedFiles != null) {
                        skippedFiles.add(outFile.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
            }
        }
        return copied;
    }

    /**
     * Copies in 1024-byte chunks until end of stream. It does not flush or close either stream;
     * the caller owns both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Returns true whenever the file existed when checked, without looking at the result of
     * delete(). A missing file gives false.
     */
    public static boolean deleteFile(String absolutePath) {
        try {
            File file = new File(absolutePath);
            if (file.exists()) {
                file.delete();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Returns whether the parent directory exists afterwards, so a parent that already existed
     * also gives true. A path with no parent makes new File(null) throw, which is caught and gives
     * false.
     */
    public static boolean createParentDirs(String absolutePath) {
        try {
            File file = new File(getParentPath(absolutePath));
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static ArrayList<String> listFilesInParent(String path, String... extensions) {
        return listFilesByExtension(new File(getParentPath(path)), extensions);
    }

    /**
     * For a directory this returns its own name; for anything else it returns the name of its
     * parent directory.
     */
    public static String getDirName(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            return file.getName();
        }
        return file.getParentFile().getName();
    }

    public static ArrayList<String> listFilesRecursive(File dir, String[] allowedExtensions, String filter, final BooleanBox stop) {
        ArrayList<String> paths = new ArrayList<>();
        collectFiles(dir, allowedExtensions, filter, paths, stop);
        return paths;
    }

    /**
     * Subdirectories are searched from inside the filter callback, so they are descended
     * depth-first while their parent is being listed. Their files are added to out before the
     * parent's own files. Names starting with "." are skipped, which also skips hidden
     * directories. Setting stop.value stops both new descents and acceptance of further entries.
     */
    private static void collectFiles(File dir, final String[] exts, final String nameFilter, final ArrayList<String> out, final BooleanBox stop) {
        if (stop.value) {
            return;
        }
        String[] paths = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (stop.value) {
                    return false;
                }
                final File file = new File(dir.getAbsolutePath() + "/" + name);
                if (name.startsWith(".")) {
                    return false;
                }
                if (file.isDirectory()) {
                    collectFiles(file, exts, nameFilter, out, stop);
                    return false;
                } else {
                    // With no extension list every file is accepted and nameFilter is ignored.
                    // Otherwise a file needs a matching suffix and, when nameFilter is set, a
                    // case-insensitive substring match.
                    if (exts == null || exts.length == 0) {
                        return true;
                    }
                    return endsWithAny(name, exts)
                            && (
                            StringUtils.isNullOrEmpty(nameFilter)
                                    || name.toLowerCase().contains(nameFilter.toLowerCase())
                    );
                }
            }
        });
        // dir.list gives null for a non-directory or an I/O error, so an empty array is used
        // instead.
        if (paths == null) {
            paths = new String[]{};
        }
        for (String file : paths) {
            out.add(new File(dir, file).getAbsolutePath());
        }
    }

    /**
     * The new name is resolved in the same directory, so this renames but does not move. A path
     * with no parent gives false.
     */
    public static boolean renameFile(String absolutePath, String newName) {
        String parent = new File(absolutePath).getParent();
        if (parent == null) {
            return false;
        }
        File newLocation = new File(joinPath(parent, newName));
        return new File(absolutePath).renameTo(newLocation);
    }

    /**
     * Stops at the first directory that can't be created and returns false; directories created
     * before that remain. Directories that already exist are skipped.
     */
    public static boolean makeDirs(File... dirs) {
        for (File dir : dirs) {
            if (!dir.isDirectory()) {
                if (!dir.mkdirs()) {
                    return false;
                }
            }
        }
        return true;
    }

    public static File getParentFile(String file) {
        return new File(file).getParentFile();
    }

    /**
     * Converts bytes to mebibytes, so 1572864 bytes gives 1.5.
     */
    public static double getSizeMb(String path) {
        return new File(path).length() / 1024. / 1024.;
    }

    /**
     * Which root is used depends on sdCardAvailable as set by checkExternalStorage. When it is
     * false, the path is joined onto appExternalPath.
     */
    public static File getFile(String path) {
        if (!sdCardAvailable) {
            return new File(joinPath(appExternalPath, path));
        } else {
            return getStorageFile(path);
        }
    }

    public static File getFileInStorage(String path) {
        return new File(joinPath(appExternalPath, path));
    }

    /**
     * Here the choice depends only on whether appExternalPath has been set, not on
     * sdCardAvailable.
     */
    public static File getFileForRoot(String path) {
        if (StringUtils.isNullOrEmpty(appExternalPath)) {
            return getStorageFile(path);
        } else {
            return new File(joinPath(appExternalPath, path));
        }
    }

    public static String readStreamAsString(InputStream inputStream, String encoding) throws IOException {
        return new String(readBytes(inputStream), encoding);
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }

    /**
     * Writability is tested by creating and then deleting a temp file in path. Any exception, such
     * as a missing directory or no permission, gives false.
     */
    public static boolean canWriteDir(String path) {
        String filename = "tmp" + System.currentTimeMillis();
        File temp;
        try {
            temp = File.createTempFile(filename, null, new File(path));
            if (temp == null) {
                return false;
            } else {
                temp.delete();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only names at the asset root are checked, and they must match exactly. A listing failure
     * gives false.
     */
    public static boolean assetExists(String name, Resources resources) {
        try {
            return Arrays.asList(resources.getAssets().list("")).contains(name);
        } catch (Exception e) {
            /* don't crash */
        }
        return false;
    }

    /**
     * Input is in megabytes. Below 0.001 MB it is shown in bytes, for example 0.0005 gives 524
     * Bytes. Below 1 it is shown in KB, for example 0.5 gives 512 KB. From 1 upwards it is rounded
     * down to two decimals by MathUtil.roundDown. Both smaller units are truncated by the int
     * cast.
     */
    public static String formatSize(double mb) {
        if (mb < .001) {
            return (int) (mb * 1024 * 1024) + " Bytes";
        } else if (mb < 1) {
            return (int) (mb * 1024) + " KB";
        } else {
            return MathUtil.roundDown(mb, 2) + " MB";
        }
    }

}
