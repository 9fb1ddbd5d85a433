/*
 * Static note-naming tables and helpers. The static initializer fills the per-language spelling
 * tables, the tuning presets and the language options. Each name lookup reads the language last
 * passed to setLanguage, reduces the pitch to a pitch class from 0 to 11 and picks a sharp or flat
 * spelling from that language's table. Key signatures are built and transposed from the major and
 * minor key tables in ScalePresets. The two lists of all key signatures are built on first use and
 * then kept in static fields.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NoteNames
{
  /**
   * Filled on the first naturalPitches call from the major tables, then returned as is on later
   * calls.
   */
  private static ArrayList<KeySignature> naturalPitchCache;
  /**
   * Filled on the first accidentalPitches call from the minor tables, i.e. getPitchSet(true, ...).
   */
  private static ArrayList<KeySignature> flatPitchCache;
  /**
   * Filled in the static initializer in the order English, German, Spanish, French, which is the
   * same order setLanguageByIndex and languageOptions use.
   */
  private static List<StringPair[]> noteNameTables = new ArrayList();
  /**
   * Maps a preset name to six values. The "Standard" entry is a copy, so later edits to
   * standardTuning do not reach it.
   */
  public static HashMap<String, ArrayList<Integer>> tuningPresets = new HashMap();
  public static ArrayList<LanguageOption> languageOptions = new ArrayList();
  /**
   * English until changed; getNoteName and applyCase read it on every call.
   */
  private static Language language;
  public static ArrayList<Integer> standardTuning;
  
  public static Language getLanguage()
  {
    return language;
  }
  
  public static void setLanguage(Language value)
  {
    language = value;
  }
  
  /**
   * Index 0 to 3 maps to English, German, Spanish or French; any other index leaves the current
   * language unchanged.
   */
  public static void setLanguageByIndex(int index)
  {
    switch (index)
    {
    case 0: 
      setLanguage(Language.English);
      return;
    case 1: 
      setLanguage(Language.German);
      return;
    case 2: 
      setLanguage(Language.Spanish);
      return;
    case 3: 
      setLanguage(Language.French);
      return;
    }
  }
  
  /**
   * The collections filled here already exist, because their field initializers come earlier in
   * the class and run first. The block runs once when the class loads, before any static method
   * can be called, so a language is always set before a lookup.
   */
  static
  {
    setLanguage(Language.English);
    standardTuning = new ArrayList(Arrays.asList(new Integer[] { Integer.valueOf(40), Integer.valueOf(45), Integer.valueOf(50), Integer.valueOf(55), Integer.valueOf(59), Integer.valueOf(64) }));
    
    tuningPresets.put("Standard", new ArrayList(standardTuning));
    // Drop D differs from Standard only in its first value, 38 instead of 40.
    tuningPresets.put("Drop D", new ArrayList(Arrays.asList(new Integer[] { Integer.valueOf(38), Integer.valueOf(45), Integer.valueOf(50), Integer.valueOf(55), Integer.valueOf(59), Integer.valueOf(64) })));
    
    // One table per Language, indexed by ordinal; each holds the 12 pitch classes starting at C
    noteNameTables.add(new StringPair[] { new StringPair("C "), new StringPair(new StringBuilder().append("C").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("D").append(MusicSymbols.flatSymbol).toString()), new StringPair("D "), new StringPair(new StringBuilder().append("D").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("E").append(MusicSymbols.flatSymbol).toString()), new StringPair("E "), new StringPair("F "), new StringPair(new StringBuilder().append("F").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("G").append(MusicSymbols.flatSymbol).toString()), new StringPair("G "), new StringPair(new StringBuilder().append("G").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("A").append(MusicSymbols.flatSymbol).toString()), new StringPair("A "), new StringPair(new StringBuilder().append("A").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("B").append(MusicSymbols.flatSymbol).toString()), new StringPair("B ") });
    
    // Same as the English table except that index 10 gives "B" as its flat spelling and index 11
    // is "H ".
    noteNameTables.add(new StringPair[] { new StringPair("C "), new StringPair(new StringBuilder().append("C").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("D").append(MusicSymbols.flatSymbol).toString()), new StringPair("D "), new StringPair(new StringBuilder().append("D").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("E").append(MusicSymbols.flatSymbol).toString()), new StringPair("E "), new StringPair("F "), new StringPair(new StringBuilder().append("F").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("G").append(MusicSymbols.flatSymbol).toString()), new StringPair("G "), new StringPair(new StringBuilder().append("G").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("A").append(MusicSymbols.flatSymbol).toString()), new StringPair("A "), new StringPair(new StringBuilder().append("A").append(MusicSymbols.sharpSymbol).toString(), "B"), new StringPair("H ") });
    
    // Syllables take the place of letters. Naturals keep the trailing space the other tables use,
    // which displayName trims before adding an accidental symbol.
    noteNameTables.add(new StringPair[] { new StringPair("Do "), new StringPair(new StringBuilder().append("Do").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("Re").append(MusicSymbols.flatSymbol).toString()), new StringPair("Re "), new StringPair(new StringBuilder().append("Re").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("Mi").append(MusicSymbols.flatSymbol).toString()), new StringPair("Mi "), new StringPair("Fa "), new StringPair(new StringBuilder().append("Fa").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("Sol").append(MusicSymbols.flatSymbol).toString()), new StringPair("Sol "), new StringPair(new StringBuilder().append("Sol").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("La").append(MusicSymbols.flatSymbol).toString()), new StringPair("La "), new StringPair(new StringBuilder().append("La").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("Si").append(MusicSymbols.flatSymbol).toString()), new StringPair("Si ") });
    
    // Like the Spanish table but with "Ré" in place of "Re" at indices 1 to 3.
    noteNameTables.add(new StringPair[] { new StringPair("Do "), new StringPair(new StringBuilder().append("Do").append(MusicSymbols.sharpSymbol).toString(), "Ré" + MusicSymbols.flatSymbol), new StringPair("Ré "), new StringPair("Ré" + MusicSymbols.sharpSymbol, "Mi" + MusicSymbols.flatSymbol), new StringPair("Mi "), new StringPair("Fa "), new StringPair(new StringBuilder().append("Fa").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("Sol").append(MusicSymbols.flatSymbol).toString()), new StringPair("Sol "), new StringPair(new StringBuilder().append("Sol").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("La").append(MusicSymbols.flatSymbol).toString()), new StringPair("La "), new StringPair(new StringBuilder().append("La").append(MusicSymbols.sharpSymbol).toString(), new StringBuilder().append("Si").append(MusicSymbols.flatSymbol).toString()), new StringPair("Si ") });
    
    // Options are added in table order, so an option's list position equals the index
    // setLanguageByIndex expects for it.
    LanguageOption englishOption = new LanguageOption();
    englishOption.setLanguage(Language.English);
    englishOption.setLabel("English (C D...B)");
    languageOptions.add(englishOption);
    
    LanguageOption germanOption = new LanguageOption();
    germanOption.setLanguage(Language.German);
    germanOption.setLabel("German (C D...H)");
    languageOptions.add(germanOption);
    
    LanguageOption spanishOption = new LanguageOption();
    spanishOption.setLanguage(Language.Spanish);
    spanishOption.setLabel("Spanish (Do Re Mi...)");
    languageOptions.add(spanishOption);
    
    LanguageOption frenchOption = new LanguageOption();
    frenchOption.setLanguage(Language.French);
    frenchOption.setLabel("French (Do Ré Mi...)");
    languageOptions.add(frenchOption);
  }
  
  /**
   * Always uses the sharp spelling, so it matches sharpNoteName.
   */
  public static String defaultNoteName(int pitch) {
    return getNoteName(pitch, true);
  }
  
  /**
   * Takes the current language's table, indexes it with pitch % 12 and lets the pair choose its
   * spelling from the sharp flag. For example, pitch 61 gives index 1, which in English holds the
   * C-sharp and D-flat spellings. The pitch must not be negative, because % keeps the sign and a
   * negative index throws.
   */
  public static String getNoteName(int pitch, boolean sharp) {
    return noteNameTables.get(language.ordinal())[(pitch % 12)].pick(sharp);
  }
  

  /**
   * Turns a degree number into semitones and adds minorOffset: degree 5 with offset -1 gives 7 - 1
   * = 6. Only degrees 1 to 7, 9, 11 and 13 are listed; any other degree starts from -2, so degree
   * 8 with offset 0 returns -2.
   */
  public static int degreeToSemitones(int degree, int minorOffset)
  {
    int semitones = -2;
    // Degree 1 matches nothing in the chain below, so it keeps 0.
    if (degree == 1) {
      semitones = 0;
    }
    if (degree == 2) {
      semitones = 2;
    } else if (degree == 3) {
      semitones = 4;
    } else if (degree == 4) {
      semitones = 5;
    } else if (degree == 5) {
      semitones = 7;
    } else if (degree == 6) {
      semitones = 9;
    } else if (degree == 7) {
      semitones = 11;
    } else if (degree == 9) {
      semitones = 14;
    } else if (degree == 11) {
      semitones = 17;
    } else if (degree == 13) {
      semitones = 21;
    }
    return semitones + minorOffset;
  }
  
  /**
   * Step 1 selects the ascending table; any other step, 0 or -1 included, selects the descending
   * one.
   */
  public static ArrayList<Integer> getPitchList(boolean minor, int step)
  {
    return getPitchSet(minor, step == 1);
  }
  
  /**
   * Returns the lists held in ScalePresets.KeyTables with no copy, so a change made through one
   * caller's list shows up for every other caller.
   */
  public static ArrayList<Integer> getPitchSet(boolean minor, boolean ascending) {
    if (minor) {
      if (ascending) {
        return ScalePresets.KeyTables.Minor.ascending;
      }
      return ScalePresets.KeyTables.Minor.descending;
    }
    

    if (ascending) {
      return ScalePresets.KeyTables.Major.ascending;
    }
    return ScalePresets.KeyTables.Major.descending;
  }
  

  /**
   * Lowercases only when lower is true and the language is German, e.g. "H " becomes "h ". Every
   * other case returns str unchanged.
   */
  public static String applyCase(String str, boolean lower)
  {
    if ((lower) && (getLanguage() == Language.German)) {
      return str.toLowerCase();
    }
    return str;
  }
  
  /**
   * Reduces midi to a pitch class, spells it flat when flatFlag is -1 and sharp for any other
   * value, then passes it through applyCase. A value from -12 to -1 is brought into range by the
   * single added 12: -3 becomes 9, which is "A " in the English table.
   */
  public static String formatNote(int midi, int flatFlag, boolean lower) {
    int noteInterval = 12;
    if (midi < 0) {
      midi += noteInterval;
    }
    
    midi %= noteInterval;
    String out;
    if (flatFlag == -1) {
      out = flatNoteName(midi);
    } else {
      out = sharpNoteName(midi);
    }
    return applyCase(out, lower);
  }
  
  /**
   * Returns false for pitch classes 0, 2, 4, 5, 7, 9 and 11 and true for the remaining 1, 3, 6, 8
   * and 10; e.g. 61 % 12 = 1 gives true.
   */
  public static boolean isAccidental(int midiValue) {
    int noteInterval = 12;
    switch (midiValue % noteInterval) {
    case 0: 
      return false;
    case 2: 
      return false;
    case 4: 
      return false;
    case 5: 
      return false;
    case 7: 
      return false;
    case 9: 
      return false;
    case 11: 
      return false;
    }
    return true;
  }
  
  public static String sharpNoteName(int pitch)
  {
    return getNoteName(pitch, true);
  }
  
  public static String flatNoteName(int pitch) {
    return getNoteName(pitch, false);
  }
  
  /**
   * Uses only the table sizes, not their contents. Positions 0 to n-1 of the ascending major table
   * give values 0 to n-1. The descending table then adds -1 to -(m-1), starting at 1 so that 0
   * appears once.
   */
  public static ArrayList<KeySignature> naturalPitches() {
    if (naturalPitchCache != null) return naturalPitchCache;
    naturalPitchCache = new ArrayList();
    
    ArrayList<Integer> scale = getPitchSet(false, true);
    for (int i = 0; i < scale.size(); i++) {
      naturalPitchCache.add(new KeySignature(i, false));
    }
    scale = getPitchSet(false, false);
    for (int i = 1; i < scale.size(); i++) {
      naturalPitchCache.add(new KeySignature(-i, false));
    }
    return naturalPitchCache;
  }
  
  /**
   * Built the same way as naturalPitches but over the minor tables, with true passed to each
   * KeySignature.
   */
  public static ArrayList<KeySignature> accidentalPitches() {
    if (flatPitchCache != null) return flatPitchCache;
    flatPitchCache = new ArrayList();
    
    ArrayList<Integer> scale = getPitchSet(true, true);
    for (int i = 0; i < scale.size(); i++) {
      flatPitchCache.add(new KeySignature(i, true));
    }
    scale = getPitchSet(true, false);
    for (int i = 1; i < scale.size(); i++) {
      flatPitchCache.add(new KeySignature(-i, true));
    }
    return flatPitchCache;
  }
  
  /**
   * -1 and 1 give the flat or the sharp symbol. 10 and every unlisted value, including the 100
   * NoteNumber uses for no accidental, give an empty string.
   */
  public static String accidentalSymbol(int alter) {
    switch (alter) {
    case -2: 
      return MusicSymbols.flatSymbol + MusicSymbols.flatSymbol;
    case -1: 
      return "" + MusicSymbols.flatSymbol;
    case 1: 
      return "" + MusicSymbols.sharpSymbol;
    case 2: 
      return MusicSymbols.sharpSymbol + MusicSymbols.sharpSymbol;
    case 10: 
      return "";
    }
    return "";
  }
  
  /**
   * Null gives false. Otherwise the name is lowercased and matched by substring against the words
   * below: "Lead Vocals" becomes "lead vocals", which contains "vocal".
   */
  public static boolean isVocalPart(String name) {
    if (name == null) return false;
    name = name.toLowerCase();
    return (name.contains("voice")) || (name.contains("vox")) || (name.contains("voix")) || (name.contains("voce")) || (name.contains("voz")) || (name.contains("voto")) || (name.contains("melody")) || (name.contains("mélodie")) || (name.contains("melodía")) || (name.contains("melodia")) || (name.contains("lyrics")) || (name.contains("vocal"));
  }
  

  /**
   * Looks up the pitch at position |accidentals| in the key table for ref's mode and direction,
   * and shifts it by semitones. It then finds the shifted pitch class in the same table or,
   * failing that, in the opposite-direction table, and the index with that direction's sign
   * becomes the new accidentals value. With apply true, ref is changed in place and null is
   * returned; with apply false, a new KeySignature is returned. Null is also returned when neither
   * table holds the pitch.
   */
  public static KeySignature transposePitch(KeySignature ref, int semitones, boolean apply)
  {
    boolean pref = ref.isMinor;
    int value = ref.accidentals;
    // Non-negative accidentals use the ascending table and negative ones the descending table,
    // matching how naturalPitches and accidentalPitches sign their entries.
    boolean dir = value >= 0;
    

    ArrayList<Integer> scale = getPitchSet(pref, dir);
    

    // adding 48 keeps the sum non-negative before taking the pitch class
    int targetPc = (scale.get(Math.abs(value)).intValue() + semitones + 12 * 4) % 12;
    

    // For example, a table entry of 7 shifted by -9 gives (7 - 9 + 48) % 12 = 10, and indexOf then
    // looks for 10.
    int idx = scale.indexOf(Integer.valueOf(targetPc));
    // Flipping dir here keeps the sign applied below in step with the table that was actually
    // searched.
    if (idx == -1) {
      dir = !dir;
      scale = getPitchSet(pref, dir);
      idx = scale.indexOf(Integer.valueOf(targetPc));
    }
    if (idx != -1) {
      // An index of 3 found in the descending table gives accidentals -3.
      int sign = dir ? 1 : -1;
      value = idx * sign;
      // In-place mode changes the caller's object and then falls through to the final return null.
      if (apply)
        ref.accidentals = value;
      else {
        return new KeySignature(value, pref, ref.start);
      }
    }
    return null;
  }
}
