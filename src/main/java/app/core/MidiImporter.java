/*
 * Reads a MIDI file event by event and files each note event into a SampleTable bucket chosen by
 * its tick. It counts events in progress and calls an optional Task every notifyInterval events.
 * cancel sets a flag that the per-event task copies into its done field so reading stops. running
 * is true only while importFile is working.
 */
package app.core;

import java.io.File;

public class MidiImporter {
    private NoteEventTask task;
    private boolean cancelled;
    public int length;
    public boolean running;
    public HitResult progress;

    public boolean importFile(String filename, int stepsPerQuarter, SampleTable ticksPresent, int notifyInterval, Task notify, int interval, int motion) throws Exception {
        this.cancelled = false;
        this.progress = new HitResult(0);

        File f = new File(filename);
        this.running = true;
        try {
            MidiFileReader midiReader = new MidiFileReader();
            int[] stopCommands = {9, 8};
            midiReader.verbose = false;
            if (!midiReader.open(f))
                return running = false;
            length = midiReader.getLength();
            // Example: with interval 16 the divisor is 4, so a length of 960 gives 240-tick
            // buckets. An interval below 4, or a length shorter than interval/4, makes a divisor
            // zero here or on the next line and throws ArithmeticException.
            final int bucketSize = length / (interval / 4);
            ticksPresent.reset(stepsPerQuarter / bucketSize, bucketSize, length / 16);
            task = new NoteEventTask() {

                @Override
                public void run() {
                    int mult = payload.tick / bucketSize;
                    progress.value++;
                    if (notify != null && progress.value > 1 && progress.value % notifyInterval == 0) {
                        notify.code = progress.value;
                        notify.run();
                    }
                    ticksPresent.put(mult, payload);
                    done = cancelled;
                }

            };
            midiReader.read(f, stopCommands, notifyInterval, task);

        } catch (Exception e) {
            running = false;
            throw e;
        }
        running = false;
        return true;
    }

    public void cancel() {
        cancelled = true;
        if (task != null)
            task.done = true;
    }
}
