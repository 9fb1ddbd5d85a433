/*
 * Event at a tick that sorts by tick and describes itself as a marked bar on a channel, a plain
 * label, or a jump to a named target.
 */
package app.core;

public class TrackEvent implements Comparable {
    /**
     * Starts at -1, so a new event is unmarked until bar is set above 0.
     */
    public int bar = -1;
    public int channel;
    public String label;
    public String target;
    public TrackEvent jump;
    public String note = "";
    public int tick;

    @Override
    public int compareTo(Object other) {
        return this.compareTick((TrackEvent) other);
    }

    public String toString() {
        return this.label;
    }

    /**
     * Gives a negative, zero or positive result as this tick comes before, equals or comes after
     * the other tick.
     */
    public int compareTick(TrackEvent another) {
        return this.tick - another.tick;
    }

    /**
     * Example: bar 5 with channel 2 gives 5 C2. For an unmarked event, an empty target gives the
     * label and target X gives Jump to X. A bar above 127 is split through ChannelInfo, and a
     * nonzero high part is shown in brackets.
     */
    public String describe() {
        if (this.isMarked()) {
            int ch = 0;
            int b = this.bar;
            if (this.bar > 127) {
                ch = ChannelInfo.highByte(this.bar);
                b = ChannelInfo.lowByte(this.bar);
            }
            String n = "" + b;
            if (ch != 0) {
                n = "[" + ch + "]" + b;
            }
            return n + " C" + this.channel;
        }
        if (!this.hasTarget()) {
            return this.label;
        }
        return "Jump to " + this.target;
    }

    public boolean hasTarget() {
        return !StringUtils.isNullOrEmpty(this.target);
    }

    public boolean isMarked() {
        return this.bar > 0;
    }
}
