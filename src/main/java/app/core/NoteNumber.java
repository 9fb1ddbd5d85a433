/*
 * A note kept as a pitch class plus an accidental code, named through NoteNames in the current
 * language; the code is 100 for none, 1 for sharp and -1 for flat. When octaveOverride is set,
 * semitone is derived from it and the accidental instead of from pitchClass, and displayName uses
 * its natural name plus an accidental symbol. equals, hashCode and toString all go through
 * semitone and displayName.
 */
package app.core;

public class NoteNumber
{
  private int pitchClass;
  private int accidental = 100;
  
  private Integer octaveOverride;
  
  public NoteNumber(int pc)
  {
    setPitchClass(pc);
    setAccidental(100);
  }
  
  /**
   * One 12 is added to a negative pc, so -1 becomes 11. The sharp or flat code is set only for
   * pitch classes that isAccidental reports, so naturals keep 100.
   */
  public NoteNumber(int pc, boolean isSharp) {
    pc = pc < 0 ? pc + 12 : pc;
    setPitchClass(pc);
    setAccidental(100);
    if (NoteNames.isAccidental(semitone())) {
      setAccidental(isSharp ? 1 : -1);
    }
  }
  
  public final int getAccidental() {
    return this.accidental;
  }
  
  public void setAccidental(int value) {
    this.accidental = value;
  }
  
  // 100 means no accidental
  public final int accidentalOffset() {
    // Any code other than 100 and -1 counts as +1.
    return getAccidental() == 100 ? 0 : getAccidental() == -1 ? -1 : 1;
  }
  

  public final int semitone()
  {
    // With an override of 0 and accidental -1, the result is (0 - 1 + 12) % 12 = 11.
    return this.octaveOverride != null ? (this.octaveOverride.intValue() + accidentalOffset() + 12) % 12 : this.pitchClass;
  }
  
  public void setPitchClass(int value)
  {
    this.pitchClass = (value % 12);
  }
  
  public final String displayName() {
    if (this.octaveOverride == null) {
      if (getAccidental() == 1) {
        return NoteNames.sharpNoteName(semitone());
      }
      if (getAccidental() == -1) {
        return NoteNames.flatNoteName(semitone());
      }
      return NoteNames.defaultNoteName(semitone());
    }
    
    String baseName = NoteNames.defaultNoteName(this.octaveOverride.intValue()).trim();
    return baseName + NoteNames.accidentalSymbol(getAccidental());
  }
  

  /**
   * Negative offsets are raised by 12s, so -5 becomes 7, and getNoteName reduces the sum mod 12:
   * semitone 10 plus 7 names index 5. When an override is set, the sharp spelling is always used.
   */
  public String transposedName(int semitoneOffset)
  {
    if ((semitoneOffset == 0) || (semitoneOffset % 12 == 0)) return displayName();
    while (semitoneOffset < 0) semitoneOffset += 12;
    if (this.octaveOverride == null) {
      if (getAccidental() == 1) {
        return NoteNames.sharpNoteName(semitone() + semitoneOffset);
      }
      if (getAccidental() == -1) {
        return NoteNames.flatNoteName(semitone() + semitoneOffset);
      }
    }
    return NoteNames.defaultNoteName(semitone() + semitoneOffset);
  }
  
  public final boolean isBlackOrAltered() {
    return (NoteNames.isAccidental(semitone())) || (accidentalOffset() != 0);
  }
  
  @Override
  public String toString() {
    return displayName();
  }
  
  @Override
  public boolean equals(Object obj) {
    NoteNumber other = obj instanceof NoteNumber ? (NoteNumber)obj : null;
    if (other == null) return false;
    if (other.semitone() != semitone()) return false;
    // Names are compared as well as semitones, so C# and Db are not equal. hashCode uses the same
    // two values.
    if (!other.displayName().equals(displayName())) return false;
    return true;
  }
  
  @Override
  public int hashCode() {
    return 31 * semitone() + displayName().hashCode();
  }
  
  /**
   * Builds through the one-argument constructor, then replaces its default code of 100 with this
   * note's accidental.
   */
  public final NoteNumber copy() {
    NoteNumber other = new NoteNumber(this.pitchClass);
    other.setAccidental(getAccidental());
    other.octaveOverride = this.octaveOverride;
    return other;
  }
}
