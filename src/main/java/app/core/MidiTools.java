/*
 * Lookup tables and arithmetic for MIDI data: General MIDI instrument and drum names, groups of
 * drum notes, note ranges mapped to program numbers, and conversions among tempo, beats, bars,
 * ticks and seconds. programRanges drives both programForNote and pickNote, and excludedNotes
 * filters notes before pickNote searches the ranges. All members are static, and the tables are
 * public static arrays shared by every caller.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class MidiTools
{
    /**
     * An inclusive span of notes with an optional program number. The two-argument constructor
     * leaves program at -1, meaning none.
     */
    static class NoteRange
    {
        private int program = -1;

        public int low;
        public int high;

        NoteRange(int low, int high)
        {
            this.low = low;
            this.high = high;
        }

        NoteRange(int low, int high, int program)
        {
            this.low = low;
            this.program = program;
            this.high = high;
        }

        public boolean contains(int note)
        {
            return note >= low && note <= high;
        }
    }

    /**
     * Ranges are checked in array order and the first match wins. Notes in gaps, such as 47, 55,
     * 80 to 103, and 119 and above, match none.
     */
    public static NoteRange[] programRanges = { new NoteRange(0, 7, 0), new NoteRange(8, 15), new NoteRange(16, 23, 4), new NoteRange(24, 31, 2), new NoteRange(32, 39, 1),
            new NoteRange(40, 46, 7), new NoteRange(48, 51, 6), new NoteRange(52, 54, 5), new NoteRange(56, 63), new NoteRange(64, 67), new NoteRange(68, 79, 8), new NoteRange(104, 118) };

    /**
     * Note numbers used to fill the percussion pieces below; openTriangle and openTriangleAlias
     * both hold 81.
     */
    public static class DrumNotes
    {
        public static int acousticBassDrum = 35;

        public static int openTriangle = 81;
        public static int tambourine = 54;
        public static int cowbell = 56;
        public static int vibraslap = 58;
        public static int highBongo = 60;
        public static int lowBongo = 61;
        public static int muteHighConga = 62;
        public static int openHighConga = 63;
        public static int lowConga = 64;
        public static int highTimbale = 65;
        public static int lowTimbale = 66;
        public static int highAgogo = 67;
        public static int lowAgogo = 68;
        public static int cabasa = 69;
        public static int maracas = 70;
        public static int shortWhistle = 71;
        public static int longWhistle = 72;
        public static int shortGuiro = 73;
        public static int longGuiro = 74;
        public static int claves = 75;
        public static int highWoodBlock = 76;
        public static int lowWoodBlock = 77;
        public static int muteCuica = 78;
        public static int openCuica = 79;
        public static int muteTriangle = 80;
        public static int openTriangleAlias = 81;
    }

    /**
     * A labelled group of drum notes; notes keeps the varargs array as passed.
     */
    public static class DrumPiece
    {
        public String label;
        public int[] notes;

        DrumPiece(String label, int... drumNotes)
        {
            this.label = label;
            this.notes = drumNotes;
        }
    }

    /**
     * Kept as its own field as well as inside drumPieces, so the same instance can be referenced
     * directly.
     */
    public static DrumPiece crashCymbalPiece = new DrumPiece("Crash cymbal", 49, 57, 52, 55);

    /**
     * Pieces built from DrumNotes have empty labels. Their int arrays receive the field values at
     * the moment this array is initialized.
     */
    public static DrumPiece[] drumPieces = {
            new DrumPiece("Bass drum", 35, 36),
            new DrumPiece("Snare drum", 40, 38),
            new DrumPiece("High tom", 50, 48),
            new DrumPiece("Low tom", 43, 41), new DrumPiece("Mid tom", 47, 45), crashCymbalPiece,
            new DrumPiece("Ride cymbal", 51, 59), new DrumPiece("Hi hat", 42, 46, 44), new DrumPiece("Side stick", 37, 39),
            new DrumPiece("", DrumNotes.lowBongo, DrumNotes.highBongo),
            new DrumPiece("", DrumNotes.longWhistle, DrumNotes.shortWhistle),
            new DrumPiece("", DrumNotes.longGuiro, DrumNotes.shortGuiro),
            new DrumPiece("", DrumNotes.lowTimbale, DrumNotes.highTimbale),
    };

    /**
     * The array index is the program number that instrumentName looks up.
     */
    public static String[] instrumentNames = new String[] { "AcousticGrandPiano", "BrightAcousticPiano", "ElectricGrandPiano", "Honky-tonkPiano", "RhodesPiano", "ChorusedPiano",
            "Harpsichord", "Clavinet", "Celesta", "Glockenspiel", "MusicBox", "Vibraphone", "Marimba", "Xylophone", "TubularBells", "Dulcimer", "HammondOrgan", "PercussiveOrgan",
            "RockOrgan", "ChurchOrgan", "ReedOrgan", "Accordion", "Harmonica", "TangoAccordion", "AcousticGuitar(nylon)", "AcousticGuitar(steel)", "ElectricGuitar(jazz)",
            "ElectricGuitar(clean)", "ElectricGuitar(muted)", "OverdrivenGuitar", "DistortionGuitar", "GuitarHarmonics", "AcousticBass", "ElectricBass(finger)", "ElectricBass(pick)",
            "FretlessBass", "SlapBass", "SlapBass", "SynthBass", "SynthBass", "Violin", "Viola", "Cello", "Contrabass", "TremoloStrings", "PizzicatoStrings", "OrchestralHarp",
            "Timpani", "StringEnsemble", "StringEnsemble", "SynthStrings", "SynthStrings", "ChoirAahs", "VoiceOohs", "SynthVoice", "OrchestraHit", "Trumpet", "Trombone", "Tuba",
            "MutedTrumpet", "FrenchHorn", "BrassSection", "SynthBrass", "SynthBrass", "SopranoSax", "AltoSax", "TenorSax", "BaritoneSax", "Oboe", "EnglishHorn", "Bassoon", "Clarinet",
            "Piccolo", "Flute", "Recorder", "PanFlute", "BottleBlow", "Shakuhachi", "Whistle", "Ocarina", "Lead(square)", "Lead(sawtooth)", "Lead(calliopelead)", "Lead(chifflead)",
            "Lead(charang)", "Lead(voice)", "Lead(fifths)", "Lead(bass+lead)", "Pad(newage)", "Pad(warm)", "Pad(polysynth)", "Pad(choir)", "Pad(bowed)", "Pad(metallic)", "Pad(halo)",
            "Pad(sweep)", "FX(rain)", "FX(soundtrack)", "FX(crystal)", "FX(atmosphere)", "FX(brightness)", "FX(goblins)", "FX(echoes)", "FX(sci-fi)", "Sitar", "Banjo", "Shamisen", "Koto",
            "Kalimba", "Bagpipe", "Fiddle", "Shanai", "TinkleBell", "Agogo", "SteelDrums", "Woodblock", "TaikoDrum", "MelodicTom", "SynthDrum", "ReverseCymbal", "GuitarFretNoise",
            "BreathNoise", "Seashore", "BirdTweet", "TelephoneRing", "Helicopter", "Applause", "Gunshot" };

    /**
     * Any program outside the array, such as -1, yields "?" instead of an exception.
     */
    public static String instrumentName(int program)
    {
        if (program < 0 || program >= instrumentNames.length)
            return "?";
        else
            return instrumentNames[program];
    }

    /**
     * Returns -1 both when no range contains the note and when the matching range has no program.
     * Note 20 gives 4, and note 10 gives -1.
     */
    public static int programForNote(int note)
    {
        for (NoteRange range : MidiTools.programRanges)
            if (range.contains(note)) return range.program;
        return -1;
    }

    private static NoteRange findNoteRange(int note)
    {
        for (NoteRange range : MidiTools.programRanges)
        {
            if (range.contains(note)) return range;
        }
        return null;
    }

    /**
     * Excluded notes give -1. Otherwise the result is the first candidate in the same range as the
     * note, or failing that the first candidate, or 0 when the list is empty. Note 50 (range 48 to
     * 51) with [36, 49] gives 49. Note 85, which has no range, with [36] gives 36.
     */
    public static int pickNote(int note, ArrayList<Integer> candidates)
    {
        if (excludedNotes.contains(note))
            return -1;

        NoteRange range = findNoteRange(note);
        if (range == null)
        {
            if (candidates.size() == 0) return 0;
            return candidates.get(0);
        }

        for (Integer c : candidates)
        {
            if (range.contains(c)) return c;
        }

        if (candidates.size() == 0) return 0;
        return candidates.get(0);
    }

    /**
     * Notes that pickNote rejects with -1 before looking at ranges or candidates.
     */
    static List<Integer> excludedNotes = ArrayUtils.toIntegerList(new int[] { 47, 55, 127, 126, 125, 124, 123, 122, 121, 120, 119, 96, 97, 98, 99, 100, 101, 102, 103 });

    /**
     * Both drum name tables hold 47 entries in the same order, entry for entry, and drumNamesLong
     * gives the fuller label.
     */
    public static String[] drumNamesShort = new String[] { "Base", "Base", "Stick", "Snare", "Hand Clap", "Snare", "Low Tom 2", "HH", "Low Tom 1", "Pedal Hi hat", "Mid Tom 2",
            "Open Hi hat", "Mid Tom 1", "High Tom 2", "Crash1", "High Tom 1", "Ride1", "Chinese", "Ride Bell", "Tambourine", "Splash", "Cowbell", "Crash2", "Vibra Slap", "Ride Cymbal 2",
            "High Bongo", "Low Bongo", "Mute High Conga", "Open High Conga", "Low Conga", "High Timbale", "Low Timbale", "High Agogo", "Low Agogo", "Cabasa", "Maracas", "Short Whistle",
            "Long Whistle", "Short Guiro", "Long Guiro", "Claves", "High Wood Block", "Low Wood Block", "Mute Cuica", "Open Cuica", "Mute Triangle", "Open Triangle"
    };

    public static String[] drumNamesLong = new String[] { "Bass Drum 2", "Bass Drum 1", "Side Stick", "Snare Drum 1", "Hand Clap", "Snare Drum 2", "Low Tom 2", "Closed Hi hat", "Low Tom 1",
            "Pedal Hi hat", "Mid Tom 2", "Open Hi hat", "Mid Tom 1", "High Tom 2", "Crash Cymbal 1", "High Tom 1", "Ride Cymbal 1", "Chinese Cymbal", "Ride Bell", "Tambourine", "Splash Cymbal",
            "Cowbell", "Crash Cymbal 2", "Vibra Slap", "Ride Cymbal 2", "High Bongo", "Low Bongo", "Mute High Conga", "Open High Conga", "Low Conga", "High Timbale", "Low Timbale", "High Agogo",
            "Low Agogo", "Cabasa", "Maracas", "Short Whistle", "Long Whistle", "Short Guiro", "Long Guiro", "Claves", "High Wood Block", "Low Wood Block", "Mute Cuica", "Open Cuica",
            "Mute Triangle", "Open Triangle"
    };

    /**
     * Rounds 60,000,000 divided by microseconds per beat: 500000 gives 120.0, and 600000 gives
     * 100.0.
     */
    public static double microsToBpm(int micros)
    {
        return Math.round((60 * 1000000.0) / micros);
    }

    // convert a number of beats to ticks
    public static int beatsToTicks(double beats, int ticksPerBeat)
    {
        // The cast truncates toward zero: 1.5 beats at 480 ticks per beat gives 720, and 0.999
        // beats gives 479.
        return (int) (ticksPerBeat * beats);
    }

    // calculate ticks per second since how many ticks are in a beat depends on the BPM
    public static float ticksPerSecond(int bpm, int ticksPerBeat)
    {
        // At 120 bpm and 480 ticks per beat, secondsPerBeat is 0.5, so this gives 2 × 480 = 960
        // ticks per second.
        return (1 / secondsPerBeat(bpm)) * ticksPerBeat;
    }

    // calculate seconds per beat since how many beats are in a second depends on the BPM
    public static float secondsPerBeat(int bpm)
    {
        // Casting 60 to float makes the division fractional, so 120 bpm gives 0.5 rather than the
        // integer 0.
        return (float) 60 / bpm;
    }

    public static int barsToTicks(double bars, int ticksPerBeat)
    {
        // Assumes four beats per bar: 2 bars at 480 ticks per beat become 8 beats, then 3840
        // ticks.
        double beats = bars * 4;
        return beatsToTicks(beats, ticksPerBeat);
    }

    public static int bpmToMicros(double bpm)
    {
        // 60 * 1000000 fits in an int, the division is done in double, and the cast truncates: 120
        // bpm gives 500000, and 7 bpm gives 8571428.
        int micros = (int) ((60 * 1000000) / bpm);
        return micros;
    }

    public static double ticksToBeats(int ticks, int bpm, int ticksPerBeat)
    {
        // This divides by ticks per beat. For example, 960 ticks at 120 bpm and 480 ticks per
        // beat gives 2.0.
        double beats = (double) ticks / ticksPerBeat;
        return beats;
    }

    public static int megabytesToNotes(double mb)
    {
        // Counts eight bytes per note: 1.0 megabyte gives 1048576 / 8 = 131072 notes.
        return (int) (mb * 1024 * 1024 / 8);
    }

}
