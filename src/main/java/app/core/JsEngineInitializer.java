/*
 * Builds a JavaScript engine from the stored context, request, config and manager, and hands it to
 * the callback. It then attaches a ready listener and loads the script. If any of these steps
 * throws JsEngineException, the exception goes to the callback instead.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.js.JavascriptEngineFactory;
import com.google.android.gms.ads.internal.js.zza;
import com.google.android.gms.ads.internal.js.zze;
import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.internal.zzaje;

public final class JsEngineInitializer implements Runnable {
  private Context context;
  private zzaje request;
  private JsConfig listener;
  private zzv adsManager;
  final JavascriptEngineFactory.if_ callback;
  private String script;

  public JsEngineInitializer(JavascriptEngineFactory javascriptEngineFactory, Context context, zzaje request, JsConfig configListener, zzv adsManager, JavascriptEngineFactory.if_ callback, String script) {
    this.context = context;
    this.request = request;
    this.listener = configListener;
    this.adsManager = adsManager;
    this.callback = callback;
    this.script = script;
  }

  @Override
  public final void run() {
    try {
      zza engine = new zze(this.context, this.request, this.listener, this.adsManager);
      // The engine is stored on the callback before the listener is attached and the script is
      // loaded, so the callback already holds it when those steps run.
      this.callback.ˊ = engine;
      engine.zza(new ReadyCallback(this));
      engine.zzad(this.script);
    } catch (JsEngineException e) {
      this.callback.ˊ(e);
    }
  }
}
