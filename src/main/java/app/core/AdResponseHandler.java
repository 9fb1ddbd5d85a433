/*
 * When run, asks the shared factory for a new future, stores it on the given resources, then
 * attaches a success listener and an error listener that each receive this handler.
 */
package app.core;

import org.json.JSONObject;

final class AdResponseHandler implements Runnable {
  private AdResources adResources;
  final JSONObject json;
  final String text;

  AdResponseHandler(AdResources adResources, JSONObject json, String text) {
    this.adResources = adResources;
    this.json = json;
    this.text = text;
  }

  @Override
  public final void run() {
    this.adResources.future = AdResources.futureFactory.zzb(null);
    this.adResources.future.zza(new AdapterLessRequestCallback(this), new ResponseErrorListener(this));
  }
}
