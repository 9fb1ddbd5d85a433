/*
 * Mutable per-channel record holding display names, flags, a value range with limits, an optional
 * override of a default value, held and latched state, and the MIDI channels given through
 * addChannel. Callers mostly read and write the fields directly, and the methods derive sizes,
 * names and effective values from them.
 */
package app.core;

import java.util.ArrayList;

public class NoteChannel {
	public int channel;
	public String shortName;
	public String longName;
	public boolean enabled;
	public boolean solo;
	public int minValue = 0;
	public int maxValue = 127;
	public int highLimit = 127;
	public int lowLimit = 0;
	public float minScale = -1f;
	public float maxScale = 1f;
	public float initialScale = -1f;
	/**
	 * The value -1 means no override; getEffectiveValue and hasOverride both test for it, so
	 * setOverride(-1) clears the override.
	 */
	private int overrideValue = -1;
	public int defaultValue = 64;
	public int midiChannel;
	public boolean latched;
	public int rangeCount;
	public int centerValue;
	public boolean held;
	public int velocity;
	public boolean[] channelUsed = new boolean[16];
	public int fileProgram;
	public ArrayList<Integer> channels = new ArrayList<Integer>();

	/**
	 * Counts both limits: with the defaults 0 and 127, the size is 128.
	 */
	public int getRangeSize() {
		return this.highLimit - this.lowLimit + 1;
	}

	/**
	 * Integer division rounds down, so the defaults give (127 + 0) / 2 = 63.
	 */
	public void computeCenter() {
		this.centerValue = (this.highLimit + this.lowLimit) / 2;
	}

	public String getDisplayName(boolean abbrev) {
		if (abbrev && !StringUtils.isNullOrEmpty(this.shortName)) return this.shortName;
		else return this.longName;
	}

	public String getFullName() {
		if (!StringUtils.isNullOrEmpty(this.shortName)) return this.shortName + " - " + this.longName;
		else return this.longName;
	}

	@Override
	public String toString() {
		// Returns shortName even when it is null or empty, unlike the name getters above.
		return this.shortName;
	}

	public void addChannel(int p) {
		// Negative channels are ignored; a channel of 16 or more would exceed channelUsed's 16 slots and
		// throw.
		if (p < 0) return;
		this.midiChannel = p;
		this.channelUsed[p] = true;
		// channels keeps only the first time each channel was added, in that order.
		if (!this.channels.contains(p)) this.channels.add(p);
	}

	public int getEffectiveValue() {
		if (overrideValue != -1) return overrideValue;
		else return defaultValue;
	}

	public void setOverride(int override) {
		this.overrideValue = override;
	}

	public int getNoteIndex() {
		return ChannelInfo.lowByte(channel);
	}

	public boolean hasOverride() {
		return overrideValue != -1;
	}

	public boolean hasChannel() {
		return channel >= 0;
	}

	/**
	 * A negative channel counts as unset (see hasChannel), and fileProgram is returned instead.
	 */
	public int getChannelOrDefault() {
		if (channel >= 0) return channel;
		else return fileProgram;
	}

	public boolean isActive() {
		return held || latched;
	}
}
