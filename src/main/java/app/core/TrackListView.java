/*
 * Bar chart of named tracks. It wraps each item in a NamedTrack that shares one ItemLayout, keeps
 * that layout in step with viewport sizes, and draws each track's label. Selection, unselection
 * and layout of an item go to three optional LabelDrawer callbacks, and each drawer is given the
 * track before it runs. Subclasses can change labels and styles through labelOf and labelFor and
 * draw extra content in onDrawItem.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class TrackListView extends BarChartBase {
  // properties
  public ItemLayout layoutState = new ItemLayout();
  public LabelDrawer leftPanel;
  public LabelDrawer rightPanel;
  public LabelDrawer overlay;
  public boolean showLabels = false;
  protected boolean skipEmpty;
  protected int trackSize;
  protected int shadowAlpha = 128;

  /**
   * Clears the selection, then rebuilds the list; every wrapper gets the same layoutState object.
   */
  public void setItems(List itemList) {
    this.selectedValue = null;
    this.items = new ArrayList<>();
    for (Object item : itemList) {
      this.items.add(this.wrapItem(item, this.layoutState));
    }
    this.setItemsDefault(this.items);
  }

  protected NamedTrack wrapItem(Object item, ItemLayout info) {
    return new NamedTrack(item, info);
  }

  @Override
  protected void onItemSelected(TrackItem item) {
    // Each hook is skipped when its drawer is null. Selection goes to overlay, unselection to
    // leftPanel, and layout to rightPanel.
    if (this.overlay != null) {
      this.overlay.track = (NamedTrack) item;
      this.overlay.run();
    }
  }

  @Override
  protected void onItemUnselected(TrackItem item) {
    if (this.leftPanel != null) {
      this.leftPanel.track = (NamedTrack) item;
      this.leftPanel.run();
    }
  }

  @Override
  protected void onItemLaidOut(TrackItem item) {
    if (this.rightPanel != null) {
      this.rightPanel.track = (NamedTrack) item;
      this.rightPanel.run();
    }
  }

  @Override
  protected void compareToViewportX(int size) {
    this.layoutState.size = size;
    // Labels get one and a half times the track size, truncated: size 40 gives 60, and size 15
    // gives 22.
    this.layoutState.labelSize = (int)(size * 1.5);
    this.trackSize = size;
  }

  @Override
  protected void compareToViewportY(int spacing) {
    this.layoutState.spacing = spacing;
  }

  @Override
  public int binarySearchItem() {
    return this.layoutState.total();
  }

  protected void onDrawItem(int itemIndex, TrackItem item, int y, int trackSize, double padding, int hitStatus) {
  }

  protected String labelOf(NamedTrack track) {
    return track.getLabel();
  }

  /**
   * Linear search on each item value's toString. Returns the first match, or -1 for a null label
   * or no match.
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
  protected void drawContent(int itemIndex, TrackItem item, int y, int trackSize, double padding, int hitStatus) {
    // With skipEmpty set, an item whose hitStatus is 0 is not drawn at all, and onDrawItem is not
    // called for it.
    if (this.skipEmpty && hitStatus == 0) {
      return;
    }
    NamedTrack track = (NamedTrack) item;
    String label = this.labelOf(track);
    float labelWidth = (float) this.canvas.measure(label, this.normalLabel.style).coordX;
    TextLabel style = this.labelFor(track.getValue());
    // Width is always measured with the normal style. Text wider than 95% of padding uses the
    // small style: with padding 100, width 96 picks smallLabel and width 95 keeps normalLabel.
    if (style == null) {
      style = labelWidth > 0.95 * padding ? this.smallLabel : this.normalLabel;
    }
    // Draws a shadow copy offset by 1 in each coordinate at shadowAlpha, then restores alpha 255
    // before drawing the main text.
    if (showLabels) {
      this.canvas.setStyle(style.style, this.shadowAlpha);
      this.canvas.drawText(1 + this.normalLabelOffset / 3 + y, 1 + this.normalLabelOffset + trackSize, label, style.style);
      this.canvas.setStyle(style.style, 255);
    }
    this.canvas.drawText(this.normalLabelOffset / 3 + y, this.normalLabelOffset + trackSize, label, style.style);
    this.onDrawItem(itemIndex, item, y, trackSize, padding, hitStatus);
  }

  @Override
  protected void onDetached() {
    super.onDetached();
  }
}
