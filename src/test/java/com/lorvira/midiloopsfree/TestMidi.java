/*
 * Builds test fixtures in memory and writes them out. A Track collects delta-timed MIDI events,
 * writeVarLen encodes deltas and lengths, and write frames the tracks into a format-1 file at 240
 * ticks per quarter. song builds a three-track, two-bar piece from these parts. sf2 uses chunk to
 * nest RIFF chunks into a soundfont with a name, a zeroed sample block and preset headers.
 */
package com.lorvira.midiloopsfree;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes the Standard MIDI files the tests play, and the SF2 soundfonts they play them with. */
public final class TestMidi
{
	/**
	 * Written as the header's division, so a quarter note is 240 ticks and bar b of 4/4 starts at
	 * tick 960 times b.
	 */
	public static final int PPQN = 240;

	public static final class Track
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		/**
		 * Absolute tick of the last event; only the difference from it is stored, so events must
		 * be added in non-decreasing tick order.
		 */
		int lastTick;

		public Track at(int tick, int... bytes)
		{
			writeVarLen(out, tick - lastTick);
			lastTick = tick;
			for (int b : bytes)
			{ out.write(b); }
			return this;
		}

		public Track text(int tick, int type, String text)
		{
			byte[] data = text.getBytes(StandardCharsets.ISO_8859_1);
			at(tick, 0xFF, type);
			writeVarLen(out, data.length);
			out.write(data, 0, data.length);
			return this;
		}

		byte[] bytes()
		{
			// Ends the track with FF 2F 00 at its last tick; each call appends another, so write
			// calls it just once per track.
			at(lastTick, 0xFF, 0x2F, 0);
			return out.toByteArray();
		}
	}

	static void writeVarLen(ByteArrayOutputStream out, int value)
	{
		int buffer = value & 0x7F;
		// Example: 240 gives buffer 0x70, then 0x7081 after one shift, and writes 0x81 0x70;
		// groups go out high first with 0x80 on every byte but the last, and 0 writes one 0x00.
		while ((value >>= 7) > 0)
		{ buffer = (buffer << 8) | 0x80 | (value & 0x7F); }
		while (true)
		{
			out.write(buffer & 0xFF);
			if ((buffer & 0x80) == 0)
			{ break; }
			buffer >>= 8;
		}
	}

	public static File write(File file, Track... tracks) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, (byte) tracks.length, (byte) (PPQN >> 8), (byte) PPQN });
		for (Track track : tracks)
		{
			byte[] data = track.bytes();
			out.write(new byte[] { 'M', 'T', 'r', 'k', (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
			out.write(data);
		}
		try (FileOutputStream stream = new FileOutputStream(file))
		{ stream.write(out.toByteArray()); }
		return file;
	}

	/**
	 * Two bars of 4/4 at 240 bpm (a quarter note is 0.25 s): a conductor track with tempo, time and key signature
	 * (D major), a "Melody" track with lyrics on channel 0 (program 0), and a "Bass" track on channel 1 (program 33):
	 * bar 1 holds a C major chord, bar 2 a G major chord.
	 */
	public static File song(File dir) throws IOException
	{
		Track conductor = new Track()
			.at(0, 0xFF, 0x51, 3, 0x03, 0xD0, 0x90)
			.at(0, 0xFF, 0x58, 4, 4, 2, 24, 8)
			.at(0, 0xFF, 0x59, 2, 2, 0);
		Track melody = new Track().text(0, 0x03, "Melody").at(0, 0xC0, 0);
		int[][] chords = { { 60, 64, 67 }, { 67, 71, 74 } };
		String[] words = { "Hel", "lo ", "world ", "sing ", "a ", "long " };
		int word = 0;
		for (int bar = 0; bar < 2; bar++)
		{
			for (int beat = 0; beat < 4; beat += 2)
			{
				// Chords fall on beats 0 and 2, at ticks 0, 480, 960 and 1440, each taking the
				// next lyric.
				int tick = (bar * 4 + beat) * PPQN;
				melody.text(tick, 0x05, words[word++ % words.length]);
				for (int key : chords[bar])
				{ melody.at(tick, 0x90, key, 100); }
				for (int key : chords[bar])
				{ melody.at(tick + 2 * PPQN - 10, 0x80, key, 0); }
			}
		}
		Track bass = new Track().text(0, 0x03, "Bass").at(0, 0xC1, 33);
		for (int bar = 0; bar < 2; bar++)
		{
			int tick = bar * 4 * PPQN;
			// The chord root two octaves down (36, then 43), held from the bar's start until 10
			// ticks before the next bar.
			bass.at(tick, 0x91, chords[bar][0] - 24, 90).at(tick + 4 * PPQN - 10, 0x81, chords[bar][0] - 24, 0);
		}
		return write(new File(dir, "song.mid"), conductor, melody, bass);
	}

	/** The test soundfont "Test Font": two melodic presets (Grand Piano, Strings at program 48) and a drum kit. */
	public static File sf2(File file) throws IOException
	{
		return sf2(file, "Test Font", new String[] { "Grand Piano", "Strings", "Standard Kit", "EOP" },
			new int[][] { { 0, 0 }, { 48, 0 }, { 0, 128 }, { 0, 0 } });
	}

	/** An SF2 file: its name (INAM), 4 KB of samples, and the presets with their program and bank; the last is the terminal record. */
	public static File sf2(File file, String name, String[] presets, int[][] ids) throws IOException
	{
		ByteArrayOutputStream phdr = new ByteArrayOutputStream();
		for (int i = 0; i < presets.length; i++)
		{
			// A 38-byte preset header: name in bytes 0 to 19, program and bank as the low bytes of
			// little-endian words at 20 and 22, all else zero.
			byte[] record = new byte[38];
			System.arraycopy(presets[i].getBytes(StandardCharsets.ISO_8859_1), 0, record, 0, presets[i].length());
			record[20] = (byte) ids[i][0];
			record[22] = (byte) ids[i][1];
			phdr.write(record);
		}
		byte[] font = chunk("RIFF", "sfbk", chunk("LIST", "INFO", chunk("INAM", "", (name + "\0").getBytes(StandardCharsets.ISO_8859_1))),
			chunk("LIST", "sdta", chunk("smpl", "", new byte[4096])), chunk("LIST", "pdta", chunk("phdr", "", phdr.toByteArray())));
		Files.write(file.toPath(), font);
		return file;
	}

	/** A RIFF chunk: id, little-endian size, type (empty for a plain chunk), the parts, and a pad byte after an odd size. */
	static byte[] chunk(String id, String type, byte[]... parts) throws IOException
	{
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(type.getBytes(StandardCharsets.ISO_8859_1));
		for (byte[] part : parts)
		{ data.write(part); }
		int n = data.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(id.getBytes(StandardCharsets.ISO_8859_1));
		// RIFF sizes are little-endian, unlike the big-endian MIDI lengths, and count the type and
		// parts but not the pad byte.
		out.write(new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) });
		data.writeTo(out);
		if ((n & 1) != 0)
		{ out.write(0); }
		return out.toByteArray();
	}
}
