// Stand-in for the Google Mobile Ads SDK's obfuscated zzd (an ad manager): only the fields the bundled copies read.
package com.google.android.gms.ads.internal;

import android.content.Context;

public class zzd {
    public final State ˏ = new State();
    public final Lifecycle ˎ = new Lifecycle();

    public static final class State {
        public Context zzqD;
        public final Parsers ˋ = new Parsers();
    }

    public static final class Parsers {
        public Parser ˊ() {
            return new Parser();
        }
    }

    public static final class Parser {
        public Object ˊ(Context context) {
            return null;
        }
    }

    public static final class Lifecycle {
        public void pause() {
        }

        public void resume() {
        }
    }
}
