/*
 * Holds the ordered word segments of one lyric line and derives text, width, offset bounds and
 * break points from them. Segments enter through addWord or addAll, which skip duplicates and
 * widen startOffset and endOffset. getText and splitIntoLines join segment text through
 * appendSegment, whose spacing depends on the static useSpacing flag. findBreak sets breakIndex,
 * which takeHead and takeTail read, so it must run before them. The static activeGroup filters by
 * each segment's mDepth, and -1 means no filter.
 */
package app.core;

import java.util.ArrayList;

public class LyricLine {

	public static boolean useSpacing;

	/**
	 * -1 disables filtering; any other value limits getText to segments with that mDepth.
	 */
	public static int activeGroup = -1;

	/** Group whose lines are logged after parsing; -1 logs none. */
	public static int debugTrack = -1;

	public boolean paragraphStart;

	public int startOffset;

	public int endOffset;

	public int lineIndex;

	public int lineNumber;

	public float remainingWidth;

	public float extraWidth;

	public int breakIndex;

	public boolean containsEnd;

	public boolean overflow;

	private String cachedText;

	private ArrayList<LyricSegment> words = new ArrayList<LyricSegment>();

	/**
	 * Copies words up to and including the first whose effective index equals offset; if none
	 * matches, the whole list is copied.
	 */
	public ArrayList<LyricSegment> getWordsUntil(int offset) {

		ArrayList<LyricSegment> result = new ArrayList<LyricSegment>();
		for (LyricSegment word : words) {
			result.add(word);
			if (offset == word.getEffectiveIndex())
				break;
		}
		return result;
	}

	public LyricLine() {
		breakIndex = 0;
	}

	public void invalidateText() {
		cachedText = null;
	}

	/**
	 * Returns only the piece to append, not the joined line. With useSpacing on, a space is
	 * prefixed unless either side already has one or the line ends in a hyphen: "hel-" after an
	 * empty line gives " hel-", then "lo" gives "lo", so the text is " hel-lo".
	 */
	private String appendSegment(LyricSegment segment, String line) {
		String spacing = (useSpacing && !line.endsWith(" ") && !segment.text.startsWith(" ") && (!useSpacing || !line.endsWith("-"))) ? " " : "";
		return spacing + segment.text;
	}

	/**
	 * The cache is cleared only by invalidateText, not by addWord, removals or changes to
	 * activeGroup or useSpacing.
	 */
	public String getText() {

		if (cachedText != null)
			return cachedText;

		StringBuilder sb = new StringBuilder();
		ArrayList<LyricSegment> activeWords = getActiveWords();

		for (LyricSegment seg : activeWords) {
			// Passing the text built so far lets appendSegment see how the previous segment ended.
			sb.append(appendSegment(seg, sb.toString()));
		}

		cachedText = sb.toString();
		return cachedText;
	}

	public boolean containsOffset(int offset) {
		return (startOffset <= offset && offset <= endOffset);
	}

	public void addWord(LyricSegment word) {

		if (words.contains(word))
			return;

		// endOffset only grows and starts at 0, while startOffset follows the first inserted word,
		// not the smallest index.
		endOffset = Math.max(endOffset, word.getEffectiveIndex());
		words.add(word);

		startOffset = words.get(0).getEffectiveIndex();
	}

	public int getWordCount() {
		return words.size();
	}

	/**
	 * Groups words at spaces: a label with a leading space opens a group unless keepWithPrevious
	 * is set, a segment after a label ending in a space opens one, and a label ending in a space
	 * closes the current one. Because a fresh group is created ahead of need, empty groups can
	 * appear; with useSpacing off, "hel", "lo ", "world" yield [hel, lo ], [], [world].
	 */
	public ArrayList<ArrayList<LyricSegment>> splitIntoLines() {

		ArrayList<ArrayList<LyricSegment>> result = new ArrayList<ArrayList<LyricSegment>>();
		ArrayList<LyricSegment> current = new ArrayList<LyricSegment>();
		result.add(current);

		String line = "";
		String lastLine = null;

		for (int i = 0; i < words.size(); i++) {

			LyricSegment segment = words.get(i);
			String label = appendSegment(segment, line);
			segment.startsLine = false;
			segment.endsLine = false;

			if (label.startsWith(" ") && !segment.keepWithPrevious) {
				// begin a new line
				current = new ArrayList<LyricSegment>();
				line = StringUtils.stripBoth(label, " ");
				result.add(current);
				segment.startsLine = true;
				current.add(segment);
			}
			else if (lastLine != null && lastLine.endsWith(" ")) {
				// begin a new line
				current = new ArrayList<LyricSegment>();
				line = StringUtils.stripBoth(label, " ");
				result.add(current);
				segment.startsLine = true;
				current.add(segment);
			}
			else if (label.endsWith(" ")) {
				// end the current line
				current.add(segment);
				current = new ArrayList<LyricSegment>();
				result.add(current);
				line = "";
				segment.endsLine = true;
			}
			else {
				// keep adding to the line
				line += label;
				segment.endsLine = false;
				current.add(segment);
			}

			lastLine = label;
		}

		return result;
	}

