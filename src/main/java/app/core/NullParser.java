/*
 * Stream parser that ignores its input and returns null both for an empty value and for every
 * parse.
 */
package app.core;

import java.io.InputStream;

final class NullParser implements StreamParser {

    @Override
    public final Object createEmpty() {
        return null;
    }

    @Override
    public final Object parse(InputStream input) {
        return null;
    }

}
