/*
 * Keeps extra vendor ids as a comma-separated string in SharedPreferences under
 * ExtraVendorIdString; loadVendorIds parses it into a list that MidiOutputConfig.extraIds then
 * shares, and saveVendorIds writes the current list back in the same form.
 */
package app.core;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class VendorIdRegistry {
    public static ArrayList<Integer> extraVendorIds = new ArrayList<>();
    private static String vendorIdString = "";

    public static void loadVendorIds(SharedPreferences prefs) {
        vendorIdString = prefs.getString("ExtraVendorIdString", "");
        extraVendorIds = parseIntList(vendorIdString);
        MidiOutputConfig.extraIds = extraVendorIds;
    }

    public static void saveVendorIds(SharedPreferences.Editor editor) {
        editor.putString("ExtraVendorIdString", joinIntegers(extraVendorIds, ","));
    }

    public static ArrayList<Integer> parseIntList(String inputString) {
        ArrayList<String> strList = splitList(inputString, ",");
        ArrayList<Integer> intList = new ArrayList<>();
        // Parsing stops at the first piece that is not a plain integer, keeping those before it:
        // 1,x,3 gives [1], and 1, 2 also gives [1] because the space makes parseInt fail.
        try {
            for (int i = 0; i < strList.size(); i++) {
                intList.add(Integer.valueOf(Integer.parseInt(strList.get(i))));
            }
        } catch (Exception e) {
        }
        return intList;
    }

    public static ArrayList<String> splitList(String inputString, String delimiter) {
        if (inputString.trim().equals("")) {
            return new ArrayList<>();
        }
        // Pattern.quote makes the delimiter literal, and split drops trailing empty pieces.
        List<String> strList = Arrays.asList(inputString.split(Pattern.quote(delimiter)));
        return new ArrayList<>(strList);
    }

    /**
     * [1,2] gives 1,2 and an empty list gives an empty string.
     */
    public static String joinIntegers(List<Integer> strList, String delimiter) {
        String str = "";
        String curDelimiter = "";
        for (Integer i : strList) {
            str = str + curDelimiter + i.toString();
            curDelimiter = delimiter;
        }
        return str;
    }
}
