package app.core;

/**
 * An element of the set an ItemsCallback receives; the callback reads none of its members.
 */
public class StatusItem {
}
