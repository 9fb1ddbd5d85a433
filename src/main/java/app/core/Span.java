/*
 * An integer range with text fields, ordered by its start.
 */
package app.core;

public class Span implements Comparable {
    public int start, end;
    public String description;
	public String label;

    public Span() {
        this.start = 0;
        this.end = 0;
    }

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }

	@Override
	public String toString() {
		// Returns label, which stays null until it is set.
		return label;
	}

    @Override
    public int compareTo(Object obj) {
        // Compares by start only; an argument that is not a Span throws ClassCastException.
        return compareStart((Span) obj);
    }

    public int compareStart(Span other) {
        return this.start - other.start;
    }

    public int length() {
        // The result is negative when end is before start.
        return end - start;
    }
}
