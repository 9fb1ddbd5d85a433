/*
 * An ArrayList of Integer with list and set helpers for interval lists. transpose, modulo,
 * distinct and sortAscending change this list in place and return it for chaining, while copy,
 * reversed and concat build new lists.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntList extends ArrayList<Integer> {
    public IntList(int capacity) {
        super(capacity);
    }

    public IntList(List<Integer> values) {
        super(values);
    }

    public IntList(int[] ints){
        super(ArrayUtils.toIntegerList(ints));
    }

    public IntList(){
    }

    public IntList copy(){
        IntList list = new IntList(this.size());
        list.addAll(this);
        return list;
    }

    public int[] toIntArray(){
        return ArrayUtils.toIntArray(this);
    }

    public String asCsv(){
        // For example, [0, 4, 7] gives "0,4,7" and an empty list gives "".
        return join(",");
    }

    public String join(String separator){
        String result = "";
        // The first value is written without a separator, since the text of every value is
        // non-empty.
        for (Integer value : this) {
            if(result.equals(""))
                result += value;
            else
                result += separator + value;
        }
        return  result;
    }

    public IntList transpose(int interval){
        for (int i = 0; i < this.size(); i++) {
            // Adds the interval to every element in place, so [0, 4, 7] transposed by 2 becomes
            // [2, 6, 9].
            this.set(i, get(i) + interval);
        }
        return this;
    }

    public boolean hasAllOf(ArrayList<Integer> temp){
        // Returns false early when temp is larger; otherwise each element of temp must be
        // contained here.
        if(this.size() < temp.size())
            return false;
        for (Integer interval : temp)
            if(!this.contains(interval))
                return false;
        return true;
    }

    public boolean hasSameElements(List<Integer> values){
        // Needs equal sizes and every element of this found in values; duplicate counts are not
        // compared, so [1, 1, 2] and [1, 2, 2] match.
        if(this.size() != values.size())
            return false;
        for (int v1 : this){
            boolean foundInValues=false;
            for (int v2 : values) {
                if(v1 == v2) {
                    foundInValues = true;
                    break;
                }
            }
            if(!foundInValues)
                return false;
        }
        return true;
    }

    public IntList modulo(int divisor){
        for (int i = 0; i < this.size(); i++) {
            // Negative values are mapped into 0..divisor-1: with divisor 12, -1 gives (12 - 1) %
            // 12 = 11 and -12 gives (12 - 0) % 12 = 0.
            if(get(i) < 0)
                set(i, (divisor - (-1 * get(i)) % divisor) % divisor);
            else
                set(i, get(i) % divisor);
        }
        return this;
    }

    public IntList distinct() {
        // Keeps the first occurrence of each value, in its original order.
        ArrayList<Integer> distinct = new ArrayList<>();
        for (Integer value : this) {
            if (!distinct.contains(value))
                distinct.add(value);
        }
        replaceWith(distinct);
        return this;
    }

    public void replaceWith(List<Integer> values) {
        clear();
        addAll(values);
    }

    public IntList sortAscending() {
        Collections.sort(this);
        return this;
    }

    public boolean isSubsetOf(List<Integer> values) {
        // An empty list is a subset of any list.
        for (Integer value : this)
            if (!values.contains(value))
                return false;
        return true;
    }

    public int min() {
        // An empty list returns Integer.MAX_VALUE here and Integer.MIN_VALUE from max.
        int min = Integer.MAX_VALUE;
        for (Integer value : this) {
            if (value < min)
                min = value;
        }
        return min;
    }

    public int max() {
        int max = Integer.MIN_VALUE;
        for (Integer value : this) {
            if (value > max)
                max = value;
        }
        return max;
    }

    public int last() {
        // Throws IndexOutOfBoundsException on an empty list, as first does.
        return this.get(this.size() - 1);
    }

    public int first() {
        return this.get(0);
    }

    public IntList reversed() {
        IntList list = new IntList();
        // Each value is inserted at the front, which reverses the order.
        for (int value : this)
            list.add(0, value);
        return list;
    }

    public IntList concat(List<Integer> values) {
        IntList list = new IntList();
        list.addAll(this);
        list.addAll(values);
        return list;
    }

}
