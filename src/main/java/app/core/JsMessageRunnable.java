/*
 * Holds an engine, a message name and a JSON payload; run sends the name and payload through zza
 * on the object that zze.ˊ returns for that engine.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zze;

import org.json.JSONObject;

public final class JsMessageRunnable implements Runnable {
    private zze engine;
    private String messageName;
    private JSONObject message;

    public JsMessageRunnable(zze engine, String messageName, JSONObject message) {
        this.engine = engine;
        this.messageName = messageName;
        this.message = message;
    }

    @Override
    public final void run() {
        zze.ˊ(this.engine).zza(this.messageName, this.message);
    }
}
