/*
 * Integer note list whose toString prints the count, then each note as its sharp name followed by
 * its number.
 */
package app.core;

import java.util.List;

public class NoteList2 extends IntList {
	public NoteList2() {
		super();
	}

	public NoteList2(List<Integer> notes) {
		super(notes);
	}

	@Override
	public String toString() {
		String s = "";
		for (int note : this) {
			s += NoteNames.sharpNoteName(note) + "(" + note + "); ";
		}
		return "count=" + this.size() + ": " + s;
	}
}
