/*
 * Describes a MIDI file path by splitting it into a base name and an extension, and builds a path
 * relative to an optional parent entry.
 */
package app.core;

import java.util.ArrayList;

public class MidiFileInfo {
	public String path;
	public String extension;
	public MidiFileInfo parent;
	public String baseName;
	public String title;
	private ArrayList<String> paths = new ArrayList<String>();
	
	public MidiFileInfo(){		
	}
	
	public MidiFileInfo(String path) {
		this.path = path;
		paths.add(path);
		if (FileUtils.endsWithAny(path, ".mid", ".kar")) {
			this.extension = "." + FileUtils.getExtension(path);
			this.baseName = FileUtils.getBaseName(path);
		} else {
			// Paths without a .mid or .kar ending get the extension ".xyz". A trailing slash is
			// stripped first so that the base name comes from the last segment.
			this.extension = ".xyz";
			this.baseName = FileUtils.getBaseName(StringUtils.stripSuffix(path,
					"/")
					+ ".xyz");
		}
	}
	
	public String getRelativePath() {
		if (parent == null) {
			return baseName + extension;
		} else {
			// Only the parent's base name is used, so the relative path nests one level deep.
			return parent.baseName + "/" + baseName + extension;
		}
	}

}
