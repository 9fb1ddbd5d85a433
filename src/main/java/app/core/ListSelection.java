/*
 * Reads the checked rows of a ListView and builds LinearLayout parameters. Booleans are mapped to
 * MATCH_PARENT or WRAP_CONTENT sizes.
 */
package app.core;

import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class ListSelection {
    /**
     * Every position from 0 to getCount()-1 is tested, so the result is in ascending order and is
     * empty when no row is checked.
     */
    public static ArrayList<Integer> getCheckedPositions(ListView list){
        ArrayList<Integer> selectedItems = new ArrayList<Integer>();

        for(int i = 0; i < list.getCount(); i++){
            if(list.isItemChecked(i)){
                selectedItems.add(i);
            }
        }

        return selectedItems;
    }

    /**
     * null maps to a fixed size of 0, true maps to MATCH_PARENT, and false maps to WRAP_CONTENT.
     */
    private static int toSizeValue(BooleanBox value) {
        if(value == null)
            return 0;

        if(value.value)
            return LinearLayout.LayoutParams.MATCH_PARENT;

        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    public static LinearLayout.LayoutParams createSizedParams(boolean isWidthOrHeight, int scale) {
        // The flag sets only the width. scale is passed unchanged as the height in pixels.
        return new LinearLayout.LayoutParams(toSizeValue(new BooleanBox(isWidthOrHeight)), scale);
    }

    public static LinearLayout.LayoutParams createWeightedParams(boolean isWidthOrHeight1, boolean isWidthOrHeight2) {
        // A weight of 0 sends createParams down its unweighted path.
        return createParams(new BooleanBox(isWidthOrHeight1), new BooleanBox(isWidthOrHeight2), 0);
    }

    public static LinearLayout.LayoutParams createParams(BooleanBox width, BooleanBox height, float weight) {
        // Only a positive weight is applied. A weight of zero or less gives params without a
        // weight.
        if (weight > 0.0F)
            return new LinearLayout.LayoutParams(toSizeValue(width), toSizeValue(height), weight);

        return new LinearLayout.LayoutParams(toSizeValue(width), toSizeValue(height));
    }
}
