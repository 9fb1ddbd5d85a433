package app.core;

/**
 * Counts played ticks against the beat of the current time signature; advance returns true each
 * time a beat is passed.
 */
public class SyncController {
    private final int ppq;
    private double beatTicks;
    private double position;

    public SyncController(SizeTableBox timeSignature, int ppq) {
        this.ppq = ppq;
        setTable(timeSignature);
    }

    /**
     * A new time signature starts counting from its own first beat.
     */
    public void setTable(SizeTableBox timeSignature) {
        // The field size is the denominator: a quarter is 4, so a beat of 4/4 lasts ppq ticks.
        beatTicks = ppq * 4.0 / timeSignature.getFieldSize();
        position = 0;
    }

    public boolean advance(double ticks) {
        position += ticks;
        if (position < beatTicks) {
            return false;
        }
        position %= beatTicks;
        return true;
    }
}
