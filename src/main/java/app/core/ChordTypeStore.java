/*
 * Models a chord type as a comma-separated list of scale degrees, such as "1,b3,5,b7?", and
 * derives semitone offsets from it. parseDegrees normalizes the string, checks it against a
 * pattern, then fills degreeTokens, degreeValues, optionalIndexes, presentDegrees and notes in
 * parallel, index by index. replaceDegree, addDegree and removeDegree rebuild the string and
 * reparse it through setDegrees, which first drops the transposed note sets cached per root pitch
 * class. Equality compares only the degree string with its optional markers removed.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ChordTypeStore {

    /**
     * When non-empty, toString returns this text instead of the symbol.
     */
    private String originalText;

    /**
     * A plain major triad ("1,3,5") shows as a single space. Otherwise displayText is used, or
     * label when displayText is empty.
     */
    public String getSymbol() {
        if (degrees != null && degrees.equals("1,3,5")) return " ";
        return displayText.equalsIgnoreCase("") ? label : displayText;
    }
    /**
     * Every "#" and every lowercase "b" in the symbol are swapped for the sharp and flat signs.
     */
    public String getUnicodeSymbol(){
        return getSymbol().replace("#", MusicSymbols.sharpSymbol).replace("b", MusicSymbols.flatSymbol);
    }
    public void setName(String s) {
        label = s;
        displayText = s;
    }

    /**
     * A type built from raw semitone numbers has no degree string, so its copy is rebuilt from
     * notes. Otherwise the degree string is reparsed, which gives the copy its own lists and empty
     * caches.
     */
    public ChordTypeStore copy() {
        if (degrees == null) return new ChordTypeStore(label, displayText, notes.toIntArray());
        return new ChordTypeStore(label, displayText, degrees);
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public String label;

    private String displayText;
    /**
     * Semitone offset of each degree token. Index i of notes, degreeValues and degreeTokens all
     * describe the same degree.
     */
    public IntList notes;
    private String degrees;
    /**
     * Indexed by root pitch class, so callers must pass 0-11.
     */
    private IntList[] degreeCache = new IntList[12];
    private IntList[] filteredCache = new IntList[12];

    public ChordTypeStore() {
    }

    /**
     * Degree string without "?" markers, used by the quality tests and by equals. It stays empty
     * until a parse passes the pattern, so every quality test returns false until then.
     */
    private String normalizedDegrees = "";

    public ChordTypeStore(String label, String displayText, String degrees) {
        this.label = label;
        this.displayText = displayText;
        parseDegrees(degrees);
    }

    /**
     * Takes semitone offsets directly. degrees stays null, and the token, value and optional lists
     * stay empty.
     */
    public ChordTypeStore(String label, String displayText, int... degrees) {
        this.label = label;
        this.displayText = displayText;
        notes = new IntList(ArrayUtils.toIntegerList(degrees));
    }

    /**
     * Copies the offsets, transposes them by midiTone12 and reduces them modulo 12. Later calls
     * with the same root return the same cached list object.
     */
    public IntList getDegreeNotes(int midiTone12) {
        if (degreeCache[midiTone12] == null)
            degreeCache[midiTone12] = notes.copy().transpose(midiTone12).modulo(12);
        return degreeCache[midiTone12];
    }

    /**
     * Same as getDegreeNotes, but starts from the chord with its optional degrees left out.
     */
    public IntList getDegreeNotesWithoutOptional(int midiTone12) {
        if (filteredCache[midiTone12] == null) {
            filteredCache[midiTone12] = getFilteredChord().copy().transpose(midiTone12).modulo(12);
        }
        return filteredCache[midiTone12];
    }

    public String getDegrees() {
        return degrees;
    }

    public void setDegrees(String val) {
        // Caches are cleared first so that transpositions of the old degrees are not served after
        // the change.
        clearCaches();
        degrees = val;
        parseDegrees(val);
    }

    /**
     * Returns false when the normalized string fails the pattern. In that case notes is empty,
     * while the token, value and optional lists keep their earlier contents. Example: "1, b3, 5?"
     * gives degrees "1,b3,5?", normalizedDegrees "1,b3,5", tokens [1, b3, 5?], values [1, 3, 5]
     * and optionalIndexes [2].
     */
    boolean parseDegrees(String val) {
        notes = new IntList();
        for (int i = 0; i < presentDegrees.length; i++) {
            presentDegrees[i] = false;
        }
        val = val.replace(MusicSymbols.flatSymbol, "b").replace(MusicSymbols.sharpSymbol, "#");
        ArrayList<String> items = StringUtils.splitNonEmpty(val, ",");
        // degrees is stored even when the pattern check below fails.
        degrees = StringUtils.joinObjects(items, ",").replace(" ", "");
        // Each token is an optional b or #, then one degree from the allowed set, then an
        // optional "?".
        if (!Pattern.matches("((b|#)?(1|2|3|4|5|6|7|9|11|13)\\??(,|$))+", degrees)) return false;
        normalizedDegrees = degrees.replace("?", "");

        degreeTokens = new ArrayList<String>();
        ArrayList<String> trimmed = new ArrayList<String>();
        for (String degree : items) {
            trimmed.add(degree.trim().replace(" ", ""));
        }
        degreeTokens.addAll(trimmed);
        optionalIndexes = new ArrayList<Integer>();
        degreeValues = new ArrayList<Integer>();
        // A trailing "?" marks the token as optional, recorded by its position. A "#" passes +1
        // and a "b" passes -1 to degreeToSemitones.
        for (int i = 0; i < items.size(); i++) {
            String s = trimmed.get(i);
            if (s.endsWith("?")) {
                s = StringUtils.stripSuffix(s, "?");
                optionalIndexes.add(i);
            }
            // The pattern limits the number to 1-13, so the value stays inside presentDegrees.
            int value = Integer.parseInt(s.replace("#", "").replace("b", ""));
            degreeValues.add(value);
            presentDegrees[value] = true;
            // Without braces, the inner if/else belongs to the accidental test, and the outer else
            // handles tokens with no accidental.
            if (isSharpToken(s) || isFlatToken(s))
                if (s.startsWith("#"))
                    notes.add(NoteNames.degreeToSemitones(Integer.parseInt(s.substring(1, s.length())), 1));
                else
                    notes.add(NoteNames.degreeToSemitones(Integer.parseInt(s.substring(1, s.length())), -1));
            else notes.add(NoteNames.degreeToSemitones(Integer.parseInt(s), 0));
        }
        return true;
    }

    public void clearCaches() {
        filteredChord = null;
        filteredCache = new IntList[12];
        degreeCache = new IntList[12];
    }

    /**
     * Trimmed tokens as written, keeping accidentals and "?"; replaceDegree edits this list and
     * rejoins it.
     */
    public List<String> degreeTokens = new ArrayList<String>();
    public ArrayList<Integer> degreeValues = new ArrayList<Integer>();

    public ArrayList<Integer> optionalIndexes = new ArrayList<Integer>();

    /** Other names the type is known by, such as "5+" for Aug. */
    public ArrayList<String> aliases = new ArrayList<String>();

    public void addAlias(String alias) {
        aliases.add(alias);
    }

    /**
     * Built lazily from notes and reset by clearCaches.
     */
    private IntList filteredChord;

    /**
     * Example: notes 0,4,7,10 with optionalIndexes [3] give 0,4,7.
     */
    public IntList getFilteredChord() {
        if (filteredChord != null) return filteredChord;
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i1 = 0; i1 < notes.size(); i1++) {
            if (optionalIndexes.contains(i1)) continue;
            list.add(notes.get(i1));
        }
        filteredChord = new IntList(list);
        return filteredChord;
    }

    /**
     * Matches by substring, so for degree 3 a token "b13" counts when no earlier token contains
     * "3".
     */
    public boolean isFlat(int degree) {
        for (String s : degreeTokens) {
            if (s.contains("" + degree))
                return isFlatToken(s);
        }
        return false;
    }

    boolean isSharpToken(String s) {
        return s.contains("#") || s.contains(MusicSymbols.sharpSymbol);
    }

    boolean isFlatToken(String s) {
        return s.contains("b") || s.contains(MusicSymbols.flatSymbol);
    }

    /**
     * An absent degree has index -1, which optionalIndexes never holds, so the result is false.
     */
    public boolean isOptionalDegree(int degree) {
        return optionalIndexes.contains(indexOfDegree(degree));
    }

    public int indexOfDegree(int degree) {
        return degreeValues.indexOf(degree);
    }

    /**
     * This is a prefix match, so "1,3,5,b7,9" also counts.
     */
    public boolean isDominantSeventh() {
        return normalizedDegrees.startsWith("1,3,5,b7");
    }

    public boolean isDominantSeventhExact() {
        return normalizedDegrees.equalsIgnoreCase("1,3,5,b7");
    }

    public boolean isMinorSeventh() {
        return normalizedDegrees.equalsIgnoreCase("1,b3,5,b7");
    }

    public boolean isMajorSeventh() {
        return normalizedDegrees.equalsIgnoreCase("1,3,5,7");
    }

    public boolean isDiminishedSix() {
        return normalizedDegrees.equalsIgnoreCase("1,b3,b5,6");
    }

    public boolean isMajorTriad() {
        return normalizedDegrees.equalsIgnoreCase("1,3,5");
    }

    public boolean isMinorTriad() {
        return normalizedDegrees.equalsIgnoreCase("1,b3,5");
    }

    /**
     * Returns false when the degree is absent. removeDegree passes "", and that empty token is
     * dropped when setDegrees splits the string again.
     */
    public boolean replaceDegree(int degree, String substitution) {
        int index = indexOfDegree(degree);
        if (index < 0) return false;
        degreeTokens.set(index, substitution);
        setDegrees(StringUtils.joinObjects(degreeTokens, ","));
        return true;
    }

    /**
     * A duplicate degree changes nothing. Otherwise a plain token is inserted before the first
     * larger value. Example: values 1,3,5 plus 4 give "1,3,4,5". A degree larger than every
     * existing value is appended at the end.
     */
    public void addDegree(int degree) {
        int index = indexOfDegree(degree);
        if (index >= 0) return;
        String val = null;
        for (int i = 0; i < degreeValues.size(); i++) {
            if (degreeValues.get(i) > degree) {
                val = StringUtils.joinObjects(degreeTokens.subList(0, i), ",") + "," + degree;
                if (i < degreeValues.size())
                    val += "," + StringUtils.joinObjects(degreeTokens.subList(i, degreeValues.size()), ",");
                setDegrees(val);
                break;
            }
        }
        if (val == null) setDegrees(StringUtils.joinObjects(degreeTokens, ",") + "," + degree);
    }

    public void removeDegree(int degree) {
        replaceDegree(degree, "");
    }

    public String getFormattedDegrees() {
        String val = degrees;
        // Example: "1,b3,5?" becomes "1, b3, [5]".
        val = val.replaceAll("([\\d]+)\\?", "[$1]"); // highlight optional tones
        val = val.replaceAll(",", ", ");
        return val;
    }

    /**
     * Indexed by degree number; parsing sets only entries 1-13.
     */
    private boolean[] presentDegrees = new boolean[20];

    /**
     * True if any listed degree is present. Each number must be below 20.
     */
    public boolean hasDegree(int... digits) {
        for (int n : digits) {
            if (presentDegrees[n]) return true;
        }
        return false;
    }

    /**
     * Requires no 9, 11 or 13. It also requires either exactly three notes or one of the four
     * listed four-note qualities.
     */
    public boolean isSimpleChord() {
        return !hasDegree(9, 11, 13) && (this.notes.size() == 3 || isDominantSeventhExact() ||
                isMinorSeventh() || isDiminishedSix() || isMajorSeventh());
    }

    public boolean isPlaceholder() {
        return this == ChordLibrary.otherChord || label.equalsIgnoreCase(ChordLibrary.otherChord.label) || displayText.equalsIgnoreCase("?");
    }

    public boolean isSharp(int degree) {
        for (String s : degreeTokens) {
            if (s.contains("" + degree))
                return isSharpToken(s);
        }
        return false;
    }

    /**
     * Uses the same substring matching as isFlat, and the flat test runs before the sharp test.
     */
    public String getAccidental(int degree) {
        for (String s : degreeTokens) {
            if (s.contains("" + degree))
                if (isFlatToken(s))
                    return MusicSymbols.flatSymbol;
                else if (isSharpToken(s))
                    return MusicSymbols.sharpSymbol;
                else return "";
        }
        return "";
    }

    @Override
    public String toString() {
        if (!StringUtils.isNullOrEmpty(originalText)) return originalText;
        return getSymbol();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        // Only normalized degrees are compared, so "1,3,5?" equals "1,3,5".
        return (((ChordTypeStore) obj).normalizedDegrees).equals(this.normalizedDegrees);
    }


}
