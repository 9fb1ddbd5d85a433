/*
 * Holds a musical item: a source NoteNumber, an optional ChordTypeStore instrument, a list of
 * integer indices, a position and extra PresetSettings, or else a fixed text label. The describe
 * methods build display text from the source name and the instrument label or symbol, with the
 * label taking precedence when set. copy builds a new item that shares only the instrument, and
 * equals compares semitone, instrument symbol and indices rather than identity.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class Item implements Copyable {
  /**
   * Shared sentinel item built from NoteNumber(0) with no indices; the describe methods test for
   * it by identity, so a copy of it is not treated as EMPTY.
   */
  public static Item EMPTY = new Item(new NoteNumber(0), new ArrayList<Integer>());
  //<editor-fold des sur="default" desc="fields">
  private ChordTypeStore instrument;
  private IntList indices = new IntList();
  private PresetSettings extra = new PresetSettings();
  private int position;
  private NoteNumber source;
  /**
   * When non-null, replaces the generated text in describe and describeShort; describeWithIndex
   * uses it only when there is no instrument, by way of describeShort.
   */
  String label;

  /**
   * Returns the internal IntList itself, so changes made through the returned list alter this
   * item.
   */
  public List<Integer> getIndices() {
    return indices;
  }

  public NoteNumber getSource() {
    return source;
  }

  public String getShortName() {
    return describeShort();
  }

  public ChordTypeStore getInstrumentInfo() {
    return getInstrument();
  }

  public IntList getIndexList() {
    return indices;
  }

  //</editor-fold>

  //<editor-fold des sur="default" desc="constructors">
  public Item(NoteNumber s, ArrayList<Integer> ans, ChordTypeStore info) {
    setSource(s);
    indices = new IntList(ans);
    setInstrument(info);
  }

  /**
   * Text-only item: source is note 0, there is no instrument, and indices stay the empty default
   * list.
   */
  public Item(String s) {
    label = s;
    source = new NoteNumber(0);
  }

  public Item(NoteNumber s, List<Integer> ans) {
    setSource(s);
    indices = new IntList(ans);
  }

  public Item(NoteNumber pitch, ChordTypeStore instrument) {
    setSource(pitch);
    setInstrument(instrument);
    indices = new IntList();
  }

  public Item(NoteNumber pitch, ChordTypeStore instrument, List<Integer> ans) {
    setSource(pitch);
    indices = new IntList(ans);
    setInstrument(instrument);
  }

  //</editor-fold>

  public void setSource(NoteNumber source) {
    this.source = source;
  }

  public String describe() {
    if(label != null) return label;
    if (getInstrument() == null)
      return "?";

    if (this == EMPTY) {
      return "Empty";
    }
    return getSource().displayName() + " " + getInstrument().label;
  }

  public String describeShort() {
    if(label != null) return label;

    if (getInstrument() == null)
      return "?";

    if (this == EMPTY) {
      return "Empty";
    }
    return getSource().displayName() + " " + getInstrument().getSymbol();
  }

  /**
   * Like describeShort, but names the source transposed by val through transposedName; the label
   * is not consulted when an instrument is set.
   */
  public String describeWithIndex(int val) {
    if (getInstrument() == null)
      return describeShort();

    if (this == EMPTY) {
      return "Empty";
    }
    NoteNumber s = getSource();
    return s.transposedName(val) + " " + getInstrument().getSymbol();
  }

  public ChordTypeStore getInstrument() {
    return instrument;
  }

  public void setInstrument(ChordTypeStore instrument) {
    this.instrument = instrument;
  }

  public Copyable copy() {
    // NoteNumber and extra settings are copied when present, but the instrument reference is shared
    // with the original.
    Item copy = new Item(source == null ? null : source.copy(),
            new ArrayList(indices)
    );
    copy.setPosition(getPosition());
    copy.setInstrument(getInstrument());
    copy.setExtra(getExtra() == null ? null : getExtra().copy());
    copy.label = label;
    return copy;

  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public PresetSettings getExtra() {
    return extra;
  }

  public void setExtra(PresetSettings extra) {
    this.extra = extra;
  }

  @Override
  public String toString() {
    return describe();
  }
  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    Item scs = obj instanceof Item ? (Item) obj : null;
    if (scs == null) return false;
    // An item always equals itself; EMPTY is compared like any other item.
    if(scs == this) return true;

    // Items where exactly one has an instrument are unequal; instrument symbols are compared only
    // when both are set.
    if((instrument == null) != (scs.instrument == null)){
      return false;
    }
    // The source is compared by semitone only, so two NoteNumber objects with the same semitone
    // match; indices are compared with ArrayUtils.sameContents.
    return source.semitone() == scs.source.semitone()
            && (instrument == null || getInstrument().getSymbol().equals(scs.getInstrument().getSymbol()))
            && ArrayUtils.sameContents(scs.indices, indices);
  }
}
