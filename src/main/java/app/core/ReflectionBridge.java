/*
 * Calls static int methods on two classes found by name through ReflectiveLoader, passing a
 * Context and an int and returning the int result.
 */
package app.core;

import android.content.Context;

public class ReflectionBridge {
    public int invokeBootstrap(Context context, int value) {
        try {
            return (Integer) ReflectiveLoader.findClass("o.acd").getMethod("ˊ", Context.class, Integer.TYPE).invoke(null, new Object[]{context, Integer.valueOf(value)});
        } catch (Throwable e) {
            // invoke wraps an exception thrown by the called method, so its cause is rethrown
            // unchecked and callers see that original exception.
            throw sneakyThrow(e.getCause());
        }
    }

    public int invokeLoader(Context context, int value) {
        try {
            return (Integer) ReflectiveLoader.findClass("o.acc").getMethod("ˊ", Context.class, Integer.TYPE).invoke(null, new Object[]{context, Integer.valueOf(value)});
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause());
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
