/*
 * Holds a version name and code, and isAllowed permits every feature and action.
 */
package app.core;

public class VersionInfo {
	public String version = "4.6.4";
	public int versionCode = 125;
	
	public boolean isAllowed(int feature, String action) {
		return true;
	}
}
