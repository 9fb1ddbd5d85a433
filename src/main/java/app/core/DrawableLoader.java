/*
 * One static call that resolves a drawable resource id through the given Context.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

class DrawableLoader
{
  DrawableLoader() {}
  
  public static Drawable getDrawable(Context context, int resourceId) {
    return context.getDrawable(resourceId);
  }
}
