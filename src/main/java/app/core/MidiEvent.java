/*
 * Holds a note event with tick, channel, note, velocity, track index and duration, and derives its
 * inclusive end tick from tick plus duration. pairNoteOffs turns a stream of note-on and
 * velocity-0 note-off events into note-ons with durations; events sort by tick through compareTo,
 * and Ordering supplies comparators by note number.
 */
package app.core;

import java.util.ArrayList;
import java.util.Comparator;

public class MidiEvent implements Comparable {

  public int tick;
  public short trackIndex; // trackinfo
  public byte channel;
  public byte note;
  public byte velocity;
  public int duration;

  public MidiEvent() {
  }

  @Override
  public int compareTo(Object o) {
    return this.compareByTick((MidiEvent) o);
  }

  public int compareByTick(MidiEvent that) {
    return this.tick - that.tick;
  }

  public int getNote() {
    return note;
  }

  public int getVelocity() {
    return velocity;
  }

  public int getTickEnd() {
    // Duration counts the start tick, so tick 10 with duration 5 ends at 14.
    return tick + duration - 1;
  }


  /**
   * Pairs each note-off (velocity 0) with the latest earlier note-on of the same note and
   * channel, sets that note-on's duration and returns the note-ons with a positive duration.
   *
   * @param midis list of MidiEvents to process
   */
  public static ArrayList<MidiEvent> pairNoteOffs(ArrayList<MidiEvent> midis) {
    ArrayList<MidiEvent> offs = new ArrayList<MidiEvent>();
    // Scanning runs from the end, so the returned list holds note-ons in reverse order of their
    // note-offs, not by tick.
    for (int j = midis.size() - 1; j >= 0; j--) {
      MidiEvent me = midis.get(j);
      if (me.velocity == 0) {
        for (int k = j - 1; k >=0; k--) {
          MidiEvent l = midis.get(k);
          if (me.note == l.note && l.velocity > 0 && me.channel == l.channel) {
            // The duration is inclusive: a note-on at tick 10 closed at tick 14 gets 14 - 10 + 1 =
            // 5; a note-on later in tick than its note-off gets zero or less and is left out.
            l.duration = me.tick - l.tick + 1;
            if (l.duration > 0)
              offs.add(l);

            // Only the nearest earlier matching note-on is taken for each note-off.
            break;
          }
        }
      }
    }
    return offs;
  }

  public static class Ordering
  {
    public static Comparator<MidiEvent> ASCENDING = new Comparator<MidiEvent>() {
      @Override
      public int compare(MidiEvent a, MidiEvent b) {
        return compareNotes(a, b);
      }
      public int compareNotes(MidiEvent a, MidiEvent b) {
        return a.getNote() - b.getNote();
      }
    };
    public static Comparator<MidiEvent> DESCENDING = new Comparator<MidiEvent>() {
      @Override
      public int compare(MidiEvent a, MidiEvent b) {
        return compareNotes(a, b);
      }
      public int compareNotes(MidiEvent a, MidiEvent b) {
        return b.getNote() - a.getNote();
      }
    };
  }


  @Override
  public String toString() {
    return ("MidiEvent"+
        "{"+
        ", Tick=" + tick+
        ", TickEnd=" + getTickEnd()+
        "Note=" + note + " ( " + NoteNames.sharpNoteName(note) + ")" +
        ", " +
        ", Velo=" + velocity +
        ", Channel=" + channel +
        ", TrackInfoIndex=" + trackIndex +
        ", Duration=" + duration +
        "}");
  }

  public boolean coversTick(int tick) {
    return this.tick <= tick && tick <= this.getTickEnd();
  }

  public boolean coversTickWithin(int tick, int margin) {
    // The margin widens both ends: tick 10 to end 14 with margin 2 covers ticks 8 through 16.
    return this.tick - margin <= tick && tick <= this.getTickEnd() + margin;
  }
}
