/*
 * Returns the platform's device-default dialog theme as the theme id.
 */
package app.core;

/** The API-level helper step between Gingerbread and KitKat; it adds the dialog theme. */
public class ViewCompatBase extends GingerbreadApiHelper {
    public int getThemeId() {
        return android.R.style.Theme_DeviceDefault_Dialog;
    }
}
