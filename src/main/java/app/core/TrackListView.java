package app.core;

import java.util.ArrayList;
import java.util.List;

public class TrackListView extends TrackListBase {
  // properties
  public LayoutState layoutState = new LayoutState();
  public LabelDrawer leftPanel;
  public LabelDrawer rightPanel;
  public LabelDrawer overlay;
  public boolean showLabels = false;

  /**
   * Replacing the items clears the selection, since an old selection could point to an item no
   * longer listed.
   */
  public void setItems(List itemList) {
    this.selected = null;
    this.items = new ArrayList<>();
    for (Object item : itemList) {
      this.items.add(this.wrapItem(item, this.layoutState));
    }
    this.layoutItems(this.items);
  }

  protected NamedTrack wrapItem(Object item, ItemLayout info) {
    return new NamedTrack(item, info);
  }

  @Override
  protected void bindOverlay(TrackItem item) {
    if (this.overlay != null) {
      this.overlay.track = (NamedTrack) item;
      this.overlay.run();
    }
  }

  @Override
  protected void bindLeft(TrackItem item) {
    if (this.leftPanel != null) {
      this.leftPanel.track = (NamedTrack) item;
      this.leftPanel.run();
    }
  }

  @Override
  protected void bindRight(TrackItem item) {
    if (this.rightPanel != null) {
      this.rightPanel.track = (NamedTrack) item;
      this.rightPanel.run();
    }
  }

  @Override
  protected void setSize(int size) {
    this.layoutState.size = size;
    // Labels take 1.5 times the track size, for example 20 gives 30.
    this.layoutState.labelSize = (int)(size * 1.5);
    this.trackSize = size;
  }

  @Override
  protected void setSpacing(int spacing) {
    this.layoutState.spacing = spacing;
  }

  @Override
  public int getSize() {
    return this.layoutState.total();
  }

  protected void onDrawItem(int itemIndex, TrackItem item, int y, int trackSize, double padding, int hitStatus) {
  }

  protected String labelOf(NamedTrack track) {
    return track.getLabel();
  }

  /**
   * Matches on the item value's toString(), so the first equal label wins and null values are
   * skipped.
   */
  public int indexOf(String label) {
    if (label == null) {
      return -1;
    }
    for (int i = 0; i < this.items.size(); ++i) {
      ChartItem ladi = this.items.get(i);
      if (ladi.getValue() != null && ladi.getValue().toString().equals(label)) {
        return i;
      }
    }
    return -1;
  }

  protected TextLabel labelFor(Object value) {
    return null;
  }

  @Override
  protected void drawItem(int itemIndex, TrackItem item, int y, int trackSize, double padding, int hitStatus) {
    // With skipEmpty on, items whose hit status is 0 are not drawn.
    if (this.skipEmpty && hitStatus == 0) {
      return;
    }
    NamedTrack track = (NamedTrack) item;
    String label = this.labelOf(track);
    float labelWidth = this.painter.measureText(label, this.narrowLabel.style);
    TextLabel style = this.labelFor(track.getValue());
    if (style == null) {
      // Labels wider than 95 percent of the padding switch to the wide style.
      style = labelWidth > 0.95 * padding ? this.wideLabel : this.narrowLabel;
    }
    this.painter.drawText(this.textHeight / 3 + y, this.textHeight + trackSize, label, style.style);
    if (showLabels) {
      // The shadow copy is drawn one pixel down and right of the label.
      this.painter.setStyle(style.style, this.shadowAlpha);
      this.painter.drawText(1 + this.textHeight / 3 + y, 1 + this.textHeight + trackSize, label, style.style);
    }
    this.onDrawItem(itemIndex, item, y, trackSize, padding, hitStatus);
  }

  @Override
  protected void reset() {
    super.reset();
  }
}
