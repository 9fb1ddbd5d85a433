/*
 * Wraps any object as a CallbackToken through the private constructor and returns it later. unwrap
 * accepts only tokens made by wrap and throws IllegalArgumentException for any other token,
 * including null.
 */
package app.core;

/** Wraps an object (a Context, mostly) into a CallbackToken and unwraps it on the same process side. */
final class ContextHelper extends CallbackToken.BinderWrapper {
    private final Object value;

    private ContextHelper(Object value) {
        this.value = value;
    }

    static CallbackToken wrap(Object value) {
        return new ContextHelper(value);
    }

    static Object unwrap(CallbackToken token) {
        if (token instanceof ContextHelper) {
            return ((ContextHelper) token).value;
        }
        throw new IllegalArgumentException("The token was not wrapped in this process");
    }
}
