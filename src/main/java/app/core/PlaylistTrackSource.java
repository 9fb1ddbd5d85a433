/*
 * Presents a stored playlist, addressed by playlistName, as a TrackSource: reads and writes go
 * straight through the player's readLines and writeLines, so nothing is cached between calls. The
 * playlist can be sorted, reordered and have tracks removed, but has no artwork and cannot be
 * selected.
 */
package app.core;

import java.util.ArrayList;

public class PlaylistTrackSource implements TrackSource {

    String playlistName;
    MapPresetListener player;

    public PlaylistTrackSource(MapPresetListener player, String playlistName) {
        this.player = player;
        this.playlistName = playlistName;
    }

    @Override
    public String getDisplayName()
    {
        return "Playlist: " + FileUtils.getBaseName(playlistName);
    }

    @Override
    public ArrayList<String> getTrackNames()
    {
        // Names are derived from the stored paths each time they are asked for.
        return FileUtils.getFileNames(player.readLines(playlistName));
    }

    @Override
    public ArrayList<String> getArtworkUrls()
    {
        return null;
    }

    @Override
    public boolean isSortable()
    {
        return true;
    }

    @Override
    public boolean isLocked()
    {
        return false;
    }

    @Override
    public String getSortKey()
    {
        return "title";
    }

    /**
     * The stored paths are rearranged so that each position takes the path at the old index given
     * by order, and the result is written back to the playlist.
     */
    @Override
    public void reorderTracks(ArrayList<Integer> order)
    {
        ArrayList<String> paths = player.readLines(playlistName);
        ArrayList<String> reordered = new ArrayList<>();
        // For paths a, b, c and order 2, 0, 1 the result is c, a, b; a shorter order drops the
        // unlisted paths and an index out of range throws.
        for (int index : order) reordered.add(paths.get(index));
        player.writeLines(playlistName, reordered);
    }

    @Override
    public int getDefaultIndex()
    {
        return 0;
    }

    @Override
    public ArrayList<String> getStoredTracks()
    {
        return player.readLines(playlistName);
    }

    @Override
    public void setTrackNames(ArrayList<String> paths)
    {
        player.writeLines(playlistName, paths);
    }

    @Override
    public boolean isReadOnly()
    {
        return false;
    }

    @Override
    public boolean canRemoveTracks() {
        return true;
    }

    @Override
    public String getRemoveLabel(boolean globalList)
    {
        // Gives Remov with a capital only for the global list.
        return (globalList ? "R" : "r") + "emov";
    }

    @Override
    public boolean isSelectable()
    {
        return false;
    }

    @Override
    public String getSubtitle()
    {
        return "";
    }

    @Override
    public String getEmptyMessage()
    {
        return "";
    }
}
