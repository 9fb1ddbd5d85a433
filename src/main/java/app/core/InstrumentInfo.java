/*
 * Describes one time-signature span. barTicks, barCount and endTick stay 0 until setEnd is called
 * with the file's ticks per quarter note.
 */
package app.core;

/**
 * A time-signature section of a song: from tick to endTick, barCount bars of barTicks ticks each.
 */
public class InstrumentInfo {
    public int tick;
    public int numerator;
    public int denominator;
    public int barTicks;
    public int barCount;
    public int endTick;

    public InstrumentInfo(int tick, int numerator, int denominator) {
        this.tick = tick;
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * The signature as one number, e.g. 3/4 gives 304.
     */
    public int getSignature() {
        return numerator * 100 + denominator;
    }

    /**
     * Sets the bar length from the ticks per quarter note, and the bar count up to endTick (a last
     * partial bar counts).
     */
    public void setEnd(int ppqn, int endTick) {
        this.endTick = endTick;
        // Whole-note ticks scaled by numerator over denominator: 480 ppqn at 3/4 gives 480*4*3/4 =
        // 1440. The max keeps it at least 1, so the division below is never by zero.
        barTicks = Math.max(1, ppqn * 4 * numerator / denominator);
        // Rounds up: from tick 0 to 3000 with 1440-tick bars gives (3000+1439)/1440 = 3 bars, and
        // an end before tick gives 0.
        barCount = Math.max(0, (endTick - tick + barTicks - 1) / barTicks);
    }
}
