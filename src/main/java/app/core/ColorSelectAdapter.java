/*
 * Array adapter that shows each ColorItem as a row containing a swatch filled with the item's hex
 * color and a caption text. The context given to the constructor supplies the layout inflater.
 * Rows are reused when Android passes back an old view.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class ColorSelectAdapter extends ArrayAdapter<ColorItem> {
	    private Activity activity;

        public ColorSelectAdapter(Context context, int textViewResourceId,
                        ArrayList<ColorItem> objects) {
                super(context, textViewResourceId, objects);
                // The context must be an Activity, or this cast throws ClassCastException.
                activity = (Activity) context;
        }

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
        	View v = convertView;
        	// A recycled row is reused as is; only a missing row is inflated from
        	// row_color_select.
        	if (v == null)
        		v = activity.getLayoutInflater().inflate( R.layout.row_color_select, parent, false);
                View colorview = findOrInflate( R.id.colorview, v, parent);
                // Color.parseColor throws IllegalArgumentException for a colorHex it cannot parse,
                // such as an empty string.
                colorview.setBackgroundColor( Color.parseColor(getItem(position).colorHex));
                TextView captionview = (TextView) findOrInflate( R.id.tvCaption, v, parent);
                captionview.setText(getItem(position).caption);
                return v;
        }

		/**
		 * Returns the child with the given id; if the row lacks it, id is passed to inflate as a
		 * layout resource.
		 */
		View findOrInflate(int id, View parentView, ViewGroup viewGroup) {
			View v = parentView.findViewById(id);
			if (v != null)
				return v;
			return activity.getLayoutInflater().inflate( id, viewGroup, false);
		}


}
