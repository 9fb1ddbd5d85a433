/*
 * Holds the settings saved for one song and converts them to and from a list of text lines. These
 * settings are mixer arrays, piano and chord track lists, loops, marks, key signatures, transpose,
 * tempo and live-playback values. toLines writes the name first. For each setting that differs
 * from its default, it then writes a bracketed header and the value lines. fromLines reads that
 * layout back, matching headers after trimming and lowercasing and skipping lines it does not
 * know. The array getters and setters replace null with an empty array, or for pans with 16
 * entries of -1, so length checks need no null test. referenceMarks and programMarks are rebuilt
 * from marks only when linkReferenceMarks or collectProgramMarks runs.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Saved configuration for songs
public class SongProject {

	//------------------------------
	// public fields
	//------------------------------
    public int liveMode;
    public int liveModeArg;
    public int liveChannelVolume;
    public int fileChannelVolume;
	public boolean staticVolume;
	public String userChords;
	public boolean staticTempo;

	//------------------------------
	// private fields
	//------------------------------
	private int[] programs = new int[] {};
	private int[] pans;
	private int[] muted = new int[] {};
	private int[] volumes = new int[] {};
	private int[] trackVolumes = new int[] {};
	/**
	 * The setters replace these lists with copies, while the getters return the live lists.
	 */
	private ArrayList<Integer> pianoTracks = new ArrayList<Integer>();
	private ArrayList<Integer> chordTracks = new ArrayList<Integer>();

	//------------------------------
	// public fields
	//------------------------------
	public int muteMode = -1;
	public int transpose = 0;
	public int tempo = 100;
	public ArrayList<KeySignature> keySignatures = new ArrayList<KeySignature>();
	public ArrayList<TrackEvent> programMarks = new ArrayList<TrackEvent>();
	public int chordTrackIndex = -1;
	public ArrayList<TrackEvent> referenceMarks = new ArrayList<TrackEvent>();
	public ArrayList<Span> loops = new ArrayList<Span>();
	public ArrayList<TrackEvent> marks = new ArrayList<TrackEvent>();
	public String name = "";

	//------------------------------
	// public methods
	//------------------------------
	// getter for programs
	public int[] getPrograms() {
		if (programs == null) programs = new int[] {};
		return programs;
	}

	// getter for volumes
	public int[] getVolumes() {
		if (volumes == null) volumes = new int[] {};
		return volumes;
	}

	// getter for track volumes
	public int[] getTrackVolumes() {
		if (trackVolumes == null) trackVolumes = new int[] {};
		return trackVolumes;
	}

	// getter for pans
	public int[] getPans() {
		if (pans == null) resetPans();
		return pans;
	}

	// getter for muted channels
	public int[] getMuted() {
		if (muted == null) muted = new int[] {};
		return muted;
	}

	/******************************************************************************
	 *	Change mixer settings
	 */
	// setter for programs
	public void setPrograms(int[] programs) {
		// The array is stored by reference, so later writes by the caller show up here. A null
		// argument becomes an empty array.
		this.programs = programs;
		if (this.programs == null) this.programs = new int[] {};
	}

	// setter for volumes
	public void setVolumes(int[] volumes) {
		this.volumes = volumes;
		if (this.volumes == null) this.volumes = new int[] {};
	}

	// setter for track volumes
	public void setTrackVolumes(int[] volumes) {
		this.trackVolumes = volumes;
		if (this.trackVolumes == null) this.trackVolumes = new int[] {};
	}

	// setter for pans
	public void setPans(int[] pans) {
		this.pans = pans;
		// A null pans argument becomes 16 entries of -1 rather than an empty array, which keeps
		// setPan's index range 0 to 15 valid.
		if (this.pans == null) resetPans();
	}

	// setter for mutes
	public void setMuted(int[] muted) {
		this.muted = muted;
		if (this.muted == null) this.muted = new int[] {};
	}

	/******************************************************************************
	 *	Display name
	 */
	@Override
	public String toString() {
		// Names that contain "..." are shown whole, and any other name goes through
		// FileUtils.getBaseName.
		if (name.contains("..."))
			return name;
		else
			return FileUtils.getBaseName(name);
	}

	/******************************************************************************
	 *	Convert project settings into serialized format
	 */
	public ArrayList<String> toLines() {
		ArrayList<String> result = new ArrayList<String>();

		// file name
		result.add(name);

		// muting mode
		if (muteMode != -1) {
			// Most sections are a header followed by exactly one value line. Loops and marks
			// instead write one line per entry and end where the next "[" line begins.
			result.add("[mute_mode]");
			result.add("" + muteMode);
		}
		
		// static volume
		if (staticVolume) {
			result.add("[static_volume]");
			result.add("true");
		}
		// piano tracks
		if (pianoTracks.size() > 0) {
			result.add("[pianotracks]");
			result.add(StringUtils.joinObjects(pianoTracks, ","));
		}
		// chord tracks
		if (chordTracks.size() > 0) {
			result.add("[chordtracks]");
			result.add(StringUtils.joinObjects(chordTracks, ","));
		}

		// programs
		if (programs.length > 0) {
			result.add("[programs]");
			result.add(StringUtils.joinObjects(ArrayUtils.toIntegerList(programs), ","));
		}
		// volumes
		if (volumes != null && volumes.length > 0) {
			result.add("[volumes]");
			result.add(StringUtils.joinObjects(ArrayUtils.toIntegerList(volumes), ","));
		}
		// track volumes
		if (trackVolumes != null && trackVolumes.length > 0) {
			result.add("[track_volumes]");
			result.add(StringUtils.joinObjects(ArrayUtils.toIntegerList(trackVolumes), ","));
		}
		// pans
		if (pans != null && !ArrayUtils.allEqualTo(pans, -1)) {
			result.add("[pans]");
			result.add(StringUtils.joinObjects(ArrayUtils.toIntegerList(pans), ","));
		}
		// muted
		if (muted.length > 0) {
			result.add("[muted]");
			result.add(StringUtils.joinObjects(ArrayUtils.toIntegerList(muted), ","));
		}

		// marked sections/loops
		if (loops.size() > 0) {
			result.add("[loops]");
			for (Span tr : loops) {
				// Each loop line is label,start,end with an optional description appended, for
				// example "Verse,0,1920" or "Verse,0,1920,intro".
				result.add(tr.label + "," + tr.start + "," + tr.end + (!StringUtils.isNullOrEmpty(tr.description) ? "," + tr.description : ""));
			}
		}
		// marks/bookmarks
		if (marks.size() > 0) {
			result.add("[marks]");
			for (TrackEvent mark : marks) {
				String info = "";
				// A mark with a target writes label,tick,target. A marked program mark writes
				// label,tick,PROG:bar;channel, so a mark "A" at tick 480 for bar 4, channel 2
				// gives "A,480,PROG:4;2". Any other mark writes only label,tick.
				if (mark.hasTarget())
					// marks with a target
					info = "," + mark.target;
				else
					// program marks
					info = mark.isMarked()
						? ",PROG:" + mark.bar + ";" + mark.channel
						: "";
				result.add(mark.label + "," + mark.tick + info);
			}
		}

		// transposing
		if (transpose != 0) {
			result.add("[transpose]");
			result.add("" + transpose);
		}

		// chord track
		if (chordTrackIndex != -1) {
			result.add("[indexofchordstrack]");
			result.add("" + chordTrackIndex);
		}

		// tempo
		if (tempo != 100) {
			result.add("[tempo]");
			result.add("" + tempo);
		}
		
		// static tempo
		if (staticTempo) {
			result.add("[static_tempo]");
			result.add("true");
		}
		
		// key signatures
		if (keySignatures.size() > 0) {
			result.add("[keysig]");
			ArrayList<String> temp = new ArrayList<String>();
			for (KeySignature e : keySignatures) {
				// All key signatures share one line: each is accidentals,isMinor,start, and they
				// are separated by ";", for example "2,false,0;-3,true,3840".
				temp.add(e.accidentals + "," + e.isMinor + "," + e.start);
			}
			result.add(StringUtils.joinObjects(temp, ";"));
		}
		
		// user chords
		if (!StringUtils.isNullOrEmpty(userChords)) {
			result.add("[userchords]");
			result.add(userChords);
		}
		
		
        // live mode
        if (liveMode != 0) {
            result.add("[liveplaybackmode]");
            // Mode and argument share one line split by ";", for example "2;5".
            result.add(liveMode + ";" + liveModeArg);
        }
        
        // live channel volume
        if (liveChannelVolume > 0) {
        	result.add("[livechannelvol]");
        	result.add("" + liveChannelVolume);
        }

        // file channel volume
        if (fileChannelVolume > 0) {
        	result.add("[filechannelvol]");
        	result.add("" + fileChannelVolume);
        }
        
		return result;
	}

	// decode user chord table
    public ArrayList<LabeledIndex> parseUserChords() {
        // userChords holds ";"-separated entries, and each entry is read as digits for the index,
        // then a label, split at ",". Any exception ends the loop, but the pairs decoded before it
        // are still returned.
        ArrayList<LabeledIndex> chords = new ArrayList<LabeledIndex>();
        try {
        	if (!StringUtils.isNullOrEmpty(userChords)) {
                ArrayList<String> tempChords = StringUtils.splitToList(userChords, ";");
                for (String line : tempChords) {
                    LabeledIndex pair = new LabeledIndex();
                    ArrayList<String> fields = StringUtils.splitToList(line, ",");
                    pair.index = StringUtils.parseDigits(fields.get(0));
                    pair.label = fields.get(1);
                    chords.add(pair);
                }
	        }
        }
        catch (Exception x) {

        }
        return chords;
    }

    // encode user chord table
	public void setUserChords(ArrayList<Sample> noteSet) {
        // Only samples that have both a marker and a match are kept. Each one pairs the marker's
        // start tick with the match's short description, and the pairs are joined with ";" using
        // LabeledIndex's string form.
        ArrayList<LabeledIndex> temp = new ArrayList<LabeledIndex>();
        for (Sample ms : noteSet) {
        	if (ms.marker != null && ms.marker.match != null) {
	            LabeledIndex pair = new LabeledIndex();
	            pair.label = ms.marker.match.describeShort();
	            pair.index = ms.marker.startTick;
	            temp.add(pair);
        	}
        }
        userChords = StringUtils.joinObjects(temp, ";");
	}

	//------------------------------
	// static methods
	//------------------------------
	/******************************************************************************
	 *	Parse project settings from serialized format
	 */
	public static SongProject fromLines(ArrayList<String> lines) {
		// An empty list gives null. Any exception inside the loop also discards the whole result
		// and returns null, unlike the per-line skipping in parseLoops and parseMarks.
		if (lines.size() < 1)
			return null;
		SongProject result = new SongProject();
		try {
			result.name = lines.get(0);
			int initialPos = 1;
			String line;
			String section;
			// read out all data sequentially
			for (int i = initialPos; i < lines.size(); i++) {
				// Value lines are fetched with ++i. A header on the final line therefore has no
				// value line to read, lines.get throws, and the parse returns null.
				section = lines.get(i).trim().toLowerCase();
				if (section.equals("[mute_mode]")) {
					// muting mode
					result.muteMode = Integer.parseInt(lines.get(++i));
				}
				else if (section.equals("[static_volume]")) {
					// static volume mode
					result.staticVolume = true;
					// The value line after a static header is skipped without being read, so the
					// header alone turns the flag on.
					i++;
				}
				else if (section.equals("[transpose]")) {
					// transposing
					result.transpose = Integer.parseInt(lines.get(++i));
				}
				else if (section.equals("[indexofchordstrack]")) {
					// chord track
					result.chordTrackIndex = Integer.parseInt(lines.get(++i));
				}
				else if (section.equals("[tempo]")) {
					// tempo
					result.tempo = Integer.parseInt(lines.get(++i));
				}
				else if (section.equals("[static_tempo]")) {
					// static tempo
					result.staticTempo = true;
					i++;
				}
				else if (section.equals("[keysig]")) {
					// key signature
					result.keySignatures = new ArrayList<KeySignature>();
					ArrayList<String> signatures = StringUtils.splitToList(lines.get(++i), ";");
					for (String sigInfo : signatures) {
						ArrayList<String> sigFields = StringUtils.splitToList(sigInfo, ",");
						int acc = Integer.parseInt(sigFields.get(0).trim());
						boolean minor = Boolean.parseBoolean(sigFields.get(1));
						int start = -1;
						if (sigFields.size() > 2)
							start = Integer.parseInt(sigFields.get(2).trim());
						KeySignature sig = new KeySignature(acc, minor);
						sig.start = start;
						result.keySignatures.add(sig);
					}
				}
				else if (section.equals("[programs]")) {
					// programs
					result.setPrograms(StringUtils.parseIntArray(lines.get(++i)));
				}
				else if (section.equals("[volumes]")) {
					// volumes
					result.setVolumes(StringUtils.parseIntArray(lines.get(++i)));
				}
				else if (section.equals("[track_volumes]")) {
					// track volumes
					result.setTrackVolumes(StringUtils.parseIntArray(lines.get(++i)));
				}
				else if (section.equals("[pans]")) {
					// pans
					result.setPans(StringUtils.parseIntArray(lines.get(++i)));
				}
				else if (section.equals("[muted]")) {
					// muted channels
					result.setMuted(StringUtils.parseIntArray(lines.get(++i)));
				}
				else if (section.equals("[pianotracks]")) {
					// piano tracks
					result.setPianoTracks(StringUtils.parseIntList(lines.get(++i)));
				}
				else if (section.equals("[chordtracks]")) {
					// chord tracks
					result.setChordTracks(StringUtils.parseIntList(lines.get(++i)));
				}
				else if (section.equals("[loops]")) {
					// loops; step back so the next section header is read
					i = parseLoops(result, lines, i + 1) - 1;
				}
				else if (section.equals("[marks]")) {
					// marks; step back so the next section header is read
					i = parseMarks(result, lines, i + 1) - 1;
				}
				else if (section.equals("[userchords]")) {
					// chord mappings
					result.userChords = lines.get(++i);
				}
				else if (section.equals("[liveplaybackmode]")) {
                    // live playback mode
                    line = lines.get(++i);
                    result.liveMode = StringUtils.parseLeadingInt(line, ";");
                    result.liveModeArg = StringUtils.parseIntField(line, ";");
                }
                else if (section.equals("[LiveChannelVol]".toLowerCase())) {
                	// live channel volume
                	result.liveChannelVolume = StringUtils.parseIntOrDefault(lines.get(++i), 0);
                }
                else if (section.equals("[FileChannelVol]".toLowerCase())) {
                	// file channel volume
                	result.fileChannelVolume = StringUtils.parseIntOrDefault(lines.get(++i), 0);
                }
			}
			return result;
		}
		catch (Exception x) {

		}
		return null;
	}

	//------------------------------
	// Private helpers
	//------------------------------
	private static int parseLoops(SongProject result, ArrayList<String> lines, int i) {
		// A line starting with "[" ends the section, and its index is returned; otherwise
		// lines.size() is returned. Lines with fewer than three fields are skipped, and a line
		// whose start or end is not an integer is dropped on its own.
		for (; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.startsWith("["))
				return i;

			ArrayList<String> fields = StringUtils.splitToList(line, ",");
			if (fields.size() < 3)
				continue;

			Span range = new Span();
			range.label = fields.get(0);
			try {
				range.start = Integer.parseInt(fields.get(1));
				range.end = Integer.parseInt(fields.get(2));
				if (fields.size() >= 4)
					range.description = fields.get(3);
				result.loops.add(range);
			}
			catch (Exception x) {

			}
		}
		return i;
	}

	private static int parseMarks(SongProject result, ArrayList<String> lines, int i) {
		// Lines need at least label and tick. A third field that starts with "PROG:"
		// (case-sensitive) is read as bar;channel after the colon, so "PROG:4;2" gives bar 4,
		// channel 2. Any other third field becomes the target.
		for (; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.startsWith("["))
				return i;

			ArrayList<String> fields = StringUtils.splitToList(line, ",");
			if (fields.size() < 2)
				continue;

			TrackEvent mark = new TrackEvent();
			mark.label = fields.get(0);
			try {
				mark.tick = Integer.parseInt(fields.get(1));
				if (fields.size() > 2) {
					String target = fields.get(2);
					if (target.startsWith("PROG:")) {
						target = StringUtils.substringAfter(target, ":");
						mark.bar = StringUtils.parseLeadingInt(target, ";");
						mark.channel = StringUtils.parseIntField(target, ";");
					}
					else
						mark.target = fields.get(2);
				}
				result.marks.add(mark);
			}
			catch (Exception x) {

			}
		}
		return i;
	}

	public void clearPrograms() {
		// An empty programs array makes toLines omit the section and stops it counting against
		// isDefault.
		programs = new int[] {};
	}

	public void clearVolumes() {
		volumes = new int[] {};
		trackVolumes = new int[] {};
	}

	public void resetPans() {
		pans = new int[16];
		Arrays.fill(pans, -1);
	}

	public void setProgram(int channel, int program, int numTracks) {
		// When the array is missing or shorter than numTracks, it is rebuilt with every entry -1
		// and earlier values are dropped. For example, length 4 with numTracks 8 gives eight -1
		// entries before the channel is set. Channels outside 0 to numTracks-1 are ignored.
		if (programs == null || programs.length < numTracks) {
			programs = new int[numTracks];
			for (int i = 0; i < numTracks; i++)
				programs[i] = -1;
		}
		if (channel < numTracks && channel >= 0)
			programs[channel] = program;
	}

	public void setVolume(int channel, int value, int numTracks, boolean isTrack) {
		if (isTrack)
			setTrackVolume(channel, value, numTracks);
		else
			setChannelVolume(channel, value, numTracks);
	}

	public void setChannelVolume(int channel, int value, int numTracks) {
		// Same growth rule as setProgram: a shorter array is replaced by numTracks entries of -1
		// before the write.
		if (volumes == null || volumes.length < numTracks) {
			volumes = new int[numTracks];
			for (int i = 0; i < numTracks; i++)
				volumes[i] = -1;
		}
		if (channel < numTracks && channel >= 0)
			volumes[channel] = value;
	}

	public void setTrackVolume(int track, int value, int numTracks) {
		if (trackVolumes == null || trackVolumes.length < numTracks) {
			trackVolumes = new int[numTracks];
			for (int i = 0; i < numTracks; i++)
				trackVolumes[i] = -1;
		}
		if (track < numTracks && track >= 0)
			trackVolumes[track] = value;
	}

	public void setPan(int channel, int value) {
		if (pans == null)
			resetPans();
		// Only channels 0 to 15 are written, matching the 16-entry array from resetPans.
		if (channel >= 0 && channel < 16)
			pans[channel] = value;
	}

	public void setPianoTracks(ArrayList<Integer> value) {
		// The copy is taken before the old list is cleared. Passing back the list from
		// getPianoTracks keeps its contents, but a previously returned list held elsewhere ends up
		// empty.
		ArrayList<Integer> copy = new ArrayList<Integer>(value);
		pianoTracks.clear();
		pianoTracks = copy;
	}

	public ArrayList<Integer> getPianoTracks() {
		return pianoTracks;
	}

	public void setChordTracks(ArrayList<Integer> value) {
		// Same copy-then-clear order as setPianoTracks.
		ArrayList<Integer> copy = new ArrayList<Integer>(value);
		chordTracks.clear();
		chordTracks = copy;
	}

	public ArrayList<Integer> getChordTracks() {
		return chordTracks;
	}

	public void linkReferenceMarks() {
		// Each mark with a target is linked to a different mark whose label equals the target,
		// ignoring case. If several match, the last one in marks wins, and with no match the
		// existing jump is left unchanged.
		referenceMarks = new ArrayList<TrackEvent>();
		for (TrackEvent mark : marks) {
			if (mark.hasTarget())
				referenceMarks.add(mark);
		}
		// link marks with the targeted marks
		for (TrackEvent refEntry : referenceMarks) {
			for (TrackEvent mark : marks) {
				if (mark != refEntry && mark.label.equalsIgnoreCase(refEntry.target))
					refEntry.jump = mark;
			}
		}
	}

	public void collectProgramMarks() {
		programMarks = new ArrayList<TrackEvent>();
		for (TrackEvent mark : marks) {
			if (mark.isMarked())
				programMarks.add(mark);
		}
	}

	public boolean isDefault() {
		// Volumes and track volumes count as default when every entry is -1, but programs and
		// muted count as non-default as soon as they are non-empty.
		if (muteMode != -1) return false;
		if (staticVolume) return false;
		if (staticTempo) return false;
		if (pianoTracks.size() > 0) return false;
		if (chordTracks.size() > 0) return false;
		if (liveMode > 0) return false;
		if (programs.length > 0) return false;
		if (volumes != null && volumes.length > 0 && !ArrayUtils.allEqualTo(volumes, -1)) return false;
		if (trackVolumes != null && trackVolumes.length > 0 && !ArrayUtils.allEqualTo(trackVolumes, -1)) return false;
		if (pans != null && !ArrayUtils.allEqualTo(pans, -1)) return false;
		if (muted.length > 0) return false;
		if (loops.size() > 0) return false;
		if (marks.size() > 0) return false;
		if (transpose != 0) return false;
		if (chordTrackIndex != -1) return false;
		if (tempo != 100) return false;
		if (keySignatures.size() > 0) return false;
		if (fileChannelVolume > 0) return false;
		if (liveChannelVolume > 0) return false;
		if (!StringUtils.isNullOrEmpty(userChords)) return false;
		return true;
	}

	public void addMark(TrackEvent mark) {
		// ignore duplicate position + label
		for (TrackEvent other : marks) {
			if (other.tick == mark.tick && other.label.equalsIgnoreCase(mark.label))
				return;
		}
		marks.add(mark);
	}

}
