package app.core;

import java.util.ArrayList;

/**
 * Exposes a track's values, categories, labels and display flags, plus setters for its values and
 * selected indices.
 */
public interface TrackSource {

    boolean isHighlighted();

    boolean isVisible();

    ArrayList<String> getCategories();

    ArrayList<String> getValues();

    String getFormat();

    String getUnit();

    void setValues(ArrayList<String> values);

    void setSelectedIndices(ArrayList<Integer> selectedIndices);

    int getCount();

    boolean isAnimated();

    String getTitle();

    boolean isEnabled();

    String getName();

    boolean isEditable();


    ArrayList<String> getLabels();

    String getNameFor(boolean startTag);
}
