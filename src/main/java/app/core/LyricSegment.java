package app.core;

/**
 * Holds one piece of lyric text with its drawing position, layout flags and its own Slot, which
 * tracks its horizontal placement.
 */
public class LyricSegment {
    public String text;

    public boolean hidden;
    public boolean locked;

    public int mDepth;
    public int mOverrideIndex = -1;
    public float mPosY;
    public boolean selected;
    private int mIndex;
    public float mPosX;
    public boolean pinned;
    public Slot mLayout;
    public boolean lineBreak, attached, flagged, spaceAfter, startsLine, endsLine, keepWithPrevious, breakAllowed;
    public float width;

    public LyricSegment() {
        mLayout = new Slot(this);
    }

    public LyricSegment(String name, int index) {
        text = name;
        mIndex = index;
        mLayout = new Slot(this);
    }

    /**
     * Returns mOverrideIndex whenever it is anything other than -1, otherwise the index given to
     * the constructor or to setIndex.
     */
    public int getEffectiveIndex() {
        if (mOverrideIndex != -1) {
            return mOverrideIndex;
        }
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
