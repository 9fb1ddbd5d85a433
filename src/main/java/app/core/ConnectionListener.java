/*
 * Empty interface; WeakConnectionCallback holds an implementor only through a weak reference.
 */
package app.core;

public interface ConnectionListener {
}
