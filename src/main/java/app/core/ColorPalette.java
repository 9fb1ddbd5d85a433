/*
 * Maps an integer id to a hex color string from one of two twelve-entry tables, a bright set and a
 * pale set, by taking the id modulo the table length; negative ids give "#000000" from either
 * method.
 */
package app.core;

public final class ColorPalette {

  private static final String[][] DUAL_HEX = {
    { "bdb800", "fffc79" },
    { "6724ff", "a177ff" },
    { "007e06", "60ff6a" },
    { "860000", "ff6b6b" },
    { "006e78", "75f4ff" },
    { "4b1800", "b17f00" },
    { "07005b", "4c3cff" },
    { "066e00", "8cff85" },
    { "bb00c3", "fb99ff" },
    { "00451b", "00a540" },
    { "ab5c00", "fab059" },
    { "233d6a", "99b2dd" },
  };

  private static String[] BRIGHT_HEX = {
    "#ECEC00", "#AC01FF", "#00C632", "#E2254E", "#00DFDF", "#8F5D21",
    "#1A28CD", "#93E92F", "#FF59EB", "#008E1E", "#FF7F00", "#517BFF"
  };

  private static String[] PALE_HEX = {
    "#feffb4", "#e2a6ff", "#99ffb2", "#f198ac", "#a0ffff", "#e0ad75",
    "#7881ee", "#cff5a2", "#ffa6f4", "#65ff84", "#ffbf7f", "#a6bcff"
  };


  public static String brightColor(int noteOrColorId) {
    if (noteOrColorId < 0) {
      return "#000000";
    }
    // The id wraps around the table, so id 13 gives 13 % 12 = 1 and returns the second entry, as
    // id 1 does.
    int idx = noteOrColorId % BRIGHT_HEX.length;
    return BRIGHT_HEX[idx];
  }

  public static String paleColor(int noteOrColorId) {
    if (noteOrColorId < 0) {
      return "#000000";
    }
    int idx = noteOrColorId % PALE_HEX.length;
    return PALE_HEX[idx];
  }
}
