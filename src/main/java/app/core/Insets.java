/*
 * Holds four margins, all zero, plus a padding of 32.
 */
package app.core;

public final class Insets {

	public int leftMargin = 0;
	public int topMargin = 0;
	public int rightMargin = 0;
	public int bottomMargin = 0;
	public int padding = 32;

}
