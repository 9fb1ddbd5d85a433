/*
 * List of NoteNumber built from plain integers, whose bulk operations rewrite each note's pitch
 * class in place and return the same list for chaining.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class NoteList extends ArrayList<NoteNumber> {

	private boolean fixedMode;
	
	public NoteList(List<Integer> notes, boolean fixedMode) {
		this.fixedMode = fixedMode;
		for (int p : notes) this.add(new NoteNumber(p, fixedMode));
	}
	
	public NoteList() {
	}

	public NoteList transpose(int amount) {
		for (NoteNumber p : this) p.setPitchClass(p.semitone() + amount);
		return this;
	}
	
	public NoteList modulo(int amount) {
		// Java % keeps the sign of the left operand, and an amount of 0 throws
		// ArithmeticException.
		for (NoteNumber p : this) p.setPitchClass(p.semitone() % amount);
		return this;		
	}
	
	public IntList toIntList() {		
		IntList res = new IntList();
		for (NoteNumber p : this) res.add(p.semitone());
		return res;
	}
}
