/*
 * Holds only an empty nested builder base, so neither class has members of its own here.
 */
package app.core;

/** Base of the media description helpers; MediaDescriptionUtil adds the API 23 calls. */
class MediaDescriptionBase {
    static class MediaDescriptionBuilderBase {
    }
}
