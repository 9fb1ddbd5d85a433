/*
 * Mutable scan settings record with public fields. The getters return new lists, and copy() builds
 * a duplicate with fresh lists and each range passed through IntList.
 */
package app.core;

import java.util.ArrayList;

public class ScanSettings {
	public boolean active;
	public int startIndex = -1;
	public int endIndex = -1;
	public float threshold = 0.92f;
	public String name;
	public boolean inverted;
	public ArrayList<Integer> codes = new ArrayList<>();
	public ArrayList<int[]> ranges = new ArrayList<>();

	public ArrayList<int[]> getRanges() {
		// The list itself is new, but it holds the same int arrays, so editing an element array
		// changes these settings.
		return new ArrayList<>(ranges);
	}

	public ArrayList<Integer> getCodes() {
		return new ArrayList<>(codes);
	}

	public ScanSettings copy() {
		ScanSettings result = new ScanSettings();
		result.startIndex = this.startIndex;
		result.threshold = this.threshold;
		result.active = this.active;
		result.name = this.name;
		result.inverted = this.inverted;
		result.codes = new ArrayList<>(this.codes);
		// Ranges are rebuilt through IntList and toIntArray rather than copied by reference like
		// the list in getRanges.
		result.ranges = copyRanges();
		result.endIndex = this.endIndex;
		return result;
	}

	private ArrayList<int[]> copyRanges() {
		ArrayList<int[]> result = new ArrayList<>();
		for (int[] item : ranges) {
			result.add(new IntList(item).toIntArray());
		}
		return result;
	}
}
