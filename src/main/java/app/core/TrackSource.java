package app.core;

import java.util.ArrayList;

/**
 * A list of tracks (files) shown by a list screen: names, display flags and labels, plus setters
 * for the stored paths and their order.
 */
public interface TrackSource {

    boolean isSortable();

    boolean isLocked();

    ArrayList<String> getTrackNames();

    ArrayList<String> getArtworkUrls();

    String getDisplayName();

    String getSortKey();

    void setTrackNames(ArrayList<String> values);

    void reorderTracks(ArrayList<Integer> selectedIndices);

    int getDefaultIndex();

    boolean isReadOnly();

    String getSubtitle();

    boolean canRemoveTracks();

    String getEmptyMessage();

    boolean isSelectable();


    ArrayList<String> getStoredTracks();

    String getRemoveLabel(boolean startTag);
}
