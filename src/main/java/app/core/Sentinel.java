package app.core;

/**
 * Empty marker type, kept by the annotation so that it survives shrinking.
 */
@KeepAnnotation
public final class Sentinel {
}
