/*
 * Models a key signature as a count of accidentals, negative for flats and positive for sharps,
 * plus a major or minor flag, placed over an inclusive tick range. The pitch class and display
 * names come from NoteNames, chosen by mode and by the direction from getDirection; instances sort
 * by start tick.
 */
package app.core;

public class KeySignature implements Comparable {
  public int start;
  public int end;
  public IntList tonic;
  public boolean isMinor;
  public int accidentals;
  public KeyScale spelling;

  public int compareByPosition(KeySignature that) {
    return this.start - that.start;
  }

  @Override
  public int compareTo(Object o) {
    return this.compareByPosition((KeySignature) o);
  }


  public KeySignature() {
  }

  public KeySignature(int accidentals, boolean isMinor) {
    this.isMinor = isMinor;
    this.accidentals = accidentals;
  }

  public KeySignature(int accidentals, boolean isMinor, int tick) {
    this.isMinor = isMinor;
    this.accidentals = accidentals;
    start = tick;
  }

  public int getDirection() {
    // Zero accidentals yields 100, not 0, so neither the sharp value 1 nor the flat value -1 is
    // matched by the direction checks in this class.
    return (accidentals == 0 ? 100 : accidentals < 0 ? - 1 : 1);
  }

  public String accidentalText() {
    return
      Math.abs(accidentals) == 0 ? "" :
      ""  +  Math.abs(accidentals) + " " + (getDirection() == 1 ? MusicSymbols.sharpFallback : MusicSymbols.flatFallback);
  }

  public String suffixText() {
    return
      Math.abs(accidentals) == 0 ? "" : " ("+accidentalText()+")";
  }

  public String symbolsText() {
    return
      (accidentals == 0 ? name() :
        name() + " (" + new String(new char[Math.abs(accidentals)]).replace("\0", (getDirection() == 1 ? MusicSymbols.sharpFallback : MusicSymbols.flatFallback)) + ")");
  }

  public String name() {
    return ( NoteNames.formatNote(getPitchClass(), getDirection(), isMinor)+ (NoteNames.isAccidental(getPitchClass()) ? " " : "")+(isMinor?"minor":"Major"));
  }

  int getPitchClass() {
    return NoteNames.getPitchList(isMinor, getDirection()).get(Math.abs(accidentals));
  }

  @Override
  public String toString() {
    return name();
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) return false;
    // Equality looks only at accidentals and mode, so signatures at different ticks are equal.
    KeySignature l = (KeySignature)o;
    return
      l.accidentals == this.accidentals &&
      l.isMinor == this.isMinor;
  }

  public boolean isFlat() {
    return accidentals < 0;
  }

  public boolean inRange(int tick) {
    return tick >= start && tick <= end;
  }

  public KeySignature copy() {
    // The copy keeps start but not end, tonic or spelling.
    return new KeySignature(accidentals, isMinor, start);
  }
}
