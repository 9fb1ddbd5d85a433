package app.core;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String and string-list helpers. Separators are literal text, not patterns.
 */
public class StringUtils {
    private static NumberFormat integerFormat;

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String defaultIfEmpty(String s, String fallback) {
        return isNullOrEmpty(s) ? fallback : s;
    }

    public static String stripPrefix(String s, String prefix) {
        while (prefix.length() > 0 && s.startsWith(prefix)) s = s.substring(prefix.length());
        return s;
    }

    public static String stripSuffix(String s, String suffix) {
        while (suffix.length() > 0 && s.endsWith(suffix)) s = s.substring(0, s.length() - suffix.length());
        return s;
    }

    public static String stripBoth(String s, String part) {
        return stripSuffix(stripPrefix(s, part), part);
    }

    public static void stripBothInList(List<String> list, String part) {
        for (int i = 0; i < list.size(); i++) list.set(i, stripBoth(list.get(i), part));
    }

    /**
     * The text after the first separator, or s itself when there is none.
     */
    public static String substringAfter(String s, String separator) {
        int i = s.indexOf(separator);
        return i < 0 ? s : s.substring(i + separator.length());
    }

    /**
     * The text before the first separator, or s itself when there is none.
     */
    public static String firstToken(String s, String separator) {
        int i = s.indexOf(separator);
        return i < 0 ? s : s.substring(0, i);
    }

    public static String ellipsize(String s, int maxLength) {
        return s.length() <= maxLength ? s : s.substring(0, maxLength) + "...";
    }

    /**
     * Empty tokens are kept; an empty or null text gives an empty list.
     */
    public static ArrayList<String> splitToList(String s, String separator) {
        ArrayList<String> result = new ArrayList<String>();
        if (isNullOrEmpty(s)) return result;
        int start = 0, i;
        while ((i = s.indexOf(separator, start)) >= 0) {
            result.add(s.substring(start, i));
            start = i + separator.length();
        }
        result.add(s.substring(start));
        return result;
    }

    public static ArrayList<String> splitNonEmpty(String s, String separator) {
        ArrayList<String> result = splitToList(s, separator);
        result.removeAll(Collections.singleton(""));
        return result;
    }

    public static String joinStrings(List<String> list, String separator) {
        return joinObjects(list, separator);
    }

    public static String join(String[] array, String separator) {
        return joinObjects(java.util.Arrays.asList(array), separator);
    }

    public static String joinInts(List<Integer> list, String separator) {
        return joinObjects(list, separator);
    }

    public static String joinObjects(List<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * The digits of s read as one number, so "440 Hz" gives 440; 0 when there are none.
     */
    public static int parseDigits(String s) {
        String digits = s.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * "3;5" with ";" gives 3.
     */
    public static int parseLeadingInt(String s, String separator) {
        return Integer.parseInt(firstToken(s, separator).trim());
    }

    /**
     * "3;5" with ";" gives 5.
     */
    public static int parseIntField(String s, String separator) {
        return Integer.parseInt(substringAfter(s, separator).trim());
    }

    public static boolean parseBooleanField(String s, String separator) {
        return Boolean.parseBoolean(substringAfter(s, separator).trim());
    }

    /**
     * Every integer in s, whatever separates them: "1,2, 3" gives [1, 2, 3].
     */
    public static ArrayList<Integer> parseIntList(String s) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        Matcher m = Pattern.compile("-?\\d+").matcher(s);
        while (m.find()) result.add(Integer.parseInt(m.group()));
        return result;
    }

    public static int[] parseIntArray(String s) {
        ArrayList<Integer> list = parseIntList(s);
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) result[i] = list.get(i);
        return result;
    }

    /**
     * From and to are both included; a negative step counts down.
     */
    public static ArrayList<String> rangeList(int from, int to, int step) {
        return rangeListWithSuffix(from, to, step, "");
    }

    public static String[] rangeArray(int from, int to, int step) {
        return rangeList(from, to, step).toArray(new String[0]);
    }

    public static ArrayList<String> rangeListWithSuffix(int from, int to, int step, String suffix) {
        ArrayList<String> result = new ArrayList<String>();
        for (int i = from; step > 0 ? i <= to : i >= to; i += step) result.add(i + suffix);
        return result;
    }

    /**
     * Index of the first item that contains part, or -1.
     */
    public static int indexOfContaining(List<String> list, String part) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).contains(part)) return i;
        }
        return -1;
    }

    public static int indexOfContainingArray(String[] array, String part) {
        return indexOfContaining(java.util.Arrays.asList(array), part);
    }

    public static boolean containsIgnoreCase(List<String> list, String s) {
        for (String item : list) {
            if (item != null && item.equalsIgnoreCase(s)) return true;
        }
        return false;
    }

    public static void removeIgnoreCase(List<String> list, String s) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) != null && list.get(i).equalsIgnoreCase(s)) list.remove(i);
        }
    }

    /**
     * Removes the items at the given positions.
     */
    public static void removeByIndex(List<String> list, List<Integer> indexes) {
        ArrayList<Integer> sorted = new ArrayList<Integer>(indexes);
        Collections.sort(sorted, Collections.reverseOrder());
        for (int i : sorted) {
            if (i >= 0 && i < list.size()) list.remove(i);
        }
    }

    /**
     * Puts s first, removing it from where it was (a recent-items list).
     */
    public static void moveToFront(ArrayList<String> list, String s) {
        list.removeAll(Collections.singleton(s));
        list.add(0, s);
    }

    public static void prependToAll(List<String> list, String prefix) {
        for (int i = 0; i < list.size(); i++) list.set(i, prefix + list.get(i));
    }

    public static ArrayList<String> replaceIgnoreCaseInList(ArrayList<String> list, String find, String replacement) {
        ArrayList<String> result = new ArrayList<String>();
        Pattern p = Pattern.compile(Pattern.quote(find), Pattern.CASE_INSENSITIVE);
        for (String s : list) result.add(p.matcher(s).replaceAll(Matcher.quoteReplacement(replacement)));
        return result;
    }

    /**
     * The text in the named charset; an unknown charset falls back to the default one.
     */
    public static byte[] getBytesWithCharset(String charset, String s) {
        try {
            return s.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    /**
     * Grouped digits in the current locale, e.g. 200,000.
     */
    public static String formatInteger(long value) {
        if (integerFormat == null) integerFormat = NumberFormat.getIntegerInstance();
        return integerFormat.format(value);
    }

    public static void resetFormat() {
        integerFormat = null;
    }
}
