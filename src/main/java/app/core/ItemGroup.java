package app.core;

import java.util.ArrayList;

public class ItemGroup
{
  public String text = "";
  public ArrayList<ScanSettings> items = new ArrayList<ScanSettings>();
  /** Returns a new group holding copies of this group's items, with empty text */
  public ItemGroup copy() {
    // The copy gets deep copies of each item, so changing the copy's items leaves this group's
    // items untouched.
    ItemGroup result = new ItemGroup();
    result.text = "";
    for (ScanSettings e : items)
      result.items.add(e.copy());
    return result;
  }
  @Override
  public String toString() { return text; }
}
