/*
 * Vertical track list that draws each track as "number: name" and highlights the track whose name
 * matches selectedName. It also draws a black footer showing BPM on the left and timeRange on the
 * right. prepareDraw must run before drawing, because it sets the highlight color, the play icon
 * and the bold footer label, and measures timeWidth.
 */
package app.core;

import com.lorvira.midiloopsfree.R;

public class TrackOverlayView extends TrackListView {
	public String selectedName;
	private int color;
	private IntTriple paint;
	public int bpm;
	public String timeRange;
	protected int playIconId;
	private TextLabel textPaint;
	int timeWidth;
	protected int labelOffsetX;

	public TrackOverlayView() {
		super();
		// Lays the list out vertically instead of horizontally.
		horizontal = false;
	}
	@Override
	public void drawContent() {
		// drawItems is cleared before the base class draws, which changes what super.drawContent
		// renders.
		drawItems = false;
		super.drawContent();
	}
	
	@Override
	public void prepareDraw() {
		super.prepareDraw();
		color = selectedColor;
		playIconId = colorResolver.convert( R.drawable.play);
		paint = loadImage( playIconId);
		textPaint = createLabel(whiteColor, Dimension.Normal, true);
		canvas.setBold(textPaint.style, true);
		// The times are reset before measuring, so timeWidth is the width of the default "00:00 -
		// 00:00" text.
		resetTimes();
		timeWidth = (int) canvas.measure(timeRange, textPaint.style).coordX;
		setNormalColor("#000000", ColorChoice.None);
	}

	public void resetTimes() {
		bpm = 0;
		timeRange = "00:00 - 00:00";
	}

	public void setColor(String txt) {
		try {
			// Any lookup failure falls back to selectedColor, so a bad color string never stops
			// drawing.
			color = lookupColor(txt);
		} catch (Exception ex) {
			color = selectedColor;
		}
	}

	@Override
	protected void drawContent(int itemId, TrackItem item, int y, int x, double converted, int index) {
	    String n = labelOf((NamedTrack) item);
	    // Names are compared case-insensitively; a null selectedName leaves every row in the
	    // normal color.
	    if (selectedName != null && n.equalsIgnoreCase( selectedName))
	        setLabelColor(normalLabel, color);
	    else setLabelColor(normalLabel, normalColor);
		String s = (itemId+1) + ": " + n;
		int w = (int) viewport.width();
		// The offset is dropped when the estimated text width exceeds 80% of the viewport; for
		// example, 20 chars × 10 px = 200 > 0.8 × 200 = 160 gives x offset 0.
		w = (s.length() * normalLabel.width > w * 0.8f) ? 0 : labelOffsetX;
		canvas.drawText( contentSize.getWidth(), w + x, s, normalLabel.style);  
	}
	
	@Override
	protected void onDetached() {
	    // With no tracks the footer is skipped entirely.
	    if (getItems().size() == 0) return;
		canvas.setColor( blackColor);
		canvas.fillRect(0, contentSize.getHeight() - textPaint.height - 2, contentSize.getWidth(), contentSize.getHeight());
	    drawText("BPM="+bpm, 0, contentSize.getHeight() - textPaint.height - 2, textPaint);
	    // Range text longer than 10 chars is right-aligned by the measured timeWidth; shorter text
	    // uses (length + 3) character widths, so "1:00" takes 7.
	    drawText(timeRange, contentSize.getWidth() 
	    		- ((timeRange.length() > 10) ? timeWidth : (timeRange.length() + 3) * textPaint.width),
	    		contentSize.getHeight() - textPaint.height, textPaint);

	}

	@Override
	protected void compareToViewportX(int newWidth) {
		super.compareToViewportX( newWidth);
		// Caps the layout width at 99% of the content width after the base class has computed its
		// own value.
		layoutState.maxWidth = (int) (contentSize.getWidth() * 0.99f);
	}

	public void setScale(float scale) {
		setLabelSize(normalLabel, colorResolver.convert(Dimension.Normal) * scale);
	}

}
