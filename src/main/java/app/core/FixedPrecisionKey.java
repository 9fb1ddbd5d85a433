/*
 * A NumericKey of size 4 that carries a precision from 0 to 15 and writes it after the base key
 * data. create chooses between it and WideNumericKey, and compareWith orders keys by tick, then by
 * reader value, then by precision.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public class FixedPrecisionKey extends NumericKey{

    private int precision;

    @Override
    public int compareTo(Object other) {
        return compareWith((KeyInfo) other);
    }

    public FixedPrecisionKey(long file, long offset, int _precision){
        super(file, offset, 32, new DeltaTimeReader(4));
        precision = _precision;
    }

    public int getPrecision(){
        return precision;
    }

    @Override
    protected int getSize() {
        return 4;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        super.writeTo(stream);
        // After the base data, writes a byte 1 and then the precision as a single byte.
        stream.write(1);
        stream.write(precision);
    }

    public static NumericKey create(long file,  long offset, KeyParams params) {
        // Only a parameter of length 1 gives a FixedPrecisionKey; any other length goes to
        // WideNumericKey.
        if(params.length.getValue() != 1)
            return new WideNumericKey(file, offset, params);
        // Clamped to 0..15, so data 20 gives 15 and -3 gives 0.
        int precision = Math.max(0, Math.min(15, params.data[0]));
        return new FixedPrecisionKey(file, offset, precision);
    }

    public int compareWith(KeyInfo that) {
        // Earlier ticks sort first.
        if(tick != that.getTick())
            return tick < that.getTick()?-1:1;
        // a larger reader value sorts first
        if(reader.getValue() != that.getReaderValue())
            return reader.getValue() < that.getReaderValue()?1:-1;
        // A key that is not a FixedPrecisionKey with the same tick and reader value sorts before
        // this one.
        if(!(that instanceof FixedPrecisionKey))
            return 1;
        // With equal tick and reader value, the lower precision sorts first, and equal precision
        // gives 0.
        if(this.precision!=((FixedPrecisionKey) that).precision)
            return this.precision<((FixedPrecisionKey) that).precision?-1:1;
        return 0;
    }
}
