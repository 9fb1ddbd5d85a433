/*
 * Turns timed text events into lyric lines: parse sorts events by tick, buildLines files each
 * event's text as metadata (title, notes, language) or as segments grouped into lines by break
 * markers and time gaps, then blank lines are dropped and the share of space-padded segments sets
 * LyricLine.useSpacing. seekTo and getTextAt scan lines in list order, so they expect startOffset
 * to ascend.
 */
package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LyricsDocument {

    // value passed to the last parse
    public static int parseTime;

    public final int MODE_HIGHLIGHT = 2;
    public final int MODE_NORMAL = 1;
    public final int MODE_NONE = 0;
    public final int NO_INDEX = -1;
    public ArrayList<LyricLine> visibleLines;
    private int minGap = 3;
    int lastIndex = NO_INDEX;
    private int currentIndex = 0;
    private int gapLimit = minGap - 1;
    public ArrayList<DataBox> events = new ArrayList<>(); // events this document is parsed from
    public ArrayList<DataBox> rawEvents = new ArrayList<>();
    public String title;
    public int lineSpacing;
    public ArrayList<Integer> trackIds = new ArrayList<>();
    public boolean positionChanged;
    public ArrayList<String> notes = new ArrayList<>();
    int sourceStart;
    public String sourceText;
    int sourceEnd;
    public ArrayList<LyricSegment> tokens = new ArrayList<>();
    public LyricLine currentLine;
    public int lineCounter = 0;
    public ArrayList<LyricLine> lines = new ArrayList<>();

    /**
     * Each line's text is followed by a newline and a carriage return, the last line included, and
     * no lines gives an empty string.
     */
    public String getFullText() {
        StringBuilder buf = new StringBuilder();
        for (LyricLine line : lines) {
            buf.append(line.getText());
            buf.append("\n\r");

        }
        return buf.toString();
    }
    public LyricsDocument() {
        this.visibleLines = new ArrayList<>();
    }

    public void reparse() {
        parse(sourceText, sourceStart, sourceEnd);
    }

    /**
     * Replaces lines with a new list built from events, sorting events in place; start is the tick
     * unit buildLines uses to judge gaps and is also saved in parseTime.
     */
    public void parse(String text, int start, int end) {
        this.sourceStart = start;
        this.sourceText = text;
        this.sourceEnd = end;
        boolean highlightingAvailable;
        lines = new ArrayList<>();
        HitResult spaceCount = new HitResult(0);
        HitResult segmentCount = new HitResult(0);
        if (events == null) {
            events = new ArrayList<>();
        }
        // Collections.sort is stable, so events with equal ticks keep their list order, which
        // keeps same-tick segments in the order they were added.
        Collections.sort(events, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByTime((DataBox) o1, (DataBox) o2);
            }

            public int compareByTime(DataBox c1, DataBox c2) {
                if (c1.getTick() < c2.getTick()) {
                    return -1;
                } else if (c1.getTick() > c2.getTick()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        buildLines(events, lines, start, spaceCount, segmentCount);
        ArrayList<LyricLine> emptyLines = new ArrayList<>();
        // Whitespace-only lines are gathered here and removed in a second loop, since removing
        // during this index loop would skip the following line.
        for (int i = 0; i < lines.size(); i++) {
            LyricLine line = lines.get(i);
            line.updateBounds();
            line.invalidateText();
            if (line.getText().trim().length() < 1) {
                emptyLines.add(line);
            }
            line.invalidateText();
        }

        // remove empty lines
        for (LyricLine line : emptyLines) {
            lines.remove(line);
        }

        // trackIds comes from the last collectTrackIds call; when it holds LyricLine.debugTrack,
        // the text of every line is logged.
        for (int i : trackIds) {
            if (i == LyricLine.debugTrack) {
                for (int c = 0; c < lines.size(); c++) {
                    LyricLine line = lines.get(c);
                    line.invalidateText();
                    logInfo("Track:" + i + ": " + line.getText());
                }
            }
        }

        // Highlighting needs fewer than 10% space-padded segments relative to two thirds of all
        // segments: 5 spaces over 90 segments gives 5/60, about 0.083, so true, while 7 gives
        // about 0.117, so false. With no segments the result stays false.
        if (segmentCount.value != 0)
        {
            highlightingAvailable = spaceCount.value / (segmentCount.value * 2.0f / 3) < 0.10;

        } else
        {
            highlightingAvailable = false;
        }

        LyricLine.useSpacing = highlightingAvailable;
        if (LyricLine.useSpacing) {
            if (AppSettings.muted) {
                LyricLine.useSpacing = false;
            }
        }

        parseTime = start;
    }

    public void collectTrackIds() {
        this.trackIds = new ArrayList<>();
        for (LyricLine line : lines) {
            for (int id : line.getGroupIds()) {
                if (!this.trackIds.contains(id)) {
                    this.trackIds.add(id);
                }
            }
        }
    }

    /**
     * marker is the gap unit in ticks: with marker 480, a 1000-tick gap since the previous lyric
     * event exceeds 960 and starts a new line, and after a segment ending in a period a 300-tick
     * gap exceeds 240 and starts one too.
     */
    private void buildLines(ArrayList<DataBox> sortedEvents, ArrayList<LyricLine> lines, int marker,
                            HitResult spaceCount, HitResult segmentCount) {
        LyricLine ln = null;
        this.notes = new ArrayList<>();
        int lastStart = -1;
        String language = null;
        this.title = "";
        LyricSegment lastSegment = null;

        for (int i = 0; i < sortedEvents.size(); i++) {
            DataBox box = sortedEvents.get(i);
            String txt = box.getText(sourceText);
            if (txt.length() == 0) {
                continue;
            }
            // Whitespace joins the previous segment and counts toward the space ratio; before any
            // segment exists it falls through to the branches below.
            if ((txt.trim().length() == 0) && (lastSegment != null)) {
                /**
                 * whitespace tokens become part of the last token
                 */
                lastSegment.text += txt;
                spaceCount.value += 1;
            }
            else if (txt.startsWith("@L")) {
                // replace drops every occurrence of the marker, not only the prefix, and a later
                // language event overrides an earlier one.
                String languageName = txt.replace("@L", "");
                language = "Language: " + languageName;
            }
            else if (txt.startsWith("@I")) {
                this.notes.add("" + txt.replace("@I", ""));
            }
            else if (txt.startsWith("@W")) {
                this.notes.add("" + txt.replace("@W", ""));
            }
            else if ((txt.startsWith("@KMIDI")) || (txt.startsWith("KMIDI"))) {
                continue;
            }
            else if (txt.startsWith("@T")) {
                String trackName = txt.replace("@T", "");
                /**
                 * Take the first track name as the song title
                 */
                if (StringUtils.isNullOrEmpty(this.title))
                    this.title = trackName;
                else if (!trackName.toLowerCase().contains("midi") && !trackName.toLowerCase().contains("sequen") && !trackName.toLowerCase().contains("lyrics"))
                        title += ", " + trackName;

                this.notes.add(trackName);
            } else {
                if (txt.startsWith("@V")) {
                    continue;
                }
                else if (txt.startsWith("@")) {
                    notes.add(txt.replace("@", ""));
                }
                else if ((txt.startsWith("Reset Pan")) || (txt.startsWith("Reset Vol")) || (txt.startsWith("Reset Exp")) || (txt.startsWith("Reset Pitc")) || (txt.startsWith("Reset Aftert")) || (txt.startsWith("Reset Modul"))) {
                    continue;
                }
                else if (box.getTick() == 0) {
                    notes.add(txt);
                    if (txt.startsWith("\"") && (txt.endsWith("\""))) {
                        if (txt.length() > 7) {
                            if (StringUtils.isNullOrEmpty(this.title)) {
                                this.title = StringUtils.stripBoth(txt, "\"");
                            }
                        }
                    }
                }
                else {
                    LyricSegment seg = new LyricSegment();
                    int time = (int) box.getTick();
                    seg.setIndex(time);
                    seg.mDepth = box.track;
                    // A leading backslash starts a new line flagged as a paragraph start unless it
                    // is the first line; a leading slash starts a plain new line.
                    if (txt.charAt(0) == '\\') {
                        seg.text = txt.substring(1);
                        seg.lineBreak = true;
                        ln = new LyricLine();
                        if (lines.size() > 0)
                        {
                            ln.paragraphStart = true;
                        }
                        lines.add(ln);
                    }
                    else if (txt.charAt(0) == '/') {
                        seg.text = txt.substring(1);
                        seg.lineBreak = true;
                        ln = new LyricLine();
                        lines.add(ln);
                    }
                    else if ((lastSegment != null) && (lastSegment.text.endsWith("/"))) {
                        seg.text = txt;
                        lastSegment.text = lastSegment.text.substring(0, lastSegment.text.length() - 1);
                        ln = new LyricLine();
                        lines.add(ln);
                    }
                    else if ((lastStart != -1) && (box.getTick() - lastStart > marker * 2)) {
                        seg.text = txt;
                        ln = new LyricLine();
                        lines.add(ln);
                    }
                    else {
                        // Sentence break: the previous segment ends in a period, the current line
                        // already has more than one character and the gap exceeds half of marker.
                        if ((lastSegment != null) && (ln.getText().length() > 1) && (lastSegment.text.trim().endsWith(".")) && (box.getTick() - lastStart > marker * 0.5)) {
                            ln = new LyricLine();
                            lines.add(ln);
                        }
                        seg.text = txt;
                    }
                    lastStart = (int) box.getTick();
                    if (ln == null) {
                        ln = new LyricLine();
                        lines.add(ln);
                    }
                    seg.text = StringUtils.stripBoth(seg.text, "\n");
                    seg.text = StringUtils.stripBoth(seg.text, "\r");
                    // A segment that is blank after stripping is not added and does not become
                    // lastSegment, though any line it opened stays until parse removes it as
                    // empty.
                    if (!seg.text.trim().equals("")) {
                        ln.addWord(seg);
                        if (seg.text.endsWith(" ") || seg.text.startsWith(" ")) {
                            spaceCount.value += 1;
                        }
                        segmentCount.value++;
                        lastSegment = seg;
                    }
                }
            }
        }
        if (language != null) {
            this.notes.add(language);
        }
    }

    public boolean hasLines() {
        return lines.size() > 0;
    }

    void logInfo(String text) {
        Log.i("MXY", text);
    }

    /**
     * Returns the text of the last line starting at or before time plus a newline, stopping at the
     * first line that starts later; before the first line, or with no lines, it returns an empty
     * string.
     */
    public String getTextAt(int time) {
        String line = "";
        for (LyricLine ln : lines) {
            if (ln.startOffset > time) {
                break;
            }
            line = ln.getText() + "\n";
        }
        return line;
    }

    /**
     * In the first line covering time, a segment whose effective index is under 10 ticks away gets
     * the new text, else a new segment joins that line; if no line covers time, a new line is
     * appended at the end of the list.
     */
    public void setTextAt(String text, int time) {
        for (int c = 0; c < lines.size(); c++) {
            LyricLine ln = lines.get(c);
            if (ln.containsOffset(time)) {
                for (LyricSegment segment : ln.getWords()) {
                    if (Math.abs(segment.getEffectiveIndex() - time) < 10) {
                        segment.text = text;
                        return;
                    }
                }
                ln.addWord(new LyricSegment(text, time));
                return;
            }
        }
        LyricLine ln = new LyricLine();
        ln.addWord(new LyricSegment(text, time));
        lines.add(ln);
    }

    /**
     * Picks the first line starting at or after position, else the first line: with offsets 0, 500
     * and 900, position 600 selects index 2 and position 1000 selects index 0.
     */
    public void seekTo(int position) {
        if (!hasLines()) {
            return;
        }
        int found = -1;
        for (int i = 0; i < lines.size(); i++) {
            LyricLine ln = lines.get(i);
            if (ln.startOffset >= position) {
                found = i;
                break;
            }
        }
        if (found == -1) {
            /**
             * No line starts at or after the position: fall back to the
             * first line
             */
            found = 0;
        }
        currentIndex = found;
        updateCurrentLine();
        positionChanged = true;
    }

    public void updateCurrentLine() {
        if (lines.size() == 0) {
            currentLine = null;
            return;
        }
        currentLine = lines.get(currentIndex);
    }

    public int getLineCount() {
        return this.lines.size();
    }

    /**
     * Counts lines starting strictly between 25% and 85% of maxtick, so between 2500 and 8500 for
     * 10000; more than five such lines, or over 40 characters across all lines, mark a lyrics
     * track.
     */
    public boolean isLyricsTrack(int maxtick) {
        int inRangeCount = 0;
        for (LyricLine line : lines) {
            if (line.startOffset > maxtick * (float) 0.25) {
                if (line.startOffset < maxtick * 0.85f) {
                    inRangeCount += 1;
                }
            }
        }
        int charCount = getCharCount();
        return (inRangeCount > 5) || (charCount > 40);
    }

    public boolean hasNotes() {
        return ((notes != null) && (notes.size() > 0));
    }

    public String getNotesText() {
        return StringUtils.joinStrings(this.notes, "\n");
    }

    public int getCharCount() {
        int sum = 0;
        for (LyricLine ln : lines) {
            sum += ln.getText().length();
        }
        return sum;
    }
}
