/*
 * Declares parsing of a T from an InputStream and creating an empty T.
 */
package app.core;

import java.io.InputStream;

public interface StreamParser<T> {

  T parse(InputStream stream);

  T createEmpty();
}
