/*
 * Draws a horizontal 128-key piano keyboard on a ChartViewport and turns touches into note events.
 * createNotes builds one KeyCell per MIDI note 0-127 in note order, and noteToX places each key in
 * white-key units. onDrawItem paints a key's base colour, a highlight when its noteVelocities
 * entry is non-zero, and an optional label. initTasks installs the viewport's touch listeners,
 * which hit-test keys and hand the note number to pressTask or releaseTask through their code
 * field. The zoom methods set firstNote and octaveWidth, and updateScroll then calls
 * findStartIndex to refit the label sizes.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class NoteGridView extends ChartViewport {
	/**
	 * Label metrics are static, so every instance shares the sizes measured by the most recent
	 * findStartIndex call.
	 */
	private static int labelWidth;
	private static int noteLabelWidth;
	static int labelHeight, noteLabelHeight;
	private TextPaint hintPaint, titlePaint;
	public boolean compactMode;
	private String helpText = "";

	public Runnable sizeChangedListener;
	public boolean showFullNames;
	public NoteRenderer noteRenderer;

	/**
	 * One entry per pitch class starting at C, where 1 marks a black key: note 61 (61 % 12 = 1) is
	 * black. Negative notes count as white.
	 */
	static int[] blackKeyPattern = { 0, 1, 0, 1, 0, 0, 1, 0, 1, 0, 1, 0 };
	private static boolean isWhiteKey(int noteNumber) {
		return noteNumber >= 0? !(blackKeyPattern[noteNumber % 12] == 1) : true;
	}

	/**
	 * While entry 0 is white, as onUpdate sets it, hasCustomColors reports no custom colours.
	 */
	public int[] noteColors = new int[128];
	float labelTextSize = 0;
	public double labelShrinkFactor = 0.5;
	public float tallLabelScale = 1;
	public String[] noteNames = new String[128];
	private Paint labelPaint, blockPaint, redPaint, whitePaint;
	private boolean isDisabled;
	public FlaggedBase releaseTask;
	private float playheadPosition = 1f;
	/**
	 * Set to 1 for each key under any tracked touch point during a pan, and rebuilt on every pan
	 * event.
	 */
	private int[] noteHits = new int[128];// hit state
	private String titleText = "";
	private int titleHeight;
	public boolean needsClear;
	public int labelMode;
	public boolean forcePlay;
	private boolean autoPlayEnabled;
	public int activeNote;
	public float octaveWidth = 4;
	public int firstNote = 42;
	private int[] channelColors;
	private int[] keyColors;
	public int colorOffset;
	public Task pressTask;
	/**
	 * White-key index of each semitone within an octave. C# shares index 1 with D, and noteToX
	 * then shifts it left by half a black-key width.
	 */
	private double[] semitoneOffsets = new double[] { 0, 1, 1, 2, 2, 3, 4, 4, 5, 5, 6, 6 };
	public int selectedIndex;
	/**
	 * Non-zero marks a highlighted key. savedNoteVelocities is a snapshot that hasVelocityChanges
	 * compares against.
	 */
	private int[] noteVelocities = new int[128];
	public int[] savedNoteVelocities = new int[128];
	public int scrollX;
	int scrollY;

	public void setDisabled(boolean value) {
		isDisabled = value ? true : false;
	}

	@Override
	public void onSetup() {
		// The content height becomes the vertical extent and, through KeyCell.normalWidth, the
		// reference key size that zoomToRange tests against.
		maxY = contentRect.height();
		minX = 0f;
		minY = 0f;
		items = new ArrayList<ChartItem>();
		isScaleYEnabled = false;
		showVerticalScrollbar = false;
		isScaleXEnabled = true;
		showHorizontalScrollbar = true;
		snapTolerance = 0;
		KeyCell.normalWidth = (int) maxY;
		// Zooming changes key widths, so the label sizes are remeasured on each scale change.
		onScaleChanged = new Runnable() {

			@Override
			public void run() {
				findStartIndex();
			}
		};
	}

	@Override
	public void onUpdate() {
		blockPaint = new Paint();
		blockPaint.setStrokeWidth(0);
		blockPaint.setColor(Color.BLUE);
		blockPaint.setStyle(Paint.Style.FILL);
		blockPaint.setAntiAlias(false);

		whitePaint = new Paint();
		whitePaint.setColor(Color.WHITE);
		whitePaint.setAntiAlias(true);
		whitePaint.setTextAlign(Paint.Align.LEFT);

		redPaint = new Paint();
		redPaint.setColor(Color.RED);
		redPaint.setAntiAlias(true);
		redPaint.setTextAlign(Paint.Align.LEFT);
		redPaint.setTextSize(getResources().getDimension(R.dimen.fontSizeSmall));
		
		labelPaint = new Paint();
		labelPaint.setColor(Color.WHITE);
		labelPaint.setAntiAlias(true);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		
		titlePaint = new TextPaint();
		titlePaint.setColor(Colors.TITLE);
		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(getResources().getDimension(R.dimen.fontSizeExtraLarge));
		titlePaint.setTextAlign(Paint.Align.LEFT);
		titlePaint.setFakeBoldText(true);
		// The cap height of "T" in the title font sets the spacing of help text lines in
		// onDrawForeground.
		Rect bounds = new Rect();
		titlePaint.getTextBounds("T", 0, 1, bounds);
		titleHeight = bounds.height();

		hintPaint = new TextPaint();
		hintPaint.setColor(Color.GRAY);
		hintPaint.setAntiAlias(true);
		hintPaint.setTextSize(getResources().getDimension(R.dimen.fontSizeNormal));
		hintPaint.setTextAlign(Paint.Align.LEFT);
		hintPaint.setTextSkewX(-0.45f);

		noteColors[0] = Color.WHITE;
		channelColors = new int[12];
		keyColors = new int[12];
		for (int i = 0; i < 12; i++) {
			channelColors[i] = Color.parseColor(ColorPalette.brightColor(i));
			keyColors[i] = brightenColor(channelColors[i]);
		}
	}

	private boolean hasCustomColors() {
		return noteColors[0] != Color.WHITE;
	}

	private int getNoteColor(Integer noteNumber) {
		return noteColors[noteNumber];
	}

	private boolean hasNoteName(Integer noteNumber) {
		return noteNames[noteNumber] != null;
	}
	
	/**
	 * Fits label font sizes to the current key width. The scaled white-key width is first shrunk
	 * by a factor that falls as keys widen: 55 px becomes 27 (×0.5), and with a one-letter
	 * reference label it is halved again to 13. The font then grows from 20 in steps of 5 until
	 * the glyph exceeds that width or a fifth of the content height, or the size passes 100.
	 */
	public void findStartIndex() {
		// Nothing can be measured before layout gives the view a width.
		if (contentRect.width() == 0) return;
		int keyWidth = (int) scaleXValue((float) (KeyCell.smallWidth * scaleX));
		int minWidth = keyWidth;
		if (minWidth > 60) {
			minWidth *= 0.42f;
		} else if (minWidth > 50) {
			minWidth *= 0.5f;
		} else if (minWidth > 40) {
			minWidth *= 0.63f;
		} else if (minWidth > 30) {
			minWidth *= 0.75f;
		}
		labelTextSize = 20;
		Rect bounds = new Rect();
		String referenceLabel = "L";
		// For language ordinals above 1 the reference becomes "Sol". This skips the one-letter
		// shrink below, and only its first character is measured.
		if(NoteNames.getLanguage().ordinal() > 1) {
			referenceLabel = "Sol";
		}
		if (referenceLabel.length() == 1) {
			minWidth = (int) Math.min(labelShrinkFactor * minWidth, minWidth);
		}

		// increase label size till size limit reached
		int maxWidth = minWidth;
		int maxHeight = contentRect.height() / 5;// limits runaway height
		// Keys taller than they are wide have their label width limit scaled by tallLabelScale.
		if (contentRect.height() / (float) keyWidth > 1) {
			maxWidth = (int) (tallLabelScale * maxWidth);
		}
		while (true) {
			whitePaint.setTextSize(labelTextSize);
			whitePaint.getTextBounds(referenceLabel, 0, 1, bounds);
			labelHeight = bounds.height();
			labelWidth = bounds.width();
			if (labelTextSize > 100 || labelWidth > maxWidth || labelHeight > maxHeight) {
				break;
			}
			labelTextSize += 5;
		}
		// The loop exits one step past the last fitting size, so this steps back to it.
		labelTextSize -= 5;

		whitePaint.setTextSize(labelTextSize);
		// Black keys and small labels use half the main size, and their measured "L" sets
		// noteLabelWidth and noteLabelHeight.
		labelPaint.setTextSize(0.5f * labelTextSize);
		labelPaint.getTextBounds("L", 0, 1, bounds);
		noteLabelWidth = bounds.width();
		noteLabelHeight = bounds.height();
		whitePaint.getTextBounds("L", 0, 1, bounds);
		labelHeight = bounds.height();
		labelWidth = bounds.width();
		resetTouchState();
	}

	public void resetTouchState() {
		// Hands the label paint and both KeyCell base sizes, scaled by scaleX, to noteRenderer.
		// Without a renderer it does nothing.
		if (noteRenderer != null) {
			noteRenderer.drawLabel(labelPaint, (int) (KeyCell.smallWidth * scaleX), (int) (KeyCell.smallHeight * scaleX));
		}
	}

	public double compareXAt(int noteNumber) {
		// Returns the drawn width that onDrawItem last stored in the cell's time field. Notes
		// outside 0-127 fall back to note 0.
		if (noteNumber >= 0 && noteNumber <= 127) {
			return ((KeyCell) getItems().get(noteNumber)).time;
		}
		return ((KeyCell) getItems().get(0)).time;
	}

	@Override
	protected boolean onDrawItem(Canvas canvas, int i, ChartItem nextItem, int scrollOffset, int baseOffset, int drawPassIndex) {
		KeyCell cell = (KeyCell) nextItem;
		int noteNumber = cell.noteNumber;
		boolean isWhite = isWhiteKey(noteNumber);
		// In pass 1, which onDrawForeground requests, white keys return false without drawing, so
		// only black keys are painted.
		if (isWhite && drawPassIndex == 1) {// draw black on top
			return false;
		}
		double width = Math.max(2, scaleXValue((float) nextItem.getWidth()));
		// Keys are separated by a 2 to 3 px gap. At 100 px, 0.03 × 100 = 3, so the key is drawn 97
		// px wide; below about 67 px the gap stays at 2.
		double gap = Math.min(3, Math.max(2, 0.03 * width));// scale up with width, min gap
		width = Math.max(2, width - gap);
		// The drawn width is kept in the cell's time field, which compareXAt reads back, and the
		// screen x is kept in length.
		cell.time = width;

		cell.length = scrollOffset;
		int gap2 = 2;
		int gap3 = 1;
		// Black keys 3 px or narrower get no inset, so their highlight covers the whole key.
		if (!isWhite && cell.time <= 3) {
			gap2 = 0;
			gap3 = 0;
		}
		blockPaint.setColor(isWhite ? Color.WHITE : Color.BLACK);// base key color
		canvas.drawRect(scrollOffset, baseOffset, (float) (scrollOffset + width),  toContentY((float) nextItem.getBottom()) + 0, blockPaint);

		boolean isSelected = noteVelocities[cell.noteNumber] != 0;
		if (isSelected) {
			if (width <= 6) {
				width = width + 1;// widen narrow keys by a pixel
			}
			// Mode 0 highlights in green and mode 1 by pitch class from channelColors. Any other
			// mode uses noteColors shifted by colorOffset when custom colours exist, and green
			// otherwise. If the shifted note falls outside 0-127, the paint keeps the key's base
			// colour.
			if (Settings2.colorMode == 0) {
				blockPaint.setColor(Color.GREEN);
			} else if (Settings2.colorMode == 1) {
				blockPaint.setColor(channelColors[cell.noteNumber % 12]);
			} else if (hasCustomColors()) {
				if (colorOffset == 0 || ((cell.noteNumber + colorOffset) >= 0 && (cell.noteNumber + colorOffset) <= 127)) {
					blockPaint.setColor(getNoteColor(cell.noteNumber + colorOffset));
				}
			} else {
				blockPaint.setColor(Color.GREEN);
			}
			canvas.drawRect(scrollOffset + (isWhite ? 0 : gap3), baseOffset, (float) (scrollOffset + width - (isWhite ? 0 : gap2)),  toContentY((float) nextItem.getBottom()) + 0, blockPaint);
		}

		// A noteRenderer, when set, draws the label and replaces every built-in label mode below.
		if (noteRenderer != null) {
			noteRenderer.drawKey(canvas, labelPaint, cell, isSelected, isWhite, width, contentRect.bottom, scrollOffset + (isWhite ? 0 : gap3), noteLabelHeight, (int) (contentRect.bottom * KeyCell.heightRatio));
		} else if (labelMode == LabelMode.PITCH_NUMBERS) {
			Paint textPaint = whitePaint;
			// The smaller paint is used on black keys, on three-digit numbers and on keys over 30
			// px wide. On those wide keys the number is centred, allowing noteLabelWidth per
			// digit.
			if (!isWhite || cell.noteNumber > 99 || width > 30) {
				textPaint = labelPaint;
			}
			String label = cell.noteNumber + "";
			float labelOffset = contentRect.height() / 10;
			// A label is drawn only when the key is at least 50 px wide or fits one glyph of the
			// matching paint.
			if (width >= 50 || isWhite && width >= labelWidth * 1.05f || !isWhite && width >= noteLabelWidth * 1f) {
				textPaint.setColor(isWhite? Color.BLACK : Color.WHITE);
				double textOffset = width > 30 ? width / 2d - label.length() * noteLabelWidth / 2 : 0;
				canvas.drawText(label, (float) (scrollOffset + textOffset), toContentY((float) nextItem.getBottom()) - labelOffset, textPaint);
			}
		} else if (labelMode == LabelMode.ALL_KEYS || labelMode == LabelMode.WHITE_KEYS && isWhite || labelMode == LabelMode.PRESSED_KEYS && isSelected
				|| (Settings2.showNames && hasNoteName(cell.noteNumber))) {
			Paint textPaint = whitePaint;
			if (!isWhite || NoteNames.getLanguage().ordinal() > 1) {
				textPaint = labelPaint;
			}
			String label = "";
			// Custom names, when enabled and present, take priority over the built-in flat or
			// sharp names.
			if (Settings2.showNames && hasNoteName(cell.noteNumber)) {
				label = noteNames[cell.noteNumber];
			} else if (showFullNames) {
				label = NoteNames.flatNoteName(cell.noteNumber);
			} else {
				label = NoteNames.sharpNoteName(cell.noteNumber);
			}
			float labelOffset = contentRect.height() / 10;
			
			if (width > 50 || isWhite && width >= labelWidth * 1.05f || !isWhite && width >= noteLabelWidth * 1f) {
				textPaint.setColor(isWhite? Color.BLACK : Color.WHITE);
				if (isWhite) {
					canvas.drawText(label, scrollOffset, toContentY((float) nextItem.getBottom()) - labelOffset, textPaint);
				} else {
					// black keys draw the last character separately, raised
					int labelSubLength = label.length() - 2;
					canvas.drawText(label.substring(0, labelSubLength+1), scrollOffset, toContentY((float) nextItem.getBottom()) - labelOffset, textPaint);
					int blackLabelBaseLineOffset = 0;
					float textOffset = (float) (scrollOffset + noteLabelWidth * (labelSubLength + 1.1));
					// When the whole label is wider than the key, the last character moves to the
					// key's right edge and up by one noteLabelHeight.
					if (label.length() * noteLabelWidth > width) {
						blackLabelBaseLineOffset = -noteLabelHeight;
						textOffset = (float) (scrollOffset + width - noteLabelWidth * 1.1f);
					}
					labelPaint.setColor(Color.WHITE);
					canvas.drawText(label.substring(labelSubLength+1, labelSubLength+2), textOffset, toContentY((float) nextItem.getBottom()) - labelOffset - noteLabelWidth / 2
							+ blackLabelBaseLineOffset, labelPaint);
				}
			}
		}
		return true;
	}

	public void clearSavedVelocities() {
		for (int j = 0; j < noteVelocities.length; j++) {
			savedNoteVelocities[j] = 0;
		}
	}

	/**
	 * Takes the snapshot that hasVelocityChanges compares against, to detect edits since the last
	 * save.
	 */
	public void saveVelocities() {
		for (int j = 0; j < noteVelocities.length; j++) {
			savedNoteVelocities[j] = noteVelocities[j];
		}
	}

	public boolean isVelocitySet(int note) {
		return note >= 0 && note <= noteVelocities.length ? noteVelocities[note] != 0 : false;
	}

	/**
	 * Any non-zero value counts as set, but only values above zero count as positive. The pan
	 * handler releases keys by this test and treats any set key as already held.
	 */
	public boolean hasPositiveVelocity(int note) {
		return note >= 0 && note <= noteVelocities.length ? noteVelocities[note] > 0 : false;
	}

	public void setVelocity(int note, int velocity) {
		if (note >= 0 && note < noteVelocities.length) {
			noteVelocities[note] = velocity;
		}
	}
	
	public int[] getVelocities() {
		return noteVelocities;
	}

	private void clearNoteHits() {
		for (int j = 0; j < noteHits.length; j++) {
			noteHits[j] = 0;
		}
	}

	public void compareYAt(int noteNumber) {
		if (noteNumber >= 0 && noteNumber < noteVelocities.length) {
			noteVelocities[noteNumber] = 0;
		}
	}

	/**
	 * Clears every note's velocity, removing all highlights.
	 */
	public void shouldDrawScrollbar() {
		for (int i = 0; i < noteVelocities.length; i++) {
			noteVelocities[i] = 0;
		}
	}

	public void clearTasks() {
		releaseListener = null;
		moveListener = null;
		panListener = null;
	}

	/**
	 * Installs the three viewport listeners. Each returns at once while disabled, and apart from
	 * forcePlay on release, each acts only while isScrollLocked and isLocked both hold.
	 */
	public void initTasks() {
		releaseListener = new SingleNoteTask() {
			@Override
			public void run() {
				if (isDisabled) {
					return;
				}
				// A pending needsClear wipes all highlighted keys once, before the next note is
				// handled.
				if (needsClear) {
					shouldDrawScrollbar();
					needsClear = false;
				}
				if (isScrollLocked && isLocked || forcePlay) {
					HitResult result = new HitResult(0);
					ChartItem h = hitTestWith(x, y, result);
					if (h == null) {
						return;
					}
					KeyCell key = (KeyCell) h;
					final int note = key.noteNumber;
					// Fraction of the way down the key where it was touched: 30 px below the top
					// of a 120 px key gives 0.25.
					playheadPosition = (float) (y - h.getTop()) / h.getHeight();
					// The note is passed through releaseTask's fields before running it, with
					// enabled false here and true in the pan handler.
					releaseTask.enabled = false;
					releaseTask.code = note;
					releaseTask.run();
				}
			}
		};
		moveListener = new SingleNoteTask() {
			@Override
			public void run() {
				if (isDisabled) {
					// The disabled state lifts itself once no touch points remain in decorations.
					if (decorations.size() == 0) {
						setDisabled(false);
					}
					return;
				}
				if (isScrollLocked && isLocked) {
					HitResult result = new HitResult(0);
					// A y below the keys is moved to mid-height, so the hit test still finds the
					// key under x.
					if (y > contentRect.height()) {
						y = contentRect.height() / 2;
					}
					ChartItem h = hitTestWith(x, y, result);
					if (h == null) {
						return;
					}
					KeyCell key = (KeyCell) h;
					pressTask.code = key.noteNumber;
					pressTask.run();
				}
			}
		};
		panListener = new DragEvent() {
			@Override
			public void run() {
				if (isDisabled) {
					return;
				}
				if (isScrollLocked && isLocked) {
					// noteHits is rebuilt from every tracked point in decorations, each converted
					// from screen to content coordinates.
					clearNoteHits();
					for (int i = 0; i < decorations.size(); i++) {
						FloatPoint p = decorations.valueAt(i);
						HitResult result = new HitResult(0);
						x = screenToContentX((int) p.x);
						y = screenToContentY((int) p.y);
						ChartItem h = hitTestWith(x, y, result);
						if (h != null) {
							playheadPosition = (float) (y - h.getTop()) / h.getHeight();
							final int note = ((KeyCell) h).noteNumber;
							noteHits[note] = 1;
						}
					}
					boolean changed = false;
					// notes no longer touched
					for (int i = 0; i < 128; i++) {
						if (noteHits[i] == 0 && hasPositiveVelocity(i)) {
							pressTask.code = i;
							pressTask.run();
							changed = true;
						}
					}
					// newly touched notes
					for (int i = 0; i < 128; i++) {
						if (noteHits[i] == 1 && !isVelocitySet(i)) {
							if (autoPlayEnabled) {
								releaseTask.enabled = true;
								releaseTask.code = i;
								releaseTask.run();
								changed = true;
							}
						}
					}
					// A redraw is requested only when some key changed.
					if (changed) {
						notifyViewportChanged();
					}
				}
			}
		};
	}

	@Override
	public ChartItem hitTestWith(int touchX, int touchY, HitResult result) {
		if (items.size() > 0) {
			// black keys lie above white keys, so test them first
			for (int index = firstVisibleIndex; index <= lastVisibleIndex; index++) {
				if (!isWhiteKey(index)) {
					ChartItem item = items.get(index);
					if (item.contains(touchX, touchY)) {
						result.value = index;
						return item;
					}
				}
			}
			for (int index = firstVisibleIndex; index <= lastVisibleIndex; index++) {
				if (isWhiteKey(index)) {
					ChartItem item = items.get(index);
					if (item.contains(touchX, touchY)) {
						result.value = index;
						return item;
					}
				}
			}
		}
		return null;
	}

	public boolean hasVelocityChanges() {
		for (int i = 0; i < 128; i++) {
			if (savedNoteVelocities[i] != noteVelocities[i]) {
				return true;
			}
		}
		return false;
	}

	public static ArrayList<ChartItem> createNotes() {
		ArrayList<ChartItem> items = new ArrayList<ChartItem>();
		for (int i = 0; i < 128; i++) {
			KeyCell cell = new KeyCell();
			cell.noteNumber = i;
			cell.small = isWhiteKey(i);
			items.add(cell);
		}
		return items;
	}

	public double computeNoteWidth() {
		// Returns how many octaves should fit. A 1100×220 area, not compact, gives a key size of
		// 220 / 5.5 = 40, then (int)(1100 / 40) = 27 keys, and 27 / 7 ≈ 3.86 octaves. The result
		// is at least 2.5.
		double newWidth = contentRect.height() / (compactMode ? 4.75d : 5.5d);
		if (newWidth < 10)
			newWidth = contentRect.height() / 4.5d;
		newWidth = Math.max(1, newWidth);
		newWidth = (int) (contentRect.width() / newWidth) / 7d;
		newWidth = Math.max(2.5, newWidth);
		return newWidth;
	}

	public void updateZoom() {
		double newWidth = computeNoteWidth();
		if (newWidth > 0) {
			octaveWidth = (float) (newWidth);
			// Centres the range on note 64 (12 × 5.333). With 3.86 octaves, 12 × (5.333 − 1.93) ≈
			// 40.9, so firstNote becomes 40.
			firstNote = (int) (12 * (5.333333333333333 - newWidth / 2d));
		}
		updateScroll();
	}

	public void updateScroll() {
		// calculate top, left and right from octaveWidth and first note
		int topLeft = firstNote;
		// The rightmost note is one past the span and capped at 127. The viewport ends at that
		// key's right edge.
		int topRight = (int) (topLeft + octaveWidth * 12) + 1;
		topRight = Math.min(127, topRight);
		setViewportLeftTopRight(noteToX(topLeft), 0, noteToX(topRight) + (isWhiteKey(topRight) ? KeyCell.smallWidth : KeyCell.smallHeight));
		findStartIndex();
	}

	public void zoomToRange(int note1, int note2) {
		// Widens the range by one note at each end per pass. It stops once the range covers notes
		// 1-127, or once keys are no wider than KeyCell.normalWidth / 3.5 with a span of at least
		// 30 notes. octaveWidth is (span + 3) / 12, so 60 to 72 gives 1.25.
		while (true) {
			firstNote = note1;
			setTopPosition(noteToX(note1));
			octaveWidth = (note2 - note1 + 3) / 12f;
			updateScroll();
			if (note1 <= 1 && note2 >= 127 || !((int) scaleXValue((float) (KeyCell.smallWidth * scaleX)) > KeyCell.normalWidth / 3.5f) && note2 - note1 >= 30) {
				notifyViewportChanged();
				return;
			}
			if (note1 > 0) {
				note1--;
			}
			if (note2 < 127) {
				note2++;
			}
		}
	}

	public int noteToPixel(int note) {
		return toContentX(noteToX(note));
	}

	public int noteToX(int note) {
		// Left edge in unscaled units: seven white-key widths per octave plus the semitone's white
		// index, with black keys shifted left by half of KeyCell.smallHeight. Note 61 gives 35 + 1
		// = 36 widths minus that half. Negative notes map to 0, and notes above 127 map to note
		// 127.
		if (note < 0)
			return 0;
		if (note > 127)
			note = 127;
		return (int) (KeyCell.smallWidth * 7 * (note / 12) + (semitoneOffsets[note % 12] * KeyCell.smallWidth - (isWhiteKey(note) ? 0 : KeyCell.smallHeight / 2f)));
	}

	public void updateNoteOffsets() {
		if (items.size() == 0) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			KeyCell cell = (KeyCell) items.get(i);
			cell.position = noteToX(i);
		}
		updateContentHeight();
	}

	private void updateContentHeight() {
		if (items == null) {
			return;
		}
		int lastX = noteToX(items.size() - 1);
		// maxX ends at the right edge of the last key, using smallHeight as the width when that
		// key is black.
		maxX = lastX + (isWhiteKey(items.size() - 1) ? KeyCell.smallWidth : KeyCell.smallHeight);
		updateCellWidth();
	}

	private int brightenColor(int color) {
		// Raises the HSV value by 25%, capped at 0.95 but never lowered: 0.6 becomes 0.75, while
		// 0.98 stays 0.98.
		float[] hsvColor = new float[3];
		Color.colorToHSV(color, hsvColor);
		float currentValue = hsvColor[2];
		hsvColor[2] = Math.max(currentValue, Math.min(0.95f, currentValue * 1.25f));
		return Color.HSVToColor(hsvColor);
	}

	@Override
	public void setItems(ArrayList<ChartItem> items) {
		isHorizontal = true;
		super.setItems(items);
		updateBounds();
		scrollX = scrollY = 0;
		selectedIndex = 0;
	}

	private void updateCellWidth() {
		// Set to the content width divided by seven white-key widths, the width of one octave.
		maxScaleX = contentRect.width() / (KeyCell.smallWidth * 7);
	}

	@Override
	public void onBoundsChanged(int oldRight, int oldBottom, int newRight, int newBottom) {
		updateCellWidth();
		maxY = contentRect.height();
		updateBounds();
		// Keeps the reference key size in step with the new height, as onSetup does.
		KeyCell.normalWidth = (int) maxY;
		if (sizeChangedListener != null) {
			sizeChangedListener.run();
		}
	}

	public void updateBounds() {
		viewport.set(viewport.left, viewport.top, viewport.right, contentRect.height());
	}

	@Override
	protected void onDrawBackground(Canvas canvas) {
		canvas.drawColor(Color.DKGRAY);
	}

	@Override
	protected void onDrawForeground(Canvas canvas) {
		drawItems(canvas, false, 1);
		if (!StringUtils.isNullOrEmpty(helpText)) {
			ArrayList<String> lines = StringUtils.splitToList(helpText, "\n");
			// Help text lines are centred horizontally starting one third of the way down. Each
			// sits on a translucent black box, and the lines are spaced 1.75 title cap heights
			// apart.
			int yPos = (int) (contentRect.height() * 0.33f);
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i);
				int w = (int) titlePaint.measureText(line);
				int x = contentRect.width() / 2 - w / 2;
				int y = (int) (yPos + i * (1.75f * titleHeight));
				blockPaint.setColor(Color.BLACK);
				blockPaint.setAlpha(170);
				canvas.drawRect(x, y - 1.2f * titleHeight, x + w, y + 0.2f * titleHeight, blockPaint);
				blockPaint.setAlpha(255);
				canvas.drawText(line, x, y, titlePaint);
			}
		}
	}
}
