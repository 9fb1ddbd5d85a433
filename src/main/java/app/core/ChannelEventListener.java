/*
 * Callback interface for incoming MIDI messages, each tagged with a cable number and an
 * UpdateTarget, plus two notifications carrying a type, index, row, count and item width.
 * Implementers receive one method per message kind: note on and off, aftertouch, control and
 * program change, pitch wheel, system exclusive and common messages, single bytes and raw cable
 * events.
 */
package app.core;

public interface ChannelEventListener {

	void onMidiNoteOff(UpdateTarget target, int cable, int channel, int note, int velocity);

	void onMidiSingleByte(UpdateTarget target, int cable, int byte1);

	void onMidiProgramChange(UpdateTarget target, int cable, int channel, int program);

	void onMidiMiscellaneousFunctionCodes(UpdateTarget target, int cable, int byte1, int byte2, int byte3);

	void onIndexRangeChanged(UpdateTarget target, int type, int index, int row, int count,
            int itemWidth);

	/**
	 * The system exclusive message arrives as a whole byte array rather than as separate byte
	 * arguments.
	 */
	void onMidiSystemExclusive(UpdateTarget target, int cable, byte[] payload);

	void onMidiPitchWheel(UpdateTarget target, int cable, int channel, int amount);

	void onMidiCableEvents(UpdateTarget target, int cable, int byte1, int byte2, int byte3);

	void onRegionUpdated(UpdateTarget target, int type, int index, int row, int count,
            int itemWidth);

	void onMidiSystemCommonMessage(UpdateTarget target, int cable, byte[] payload);

	void onMidiChannelAftertouch(UpdateTarget target, int cable, int channel, int pressure);

	void onMidiNoteOn(UpdateTarget target, int cable, int channel, int note, int velocity);

	void onMidiPolyphonicAftertouch(UpdateTarget target, int cable, int channel, int note, int pressure);

	void onMidiControlChange(UpdateTarget target, int cable, int channel, int function, int value);
}
