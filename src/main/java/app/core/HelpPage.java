/*
 * Holds the text of one help or notification page and cycles through its list of lines. nextLine
 * uses currentIndex as a not-yet-started flag and pageIndex as the position, and wraps to the
 * first line after the last.
 */
package app.core;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class HelpPage {
	public Drawable icon;
	public String title, subtitle;
	public String footer;
	private int pageIndex;
	private ArrayList<String> lines = new ArrayList<String>();
	private int currentIndex = -1;
	public int kind;

	public HelpPage(String title, String text, int screenHint) {
		super();
		this.title = title;
		kind = screenHint;
		subtitle = text;
	}

	public HelpPage(String title, String text, String message) {
		super();
		this.title = title;
		subtitle = text;
		footer = message;
	}

	public HelpPage setLines(String ... items) {
		lines = ArrayUtils.toArrayList(items);
		return this;
	}

	public void addLine(String item) {
		lines.add(item);
	}

	public boolean hasMore() {
		// True before the first nextLine call, or while a line follows pageIndex. With 3 lines it
		// turns false once pageIndex is 2.
		return currentIndex == -1 || pageIndex + 1 < lines.size();
	}

	/**
	 * The next line to show, starting again at the first once the last one was shown.
	 */
	public String nextLine() {
		if (!hasMore() || currentIndex == -1) {
			currentIndex = 0;
			pageIndex = 0;
		} else {
			pageIndex++;
		}
		return getLine(pageIndex);
	}

	public void replaceStoreName(String name) {
		for (int i = 0; i < lines.size(); i++) {
			lines.set(i, lines.get(i).replace("APP_STORE", name));
			lines.set(i, lines.get(i).replace("*", "\u2606"));
			lines.set(i, lines.get(i).replace("=>", "\u21d2"));
		}
	}

	public boolean isNotification() {
		return title.equalsIgnoreCase("notification");
	}

	public String getLine(int index) {
		return lines.get(Math.min(lines.size() - 1, Math.max(0, index)));
	}

	public int getLineCount() {
		return lines.size();
	}
}
