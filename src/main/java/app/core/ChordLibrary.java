/*
 * Keeps a static table of chord types, each a degree formula, and matches sets of played MIDI
 * notes against it. The single instance from getInstance fills the table with built-in types, and
 * loadChordTypes later swaps in a table parsed from text, adds missing basic types and clears the
 * caches. detectChords tries a two-pitch-class shortcut, then searches every root against every
 * type, caches simple results by pitch-class set, and orders candidates by how low their root is
 * played. Because chordTypes is static and replaced wholesale, every call reads whichever table
 * was assigned last.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChordLibrary {
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static ChordLibrary instance;
    private static ChordTypeStore minorTriad;
    /**
     * Table order matters: findChordType returns the first formula match, and detectChords tries
     * types in this order at each root.
     */
    public static ArrayList<ChordTypeStore> chordTypes = new ArrayList<>();
    private static ChordTypeStore majorTriad = null;
    /**
     * Fallback type with the single degree 0, returned by detectChords when nothing matches.
     */
    public static ChordTypeStore otherChord = new ChordTypeStore("other", "?", new int[]{0});
    public static Item noChord = new Item(new NoteNumber(0), new ArrayList<Integer>(), otherChord);
    public static ChannelSetting errorCallback = null;
    /**
     * Maps the asCsv form of a sorted distinct pitch-class list to copies of its matches, so
     * different voicings of the same notes share one entry.
     */
    HashMap<String, ArrayList<Item>> chordCache = new HashMap<>();

    public static ChordLibrary getInstance() {
        if (instance == null) {
            instance = new ChordLibrary();
        }
        return instance;
    }

    private ChordLibrary() {
        // The table is replaced on every construction, so the isEmpty check that follows always
        // passes and the built-in types go into a fresh list.
        chordTypes = new ArrayList<>();
        if (chordTypes.isEmpty()) {
            // Each entry passes a name, a second string and a comma-separated formula in which b
            // and # lower or raise a degree; parseChordTypes builds types the same way from text.
            chordTypes.add(new ChordTypeStore("Maj", " ", "1,3,5"));
            chordTypes.add(new ChordTypeStore("Min", "", "1,b3,5"));
            chordTypes.add(new ChordTypeStore("m7", "", "1,b3,5,b7"));
            chordTypes.add(new ChordTypeStore("Maj7", "", "1,3,5,7"));
            chordTypes.add(new ChordTypeStore("6", "6", "1,3,5,6"));
            chordTypes.add(new ChordTypeStore("7", "7", "1,3,5,b7"));
            chordTypes.add(new ChordTypeStore("7/9", "", "1,3,5,b7,9"));
            chordTypes.add(new ChordTypeStore("7/9/13", "", "1,3,5,b7,9,13"));
            chordTypes.add(new ChordTypeStore("sus2", "", "1,2,5"));
            chordTypes.add(new ChordTypeStore("sus4", "", "1,4,5"));
            chordTypes.add(new ChordTypeStore("7sus4", "", "1,4,5,b7"));
            chordTypes.add(new ChordTypeStore("7b5", "", "1,3,b5,b7"));
            chordTypes.add(new ChordTypeStore("b5", "", "1,3,b5"));
            chordTypes.add(new ChordTypeStore("Dim", "", "1,b3,b5"));
            chordTypes.add(new ChordTypeStore("Dim7", "", "1,b3,b5,6"));
            chordTypes.add(new ChordTypeStore("mb5", "", "1,b3,b5"));
            chordTypes.add(new ChordTypeStore("m7b5", "", "1,b3,b5,b7"));
            ChordTypeStore canonicalName = new ChordTypeStore("Aug", "+/aug", "1,3,#5");
            canonicalName.addAlias("5+");
            chordTypes.add(canonicalName);
            chordTypes.add(new ChordTypeStore("Aug7", "", "1,3,#5,b7"));
            ChordTypeStore add9Type = new ChordTypeStore("Add9", "", "1,3,5,9");
            add9Type.addAlias("Add9");
            chordTypes.add(add9Type);
            ChordTypeStore add11Type = new ChordTypeStore("Add11", "", "1,3,5,11");
            add11Type.addAlias("Add11");
            chordTypes.add(add11Type);
            chordTypes.add(new ChordTypeStore("m6", "", "1,b3,5,6"));
            chordTypes.add(new ChordTypeStore("m9", "", "1,b3,5,9"));
            chordTypes.add(new ChordTypeStore("m6/9", "", "1,b3,5,6,9"));
            chordTypes.add(new ChordTypeStore("m11", "", "1,b3,5,11"));
            chordTypes.add(new ChordTypeStore("m13", "", "1,b3,5,13"));
            chordTypes.add(new ChordTypeStore("m add9", "", "1,b3,5,9"));
            chordTypes.add(new ChordTypeStore("Maj7/9", "", "1,3,5,7,9"));
            chordTypes.add(new ChordTypeStore("Maj7/#11", "", "1,3,5,7,#11"));
            chordTypes.add(new ChordTypeStore("Maj7/13", "", "1,3,5,7,13"));
            chordTypes.add(new ChordTypeStore("Maj7/9/13", "", "1,3,5,7,9,13"));
            chordTypes.add(new ChordTypeStore("Maj9", "", "1,3,7,9"));
            chordTypes.add(new ChordTypeStore("m7/9", "", "1,b3,5,b7,9"));
            chordTypes.add(new ChordTypeStore("m7/9/11", "", "1,b3,5,b7,9,11"));
            chordTypes.add(new ChordTypeStore("7/b9", "", "1,3,5,b7,b9"));
            chordTypes.add(new ChordTypeStore("7/#9", "", "1,3,5,b7,#9"));
            chordTypes.add(new ChordTypeStore("7/13", "", "1,3,5,b7,13"));
            chordTypes.add(new ChordTypeStore("7/b13", "", "1,3,5,b7,b13"));
            // Same name and formula as the 7/9/13 entry above; detectChords drops this one at each
            // root because its root-and-symbol key is already in seen.
            chordTypes.add(new ChordTypeStore("7/9/13", "", "1,3,5,b7,9,13"));
            chordTypes.add(new ChordTypeStore("7/b9/13", "", "1,3,5,b7,b9,13"));
            chordTypes.add(new ChordTypeStore("7/#9/13", "", "1,3,5,b7,#9,13"));
            chordTypes.add(new ChordTypeStore("7/b9/b13", "", "1,3,5,b7,b9,b13"));
            chordTypes.add(new ChordTypeStore("7/#9/b13", "", "1,3,5,b7,#9,b13"));
            chordTypes.add(new ChordTypeStore("7/9/#11", "", "1,3,5,b7,9,#11"));
            chordTypes.add(new ChordTypeStore("7/9/#11/13", "", "1,3,5,b7,9,#11,13"));
            chordTypes.add(new ChordTypeStore("Maj7#5", "", "1,3,#5,7"));
            chordTypes.add(new ChordTypeStore("Maj7#5/9", "", "1,3,#5,7,9"));
            chordTypes.add(new ChordTypeStore("MinMaj7", "MinMaj7", "1,b3,5,7"));
            chordTypes.add(new ChordTypeStore("MinMaj7/9", "", "1,b3,5,7,9"));
        }
    }

    /**
     * Compares the formula text, not the name, with every ? removed from both sides, so 1,3,5?,b7
     * matches a stored 1,3,5,b7. The text must agree in order and spacing, so 1,5,3 finds nothing
     * and null is returned.
     */
    public static ChordTypeStore findChordType(String symbol) {
        String cleanName = symbol.replace("?", "");
        for (ChordTypeStore chordType : chordTypes) {
            if (chordType.getDegrees().replace("?", "").equals(cleanName)) {
                return chordType;
            }
        }
        return null;
    }

    /**
     * Looked up by formula on first use; if the table has no 1,3,5 type the lookup returns null
     * and is retried on the next call.
     */
    public static ChordTypeStore getMajorTriad() {
        if (majorTriad == null) {
            majorTriad = findChordType("1,3,5");
        }
        return majorTriad;
    }

    public static ChordTypeStore getMinorTriad() {
        if (minorTriad == null) {
            minorTriad = findChordType("1,b3,5");
        }
        return minorTriad;
    }

    /**
     * Changes the accidental only of notes that report isBlackOrAltered: a key direction of 100
     * defers to preferFlats, giving -1 when set and 1 otherwise, and any other direction is
     * applied as it is. A null key leaves the note unchanged.
     */
    public void applyKeySignature(NoteNumber chordSrc, KeySignature key, boolean preferFlats) {
        if (key == null) {
            return;
        }
        if (chordSrc.isBlackOrAltered()) {
            if (key.getDirection() == 100) {
                chordSrc.setAccidental(preferFlats ? -1 : 1);
                return;
            } else {
                chordSrc.setAccidental(key.getDirection());
                return;
            }
        }
    }

    public void clearCache() {
        this.chordCache.clear();
    }

    /**
     * Clears this instance's match cache and every type's own caches, so results computed against
     * an older table are dropped.
     */
    public void resetAll() {
        clearCache();
        Iterator<ChordTypeStore> typeIterator = chordTypes.iterator();
        while (typeIterator.hasNext()) {
            ChordTypeStore ch = typeIterator.next();
            ch.clearCaches();
        }
    }

    /**
     * Returns candidate chords for the given MIDI note numbers, best first; the list is never
     * empty, falling back to otherChord on the lowest note.
     */
    public ArrayList<Item> detectChords(List<Integer> source) {
        IntList notes = new IntList(source);
        ArrayList<Item> result = new ArrayList<>();
        ArrayList<Item> heuristic = new ArrayList<>();
        // ordNotes keeps every played note, octaves included, in ascending order, while chordNotes
        // holds the distinct pitch classes: for 64,60,67,72 ordNotes is 60,64,67,72 and chordNotes
        // is 0,4,7.
        IntList ordNotes = notes.copy().sortAscending();
        IntList chordNotes = notes.modulo(12).distinct().sortAscending();
        String key = chordNotes.asCsv();
        if (this.chordCache.containsKey(key)) {
            Iterator<Item> cacheIterator = this.chordCache.get(key).iterator();
            while (cacheIterator.hasNext()) {
                Item match = cacheIterator.next();
                result.add((Item) match.copy());
            }
        } else {
            // Two distinct pitch classes: treat a minor or major third as a triad
            if (chordNotes.size() == 2) {
                // The lowest played note stands as the root of a possible dyad.
                int chordRoot = ordNotes.get(0).intValue();
                boolean dyad = false;
                int otherNote = -1;
                if (ordNotes.size() > 2) {
                    int octaves = 0;
                    int triad = 0;
                    for (int s = 0; s < ordNotes.size(); s++) {
                        int m = ordNotes.get(s).intValue();
                        if (m % 12 == chordRoot % 12) {
                            octaves++;
                        } else {
                            triad++;
                            otherNote = m % 12;
                        }
                    }
                    // With three or more notes the shortcut applies only when the lowest note's
                    // pitch class outnumbers the others: 48,60,63 counts 2 against 1 and passes
                    // with other note 3, while 48,51,63 counts 1 against 2 and goes on to the full
                    // search.
                    if (octaves > triad) {
                        dyad = true;
                    }
                } else {
                    dyad = true;
                    otherNote = ordNotes.get(1).intValue();
                }
                if (dyad) {
                    // The interval is measured upward from the root pitch class, adding 12 when
                    // needed: for 60 and 64, p is 0 and otherPitch 4, giving a major triad on 0;
                    // for 67 and 72, otherPitch 0 becomes 12, a gap of 5, and nothing is added.
                    int p = chordRoot % 12;
                    int otherPitch = otherNote % 12;
                    if (otherPitch < p) {
                        otherPitch += 12;
                    }
                    if (p + 3 == otherPitch) {
                        result.add(new Item(new NoteNumber(p), getMinorTriad(), ordNotes));
                    } else if (p + 4 == otherPitch) {
                        result.add(new Item(new NoteNumber(p), getMajorTriad(), ordNotes));
                    }
                }
            }
            // Full search, run only when the shortcut found nothing: every root 0 to 11 is tried
            // against every type with at least three degrees and at least as many degrees as there
            // are played pitch classes.
            if (result.size() == 0) {
                ArrayList<String> seen = new ArrayList<>();
                for (int semi = 0; semi < 12; semi++) {
                    Iterator<ChordTypeStore> typeIterator = chordTypes.iterator();
                    while (typeIterator.hasNext()) {
                        ChordTypeStore ch = typeIterator.next();
                        if (ch.notes.size() >= 3 && chordNotes.size() <= ch.notes.size()) {
                            IntList rootOffset = ch.getDegreeNotes(semi);
                            // Types with a 9, 11 or 13 are skipped at a root when the top played
                            // note's pitch class equals rootOffset.first().
                            if (!ch.hasDegree(9, 11, 13) || ordNotes.last() % 12 != rootOffset.first()) {
                                // An exact pitch-class match goes to result; otherwise a type with
                                // optional degrees is kept as a heuristic match when the played
                                // set equals its notes without optionals and lies inside its full
                                // notes.
                                if (!rootOffset.hasSameElements((List<Integer>) chordNotes)) {
                                    if (ch.optionalIndexes.size() > 0 && chordNotes.hasSameElements(ch.getDegreeNotesWithoutOptional(semi)) && chordNotes.isSubsetOf(rootOffset)) {
                                        // seen is compared ignoring case, so at one root a symbol
                                        // already matched is not added again, even as a heuristic.
                                        String matchKey = semi + "|" + ch.getSymbol();
                                        if (!StringUtils.containsIgnoreCase(seen, matchKey)) {
                                            Item chordMatch = new Item(new NoteNumber(semi), chordNotes);
                                            chordMatch.setInstrument(ch);
                                            heuristic.add(chordMatch);
                                            seen.add(matchKey);
                                        }
                                    }
                                } else {
                                    String matchKey = semi + "|" + ch.getSymbol();
                                    if (!StringUtils.containsIgnoreCase(seen, matchKey)) {
                                        Item chordMatch = new Item(new NoteNumber(semi), chordNotes);
                                        chordMatch.setInstrument(ch);
                                        result.add(chordMatch);
                                        seen.add(matchKey);
                                    }
                                }
                            }
                        }
                    }
                }
                // Heuristic matches follow exact ones here, but the sort below rebuilds the order
                // from a HashMap, so this order does not carry through.
                result.addAll(heuristic);
            }
            // Only results whose first match isSimpleChord and whose notes span at most four pitch
            // classes are cached.
            if (result.size() > 0 && chordNotes.size() <= 4 && result.get(0).getInstrumentInfo().isSimpleChord()) {
                ArrayList<Item> cached = new ArrayList<>();
                for (Item match : result) {
                    cached.add((Item) match.copy());
                }
                this.chordCache.put(key, cached);
            }
        }
        // Order candidates by distance between the lowest played root note and the root
        ArrayList<Integer> tar = new ArrayList<>(Arrays.asList(1000));
        // Matches are keys in a HashMap, so candidates equal under Item.equals fold into one
        // entry.
        HashMap<Item, Integer> dists = new HashMap<>();
        Iterator<Item> matchIterator = result.iterator();
        while (matchIterator.hasNext()) {
            Item candidate = matchIterator.next();
            IntList compare = new IntList();
            Iterator<Integer> noteIterator = ordNotes.iterator();
            while (noteIterator.hasNext()) {
                Integer n = noteIterator.next();
                if (n.intValue() % 12 == candidate.getSource().semitone()) {
                    compare.add(n);
                }
            }
            compare.addAll(tar);
            dists.put(candidate, Integer.valueOf(Math.abs(compare.min() - candidate.getSource().semitone())));
        }
        // Ascending by distance; candidates with equal distance keep the HashMap's iteration
        // order.
        ArrayList<HashMap.Entry<Item, Integer>> sorted = new ArrayList<>(dists.entrySet());
        Collections.sort(sorted, new Comparator<HashMap.Entry<Item, Integer>>() {
            @Override // java.util.Comparator
            public int compare(HashMap.Entry<Item, Integer> a, HashMap.Entry<Item, Integer> b) {
                return a.getValue().compareTo(b.getValue());
            }
        });
        result.clear();
        Iterator<HashMap.Entry<Item, Integer>> entryIterator = sorted.iterator();
        while (entryIterator.hasNext()) {
            HashMap.Entry<Item, Integer> e = entryIterator.next();
            result.add(e.getKey());
        }
        if (result.size() == 0) {
            // This fallback root is the lowest MIDI note itself, not a pitch class 0 to 11 as in
            // the other matches.
            result.add(new Item(new NoteNumber(ordNotes.get(0).intValue()), otherChord));
        }
        return result;
    }

    /**
     * Matches by symbol, ignoring case, over the current table.
     */
    public boolean hasChordType(String chordName) {
        Iterator<ChordTypeStore> typeIterator = chordTypes.iterator();
        while (typeIterator.hasNext()) {
            ChordTypeStore chordType = typeIterator.next();
            if (chordType.getSymbol().equalsIgnoreCase(chordName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads lines of the form formula|name, such as 1,3,5 | Maj. Lines with fewer than two
     * non-empty parts are skipped silently, a formula that yields no notes is reported through
     * reportError and skipped, and any exception drops just that line.
     */
    public static ArrayList<ChordTypeStore> parseChordTypes(List<String> source) {
        ArrayList<ChordTypeStore> temp = new ArrayList<>();
        for (String ct : source) {
            try {
                String[] parts = splitAndTrim(ct, "|", true);
                if (parts.length >= 2) {
                    ChordTypeStore newType = new ChordTypeStore(parts[1], "", parts[0]);
                    if (newType.notes.size() == 0) {
                        reportError("Could not parse: " + ct);
                    } else {
                        temp.add(newType);
                    }
                }
            } catch (Exception e) {
            }
        }
        return temp;
    }

    /**
     * Passes the message by storing it in errorCallback.name before running it; does nothing when
     * no callback is set.
     */
    private static void reportError(String message) {
        if (errorCallback != null) {
            errorCallback.name = message;
            errorCallback.run();
        }
    }

    /**
     * Each string has the formula|label layout that parseChordTypes splits.
     */
    public String[] chordTypeNames() {
        ArrayList<String> names = new ArrayList<>();
        Iterator<ChordTypeStore> typeIterator = chordTypes.iterator();
        while (typeIterator.hasNext()) {
            ChordTypeStore ch = typeIterator.next();
            names.add(ch.getDegrees() + "|" + ch.label);
        }
        return (String[]) names.toArray(new String[0]);
    }

    public static String[] splitAndTrim(String source, String seperator, boolean trim) {
        String[] arr = ArrayUtils.toStringArray(StringUtils.splitNonEmpty(source, seperator));
        if (!trim) {
            return arr;
        }
        for (int i = 0; i < arr.length; i++) {
            arr[i] = arr[i].trim();
        }
        return arr;
    }

    /**
     * Replaces the whole table with the parsed types, then appends a basic major, minor, major
     * seventh, minor seventh or dominant seventh type for each kind the parsed list lacks; the
     * checks are exclusive, so each type marks at most one kind. resetAll runs last so cached
     * matches from the old table are cleared.
     */
    public void loadChordTypes(ArrayList<String> source) {
        ArrayList<ChordTypeStore> chords = parseChordTypes(source);
        boolean hasMajTri = false;
        boolean hasMinTri = false;
        boolean hasDom7 = false;
        boolean hasMaj7 = false;
        boolean hasMin7 = false;
        chordTypes = chords;
        Iterator<ChordTypeStore> typeIterator = chordTypes.iterator();
        while (typeIterator.hasNext()) {
            ChordTypeStore ch = typeIterator.next();
            if (ch.isMajorTriad()) {
                hasMajTri = true;
            } else if (ch.isMinorTriad()) {
                hasMinTri = true;
            } else if (ch.isDominantSeventh()) {
                hasDom7 = true;
            } else if (ch.isMajorSeventh()) {
                hasMaj7 = true;
            } else if (ch.isMinorSeventh()) {
                hasMin7 = true;
            }
        }
        if (!hasMajTri) {
            chordTypes.add(new ChordTypeStore("maj", " ", "1,3,5"));
        }
        if (!hasMinTri) {
            chordTypes.add(new ChordTypeStore("m", "", "1,b3,5"));
        }
        if (!hasMaj7) {
            chordTypes.add(new ChordTypeStore("maj7", "", "1,3,5,7"));
        }
        if (!hasMin7) {
            chordTypes.add(new ChordTypeStore("m7", "", "1,b3,5,b7"));
        }
        if (!hasDom7) {
            chordTypes.add(new ChordTypeStore("7", "", "1,3,5?,b7"));
        }
        resetAll();
    }
}
