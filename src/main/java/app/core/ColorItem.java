/*
 * Caption paired with a hex color string, defaulting to white with an empty caption.
 */
package app.core;

public class ColorItem {
	public String colorHex = "#FFFFFF";
	public String caption = "";

	public ColorItem() {}
	
	public ColorItem(String caption, String hex) { 
		colorHex = hex;
		this.caption = caption;
	}
	
}
