/*
 * Static helpers for converting between lists and arrays, filling and rotating int arrays, and
 * comparing integer lists; none of them keeps state.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtils {
    public static byte[] concatBytes(List<byte[]> list) {
        byte[] bytes;
        int size = 0;
        for (byte[] a : list) {
            size += a.length;
        }
        // Copying the first array into a buffer already sized to the total avoids a second
        // allocation. For example, [1,2] and [3] give size 3, copyOf yields [1,2,0], and [3] then
        // lands at offset 2. An empty list throws from get(0).
        byte[] int_seq = Arrays.copyOf(list.get(0), size);
        int offset = list.get(0).length;
        for (int i = 1; i < list.size(); i++) {
            bytes = list.get(i);
            System.arraycopy(bytes, 0, int_seq, offset, bytes.length);
            offset = bytes.length + offset;
        }
        return int_seq;
    }

    public static String[] toStringArray(ArrayList<String> list) {
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i);
        }
        return strings;
    }

    public static int[] toIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // A null element throws NullPointerException on unboxing.
            array[i] = list.get(i).intValue();
        }
        return array;
    }

    public static void fillArray(int[] emptyArray, int value) {
        for (int i = 0; i < emptyArray.length; i++) {
            emptyArray[i] = value;
        }
    }



    public static void fillWithValue(int[] intArray, int integer) {
        Arrays.fill(intArray, integer);
    }

    /**
     * Writes consecutive values; for example, startValue 5 on a length-3 array gives 5, 6, 7.
     */
    public static void fillSequence(int[] empytArray, int startValue) {
        int integer = startValue;
        for (int i = 0; i < empytArray.length; i++) {
            empytArray[i] = integer;
            integer++;
        }
    }

    public static void fillFloatArray(float[] towRow, float point_10) {
        for (int i = 0; i < towRow.length; i++) {
            towRow[i] = point_10;
        }
    }

    public static boolean sameContents(List<Integer> store, List<Integer> part) {
        if (store.size() != part.size()) {
            return false;
        }
        for (int i = 0; i < store.size(); i++) {
            // Compares unboxed values, because != on Integer objects compares identity.
            if (store.get(i).intValue() != part.get(i).intValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A negative shift rotates right by its magnitude and a positive one rotates left, one element
     * per pass, so the cost is length times |shift|. For example, shift -1 on [1,2,3] gives
     * [3,1,2].
     */
    public static void rotateArray(int[] array, int shift) {
        int i;
        if (shift < 0) {
            int times = shift * -1;
            for (i = 0; i < times; i++) {
                rotateRight(array);
            }
            return;
        }
        for (i = 0; i < shift; i++) {
            rotateLeft(array);
        }
    }

    public static void rotateRight(int[] a) {
        // An empty array throws, because index a.length - 1 is -1.
        int end = a[a.length - 1];
        for (int i = a.length - 1; i > 0; i--) {
            a[i] = a[i - 1];
        }
        a[0] = end;
    }

    /**
     * For example, [1,2,3] becomes [2,3,1]; an empty array throws on a[0].
     */
    public static void rotateLeft(int[] a) {
        int first = a[0];
        for (int i = 0; i < a.length - 1; i++) {
            a[i] = a[i + 1];
        }
        a[a.length - 1] = first;
    }

    /**
     * Returns true for an empty array.
     */
    public static boolean allEqualTo(int[] Array, int value) {
        for (int i = 0; i < Array.length; i++) {
            if (Array[i] != value) {
                return false;
            }
        }
        return true;
    }

    public static ArrayList<String> toArrayList(String[] strings) {
        // Copies into a resizable list, because Arrays.asList alone is fixed-size and backed by
        // the input array.
        return new ArrayList(Arrays.asList(strings));
    }

    public static ArrayList toIntegerList(int[] intArray) {
        ArrayList integerArrayList = new ArrayList(intArray.length);
        for (int i : intArray) {
            integerArrayList.add(Integer.valueOf(i));
        }
        return integerArrayList;
    }



}
