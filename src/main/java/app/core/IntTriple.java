/*
 * Plain mutable holder for three int values with public fields.
 */
package app.core;

public class IntTriple {
	public int first;
	public int second;
	public int third;
}
