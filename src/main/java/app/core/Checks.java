/*
 * Guard helpers that return their argument, or nothing, when a condition holds and throw
 * otherwise. They throw NullPointerException for null references, IllegalArgumentException for bad
 * arguments and empty strings, and IllegalStateException for wrong state or thread. The
 * WithMessage variants turn any message object into text with String.valueOf, so a null message
 * becomes "null".
 */
package app.core;

import android.text.TextUtils;

public final class Checks
{

    /**
     * Returns obj unchanged so the check can sit inline, as in this.x = checkNotNull(x).
     */
    public static <T> T checkNotNull(T obj)
    {
        if (obj == null)
        {
            throw new NullPointerException("null reference");
        }
        else
        {
            return obj;
        }
    }

    public static <T> T checkNotNullWithMessage(T obj, Object message)
    {
        if (obj == null)
        {
            throw new NullPointerException(String.valueOf(message));
        }
        else
        {
            return obj;
        }
    }

    /**
     * TextUtils.isEmpty rejects null and "", but a blank string such as " " passes.
     */
    public static String checkNotEmpty(String param)
    {
        if (TextUtils.isEmpty(param))
        {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        else
        {
            return param;
        }
    }

    public static String checkNotEmptyWithMessage(String param, Object message)
    {
        if (TextUtils.isEmpty(param))
        {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        else
        {
            return param;
        }
    }

    public static void checkState(boolean flag)
    {
        if (!flag)
        {
            throw new IllegalStateException();
        }
        else
        {
            return;
        }
    }

    public static void checkStateWithMessage(boolean flag, Object message)
    {
        if (!flag)
        {
            throw new IllegalStateException(String.valueOf(message));
        }
        else
        {
            return;
        }
    }

    /**
     * String.format runs only on failure, so a true flag costs no formatting. For example, ("bad
     * %d", 5) gives the message "bad 5".
     */
    public static void checkArgumentFormat(boolean flag, String s, Object... args)
    {
        if (!flag)
        {
            throw new IllegalArgumentException(String.format(s, args));
        }
        else
        {
            return;
        }
    }

    /**
     * MainThreadChecker.isMainThread decides the thread. This method throws off the main thread,
     * and checkNotOnMainThread throws on it.
     */
    public static void checkOnMainThread(String message)
    {
        if (!MainThreadChecker.isMainThread())
        {
            throw new IllegalStateException(message);
        }
        else
        {
            return;
        }
    }

    public static void checkArgument(boolean flag)
    {
        if (!flag)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            return;
        }
    }

    public static void checkArgumentWithMessage(boolean flag, Object message)
    {
        if (!flag)
        {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        else
        {
            return;
        }
    }

    public static void checkNotOnMainThread(String message)
    {
        if (MainThreadChecker.isMainThread())
        {
            throw new IllegalStateException(message);
        }
        else
        {
            return;
        }
    }

}
