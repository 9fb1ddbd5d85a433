/*
 * Both fields are final, so lock and state always stay the same objects.
 */
package app.core;

/** The SongInfo a PngEncodeTask stores its image in, and the lock it is changed under. */
final class ImageHolder {
    final Object lock = new Object();
    final SongInfo state = new SongInfo();
}
