/*
 * Horizontal layout slot for a LyricSegment, linked to neighbouring segments through mPrev and
 * mNext. A slot moves left from its base mEnd into free space before it. When that is not enough,
 * consume passes the remaining need to the previous segment's slot, recursing along the chain.
 * resetToBase restores the position and size before a new pass.
 */
package app.core;

public class Slot {
    public static int sMinOffset = -20;
    public static float sShrinkFactor = 0.6F;
    public static float sPixelScale;

    public int mEnd;
    public LyricSegment mOwner;
    public LyricSegment mPrev;

    public LyricSegment mNext;
    public int mMinSize;
    public int mStart;

    public int mPosition;
    public int mSize;
    public float mWeight = 1.0f;
    /** 1 when the segment sits at the start of its row and could not be moved clear of it. */
    public int visible;

    public Slot(LyricSegment segment) {
        mOwner = segment;
    }

    public int getEnd() {
        return mPosition + mSize;
    }

    /**
     * Sums free space backwards along the chain, capped at the shrink share of this slot's size.
     * The walk stops after 40 steps, or when a slot is linked to itself.
     */
    public int getReachable(int startLimit) {
        int closetSpace = getSpaceBefore();
        if ((mPrev == null) || (mPrev.mLayout == this)) {
            return closetSpace;
        }
        if (startLimit > 40) {
            return 0;
        }
        int available = (int) Math.min(mSize * sShrinkFactor, mPrev.mLayout.getReachable(startLimit + 1) + closetSpace);
        return available;
    }

    public int getSpaceAfter() {
        if (mNext == null) {
            return 0;
        }
        return mNext.mLayout.mPosition - getEnd();
    }

    public int getSpaceBefore() {
        if (mPrev == null) {
            // With no previous segment, the slack is the shrink share of the size minus the shift
            // already made; e.g. size 100 already moved 20 left gives 60 - 20 = 40. This is
            // refused if it would put the position at sMinOffset or below.
            int sizeLimit = (int) (mSize * sShrinkFactor);
            int availableSpace = sizeLimit - (mEnd - mPosition);
            if (availableSpace <= 0) {
                return 0;

            }
            if (mPosition - availableSpace <= sMinOffset) {
                return 0;
            }
            return availableSpace;
        }
        return (int) Math.min(mSize * sShrinkFactor, mPosition - mPrev.mLayout.getEnd());
    }

    public void resetToBase() {
        mPosition = mEnd;
        mSize = mMinSize;
    }

    public void consume(int spaceNeeded, int challengeCount) {
        int availableSpace = getSpaceBefore();
        if (challengeCount > 40) {
            return;
        }

        if (availableSpace >= spaceNeeded) {
            mPosition -= spaceNeeded;
            clampPosition();
            if ((mPrev != null) && (mPrev.mLayout != this) && (availableSpace - spaceNeeded < sPixelScale)) {
                mPrev.mLayout.consume((int) sPixelScale, challengeCount + 1);
            }
            return;
        }
        int remainder = spaceNeeded - availableSpace;
        mPosition -= availableSpace;
        clampPosition();

        if ((mPrev == null) || (mPrev.mLayout == this)) {
            return;
        }

        mPrev.mLayout.consume(remainder, challengeCount + 1);
    }

    private void clampPosition() {
        // The position never goes further left than mEnd minus the shrink share of the size; e.g.
        // mEnd 500 with size 100 stops at 440.
        mPosition = (int) Math.max(mPosition, mEnd - mSize * sShrinkFactor);
    }

    public void scale(float scaler) {
        mSize *= scaler;
    }
}
