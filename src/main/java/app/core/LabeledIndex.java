/*
 * Holder for an index and a label; toString gives, e.g., "3,Intro".
 */
package app.core;

public class LabeledIndex {
  public int index;
  public String label;
  
  public LabeledIndex() {}
  
  @Override
  public String toString() { return "" + this.index + "," + this.label; }
}
