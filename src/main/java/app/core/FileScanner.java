/*
 * Walks a directory tree breadth-first on the calling thread and collects the absolute paths of
 * files that end with one of the filter extensions, or of all files when no filter is set.
 * Optional callbacks report along the way: firstFileListener on the first match, progressListener
 * with the found count, and doneListener once at the end with the success or cancel state, or the
 * exception message. Setting cancelled from another thread stops the walk after the current entry.
 */
package app.core;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FileScanner {
	/**
	 * Must not be zero while a progressListener is set: the modulo would throw, and that ends the
	 * scan as a failure.
	 */
	public int progressInterval = 100;
	/**
	 * Reset to false at the start of each walk, so setting it before scan has no effect.
	 */
	public volatile boolean cancelled = false;	
	/**
	 * Never cleared, so a second scan appends to the first one's results.
	 */
	public List<String> foundPaths = new ArrayList<String>();	
	public LoadTask firstFileListener; // receives the first recorded file
	public Task progressListener;  // receives the found count every progressInterval files
	public AsyncTaskCallback doneListener; // notified when the scan ends or fails
	
	private File rootDir;
	
	String[] extensions;

	public void setFilters(String... fileExtensions) {
		this.extensions = fileExtensions;
	}

	public void scan(File rootDirectory) {
		this.rootDir = rootDirectory;
		walkFiles();
	}

	private void walkFiles() {
		this.cancelled = false;
		Queue<File> queue = new LinkedList<File>();
		queue.add(this.rootDir);
		boolean cancelAtEnd = false;
		try {
			while (!queue.isEmpty()) {
				File current = queue.poll();
				// listFiles returns null for an unreadable directory; such a directory is treated
				// as empty so the rest of the tree is still scanned.
				File[] children = current.listFiles();
				if (children == null) {
					children = new File[0];
				}
				for (File f : children) {
					if (f.isDirectory()) {
						queue.add(f);
					} else if (f.isFile()) {
						if (this.extensions != null
								&& this.extensions.length != 0) {
							if (FileUtils.endsWithAny(f.getAbsolutePath(),
									this.extensions)) {
								this.recordFile(f);
							}
						} else {
							this.recordFile(f);
						}
						// Checked after every file, matching or not. With interval 100 it fires
						// with 0 for non-matching files before the first match, and at 100 it
						// fires again for each later non-matching file while the count stays 100.
						if (this.progressListener != null
								&& this.foundPaths.size()
										% this.progressInterval == 0) {
							this.progressListener.code = this.foundPaths
									.size();
							this.progressListener.run();
						}
					}
					if (cancelled) {
						cancelAtEnd = true;
						break;
					}
				}
				// The inner break only leaves the for loop, so the queue loop needs its own check.
				if (cancelled) {
					cancelAtEnd = true;
					break;
				}
			}
		} catch (Exception ex) {
			// Any exception, including one thrown by a listener, ends the scan; the cancelled flag
			// is not reported in this case.
			if (this.doneListener != null) {
				this.doneListener.success = false;
				this.doneListener.status = new LoadStatus(ex.getMessage());
				this.doneListener.run();
			}
			return;
		}
		if (this.doneListener != null) {
			this.doneListener.success = true;
			this.doneListener.cancelled = cancelAtEnd;
			this.doneListener.run();
		}
	}

	private void recordFile(File f) {
		this.foundPaths.add(f.getAbsolutePath());
		// Fires only when the list grows from empty to one entry, which happens on an instance's
		// first matching file.
		if (this.firstFileListener != null && this.foundPaths.size() == 1) {
			this.firstFileListener.file = f;
			this.firstFileListener.run();
		}
	}
}
