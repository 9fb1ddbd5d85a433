/*
 * Wraps BASS and BASSMIDI calls so the program can read a MIDI stream's events, marks and lengths,
 * turn them into NoteChannel tracks, and build and send events back to a stream. Reading is
 * two-step: a count query sizes an array, then a second call with the same position and type fills
 * it. Track setup runs either buildTracks then buildTracksFromCounts or initTracks, and both end
 * with applyChannelControllers and then applyMarkNames. On the sending side, note, control and
 * tempo events are built with ticks derived through MidiTools and passed to sendEvents. The only
 * shared state is the lazily built noteOffEvents array, and the error helpers read the code BASS
 * left from its most recent call.
 */
package app.core;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MidiOut
{

  /**
   * Notes-off events for channels 0 to 15, created by sendResetEvents on its first call and reused
   * for every later call and every stream handle; each keeps the pos value that was passed on that
   * first call.
   */
  private static BASSMIDI.BASS_MIDI_EVENT noteOffEvents[];

  /**
   * A null buffer makes BASSMIDI return only the number of matching events. A negative (error)
   * result is turned into 0, so callers treat a failed query the same as an empty one.
   */
  public static int getEventCount(int streamHandle, int pos, int eventType)
  {
    int eventCount = BASSMIDI.BASS_MIDI_StreamGetEvents(streamHandle, pos, eventType, null);
    if (eventCount < 0)
      eventCount = 0;

    return eventCount;
  }

  /**
   * Note events keep the note number in the low byte of param and the velocity in the high byte,
   * which is how newNoteEventOnChannel packs them, so getNote and getValue read back what it
   * wrote.
   */
  public static int getNote(int param)
  {
    return lowByte(param);
  }

  public static int getValue(int param)
  {
    return highByte(param);
  }

  /**
   * MAKEWORD takes the low byte first, and it receives high first here, so the second argument
   * lands in the low byte: makeWord(100, 60) puts 60 in the low byte and 100 in the high byte.
   */
  public static int makeWord(int low, int high)
  {
    return BASS.Utils.MAKEWORD(high, low);
  }

  public static int lowByte(int a)
  {
    return BASS.Utils.LOBYTE(a);
  }

  /**
   * The short cast makes the upper 16 bits signed, so a word of 0xFFFF comes back as -1.
   */
  public static short highWord(int a)
  {
    return (short) BASS.Utils.HIWORD(a);
  }

  /**
   * Same signed cast as highWord, applied to the lower 16 bits.
   */
  public static short lowWord(int a)
  {
    return (short) BASS.Utils.LOWORD(a);
  }

  public static int highByte(int a)
  {
    return BASS.Utils.HIBYTE(a);
  }


  /**
   * A count of -1 means no range limit, so the whole matching list is returned at once.
   */
  public static BASSMIDI.BASS_MIDI_EVENT[] getEvents(int streamHandle, int pos, int eventType, boolean includeGlobalIfEmpty)
  {
    return getEventsFrom(streamHandle, pos, eventType, includeGlobalIfEmpty, -1);
  }

  public static BASSMIDI.BASS_MIDI_EVENT[] getEventsFrom(int streamHandle, int pos, int eventType, boolean includeGlobalIfEmpty, int count)
  {
    return getEventsRange(streamHandle, pos, eventType, includeGlobalIfEmpty, 0, count);
  }

  /**
   * Counts the matching events first, sizes the array to that count, then fills it with a second
   * BASSMIDI call. On an empty result it either retries across all tracks or returns an empty
   * array, never null.
   */
  public static BASSMIDI.BASS_MIDI_EVENT[] getEventsRange(int streamHandle, int pos, int eventType, boolean includeGlobalIfEmpty, int start, int count)
  {
    int eventCount = getEventCount(streamHandle, pos, eventType);
    if (eventCount == 0) {
      // retry over all tracks when the requested one has no such events
      if (includeGlobalIfEmpty && pos != -1) {
        // pos is reassigned so that the fill call below reads from all tracks, the same set that
        // the array was sized by.
        pos = -1;
        eventCount = getEventCount(streamHandle, -1, eventType);
        if (eventCount == 0) {
          return new BASSMIDI.BASS_MIDI_EVENT[0];
        }
      } else {
        return new BASSMIDI.BASS_MIDI_EVENT[0];
      }
    }

    // Only a positive count clamps the window. Example: with 10 events, start 12 and count 5,
    // start becomes 9 and eventCount becomes min(1, 5) = 1, so only the last event is read.
    if (count > 0)
    {

      start = Math.max(0, start);
      start = Math.min(eventCount - 1, start);
      eventCount = Math.min(eventCount - start, count);
    }
    eventCount = Math.max(0, eventCount);
    if (eventCount == 0)
      return new BASSMIDI.BASS_MIDI_EVENT[0];


    BASSMIDI.BASS_MIDI_EVENT events[] = new BASSMIDI.BASS_MIDI_EVENT[eventCount];
    // With a positive count, only the clamped window beginning at start is read through the Ex
    // call. Otherwise the full list is read and start is ignored.
    if (count > 0) {
      BASSMIDI.BASS_MIDI_StreamGetEventsEx(streamHandle, pos, eventType, events, start, eventCount);
    } else

    {
      BASSMIDI.BASS_MIDI_StreamGetEvents(streamHandle, pos, eventType, events);
    }
    return events;
  }

  public static int getEvent(int streamHandle, int pos, int eventType)
  {
    return BASSMIDI.BASS_MIDI_StreamGetEvent(streamHandle, pos, eventType);
  }

  public static ArrayList<MidiEvent> getNoteEvents(int streamHandle, int pos, int eventType, boolean includeGlobalIfEmpty, int count)
  {
    return getNoteEventsRange(streamHandle, pos, eventType, includeGlobalIfEmpty, 0, count);
  }

  /**
   * Each raw event becomes a MidiEvent holding its tick, its channel, its low byte as the note and
   * its high byte as the velocity. Events whose note or velocity fall outside 0..127 are dropped,
   * so the list can be shorter than the range requested, and the byte casts below always receive
   * values in 0..127.
   */
  public static ArrayList<MidiEvent> getNoteEventsRange(int streamHandle, int pos, int eventType, boolean includeGlobalIfEmpty, int start, int count)
  {
    ArrayList<MidiEvent> events = new ArrayList<>();
    for (BASSMIDI.BASS_MIDI_EVENT event : getEventsRange(streamHandle, pos, eventType, includeGlobalIfEmpty, start, count))
    {
      int note = getNote(event.param);
      int velocity = getValue(event.param);
      if (note < 0 || note > 127) {
        int s = note * 1;
        continue;
      }
      if (velocity < 0 || velocity > 127) {
        int s = velocity * 1;
        continue;
      }
      MidiEvent e = new MidiEvent();
      e.tick = event.tick;
      e.channel = (byte) event.chan;
      e.note = (byte)  note;
      e.velocity = (byte)  velocity;

      events.add(e);
    }
    return events;
  }

  /**
   * A null array asks only for the count. The result can be negative on failure, and getMarks
   * treats that as no marks.
   */
  public static int getMarkCount(int streamHandle, int marktype, int pos)
  {
    return BASSMIDI.BASS_MIDI_StreamGetMarks(streamHandle, pos, marktype, (BASSMIDI.BASS_MIDI_MARK []) null);
  }

  /**
   * Sizes the array from getMarkCount and then fills it. Both calls must use the same pos and base
   * type, because the array length comes from the first call; the fill call also sets bit 0x10000
   * in the type.
   */
  public static BASSMIDI.BASS_MIDI_MARK[] getMarks(int streamHandle, int marktype, int pos)
  {
    int count = getMarkCount(streamHandle, marktype, pos);
    if (count <= 0) {
      return new BASSMIDI.BASS_MIDI_MARK[0];
    }
    BASSMIDI.BASS_MIDI_MARK[] arr = new BASSMIDI.BASS_MIDI_MARK[count];
    BASSMIDI.BASS_MIDI_StreamGetMarks(streamHandle, pos, marktype | 0x10000, arr);
    return arr;
  }



  /**
   * Trims mark.text in place, so the caller sees the trimmed text afterwards. Returns the text up
   * to the first space, or null when there is no space or the space is at index 2 or lower: "4/4
   * 24 8" gives "4/4", while "12" or "4/ 8" gives null.
   */
  private static String getFirstToken(BASSMIDI.BASS_MIDI_MARK mark)
  {
    mark.text = mark.text.trim();
    int end = mark.text.indexOf(' ');
    if (end <= 2)
      return null;
    return mark.text.substring(0, end);
  }

  /**
   * Fills the three holders as out-parameters. tickCount gets the tick length cast to int, scale
   * gets the byte length, and ppqn gets the PPQN attribute, or 0 when BASS cannot supply it.
   */
  public static void fillStreamInfo(int streamHandle, LongHolder scale, HitResult tickCount, FloatBox ppqn)
  {
    tickCount.value = (int)BASS.BASS_ChannelGetLength(streamHandle, BASS.BASS_POS_MIDI_TICK);
    scale.value = BASS.BASS_ChannelGetLength(streamHandle, BASS.BASS_POS_BYTE);
    BASS.FloatValue lpTempo = new BASS.FloatValue();
    if (!BASS.BASS_ChannelGetAttribute(streamHandle, BASS.BASS_ATTRIB_MIDI_PPQN, lpTempo)) {

      ppqn.value = 0.0F;
    } else
      ppqn.value = lpTempo.value;
    // byte length unknown: derive it from the tick length and the first tempo
    if (scale.value == 0L)
      scale.value = tickPosToBytes(streamHandle, tickCount.value, (int)ppqn.value);
  }

  /**
   * The TickPosition is constructed with the byte length, and then its scale field is replaced by
   * that length converted to seconds, so callers read seconds from scale, not bytes.
   */
  public static TickPosition getStreamInfo(int streamHandle)
  {
    LongHolder scale = new LongHolder(0L);
    HitResult tickCount = new HitResult(0);
    FloatBox ppqn = new FloatBox(0.0F);
    fillStreamInfo(streamHandle, scale, tickCount, ppqn);

    TickPosition env = new TickPosition(scale.value, tickCount.value, ppqn.value);
    env.scale = BASS.BASS_ChannelBytes2Seconds(streamHandle, scale.value);
    return env;
  }

  /**
   * For each text mark, copies the mark's text into shortName on every eligible track whose
   * rangeCount matches the mark's track number. Marks are visited in order, so a later mark for
   * the same track overwrites an earlier one.
   */
  public static void applyMarkNames(int streamHandle, ArrayList<NoteChannel> tracks)
  {
    BASSMIDI.BASS_MIDI_MARK[] marks = getTextMarks(streamHandle);
    for (BASSMIDI.BASS_MIDI_MARK mark : marks) {
      for (int y = 0; y < tracks.size(); y++) {
        NoteChannel track = tracks.get(y);
        // Tracks with velocity of 1 or less and rangeCount 0 are skipped, so near-empty tracks
        // built from channel counts keep their names.
        if (track.velocity <= 1 && track.rangeCount == 0)
          continue;
        // Every track made by buildTracksFromCounts has solo set to true, so this call renames
        // none of them. Only non-solo tracks such as those handled by initTracks can take a mark
        // name.
        if (!track.solo && track.rangeCount == mark.track) {
          track.shortName = mark.text;
        }
      }
    }
  }

  /**
   * Reads marks of type 7 from the whole stream, using pos -1.
   */
  public static BASSMIDI.BASS_MIDI_MARK[] getTextMarks(int streamHandle) {
    return getMarks(streamHandle, 7, -1);
  }

  /**
   * Names each track and sets its program, first from the track's own program events, then from an
   * all-tracks pass by MIDI channel, and finally by defaulting to 0. Controller values are applied
   * afterwards, and mark names last, so a mark name is the final change to a track.
   */
  public static void initTracks(int streamHandle, ArrayList<NoteChannel> tracks) {
    boolean allInfoFound = true;

    for (int i = 0; i < tracks.size(); i++) {
      NoteChannel track = tracks.get(i);
      track.longName = "Track" + (i + 1);
      // Reads type 2 (PROGRAM in getEventName) from the track numbered by rangeCount only, without
      // the all-tracks retry, so a track with no program event of its own is left for the fallback
      // pass below.
      BASSMIDI.BASS_MIDI_EVENT[] events = getEvents(streamHandle, track.rangeCount, 2, false);
      track.fileProgram = -1;
      track.channel = -1;
      if (events.length > 0)
      {
        // Only the first program event counts. A param above 127 becomes 0 (for example 200 gives
        // program 0), so params in 0..255 index instrumentNames within 0..127.
        track.fileProgram = events[0].param > 127 ? 0 : events[0].param;
        track.longName = MidiTools.instrumentNames[track.fileProgram];
      }
      else
      {
        allInfoFound = false;
      }
      // On channel 9 the name is forced to "Drum kit" after the instrument name has been set,
      // whatever program was found.
      if (track.midiChannel == 9)
      {
        track.longName = "Drum kit";
      }
    }
    // The fallback runs only if at least one track lacked its own program event, and it scans
    // program events across all tracks.
    if (!allInfoFound) {
      BASSMIDI.BASS_MIDI_EVENT[] events = getEvents(streamHandle, -1, 2, false);
      if (events.length > 0) {
        for (BASSMIDI.BASS_MIDI_EVENT event : events) {
          for (int y = 0; y < tracks.size(); y++) {
            NoteChannel track = tracks.get(y);
            // Once a track has a program, its fileProgram is 0 or higher, so only the first
            // matching event per channel is used, and tracks resolved in the first pass are left
            // unchanged.
            if (track.midiChannel == event.chan && track.fileProgram <= -1) {
              track.fileProgram = event.param > 127 ? 0 : event.param;
              track.longName = MidiTools.instrumentNames[track.fileProgram];

              if (track.midiChannel == 9)
              {
                track.longName = "Drum kit";
              }
            }
          }
        }
      }
    }


    // Any track that is still unresolved defaults to program 0, so fileProgram is never left
    // at -1.
    for (int i = 0; i < tracks.size(); i++) {
      NoteChannel ang = tracks.get(i);
      if (ang.fileProgram == -1)
      {
        ang.fileProgram = 0;
      }
    }
    applyChannelControllers(streamHandle, tracks);
    applyMarkNames(streamHandle, tracks);
  }

  /**
   * The attribute id is the base 73984 plus the channel. A return of -1.0F signals a failed read.
   */
  public static float getChannelAttribute(int streamHandle, int channel) {
    BASS.FloatValue lpValue = new BASS.FloatValue();
    if (BASS.BASS_ChannelGetAttribute(streamHandle, 73984 + channel, lpValue)) {
      return lpValue.value;
    }
    return -1.0F;
  }

  /**
   * For each of the 16 channels, reads the current value of VOLUME (type 12) and PAN (type 13); -1
   * means there is no value. Volume is scaled into 0..1, so 100 gives about 0.787, and pan is
   * stored raw. Every track on that channel receives the same values.
   */
  public static void applyChannelControllers(int streamHandle, ArrayList<NoteChannel> tracks) {
    for (int channel = 0; channel < 16; channel++) {
      int vol = getEvent(streamHandle, channel, 12);
      int pan = getEvent(streamHandle, channel, 13);
      for (int y = 0; y < tracks.size(); y++) {
        NoteChannel track = (NoteChannel)tracks.get(y);
        if (track.midiChannel == channel) {
          if (vol != -1) {
            track.maxScale = vol / 127.0F;
          }
          if (pan != -1)
            track.defaultValue = pan;
        }
      }
    }
  }

  /**
   * Probes attribute ids upward from the same base as getChannelAttribute and stops at the first
   * id BASS rejects. A gap ends the count, and the result is 0 if the first id fails.
   */
  public static int countChannelAttributes(int streamHandle) {
    int count = 0;
    BASS.FloatValue lpValue = new BASS.FloatValue();
    while (BASS.BASS_ChannelGetAttribute(streamHandle, 73984 + count, lpValue)) {
      count++;
    }
    return count;
  }

  /**
   * Takes the current tempo value (type 62, TEMPO) on channel 0, converts it to bpm and uses that
   * single tempo for the whole span, so tempo changes inside the stream do not affect the result.
   */
  public static long tickPosToBytes(int streamHandle, int pos, int ppqn) {
    int value = getEvent(streamHandle, 0, 62);
    double bpm = MidiTools.microsToBpm(value);
    return convertTicksToBytes(streamHandle, pos, ppqn, bpm);
  }

  /**
   * bpm is truncated to an int before MidiTools.ticksPerSecond is called, so 127.9 is treated as
   * 127. The resulting seconds are converted to a byte position by BASS for this stream's format.
   */
  public static long convertTicksToBytes(int streamHandle, int ticks, int ppqn, double bpm) {
    double s = ticks / MidiTools.ticksPerSecond((int)bpm, ppqn);
    return  BASS.BASS_ChannelSeconds2Bytes(streamHandle, s);
  }

  /**
   * BASS_ErrorGetCode reports the outcome of the most recent BASS call, so this method and the
   * error-text helpers give a meaningful result only when called straight after the call being
   * checked.
   */
  public static int getErrorCode()
  {
    return BASS.BASS_ErrorGetCode();
  }



  public static String getLastErrorName()
  {
    return getErrorName(getErrorCode());
  }

  /**
   * Drops the "BASS_" prefix and adds a hint for two cases: code 3 gives "ERROR_DRIVER There is no
   * available device driver...", code 23 gives "ERROR_DEVICE No valid output device was found!",
   * and any other code returns just the stripped name.
   */
  public static String getLastErrorMessage() {
    String result = getErrorName(getErrorCode()).replace("BASS_", "");
    if (result.contains("_DRIVER")) {
      result = result + " There is no available device driver. The device may already be in use";
    } else {
      if (result.contains("_DEVICE"))
        result = result + " No valid output device was found!";
    }
    return result;
  }

  /**
   * The two calls are made only so that the error code reflects them. Only BASS_ERROR_INIT counts
   * as unusable, so any other error still returns true.
   */
  public static boolean isDeviceUsable() {
    getCpuUsage();
    BASS.BASS_GetVolume();
    return getErrorCode() != BASS.BASS_ERROR_INIT;
  }

  public static void getCpuUsage(){
    BASS.BASS_GetCPU();
  }

  /**
   * Any code not listed falls through to the same "BASS_ERROR_UNKNOWN" that -1 returns.
   */
  public static String getErrorName(int code)
  {
    switch (code) {
      case -1:
        return "BASS_ERROR_UNKNOWN";
      case 0:
        return "BASS_OK";
      case 1:
        return "BASS_ERROR_MEM";
      case 2:
        return "BASS_ERROR_FILEOPEN";
      case 3:
        return "BASS_ERROR_DRIVER";
      case 4:
        return "BASS_ERROR_BUFLOST";
      case 5:
        return "BASS_ERROR_HANDLE";
      case 6:
        return "BASS_ERROR_FORMAT";
      case 7:
        return "BASS_ERROR_POSITION";
      case 8:
        return "BASS_ERROR_INIT";
      case 9:
        return "BASS_ERROR_START";
      case 14:
        return "BASS_ERROR_ALREADY";
      case 18:
        return "BASS_ERROR_NOCHAN";
      case 19:
        return "BASS_ERROR_ILLTYPE";
      case 20:
        return "BASS_ERROR_ILLPARAM";
      case 21:
        return "BASS_ERROR_NO3D";
      case 22:
        return "BASS_ERROR_NOEAX";
      case 23:
        return "BASS_ERROR_DEVICE";
      case 24:
        return "BASS_ERROR_NOPLAY";
      case 25:
        return "BASS_ERROR_FREQ";
      case 27:
        return "BASS_ERROR_NOTFILE";
      case 29:
        return "BASS_ERROR_NOHW";
      case 31:
        return "BASS_ERROR_EMPTY";
      case 32:
        return "BASS_ERROR_NONET";
      case 33:
        return "BASS_ERROR_CREATE";
      case 34:
        return "BASS_ERROR_NOFX";
      case 37:
        return "BASS_ERROR_NOTAVAIL";
      case 38:
        return "BASS_ERROR_DECODE";
      case 39:
        return "BASS_ERROR_DX";
      case 40:
        return "BASS_ERROR_TIMEOUT";
      case 41:
        return "BASS_ERROR_FILEFORM";
      case 42:
        return "BASS_ERROR_SPEAKER";
      case 43:
        return "BASS_ERROR_VERSION";
      case 44:
        return "BASS_ERROR_CODEC";
      case 45:
        return "BASS_ERROR_ENDED";
      case 46:
        return "BASS_ERROR_BUSY";
    }

    return "BASS_ERROR_UNKNOWN";
  }

  /**
   * Type numbers not in the table return "UNKNOWN", and formatEvent then prints that text in its
   * name column.
   */
  public static String getEventName(int type)
  {
    switch (type) {
      case 0:
        return "MIDI_EVENT_END";
      case 1:
        return "MIDI_EVENT_NOTE";
      case 2:
        return "MIDI_EVENT_PROGRAM";
      case 3:
        return "MIDI_EVENT_CHANPRES";
      case 4:
        return "MIDI_EVENT_PITCH";
      case 5:
        return "MIDI_EVENT_PITCHRANGE";
      case 6:
        return "MIDI_EVENT_DRUMS";
      case 7:
        return "MIDI_EVENT_FINETUNE";
      case 8:
        return "MIDI_EVENT_COARSETUNE";
      case 9:
        return "MIDI_EVENT_MASTERVOL";
      case 10:
        return "MIDI_EVENT_BANK";
      case 11:
        return "MIDI_EVENT_MODULATION";
      case 12:
        return "MIDI_EVENT_VOLUME";
      case 13:
        return "MIDI_EVENT_PAN";
      case 14:
        return "MIDI_EVENT_EXPRESSION";
      case 15:
        return "MIDI_EVENT_SUSTAIN";
      case 16:
        return "MIDI_EVENT_SOUNDOFF";
      case 17:
        return "MIDI_EVENT_RESET";
      case 18:
        return "MIDI_EVENT_NOTESOFF";
      case 19:
        return "MIDI_EVENT_PORTAMENTO";
      case 20:
        return "MIDI_EVENT_PORTATIME";
      case 21:
        return "MIDI_EVENT_PORTANOTE";
      case 22:
        return "MIDI_EVENT_MODE";
      case 23:
        return "MIDI_EVENT_REVERB";
      case 24:
        return "MIDI_EVENT_CHORUS";
      case 25:
        return "MIDI_EVENT_CUTOFF";
      case 26:
        return "MIDI_EVENT_RESONANCE";
      case 27:
        return "MIDI_EVENT_RELEASE";
      case 28:
        return "MIDI_EVENT_ATTACK";
      case 30:
        return "MIDI_EVENT_REVERB_MACRO";
      case 31:
        return "MIDI_EVENT_CHORUS_MACRO";
      case 32:
        return "MIDI_EVENT_REVERB_TIME";
      case 33:
        return "MIDI_EVENT_REVERB_DELAY";
      case 34:
        return "MIDI_EVENT_REVERB_LOCUTOFF";
      case 35:
        return "MIDI_EVENT_REVERB_HICUTOFF";
      case 36:
        return "MIDI_EVENT_REVERB_LEVEL";
      case 37:
        return "MIDI_EVENT_CHORUS_DELAY";
      case 38:
        return "MIDI_EVENT_CHORUS_DEPTH";
      case 39:
        return "MIDI_EVENT_CHORUS_RATE";
      case 40:
        return "MIDI_EVENT_CHORUS_FEEDBACK";
      case 41:
        return "MIDI_EVENT_CHORUS_LEVEL";
      case 42:
        return "MIDI_EVENT_CHORUS_REVERB";
      case 50:
        return "MIDI_EVENT_DRUM_FINETUNE";
      case 51:
        return "MIDI_EVENT_DRUM_COARSETUNE";
      case 52:
        return "MIDI_EVENT_DRUM_PAN";
      case 53:
        return "MIDI_EVENT_DRUM_REVERB";
      case 54:
        return "MIDI_EVENT_DRUM_CHORUS";
      case 55:
        return "MIDI_EVENT_DRUM_CUTOFF";
      case 56:
        return "MIDI_EVENT_DRUM_RESONANCE";
      case 57:
        return "MIDI_EVENT_DRUM_LEVEL";
      case 60:
        return "MIDI_EVENT_SOFT";
      case 61:
        return "MIDI_EVENT_SYSTEM";
      case 62:
        return "MIDI_EVENT_TEMPO";
      case 63:
        return "MIDI_EVENT_SCALETUNING";
      case 64:
        return "MIDI_EVENT_CONTROL";
      case 65:
        return "MIDI_EVENT_CHANPRES_VIBRATO";
      case 66:
        return "MIDI_EVENT_CHANPRES_PITCH";
      case 67:
        return "MIDI_EVENT_CHANPRES_FILTER";
      case 68:
        return "MIDI_EVENT_CHANPRES_VOLUME";
      case 69:
        return "MIDI_EVENT_MODRANGE";
      case 70:
        return "MIDI_EVENT_BANK_LSB";
      case 65536:
        return "MIDI_EVENT_MIXLEVEL";
      case 65537:
        return "MIDI_EVENT_TRANSPOSE";
      case 65538:
        return "MIDI_EVENT_SYSTEMEX";
      case 65539:
        return "MIDI_EVENT_END_TRACK";
    }

    return "UNKNOWN";
  }

  /**
   * Builds one fixed-width line: the tick left-aligned in 9 columns, the channel in 2, then the
   * event name without "MIDI_EVENT_" left-aligned in 16, followed by formatParams. Example: tick
   * 480, channel 0, a note gives "480        0   NOTE" plus the note columns.
   */
  public static String formatEvent(BASSMIDI.BASS_MIDI_EVENT event)
  {
    String result = String.format("%1$-9d", new Object[] { Integer.valueOf(event.tick) }) + " " + String.format("%1$2d", new Object[] { Integer.valueOf(event.chan) }) + "   " + String.format("%1$-16s", new Object[] { getEventName(event.event).replace("MIDI_EVENT_", "") }) + formatParams(event);


    return result;
  }

  /**
   * Types 4, 2, 63, 9 and 7 show the raw param right-aligned in 5 columns. Tempo shows bpm, and
   * every other type is split into a low-byte and a high-byte column.
   */
  static String formatParams(BASSMIDI.BASS_MIDI_EVENT event)
  {
    String result = "";
    switch (event.event) {
      case 4:
        result = result + "     " + String.format("%1$5d", new Object[] { Integer.valueOf(event.param) });
        break;
      case 2:
        result = result + "     " + String.format("%1$5d", new Object[] { Integer.valueOf(event.param) });
        break;
      case 63:
        result = result + "     " + String.format("%1$5d", new Object[] { Integer.valueOf(event.param) });
        break;
      case 9:
        result = result + "     " + String.format("%1$5d", new Object[] { Integer.valueOf(event.param) });
        break;
      case 7:
        result = result + "     " + String.format("%1$5d", new Object[] { Integer.valueOf(event.param) });
        break;
      case 62:
        // The tempo param is converted with MidiTools.microsToBpm and rounded down to two decimals
        // before it is printed.
        result = result + "     " + String.format("%1$5s", new Object[] { Double.valueOf(MathUtil.roundDown(MidiTools.microsToBpm(event.param), 2)) });
        break;
      default:
        // Example: a note with tone 60 and velocity 100 prints "   60     100", the low byte first
        // and the high byte second.
        result = result + "  " + String.format("%1$3d", new Object[] { Integer.valueOf(getNote(event.param)) }) + "     " + String.format("%1$3d", new Object[] { Integer.valueOf(getValue(event.param)) });
    }





    return result;
  }

  public static ArrayList<String> formatEvents(ArrayList<BASSMIDI.BASS_MIDI_EVENT> stream)
  {
    ArrayList<String> lines = new ArrayList<>();
    for (int x = 0; x < stream.size(); x++) {
      lines.add(formatEvent((BASSMIDI.BASS_MIDI_EVENT)stream.get(x)));
    }
    return lines;
  }

  /**
   * Lays out the values from startIndex on as note events on channel 0, one every betwnTick ticks,
   * where betwnTick comes from barsToTicks(scale, ppqn). It inserts a type-64 event after every
   * spacing notes and ends with one more type-64 event carrying patch. At least one value must
   * remain at or after startIndex, because the closing event takes the tick of the last one.
   */
  public static BASSMIDI.BASS_MIDI_EVENT[] buildEventSequence(List<Integer> IList, int startIndex, int octave, int velocity, int spacing, int patch, int ppqn, double scale)
  {
    ArrayList<BASSMIDI.BASS_MIDI_EVENT> stream = new ArrayList<>();
    int offset = 0;
    int position = 0;
    int betwnTick = MidiTools.barsToTicks(scale, ppqn);

    for (int y = startIndex; y < IList.size(); y++) {
      int tone = ((Integer)IList.get(y)).intValue();

      // Example: with spacing 2 and betwnTick 480, notes go at 0 and 480. On the third value
      // offset equals 2, so a type-64 event with param 2 goes at 2*480 - 96 = 864, which is 20% of
      // a step before the note at 960.
      if (offset == spacing)
      {
        stream.add(newEndEvent((short)position, (int)(position * betwnTick - betwnTick * 0.2D)));
        offset = 0;
      }

      stream.add(newNoteEvent(velocity, tone, position * betwnTick));
      position++;
      offset++;
    }
    // The closing event sits one tick after the last event in the list, whether that event is a
    // note or an inserted type-64 event.
    stream.add(newEndEvent((short)patch, ((BASSMIDI.BASS_MIDI_EVENT)stream.get(stream.size() - 1)).tick + 1));

    return toEventArray(stream);
  }

  /**
   * Every note is placed at tick 0 on channel 0, so sendNotes makes them all sound together as one
   * chord.
   */
  public static BASSMIDI.BASS_MIDI_EVENT[] buildNoteEvents(List<Integer> nums, int velocity) {
    BASSMIDI.BASS_MIDI_EVENT[] result = new BASSMIDI.BASS_MIDI_EVENT[nums.size()];
    for (int y = 0; y < nums.size(); y++) {
      int tone = ((Integer)nums.get(y)).intValue();
      result[y] = newNoteEvent(velocity, tone, 0);
    }
    return result;
  }

  public static BASSMIDI.BASS_MIDI_EVENT newNoteEvent(int velocity, int tone, int position) {
    return newNoteEventOnChannel(velocity, tone, position, 0);
  }

  public static BASSMIDI.BASS_MIDI_EVENT newNoteEventOnChannel(int velocity, int tone, int position, int channel) {
    BASSMIDI.BASS_MIDI_EVENT event = new BASSMIDI.BASS_MIDI_EVENT();
    event.param = makeWord(velocity, tone);
    event.event = 1;
    event.tick = position;
    event.chan = channel;
    return event;
  }

  /**
   * Sets event type 64 (CONTROL in getEventName) with the given param. The channel field is not
   * set here.
   */
  public static BASSMIDI.BASS_MIDI_EVENT newEndEvent(short param, int position) {
    BASSMIDI.BASS_MIDI_EVENT event = new BASSMIDI.BASS_MIDI_EVENT();
    event.param = param;
    event.event = 64;
    event.tick = position;
    return event;
  }

  /**
   * Stores the tempo as MidiTools.bpmToMicros(bpm), under type 62, the type that formatParams
   * prints back as bpm.
   */
  public static BASSMIDI.BASS_MIDI_EVENT newTempoEvent(int bpm, int position) {
    BASSMIDI.BASS_MIDI_EVENT event = new BASSMIDI.BASS_MIDI_EVENT();
    event.param = MidiTools.bpmToMicros(bpm);
    event.tick = position;
    event.event = 62;
    return event;
  }

  /**
   * Copies the same event references into an array, in list order.
   */
  private static BASSMIDI.BASS_MIDI_EVENT[] toEventArray(ArrayList<BASSMIDI.BASS_MIDI_EVENT> stream)
  {
    BASSMIDI.BASS_MIDI_EVENT[] result = new BASSMIDI.BASS_MIDI_EVENT[stream.size()];
    for (int f = 0; f < stream.size(); f++) {
      result[f] = ((BASSMIDI.BASS_MIDI_EVENT)stream.get(f));
    }
    return result;
  }
  public static ChannelSetting state;
  /**
   * Returns BASS_SetConfig's success flag. setMaxVoices writes the same config id.
   */
  public static boolean setMidiConfig(int cutoff) {
    return BASS.BASS_SetConfig(66561, cutoff);
  }

  /**
   * Always writes the global config value. A non-zero handle also sets the attribute on that
   * stream, while handle 0 skips this per-stream step.
   */
  public static void setMaxVoices(int streamHandle, int voices) {
    BASS.BASS_SetConfig(66561, voices);
    if (streamHandle != 0) {
      BASS.BASS_ChannelSetAttribute(streamHandle, 73731, voices);
    }

  }

  /**
   * BASS_ChannelFlags changes only the bits in the mask (8192). Enabling clears that bit and
   * disabling sets it, and all other flags stay as they were.
   */
  public static void setEffectsEnabled(boolean enabled, int handle)
  {
    if (enabled)
      BASS.BASS_ChannelFlags(handle, 0, 8192);
    else {
      BASS.BASS_ChannelFlags(handle, 8192, 8192);
    }
  }

  /**
   * patch is passed through unchecked, and the result is BASSMIDI's success flag.
   */
  public static boolean setProgram(int streamHandle, int channel, int patch) {
    return BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, channel, BASSMIDI.MIDI_EVENT_PROGRAM, patch);
  }

  public static void resetAllChannels(int streamHandle) {
    sendNotesOff(streamHandle, 16);
  }

  /**
   * Sends notes-off to channels 0 through channels - 1; a value of 16 covers every MIDI channel.
   */
  public static void sendNotesOff(int streamHandle, int channels)
  {
    for (int channel = 0; channel < channels; channel++)
      BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, channel, BASSMIDI.MIDI_EVENT_NOTESOFF, 0);
  }

  /**
   * First sends an empty event batch with flag 67108864. A position of 0 then silences all 16
   * channels right away; any other position sends the cached notes-off events.
   */
  public static void setStartPosition(int streamHandle, double pos)
  {
    BASSMIDI.BASS_MIDI_StreamEvents(streamHandle, 67108864, new BASSMIDI.BASS_MIDI_EVENT[0], 0);
    if (pos == 0.0D) {
      resetAllChannels(streamHandle);
    } else {
      // pos is scaled by 192 ticks at a fixed 192 PPQN and 120 bpm, so it counts quarter notes at
      // that tempo whatever the stream's own tempo is. For example, 2.5 gives 480 ticks. Both int
      // casts drop fractions.
      int bytes = (int) convertTicksToBytes(streamHandle, (int)(192.0D * pos), 192, 120.0D);

      sendResetEvents(streamHandle, bytes);
    }
  }

  /**
   * The position only takes effect while noteOffEvents is being built on the first call; later
   * calls resend the cached events unchanged.
   */
  public static void sendResetEvents(int streamHandle, int position)
  {
    if (noteOffEvents == null) {
      noteOffEvents = new BASSMIDI.BASS_MIDI_EVENT[16];
      for (int c = 0; c < 16; c++) {
        BASSMIDI.BASS_MIDI_EVENT noteOffEvent = new BASSMIDI.BASS_MIDI_EVENT();
        noteOffEvent.event = BASSMIDI.MIDI_EVENT_NOTESOFF;
        noteOffEvent.tick = 0;
        noteOffEvent.chan = c;
        noteOffEvent.pos = position;
        noteOffEvents[c] = noteOffEvent;
      }
    }
    sendEvents(streamHandle, noteOffEvents, 16, true);
  }

  public static int createStream(int freq) {
    int outHandle = BASSMIDI.BASS_MIDI_StreamCreate(freq, 8192, 1);
    BASS.BASS_ChannelSetAttribute(outHandle, 5, 1.0F);
    return outHandle;
  }

  /**
   * A maxEvents of 0 or less means the whole array, and the count is capped at the array length.
   * Relative mode sends flags 0x1000000, absolute mode adds 67108864. Any result other than -1
   * counts as success.
   */
  public static boolean sendEvents(int streamHandle, BASSMIDI.BASS_MIDI_EVENT[] events, int maxEvents, boolean relative)
  {
    if (maxEvents <= 0)
      maxEvents = events.length;
    return BASSMIDI.BASS_MIDI_StreamEvents(streamHandle, (relative ? 0 : 67108864) | 0x1000000, events, Math.min(events.length, maxEvents)) != -1;
  }

  /**
   * Sends every note at once as a chord (all built at tick 0) in relative mode.
   */
  public static boolean sendNotes(int streamHandle, List<Integer> IList, int velocity)
  {
    BASSMIDI.BASS_MIDI_EVENT[] events = buildNoteEvents(IList, velocity);
    return sendEvents(streamHandle, events, 0, true);
  }

  /**
   * The note number goes in the low byte and the velocity in the high byte; in BASSMIDI a velocity
   * of 0 releases the note.
   */
  public static boolean sendNoteEvent(int streamHandle, int channel, int tone, int velocity)
  {
    return BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, channel, BASSMIDI.MIDI_EVENT_NOTE, makeWord(velocity, tone));
  }

  // orders by tick; at equal ticks note events come after other events
  private static Comparator<BASSMIDI.BASS_MIDI_EVENT> eventComparator = new Comparator<BASSMIDI.BASS_MIDI_EVENT>() {
    public int compare(BASSMIDI.BASS_MIDI_EVENT e1, BASSMIDI.BASS_MIDI_EVENT e2) {
      return compareByTickAndType(e1, e2);
    }

    // When ticks are equal and neither event, or both, is a note, the result is 0, so the relative
    // order of those events depends on the sort that uses this comparator.
    public int compareByTickAndType(BASSMIDI.BASS_MIDI_EVENT e1, BASSMIDI.BASS_MIDI_EVENT e2)
    {
      if (e1.tick < e2.tick)
        return -1;
      if (e1.tick > e2.tick) {
        return 1;
      }

      if (e1.event == e2.event)
        return 0;
      if (e1.event == BASSMIDI.MIDI_EVENT_NOTE) {
        return 1;
      }
      if (e2.event == BASSMIDI.MIDI_EVENT_NOTE)
        return -1;
      return 0;
    }
  };

  /**
   * The first token must be a number within -7..7, and the second decides the boolean flag. Fewer
   * than two tokens gives null.
   */
  private static KeySignature parseMarker(BASSMIDI.BASS_MIDI_MARK mark) {
    ArrayList<String> o = StringUtils.splitToList(mark.text.trim(), " ");
    if (o.size() < 2) {
      return null;
    }
    // Integer.parseInt throws NumberFormatException on a token that is not numeric; nothing here
    // catches it.
    int nonsense = Integer.parseInt(o.get(0));
    // values above 200 are treated as negative signed bytes
    if (Math.abs(nonsense) > 7) {
      // Example: 254 becomes -2 and is accepted, while 100 returns null, and 250 becomes -6 and is
      // accepted.
      if (nonsense > 200) {
        nonsense -= 256;
      } else
        return null;
    }
    if (Math.abs(nonsense) > 7) {
      return null;
    }
    // Any non-zero second token, of either sign, gives true. The start is the mark's position.
    KeySignature event = new KeySignature(nonsense, Math.abs(Integer.parseInt(o.get(1))) != 0);
    event.start = mark.pos;
    return event;
  }

  /**
   * Maps -100..100 percent onto 0..16383, centred on 8192. For example, 50 gives 12288, and 100
   * gives 16384, which is clamped to 16383. A channel of -1 targets all 16 channels.
   */
  public static void setPitchBend(int streamHandle, float percent, int channel)
  {
    int value = Math.max(0, Math.min(16383, (int)(8192.0D + percent / 100.0D * 8192.0D)));
    for (int c = 0; c < 16; c++) {
      if (channel == -1 || channel == c) {
        // Sends event type 7, the type that getEventName lists as FINETUNE.
        BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, c, 7, value);
      }
    }
  }
  public static int getChannelVolume(int streamHandle, int channel) {
    return getEvent(streamHandle, channel, 12);
  }
  public static int getChannelProgram(int streamHandle, int channel) {
    return getEvent(streamHandle, channel, 2);
  }

  /**
   * Offsets coarse from the centre value 64, so -12 sends 52, using type 8 (COARSETUNE). A channel
   * of -1 targets every channel, and nothing here clamps the value.
   */
  public static void setCoarseTune(int streamHandle, int coarse, int channel)
  {
    int center = coarse + 64;
    for (int c = 0; c < 16; c++)
      if (channel == -1 || channel == c)
        BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, c, 8, center);
  }

  /**
   * Reads type-4 marks at position 0 and parses each first token as "top/bottom". It keeps only
   * entries whose getSignature differs from the last one added, so repeated signatures in a row
   * collapse into one.
   */
  public static ArrayList<InstrumentInfo> getTimeSignatures(int streamHandle)
  {
    ArrayList<InstrumentInfo> result = new ArrayList<>();
    BASSMIDI.BASS_MIDI_MARK[] marks = getMarks(streamHandle, 4, 0);
    if (marks.length == 0)
      return result;
    InstrumentInfo previous = null;
    for (BASSMIDI.BASS_MIDI_MARK bass_midi_mark : marks) {
      ArrayList<String> splits = StringUtils.splitToList(getFirstToken(bass_midi_mark), "/");
      int top = Integer.parseInt((String)splits.get(0));
      int bottom = Integer.parseInt((String)splits.get(1));
      // A zero numerator or denominator is replaced with 4/4 instead of being rejected.
      if (top == 0 || bottom == 0) {
        top = 4;
        bottom = 4;
      }
      InstrumentInfo next = new InstrumentInfo(bass_midi_mark.pos, top, bottom);
      // previous is updated only when an entry is added, so each mark is compared with the last
      // kept entry, not the mark just before it.
      if (previous != null) {
        if (previous.getSignature() == next.getSignature()) {
          continue;
        }
        result.add(next);
      } else {
        result.add(next);
      }
      previous = next;
    }

    return result;
  }

  /**
   * Reads type-5 marks across the whole stream and keeps each parsed KeySignature unless it equals
   * the last one kept. Marks that parseMarker rejects are skipped and do not reset that
   * comparison.
   */
  public static ArrayList<KeySignature> getMarkers(int streamHandle) {
    ArrayList<KeySignature> result = new ArrayList<>();
    BASSMIDI.BASS_MIDI_MARK[] marks = getMarks(streamHandle, 5, -1);
    if (marks.length == 0)
      return result;
    KeySignature previous = null;
    for (BASSMIDI.BASS_MIDI_MARK mark : marks) {
      KeySignature next = parseMarker(mark);
      if (next != null) {
        if (previous != null) {
          if (previous.equals(next)) {
            continue;
          }
          result.add(next);
        } else {
          result.add(next);
        }
        previous = next;
      }
    }
    return result;
  }

  /**
   * Sends the raw bend value as type 4 (PITCH) with no clamping, unlike setPitchBend.
   */
  public static void setPitch(int streamHandle, int chn, int bend) {
    BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, chn, 4, bend);
  }

  /**
   * Maps standard controller numbers to BASSMIDI event types: for example, 7 maps to VOLUME, 10 to
   * PAN, 64 to SUSTAIN and 121 to RESET. An unmapped number sends nothing and returns false.
   */
  public static boolean sendControlChange(int streamHandle, int chn, int cc, int value)
  {
    int event = -1;
    switch (cc) {
      case 91:
        event = BASSMIDI.MIDI_EVENT_REVERB;
        break;
      case 93:
        event = BASSMIDI.MIDI_EVENT_CHORUS;
        break;
      case 7:
        event = BASSMIDI.MIDI_EVENT_VOLUME;
        break;
      case 71:
        event = BASSMIDI.MIDI_EVENT_RESONANCE;
        break;
      case 74:
        event = BASSMIDI.MIDI_EVENT_CUTOFF;
        break;
      case 10:
        event = BASSMIDI.MIDI_EVENT_PAN;
        break;
      case 67:
        event = BASSMIDI.MIDI_EVENT_SOFT;
        break;
      case 11:
        event = BASSMIDI.MIDI_EVENT_EXPRESSION;
        break;
      case 65:
        event = BASSMIDI.MIDI_EVENT_PORTAMENTO;
        break;
      case 84:
        event = BASSMIDI.MIDI_EVENT_PORTANOTE;
        break;
      case 1:
        event = BASSMIDI.MIDI_EVENT_MODULATION;
        break;
      case 64:
        event = BASSMIDI.MIDI_EVENT_SUSTAIN;
        break;
      case 5:
        event = BASSMIDI.MIDI_EVENT_PORTATIME;
        break;
      case 121:
        event = BASSMIDI.MIDI_EVENT_RESET;
    }

    // Returns true as soon as the controller is mapped, whether or not BASSMIDI accepted the
    // event.
    if (event >= 0) {
      BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, chn, event, value);
      return true;
    }
    return false;
  }

  /**
   * Counts notes per channel and hands the counts on, so only channels that have at least one note
   * become tracks.
   */
  public static ArrayList<NoteChannel> buildTracks(int streamHandle, ArrayList<MidiEvent> stream)
  {
    int[] noteStats = new int[16];
    for (int r = 0; r < noteStats.length; r++) {
      noteStats[r] = 0;
    }
    for (MidiEvent note : stream) {
      // The channel byte is used directly as an index, so every event's channel must be within
      // 0..15.
      noteStats[note.channel] += 1;
    }
    return buildTracksFromCounts(streamHandle, noteStats);
  }

  /**
   * Makes one track per channel with notes, in channel order, numbering its name by the number of
   * tracks made so far. Programs come from the first non-zero program event per channel, searched
   * from track 0 and retried across all tracks when none is found. Controllers are applied before
   * mark names.
   */
  public static ArrayList<NoteChannel> buildTracksFromCounts(int streamHandle, int[] noteStats) {
    int[] channelPrograms = new int[16];
    ArrayList<NoteChannel> tracks = new ArrayList<>();
    BASSMIDI.BASS_MIDI_EVENT[] progs = getEvents(streamHandle, 0, BASSMIDI.MIDI_EVENT_PROGRAM, true);
    for (BASSMIDI.BASS_MIDI_EVENT prog : progs) {
      // The slot is filled only while it is still 0, so a program-0 event can be overwritten
      // later: events 0, 24 and 40 on one channel give 24.
      if (channelPrograms[prog.chan] == 0)
        channelPrograms[prog.chan] = prog.param > 127 ? 0 : prog.param;
    }
    for (int i = 0; i < noteStats.length; i++) {
      if (noteStats[i] > 0) {
        NoteChannel track = new NoteChannel();
        track.solo = true;
        track.longName = "Track" + (tracks.size() + 1);
        track.addChannel(i);
        track.rangeCount = 0;
        track.minScale = -1.0F;
        track.maxScale = 1.0F;
        // Half the channel's note count, rounded down, so 41 notes give 20, and channels with a
        // single note get 0.
        track.velocity = noteStats[i] / 2;
        track.channelUsed[track.midiChannel] = true;
        track.channel = -1;
        if (track.midiChannel == 9) {
          track.longName = "Drum kit";
        } else if (channelPrograms[i] != -1) {
          track.fileProgram = channelPrograms[i];
          track.longName = MidiTools.instrumentNames[channelPrograms[i]];
        }
        tracks.add(track);
      }
    }
    applyChannelControllers(streamHandle, tracks);
    applyMarkNames(streamHandle, tracks);
    return tracks;
  }

  /**
   * The tick argument is used as the PPQN. Each event's pos is set to the byte position of its own
   * tick at the given bpm, truncated to an int.
   */
  public static void assignPositions(BASSMIDI.BASS_MIDI_EVENT[] prog, int tick, int streamHandle, int bpm) {
    for (int y = 0; y < prog.length; y++) {
      BASSMIDI.BASS_MIDI_EVENT nevt = prog[y];
      int w = (int) convertTicksToBytes(streamHandle, nevt.tick, tick, bpm);

      nevt.pos = (int)w;
    }
  }

  /**
   * Steps through the events from startIndex, with a slot size from barsToTicks(scale, maxTicks).
   * A note with non-zero velocity takes the current slot and advances it, a zero-velocity note
   * goes 2 ticks before the current slot, and a non-note event (other than the first) takes the
   * current slot without advancing it. Example with a slot of 480: note at 0, release at 478,
   * control at 480, note at 480.
   */
  public static void assignTicks(BASSMIDI.BASS_MIDI_EVENT[] tmp, int startIndex, int maxTicks, double scale) {
    int tickCount = MidiTools.barsToTicks(scale, maxTicks);
    int position = 0;
    for (int y = startIndex; y < tmp.length; y++) {
      if (tmp[y].event != BASSMIDI.MIDI_EVENT_NOTE && y > startIndex) {
        tmp[y].tick = (tickCount * position);
      }
      else if ((getValue(tmp[y].param) == 0)) {
        tmp[y].tick = (int)(tickCount * position - 2);
      } else {
        tmp[y].tick = (tickCount * position);
        position++;
      }
    }
  }

  /**
   * Reads SYSTEM events (type 61) across the whole stream and reports whether any of them has
   * param 3. Because pos is already -1, the empty-track retry never applies.
   */
  public static boolean hasSystemReset(int streamHandle)
  {
    BASSMIDI.BASS_MIDI_EVENT[] events = getEvents(streamHandle, -1, 61, true);
    for (BASSMIDI.BASS_MIDI_EVENT event : events) {
      if (event.param == 3)
        return true;
    }
    return false;
  }
}
