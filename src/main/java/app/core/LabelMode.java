/*
 * Defines label modes 0 to 4; each value is the index of its description in labels.
 */
package app.core;

public class LabelMode
{
	public static int NONE = 0, PRESSED_KEYS = 1,
	WHITE_KEYS = 2, ALL_KEYS = 3, PITCH_NUMBERS = 4;
	
	public static String[] labels = new String[] {
			"don't show note names",
			"Note names on pressed keys",
			"Note names on all white keys",
			"Note names on all keys",
			"Pitch Numbers on all keys"
	};
}
