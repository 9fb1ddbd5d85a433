/*
 * Builds the notes of a major or minor key from a KeySignature. The root comes from the pitch list
 * at the accidental count. The scale is the preset intervals transposed to that root, with black
 * keys spelled as sharps or flats to match the key. notes collects the pitch classes of the key's
 * accidentals in signature order.
 */
package app.core;

import java.util.ArrayList;

public class KeyScale {
	public ArrayList<Integer> notes = new ArrayList<Integer>();
	public KeySignature keySignature;
	public int rootNote;
	private NoteList scale;

	public NoteList getScale() {
        return scale;
    }

    public boolean noKey;

	public KeyScale(KeySignature keySignature) {
		this.keySignature = keySignature;
		// The pitch list is indexed by the absolute accidental count, so a negative count (flats)
		// and a positive one (sharps) read their own list through getDirection.
		rootNote = NoteNames.getPitchList( keySignature.isMinor, keySignature.getDirection()
				).get( Math.abs(keySignature.accidentals));
		buildScale();
	}
	
	public void buildScale() {
		// The constructor runs buildScale before noKey can be set, and notes is never cleared
		// here, so each extra call appends to it.
		if (noKey) {
			scale = new NoteList();
			for (int i = 0; i < 12; i++) {
				scale.add(new NoteNumber(i));
				// Steps by fifths from 5: i=0 gives 5, i=1 gives 0, i=2 gives 7.
				notes.add(( i * 7 + 5) % 12);
			}
		}
		else {
			// The intervals are shifted by rootNote and wrapped to 0..11.
			scale = new NoteList(ScalePresets.getIntervals(keySignature.isMinor), hasSharps())
				.transpose(rootNote).modulo(12);
			if (hasSharps()) {
				for (NoteNumber nn : scale)
					if (NoteNames.isAccidental( nn.semitone()))
						nn.setAccidental(1);
				// Sharps follow fifths from 5, so two sharps give 5 and 0.
				for (int n = 0; n < keySignature.accidentals; n++) {
					notes.add(( n * 7 + 5) % 12);
				}
			}
			else {
				for (NoteNumber nn : scale)
					if (NoteNames.isAccidental( nn.semitone()))
						nn.setAccidental(-1);
				for (int n = 0; n < Math.abs( keySignature.accidentals); n++) {
					// Flats are added in steps of a fourth from 11, so two flats give 11 and 4.
					// Java's % keeps the sign, so the value is wrapped: 11 - 14 = -3 gives 9.
					notes.add(((11 - n * 7) % 12 + 12) % 12);
				}
			}
		}
	}

	public boolean hasSharps() {
		return keySignature.accidentals > 0;
	}
	
	@Override
	public String toString() {
		if (noKey)
			return "no key";
		return keySignature.toString() + keySignature.suffixText();
	}
}
