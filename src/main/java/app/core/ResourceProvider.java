/*
 * ValueConverter that turns chart settings into Android values. Resource ids pass through, colour
 * strings and ColorChoice values become ARGB ints, Dimension values become pixel sizes read from
 * the context's resources, and text sizes become indexes into styles.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

/**
 * Colours, text sizes and text styles of a chart, from the view's context. A text style is the
 * index of its Paint in styles.
 */
public class ResourceProvider implements ValueConverter {
    /**
     * Must be set before convert(Dimension) is called; that is the only place it is read.
     */
    public Context context;
    public final ArrayList<Paint> styles = new ArrayList<>();

    /** A drawable resource id, used as it is. */
    @Override
    public int convert(int resId) {
        return resId;
    }

    /** Makes a text style of this size. */
    @Override
    public int convert(float size) {
        // A new Paint is added on every call, even for a size already seen, so the first call
        // returns 0, the next returns 1, and styles only grows.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        styles.add(paint);
        return styles.size() - 1;
    }

    @Override
    public int convert(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        return Color.parseColor(color);
    }

    @Override
    public int convert(ColorChoice choice) {
        // Switching on a null enum throws NullPointerException, so null is handled before the
        // switch.
        if (choice == null) return Color.TRANSPARENT;
        switch (choice) {
            case Gray: return Color.GRAY;
            case Red: return Color.RED;
            case Blue: return Color.BLUE;
            case White: return Color.WHITE;
            case Black: return Color.BLACK;
            case Lime: return Color.parseColor("#00FF00");
            case GreenBlue: return Color.parseColor("#0D98BA");
            case Green: return Color.GREEN;
            case RoyalBlue: return Colors.ROYAL_BLUE;
            default: return Color.TRANSPARENT;
        }
    }

    @Override
    public float convert(Dimension size) {
        // Small maps to fontSizeSmall and Large to fontSizeExtraLarge; any other value, null
        // included, falls to fontSizeNormal.
        int id = size == Dimension.Small ? R.dimen.fontSizeSmall : size == Dimension.Large ? R.dimen.fontSizeExtraLarge : R.dimen.fontSizeNormal;
        return context.getResources().getDimension(id);
    }
}
