/*
 * Finds chords in a list of MIDI note events and returns them as MarkerLists, each holding note
 * indices, a pitch set and its highest pitch. Method 1 asks buildClusters for one cluster per
 * division of every bar, then filters, trims and sometimes splits each cluster into one or two
 * chords. Method 2 can first group notes whose onsets lie close together, then walks bar-long
 * slices per section and splits busy slices through splitChordGroups; both steps go through
 * createChordIfValid. The usedNotes array is shared state: notes marked in it are skipped by
 * isIgnored, so later clusters or passes do not reuse them. The scans expect notes ordered by
 * start tick.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChordExtractor {

	public ChannelSetting settings;
	/**
	 * Polled by extractChordsMethod2 and splitChordGroups; once set, they stop and return what
	 * they have found so far.
	 */
	public volatile boolean cancelled;
	
	/**
	 * Both the distinct pitches and the distinct pitch classes of a group must reach this count in
	 * createChordIfValid.
	 */
	int minNotes = 3;
	/**
	 * One byte per note index: 0 is free, 1 is claimed by a method 1 cluster or a method 2
	 * first-pass chord, 3 by a method 2 second-pass chord (caller + 1). Both entry points
	 * reallocate it.
	 */
	byte[] usedNotes;
	/**
	 * Indexed by track index and read by isIgnored without a null check, so each entry point
	 * assigns it before scanning.
	 */
	boolean[] excluded;
	double threshold = 0;
	
	// --------------------------- method 1 --------------------------------------------------
	// extract chords by analyzing note clusters
	public ArrayList<MarkerList> extractChordsMethod1(ArrayList<MidiEvent> notes, ProgressListener progressListener, int division, ArrayList<InstrumentInfo> instruments, boolean[] excluded, double quarter){
		ArrayList<MarkerList> chordList = new ArrayList<MarkerList>();
		
		ArrayList<NoteCluster> cluster = buildClusters(notes,progressListener, division, instruments, excluded, quarter);
		
		if (progressListener!=null) {
			progressListener.progress = -1;
			progressListener.message = "Extracting chords (method 1)" +
					"\nadding possible chords...";
		}
		
		// Holds one entry per bar of every section, since sliceIndex counts bars across all
		// sections; only the latest set of three or more classes per slice is kept, overwriting
		// older ones.
		int numAllSl = 0;
		for (InstrumentInfo currIns:instruments) numAllSl += currIns.barCount;
		NoteList2[] usedIndexLists = new NoteList2[numAllSl + 100]; // pitch classes per slice index
		
		// --- check clusters ---
		for (int i=0; i<cluster.size(); i++) {
			NoteCluster curr = cluster.get(i);
			if (curr.noteIndices.size()==0) continue; // cluster empty
			// A cluster with one or two notes survives only if its lowest pitch is at most 48,
			// e.g. notes 45 and 57 are kept, 50 and 62 are dropped.
			if (curr.noteIndices.size() < 3 && curr.lowestPitch(notes) > 48) continue; // cluster too few notes
		
			NoteList2 allPitches = curr.pitchSet(notes);
			NoteList2 pClasses = new NoteList2(allPitches.copy().modulo(12).distinct());
			if (pClasses.size() >= 3) {
				// same pitch classes already used in this slice - do not make chord again
				if (usedIndexLists[curr.sliceIndex]!=null && usedIndexLists[curr.sliceIndex].hasSameElements((List) pClasses)) continue;
				usedIndexLists[curr.sliceIndex] = new NoteList2(pClasses.copy());
			}
			
			// --- consolidate notes ---
			if (pClasses.size() > 3) { // more than 3 note classes
				// medianOnset gives the upper median of the note durations clipped to the cluster;
				// the cluster is not empty here.
				int median = curr.medianOnset(notes);
				
				// With division 480 and median 240 (above 120), notes whose clipped duration
				// exceeds 180 are kept, but only when at least three remain and some were dropped.
				if (median > division/4) {
					// keep only the longer notes
					ArrayList<Integer> higher = curr.notesAbove(notes, (int) (median * 0.75f));
					if (higher.size() >= 3 && higher.size() < curr.noteIndices.size()) {
						curr.noteIndices.clear();
						curr.noteIndices.addAll(higher);
						allPitches = curr.pitchSet(notes);
					}
				} else {
					// With division 480 and median 100, the bar is max(150, 360) = 360; the
					// cluster is replaced only if the kept notes still give three pitches and
					// three pitch classes.
					ArrayList<Integer> higher = curr.notesAbove(notes, (int) (Math.max(median * 1.5f, division * 0.75f)));
					if (higher.size()>=3) {
						NoteList2 allPitchesH = curr.pitchesOf(higher, notes);
						if (allPitchesH.size() >= 3 && new NoteList2(allPitchesH.copy().modulo(12).distinct()).size()>=3) {
							allPitches = allPitchesH;
							curr.noteIndices.clear();
							curr.noteIndices.addAll(higher);
						}
					}
				}
			}			
			
			// split chord if changing in the middle
			boolean m2Chord = false;
			int chordStart = curr.startTick;
			// Halves are chosen by note onset, so notes pulled in from before startTick fall into
			// neither half.
			if (curr.noteIndices.size()>=4) {
				// With division 480 and startTick 960, the first half covers onsets 960 to 1199
				// and the second 1200 to 1440.
				int beat = division / 2;
				ArrayList<Integer> firstHalf = curr.notesInRange(notes, curr.startTick, curr.startTick + beat - 1);
				ArrayList<Integer> secondHalf = curr.notesInRange(notes, curr.startTick + beat, curr.endTick());
				if (firstHalf.size()>=3 && secondHalf.size()>=3) {
					NoteList2 allPitchesH = curr.pitchesOf(firstHalf, notes);
					NoteList2 allPitchesL = curr.pitchesOf(secondHalf, notes);
					if (allPitchesH.size() >= 3 && allPitchesL.size() >= 3) {
						NoteList2 pClassesH = new NoteList2(allPitchesH.copy().modulo(12).distinct());
						NoteList2 pClassesL = new NoteList2(allPitchesL.copy().modulo(12).distinct());
						if (pClassesH.size()>=3 && pClassesL.size()>=3) {
							if (!pClassesH.hasSameElements((List) pClassesL)) {
								// different chords in both halves - add both
								chordList.add(makeChord(curr.startTick, firstHalf, allPitchesH));
								chordList.add(makeChord(curr.startTick + beat, secondHalf, allPitchesL));
								// Set so the whole cluster is not added a third time below.
								m2Chord = true;
							}
						}
					}  
					
				} else if (firstHalf.size()>=3 || secondHalf.size()>=3) {
					NoteList2 allPitchesH = curr.pitchesOf(firstHalf, notes);
					NoteList2 allPitchesL = curr.pitchesOf(secondHalf, notes);
					NoteList2 pClassesH = new NoteList2(allPitchesH.copy().modulo(12).distinct());
					NoteList2 pClassesL = new NoteList2(allPitchesL.copy().modulo(12).distinct());

					// only one half forms a chord - use it
					if (pClassesH.size()>=3) {
						curr.noteIndices.clear();
						curr.noteIndices.addAll(firstHalf);
						allPitches = allPitchesH;
					} else if (pClassesL.size()>=3) {
						curr.noteIndices.clear();
						curr.noteIndices.addAll(secondHalf);
						allPitches = allPitchesL;
						chordStart = curr.startTick + beat;
					}
				}
			}
			// add the chord (if not already added as two halves)
			if (!m2Chord) chordList.add(makeChord(chordStart, curr.noteIndices, allPitches));
			
			if (progressListener!=null) {
				// Percent of clusters done; run is called only when the value changes and is a
				// multiple of 5 or at least 90, limiting callbacks.
				int oldProgress = (int) ((i/(double) cluster.size() * 100));
				if (progressListener.progress!=oldProgress) {
					progressListener.progress = oldProgress;
					if (progressListener.progress >= 90 || progressListener.progress % 5 == 0) 
						progressListener.run();
				}
			}
			
			
		}
		
		return chordList;
	}
	
	// chord builder
	private MarkerList makeChord(int startTick, ArrayList<Integer> indexList, NoteList2 pitches) {
		// Unlike createChordIfValid, this neither checks minNotes, sorts pitches, marks usedNotes
		// nor compares with the previous chord.
		MarkerList chord = new MarkerList();
		chord.startTick = startTick;
		chord.noteIndices = new NoteList2(indexList);
		chord.match = new Item(new NoteNumber(0), pitches);
		chord.maxPitch = pitches.max();
		return chord;
	}	
	

	// a note cluster covers one division of a slice - notes are assigned to one cluster only
	class NoteCluster {
		/**
		 * Indices into the notes list passed to buildClusters, not pitches.
		 */
		public ArrayList<Integer> noteIndices = new ArrayList<Integer>();
		public int startTick;
		public int length;
		public int subIndex;
		public int sliceIndex;
		/**
		 * Number of clusters in the bar this cluster belongs to; subIndex is its position within
		 * that bar.
		 */
		public int count;
		/**
		 * next and previous link clusters in build order across all bars and sections.
		 */
		public NoteCluster next;
		public NoteCluster previous;

		
		public NoteCluster() {
			
		}
		
		public int lowestPitch(ArrayList<MidiEvent> notes) {
			// 1000 lies above any MIDI pitch and is returned as is for an empty cluster.
			int low = 1000;
			for (Integer i:noteIndices) low = Math.min(low, notes.get(i).note);
			return low;
		}
		
		public NoteList2 pitchSet(ArrayList<MidiEvent> notes) {
			return pitchesOf(noteIndices, notes);
		}

		/**
		 * Keeps the first occurrence of each pitch in index order, so repeated pitches count once.
		 */
		public NoteList2 pitchesOf(ArrayList<Integer> indices, ArrayList<MidiEvent> notes) {
			NoteList2 ret = new NoteList2();
			for (Integer i:indices) if (!ret.contains(notes.get(i).getNote())) ret.add(notes.get(i).getNote());
			return ret;
		}

		public int medianOnset(ArrayList<MidiEvent> notes) {
			NoteList2 tmp = new NoteList2();
			MidiEvent ne;
			for (Integer ind:noteIndices) {
				ne = notes.get(ind);
				int durTmp = ne.duration;
				// Clips duration to the cluster: for a cluster 960 to 1440, a note at 900 lasting
				// 300 counts as 240.
				if (ne.tick < startTick) durTmp -= (startTick - ne.tick);
				if (ne.getTickEnd() > endTick()) durTmp -= (ne.getTickEnd() - endTick());
				tmp.add(durTmp);
			}
			
			tmp.sortAscending();
			int ret = 0;
			// Takes the upper middle element, e.g. index 2 of four sorted durations 60, 120, 240,
			// 480 gives 240.
			if (tmp.size()>=2) ret = tmp.get(tmp.size()/2);
			else ret = tmp.get(0);
			return ret;
		}

		// end tick of segment
		private int endTick() {
			return startTick + length; 
		}

		public ArrayList<Integer> notesAbove(ArrayList<MidiEvent> notes, int i) {
			ArrayList<Integer> ret = new ArrayList<Integer>();
			for (Integer ind:noteIndices) {
				MidiEvent ne = notes.get(ind);
				int durTmp = ne.duration;
				if (ne.tick < startTick) durTmp -= (startTick - ne.tick);
				if (ne.getTickEnd() > endTick()) durTmp -= (ne.getTickEnd() - endTick());
				// Strictly greater, so a note exactly at the bar is dropped.
				if (durTmp > i) ret.add(ind);
			}
			return ret;
		}

		public ArrayList<Integer> notesInRange(ArrayList<MidiEvent> notes, int startTick, int endTick) {
			ArrayList<Integer> ret = new ArrayList<Integer>();
			for (Integer i:noteIndices) {
				MidiEvent curr = notes.get(i);
				// Both bounds are inclusive.
				if (curr.tick >= startTick && curr.tick <= endTick) ret.add(i);
			}
			return ret;
		}

	}
		
	public ArrayList<NoteCluster> buildClusters(ArrayList<MidiEvent> notes, ProgressListener progressListener, int division, ArrayList<InstrumentInfo> instruments, boolean[] excluded, double quarter){

		ArrayList<NoteCluster> ret = new ArrayList<NoteCluster>();

		this.excluded = excluded;
		ArrayList addedNotes = new ArrayList();
		ArrayList<Integer> additionalTmp = new ArrayList<Integer>();
		ArrayList indUsed = new ArrayList();
		ArrayList<Integer> tmpList = new ArrayList();
		addedNotes.clear();
		additionalTmp.clear();
		tmpList.clear();
		indUsed.clear();

		if (progressListener!=null) {
			progressListener.progress = -1;
			progressListener.message = "Extracting chords (method 1)" +
					"\n: building note cluster...";
		}
		
		NoteCluster currentNC;
		int clusterIndex = 0; // index of note cluster
		int i = 0; // index of notes
		int slIndex = 0; // index of slices
		int numAllSl = 0; // number of all slices
		for (InstrumentInfo currIns:instruments) numAllSl += currIns.barCount;
		int clusterLength = (int) ((quarter / 0.25d) * division);
		
		// For division 480: shortDur 240, maxPos 120, lookBack 240.
		int shortDur = division/2, maxPos = division/4, lookBack = division/2;

		// A fresh array, so a note claimed by one cluster is skipped by isIgnored in every later
		// cluster.
		usedNotes = new byte[notes.size()];
		
		for (InstrumentInfo currIns:instruments) {
			// Clusters per bar, e.g. barTicks 1920 and division 480 give 4; ticks beyond the last
			// whole division of a bar get no cluster.
			int totCl = currIns.barTicks / division;
			for (int r=0; r<currIns.barCount; r++) {

				if (progressListener!=null) {
					int oldProgress = (int) ((slIndex/(double) numAllSl * 100));
					if (progressListener.progress!=oldProgress) {
						progressListener.progress = oldProgress;
						progressListener.run();
					}
				}

				for (int c=0; c<totCl; c++) {

					currentNC = new NoteCluster();
					currentNC.subIndex = c;
					currentNC.count = totCl;
					ret.add(currentNC);
					currentNC.sliceIndex = slIndex;
					if (ret.size()>=2) {
						NoteCluster curr = ret.get(ret.size()-2);
						currentNC.previous = curr;
						curr.next = currentNC;
					}
					// Start ticks come only from the running clusterIndex, so sections are laid
					// end to end from tick 0 with one division per cluster.
					int clusterStart = clusterIndex * division;
					int clusterEnd = (clusterIndex + 1) * division;
					currentNC.startTick = clusterStart;
					currentNC.length = clusterEnd - clusterStart;

					// step back to the first note that may still reach into this cluster
					do {
						if (--i <= 0) {
							i = 0;
							break;
						}
					} while (notes.get(i).tick >= clusterStart - lookBack);

					while (i < notes.size()) {
						MidiEvent currentNote = notes.get(i);

						// short note well before the cluster
						if (currentNote.tick < clusterStart - lookBack && currentNote.duration < division) {
							i++;
							continue;
						}

						// note starts after the cluster
						if (currentNote.tick >= clusterEnd - maxPos) break;

						// ignore notes of skipped instruments
						if (isIgnored(currentNote, i)) {
							i++;
							continue;
						}
						
						// A short note starting before the cluster joins only if it starts within
						// maxPos ticks of it, e.g. at 841 to 959 for a cluster at 960.
						if (currentNote.tick < clusterStart && currentNote.duration < shortDur) {
							if (currentNote.tick <= clusterStart - maxPos) {
								i++;
								continue;
							} 
						} else if (currentNote.tick > clusterEnd - lookBack
								&& currentNote.duration > division) {
							i++;
							continue;
						} 
						// add to cluster event
						currentNC.noteIndices.add(i);
						usedNotes[i] = (byte) 1;
						i++;
					}

					clusterIndex ++;
				}
			
				slIndex ++;

			}

		}

		return ret;
	}
	
	// --------------------------- common --------------------------------------------------
	
	private boolean isIgnored(MidiEvent note, int index) {
		// Skips channel index 9, notes with velocity 0 or 1, notes already claimed in usedNotes,
		// and notes of excluded tracks.
		if (note.channel==(byte)9) return true;
		if (note.velocity<=1) return true;
		if (usedNotes!=null && usedNotes.length>index && usedNotes[index]>0) return true;
		if (excluded[note.trackIndex]) return true;
		return false;
	}
	
	// --------------------------- method 2 --------------------------------------------------
	// extract chords by analyzing slices (= one repeat)
	public ArrayList<MarkerList> extractChordsMethod2(ArrayList<MidiEvent> notes, 
			ProgressListener progressListener, int division, int totalCount, ArrayList<InstrumentInfo> instruments, 
			boolean[] excludeTracks, boolean hardNotes) {
		this.excluded = excludeTracks;
		// These buffers are shared by both passes and cleared before each new group or slice.
		NoteList2 allPitches = new NoteList2(), pitchClasses = new NoteList2();
		ArrayList<MidiEvent> chordNotes = new ArrayList<MidiEvent>(); 
		ArrayList<MarkerList> chordList = new ArrayList<MarkerList>();
		ArrayList<Integer> indList = new ArrayList(); // index list for chord
		MarkerList chord;
		
		// sequence too short
		if (notes.size() < 3) return new ArrayList<MarkerList>();
		
		usedNotes = new byte[notes.size()];
			
		// For division 480 a group closes once an onset lies more than 60 ticks after the group's
		// first onset.
		int time_treshold = (int) (division/8);
		int min_time_span = division/2;
		int last_chord_tick = notes.get(0).tick;
		if (progressListener != null) progressListener.progress = 0;
		if (cancelled) return chordList;
						
		// first extraction method -----------------------------------------------------------------------------------
		if (hardNotes) {
			if (progressListener != null) progressListener.message = "Extracting chords (method 2, pass #1)...";
			for (int q=0; q<notes.size(); q++) {
				if (cancelled) return chordList;
				MidiEvent ne = (MidiEvent) notes.get(q);
				if (isIgnored(ne, q)) continue; // ignore drums and skipped track
				
				int time_difference = ne.tick - last_chord_tick;
				// A group also closes at the last note or once it holds more than nine pitch
				// classes; the current note then starts the next group.
				if (time_difference > time_treshold || q == notes.size() - 1 || pitchClasses.size() > 9) {
					MarkerList prevChord = null;
					int prevFound = 0;
					//if true, new chord list started
					int i = (int) ((double) q/notes.size() * 100);
					// Notes of the previous chord still sounding at last_chord_tick +
					// time_treshold (e.g. ending at 1020 or later for 960 and 60) are merged in.
					if (pitchClasses.size() >= 2 && (chordList.size()>0)) {
						prevChord = chordList.get(chordList.size()-1);
						// add notes of the previous chord that are still sounding
						for (Integer ind:prevChord.noteIndices) {
							MidiEvent nCurrent = (MidiEvent)notes.get(ind);						
							if (nCurrent.getTickEnd() < last_chord_tick + time_treshold) continue;
							prevFound ++;
							if (!pitchClasses.contains(nCurrent.note % 12)) pitchClasses.add(nCurrent.note % 12);
							if (!allPitches.contains(nCurrent.getNote())) allPitches.add(nCurrent.getNote());
							indList.add(ind);
						}						
					}
					// Caller 0 makes createChordIfValid mark the notes with 1.
					chord = createChordIfValid(progressListener, chordList, (byte)0, ne, i, allPitches, pitchClasses, indList);
					if (chord!=null) {
						chordList.add(chord);						
					} else {
						// release the notes again, except those kept by the previous chord
						for (Integer ind:indList) {
							if (prevFound>0 && prevChord.noteIndices.contains(ind)) continue;
							usedNotes[ind] = (byte) 0;
						}
					}
					allPitches.clear();
					pitchClasses.clear();
					chordNotes.clear();
					indList.clear();
					last_chord_tick = ne.tick;
				}
				int noteNum = ne.note % 12;
				// A repeated pitch in the group is ignored, keeping only its first note index.
				if (!allPitches.contains(ne.getNote())) {
					allPitches.add(ne.getNote());
					if (!pitchClasses.contains(noteNum)) pitchClasses.add(noteNum);
					chordNotes.add(ne);
					indList.add(q);
				}
			}
					
		}
		
		// second extraction method -----------------------------------------------------------------------------------
		int index = 0; int time_stamp = 0, num_measures = 0;
		
		if (progressListener != null) {
			if (hardNotes) {
				progressListener.message = "Extracting chords (method 2, pass #2)...";
			} else {
				progressListener.message = "Extracting chords (method 2)...";
			}
		}
		while (!cancelled && index < notes.size() ) {
			allPitches.clear();
			pitchClasses.clear();
			chordNotes.clear();
			indList.clear();
			
			// get section
			InstrumentInfo currIns = findSection(notes.get(index).tick, instruments);
			int sliceRepeatStart = time_stamp;
			int count = currIns.barTicks;
			time_stamp += count;	
					
			// Runs once past the last note so the final slice is still stored; the min keeps the
			// get in range.
			while (index <= notes.size()) {
				boolean endOfNotes = index == notes.size();
				MidiEvent ne = (MidiEvent)notes.get(Math.min(index, notes.size() - 1));
				// Notes claimed in the first pass are skipped here through usedNotes.
				if (!endOfNotes && isIgnored(ne, index) && ne.tick < time_stamp) {
					index++; continue;
				} else if (!endOfNotes && ne.tick < time_stamp) {
					
					// only look after beginning of slice
					if (ne.tick < sliceRepeatStart) {
						index++; continue;
					}
														
					int noteNum = ne.note % 12;
					if (!allPitches.contains(ne.getNote())) {
						allPitches.add(ne.getNote());
						if (!pitchClasses.contains(noteNum)) pitchClasses.add(noteNum);
						chordNotes.add(ne);
						indList.add(index);
					}
					index++; continue;
				} else {
					// end of slice reached - store the chords of this slice
					if (pitchClasses.size()>=3) {
						int j = (int) ((double) num_measures/totalCount * 100);
						ArrayList<MarkerList> tmpChordList = new ArrayList<MarkerList>();
						ArrayList<ChordCandidate> possibleChords =  new ArrayList<ChordCandidate>();
						
						// Exactly three pitch classes form a single candidate for the whole slice.
						if (pitchClasses.size() < 4) {
							possibleChords.add(new ChordCandidate(allPitches, pitchClasses, indList));
							
						} else {
							// split the slice into several chords
							int num_divisions = count / division;
							if (num_divisions == 4) count = division * 2;
							else if (num_divisions == 3) count = division * 3;
							else if (num_divisions == 2) count = division * 1;
							else if (num_divisions > 4) {
								count = division * 2;
							}
							
							possibleChords = splitChordGroups(count, indList, 
								notes, sliceRepeatStart);
						}	
						
						// tmpChordList limits the duplicate check to the previous candidate of the
						// same slice, so the first chord of a slice is never compared with the
						// last chord of the slice before it.
						for (ChordCandidate currCC:possibleChords) {
							chord = createChordIfValid(progressListener, tmpChordList, (byte)2, 
									ne, j, 
									currCC.pitches, currCC.pitchClasses, currCC.noteIndices); 
							if (chord!=null) tmpChordList.add(chord);
						}	
						chordList.addAll(tmpChordList);
					} 
					
					break;
				}
			}
			
			num_measures++;
		}
		
		int approvedChords = (int) (totalCount * 0.85);	
		
		// sort the chords (time)
		Collections.sort(chordList, new Comparator() {			
			@Override
			public  int compare(Object firstItem, Object secondItem) {
				return compareByStart((MarkerList) firstItem, (MarkerList) secondItem);
			}
			
			public int compareByStart(MarkerList c1, MarkerList c2)
			{
				return ((MidiEvent)notes.get(((Integer)c1.noteIndices.get(0)).intValue())).tick - ((MidiEvent)notes.get(((Integer)c2.noteIndices.get(0)).intValue())).tick;
			}
			});

		
		return chordList;
	}	

	private ArrayList<ChordCandidate> splitChordGroups(int splitSize, ArrayList<Integer> indList, 
			ArrayList<MidiEvent> notes, int startTick) {
		
		ArrayList<ChordCandidate> possibleChords = new ArrayList<ChordCandidate>();
		NoteList2 andTheseToo_pitches = new NoteList2();
		NoteList2 andTheseToo_pitchClasses = new NoteList2();
		ArrayList<MidiEvent> andTheseToo_notes = new ArrayList();
		ArrayList<Integer> indList_sub = new ArrayList<Integer>();
		
		MidiEvent next_ne;
		// End tick of the current part; a part spans subSliceRepeat up to max.
		int max = startTick; // end tick of the current part
		for(int part = 0; !cancelled && part < indList.size(); ) {
			andTheseToo_pitches.clear();
			andTheseToo_pitchClasses.clear();
			andTheseToo_notes.clear();
			indList_sub.clear();
			int subSliceRepeat = max;
			max = subSliceRepeat + splitSize;

			for(int iter = part; iter < indList.size(); ) {	
				// end of the slice or end of indexList
				next_ne = notes.get(indList.get(iter));

				boolean atTheEnd = false;
				if (iter == indList.size()-1) atTheEnd = true;

				// When a note reaches max, a part with three or more pitch classes is closed;
				// otherwise max grows by splitSize and the part keeps collecting.
				if(next_ne.tick >= max || atTheEnd) {

					if (andTheseToo_pitchClasses.size() >= 3 || atTheEnd) {

						// A short remainder at the end is merged into the last candidate unless
						// the merged set would hold ten or more pitch classes.
						if (andTheseToo_pitchClasses.size() < 3 && atTheEnd) {
							// join last two parts
							if (indList.size()>0) {
								// check joined note classes - do not make too many variations
								ChordCandidate last = possibleChords.get(possibleChords.size()-1);
								NoteList2 tmpSet = new NoteList2(last.pitchClasses);
								tmpSet.addAll(andTheseToo_pitchClasses);
								tmpSet.distinct();
								if (tmpSet.size() < 10) {
									last.pitchClasses = tmpSet;
									last.pitches.addAll(andTheseToo_pitches);
									last.pitches.distinct();
									last.noteIndices.addAll(indList_sub);
								}
							}
							return possibleChords;
						} else {
							// break off this part (chord)
							possibleChords.add(new ChordCandidate(andTheseToo_pitches,andTheseToo_pitchClasses,indList_sub)); 
						}
						if (atTheEnd) return possibleChords;
						// The next part starts at the note that closed this one, with its window
						// beginning at the current max.
						part = iter;
						break;
					}
					max += splitSize;
				}	
					
				// skip notes before the start of this part
				if (next_ne.tick < subSliceRepeat) {
					iter++; continue;
				}
				
				int noteNum2 = ((MidiEvent)next_ne).note % 12;
				// Pitches already in the part are skipped, as in the slice scan.
				if(!andTheseToo_pitches.contains(Integer.valueOf(((MidiEvent)next_ne).note))) {
					andTheseToo_pitches.add(((MidiEvent)next_ne).getNote());
					if(!andTheseToo_pitchClasses.contains(Integer.valueOf(noteNum2)))
						andTheseToo_pitchClasses.add(Integer.valueOf(noteNum2));	                			
					andTheseToo_notes.add(next_ne);
					indList_sub.add(indList.get(iter));
				}                
				iter++;
			}
		}
		
		return possibleChords;
	}

	// create a chord if there are enough notes and it differs from the previous chord
	private MarkerList createChordIfValid(ProgressListener progressListener, ArrayList<MarkerList> chordList, byte caller, 
			MidiEvent ne, int i, NoteList2 allPitches, NoteList2 pitchClasses, ArrayList<Integer> indList) {
		Item chordMatch;
		MarkerList newChord = null;
		// Pitches 48, 60 and 64 give three pitches but classes 0, 0 and 4, so two distinct classes
		// and no chord.
		if (allPitches.size() < minNotes || (pitchClasses.size() < minNotes)) return null;
		
		MarkerList chord = new MarkerList();
		allPitches.sortAscending();
		chordMatch = new Item(new NoteNumber(0), allPitches);
		chord.match = chordMatch;
		chord.noteIndices = new NoteList2(indList);
		chord.maxPitch = allPitches.max();
		// set the used notes
		for(Integer iter:indList) {
			usedNotes[iter] = (byte)(caller+1); 
		}
		
		int tick = ne.tick;
		// Duplicates are judged only against the last chord of the list passed in.
		boolean isNew = chordList.size()<=0 || (chordList.get(chordList.size()-1).match.getIndexList()
				.hasSameElements(chord.match.getIndices())==false);

		if (isNew) newChord = chord;			

		if (progressListener!=null) {
			int oldProgress = progressListener.progress; 
			// i is a percentage from the caller; run is called only when it changes.
			progressListener.progress = i;
			if (oldProgress!=progressListener.progress) progressListener.run();
		}

		return newChord;
	}

	
	class ChordCandidate {
		public NoteList2 pitches = new NoteList2();
		public NoteList2 pitchClasses = new NoteList2();
		public ArrayList<Integer> noteIndices = new ArrayList<Integer>();
		
		ChordCandidate(NoteList2 allPitches, NoteList2 ptichClasses2, ArrayList<Integer> indList) {
			this.pitches = new NoteList2(allPitches);
			this.pitchClasses = new NoteList2(ptichClasses2);
			// The index list is copied into a new ArrayList, so later clearing of the caller's
			// list does not change the candidate.
			this.noteIndices = new ArrayList<Integer>(indList);
		}
		
	}
		
	/**
	 * Returns the first section whose end lies after the position, and the last
	 * section if none does.
	 */
	private InstrumentInfo findSection(int position, ArrayList<InstrumentInfo> instruments) {
		for (int j = 0; j < instruments.size(); j++) {
			InstrumentInfo curr = instruments.get(j);
			// Strict comparison: a position equal to a section's endTick goes to the following
			// section, and an empty list would fail below.
			if (position < curr.endTick) {
				return curr;
			}
		}
		return (InstrumentInfo) instruments.get(instruments.size() - 1);
		
	}
	

}
