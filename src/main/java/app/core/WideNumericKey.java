/*
 * Passes the tick, the delta, and the params' type and data unchanged to DataBox.
 */
package app.core;

/**
 * Meta event of a type with no class of its own, or with a length its class does not take; its
 * data is kept and written back as read.
 */
public class WideNumericKey extends DataBox {
    public WideNumericKey(long tick, long delta, KeyParams params) {
        super(tick, delta, params.type, params.data);
    }
}
