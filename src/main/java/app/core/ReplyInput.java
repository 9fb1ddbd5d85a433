/*
 * Holds a result key, label, choices, a free-form flag and extras, and returns them through the
 * InputCompat.InputData getters. A static block picks the Impl once, when the class loads, from
 * the platform API level: 20 and up gets ImplApi20, 16 to 19 gets ImplApi16, and anything older
 * gets ImplBase.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;

public final class ReplyInput extends InputCompat.InputData {

    private String resultKey;
    private CharSequence label;
    private CharSequence[] choices;
    private boolean allowFreeForm;
    private Bundle extras;

    interface Impl {

    }

    static class ImplBase implements Impl {

    }

    static class ImplApi16 implements Impl {

    }

    static class ImplApi20 implements Impl {

    }

    private static Impl impl;

    static {
        if (Build.VERSION.SDK_INT >= 20) {
            impl = new ImplApi20();
        } else if (Build.VERSION.SDK_INT >= 16) {
            impl = new ImplApi16();
        } else {
            impl = new ImplBase();
        }
    }

    @Override
    public String getResultKey() {
        return resultKey;
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }

    @Override
    public CharSequence[] getChoices() {
        return choices;
    }

    @Override
    public boolean getAllowFreeFormInput() {
        return allowFreeForm;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public static final InputCompat.InputData.Creator CREATOR = new InputCompat.InputData.Creator() {

    };
}
