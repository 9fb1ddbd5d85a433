/*
 * A Runnable that defers a page load: run passes the stored url to loadUrl on whatever zze.ˊ
 * returns for the stored engine.
 */
package app.core;

import com.google.android.gms.ads.internal.js.zze;

public final class LoadUrlRunnable implements Runnable {
  private zze webView;
  private String url;

  public LoadUrlRunnable(zze engine, String url) {
    this.webView = engine;
    this.url = url;
  }

  @Override
  public final void run() {
    zze.ˊ(this.webView).loadUrl(this.url);
  }
}
