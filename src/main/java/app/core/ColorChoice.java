/*
 * Eleven named colour choices, including None and Transparent.
 */
package app.core;

public enum ColorChoice
{
	None, 
	Gray,
	Red,
	Blue, 
	White,
	Black,
	Lime,
	GreenBlue,
	Green,
	Transparent,
	RoyalBlue,
}
