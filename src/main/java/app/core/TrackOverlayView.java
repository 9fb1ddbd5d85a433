package app.core;

import com.lorvira.midiloopsfree.R;

/**
 * Bottom overlay of a track list: numbered track labels, with the selected name highlighted and a
 * footer holding the BPM and a time range.
 */
public class TrackOverlayView extends TrackListView {
	public String selectedName;
	private int color;
	private IntTriple paint;
	public int bpm;
	public String timeRange;
	protected int playIconId;
	private TextLabel textPaint;
	int timeWidth;

	public TrackOverlayView() {
		super();
		fitToWidth = true;
	}
	@Override
	public void deactivate() {
		drawEnabled = false;
		super.deactivate();
	}
	
	@Override
	public void setupView() {
		super.setupView();
		color = defaultColor;
		// The play icon is loaded before building the triple, which takes its id.
		playIconId = iconLoader.loadIcon( R.drawable.play);
		paint = createTriple( playIconId);
		textPaint = createTextLabel(textSize, Dimension.Normal, true);
		graphics.applyPaint(textPaint.paint, true);
		// Times must be reset before timeWidth is measured, so the width comes from the "00:00 -
		// 00:00" placeholder.
		resetTimes();
		timeWidth = (int) graphics.measureText(timeRange, textPaint.paint);
		setColorChoice("#000000", ColorChoice.None);
	}

	public void resetTimes() {
		bpm = 0;
		timeRange = "00:00 - 00:00";
	}

	/**
	 * Any parse failure falls back to defaultColor rather than keeping the previous color.
	 */
	public void setColor(String txt) {
		try {
			color = parseColor(txt);
		} catch (Exception ex) {
			color = defaultColor;
		}
	}

	@Override
	protected void drawItem(int itemId, TrackItem item, int y, int x, double converted, int index) {
	    String n = labelOf((NamedTrack) item);
	    // The name is matched ignoring case; a null selectedName highlights nothing.
	    if (selectedName != null && n.equalsIgnoreCase( selectedName))
	        setStyleColor(labelStyle, color);
	    else setStyleColor(labelStyle, normalColor);
		String s = (itemId+1) + ": " + n;
		int w = viewport.getWidth();
		// A label wider than 80% of the viewport drops its left offset and starts at x. For
		// example, with a 500 px viewport the limit is 400 px.
		w = (s.length() * labelStyle.charWidth > w * 0.8f) ? 0 : labelOffsetX;
		graphics.drawTextAt( bounds.getWidth(), w + x, s, labelStyle.paint);  
	}
	
	@Override
	protected void reset() {
	    // With no items, no footer is drawn.
	    if (getItems().size() == 0) return;
		graphics.setPaint( backgroundPaint);
		graphics.fillRect(0, bounds.height - textPaint.lineHeight - 2, bounds.width, bounds.height);
	    drawText("BPM="+bpm, 0, bounds.height - textPaint.lineHeight - 2, textPaint);
	    // Strings longer than 10 characters use the measured placeholder width; shorter ones are
	    // estimated as (length + 3) character widths from the right edge.
	    drawText(timeRange, bounds.width 
	    		- ((timeRange.length() > 10) ? timeWidth : (timeRange.length() + 3) * textPaint.charWidth),
	    		bounds.height - textPaint.lineHeight, textPaint);

	}

	@Override
	protected void setSize(int newWidth) {
		super.setSize( newWidth);
		// The layout width is capped at 99% of the bounds, so 1000 px gives 990.
		layoutState.maxWidth = (int) (bounds.getWidth() * 0.99f);
	}

	public void setScale(float scale) {
		applyScaledSize(baseSize * scale);
	}

}
