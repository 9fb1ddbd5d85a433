/*
 * Disables any row whose item, cast to SeriesEntry, has disabled set; an item that is not a
 * SeriesEntry throws ClassCastException.
 */
package app.core;

import android.content.Context;

import java.util.List;

public class ItemListAdapter extends EntryAdapter {

	public ItemListAdapter(Context context, int textViewResourceId, List<ChartSeries> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	protected boolean isItemEnabled(int position, ChartSeries item) {
		return !((SeriesEntry)item).disabled;
	}
}