	public int getLength() {
		return endOffset - startOffset;
	}

	/**
	 * With indices 0, 4, 10, 12 and a far caret, len is 12: i=1 gives 4, i=2 gives 10 > 6, so
	 * breakIndex is 2 if word 1 allows a break, else word 2 is tried at i=3.
	 */
	public boolean findBreak(int possibleCaret) {

		breakIndex = 0;
		if (words.size() < 2)
			return false;

		if (words.size() == 2) {
			// special case, only 1 break index possible
			breakIndex = 1;
			return true;
		}

		int len = getLength();
		if (len <= 0)
			return false;

		int tail = 0;
		for (int i = 1; i < words.size(); i++) {
			LyricSegment segment = words.get(i);
			// The differences telescope, so tail equals word i's index minus the first word's
			// index.
			tail += segment.getEffectiveIndex() - words.get(i - 1).getEffectiveIndex();
			if (segment.getEffectiveIndex() >= possibleCaret)
				// this is after the current caret
				break;
			if (tail > len * 0.5) {
				// use this offset only if the previous word
				// allows a break after it.
				if (words.get(i - 1).breakAllowed) {
					breakIndex = i;
					break;
				}
			}
		}
		return (breakIndex > 0);
	}

	/**
	 * Copies words from breakIndex on without removing them from this line; empty when no break is
	 * set.
	 */
	public ArrayList<LyricSegment> takeTail() {
		ArrayList<LyricSegment> result = new ArrayList<LyricSegment>();
		if (breakIndex == 0 || breakIndex >= words.size())
			return result;
		for (int i = breakIndex; i < words.size(); i++)
			result.add(words.get(i));
		updateBounds();
		return result;
	}

	/**
	 * Without a filter this returns the live list itself.
	 */
	private ArrayList<LyricSegment> getActiveWords() {

		if (activeGroup == -1)
			return words;

		ArrayList<LyricSegment> result = new ArrayList<LyricSegment>();
		for (LyricSegment word : words) {
			if (word.mDepth == activeGroup)
				result.add(word);
		}
		return result;
	}

	public ArrayList<LyricSegment> takeHead() {
		ArrayList<LyricSegment> result = new ArrayList<LyricSegment>();
		if (breakIndex == 0 || breakIndex >= words.size())
			return result;
		for (int i = 0; i < breakIndex; i++)
			result.add(words.get(i));
		updateBounds();
		return result;
	}

	public void updateBounds() {
		if (getWordCount() == 0)
			return;
		startOffset = words.get(0).getEffectiveIndex();
		endOffset = Math.max(0, Math.max(startOffset, words.get(words.size() - 1).getEffectiveIndex()));
	}

	public void addAll(ArrayList<LyricSegment> words) {
		for (LyricSegment word : words) {
			addWord(word);
		}

	}

	public ArrayList<LyricSegment> getWords() {
		return words;
	}

	public void clearWords() {
		words = new ArrayList<LyricSegment>();
	}

	/**
	 * Widths 30 and 20, both breakable, margin 5: 30+5+20+5-5 = 55; with neither breakable, 50-5 =
	 * 45.
	 */
	public void computeWidth(float marginSize) {

		remainingWidth = 0;
		for (int i=0;i<words.size();i++) {
			LyricSegment word = words.get(i);
			remainingWidth += word.width;
			if (word.breakAllowed)
				remainingWidth += marginSize;
		}

		remainingWidth -= marginSize;
		remainingWidth = Math.max(0, remainingWidth);
	}

	public ArrayList<Integer> getGroupIds() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		for (LyricSegment word : words) {
			if (!result.contains(word.mDepth))
				result.add(word.mDepth);
		}
		return result;
	}

	/**
	 * Keeps only words whose mDepth equals activeGroup and drops the rest; collecting first avoids
	 * modifying the list while iterating it.
	 */
	public void removeActiveGroup() {
		if (activeGroup == -1)
			return;

		ArrayList<LyricSegment> extracted = new ArrayList<LyricSegment>();

		for (LyricSegment word : words) {
			if (word.mDepth != activeGroup)
				extracted.add(word);
		}

		for (LyricSegment word : extracted) {
			words.remove(word);
		}
	}
}
