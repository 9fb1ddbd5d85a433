/*
 * List adapter that shows TrackEvent markers as rows, each with a label and an icon button. The
 * constructor's list is both ArrayAdapter's backing list and the markers field, so adding or
 * removing through the adapter changes the same list that getCount and getView read. A touch on a
 * row's button puts that row's TrackEvent into clickHandler's tag field and then runs the handler.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class MarkerListAdapter extends ArrayAdapter {
	private ArrayList<TrackEvent> markers;
	
	@Override
	public void add(Object e) {
		addMarker((TrackEvent)e);
	}

	@Override
	public void remove(Object e) {
		removeMarker((TrackEvent)e);
	}
	
	public MarkerListAdapter (Context context, int textViewResourceId, ArrayList<TrackEvent> items) {
		super(context, textViewResourceId, items);
		this.markers = items;
	}

	public void addMarker(TrackEvent e) {
		super.add(e);
	}

	public void removeMarker(TrackEvent e) {
		super.remove(e);
	}
	
	@Override
	public int getCount() {
		return markers.size();
	}
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN triggers the handler. Returning false leaves the event unconsumed,
			// so other touch handling still sees it.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					clickHandler.tag = v.getTag();
					clickHandler.run();
					break;
				case MotionEvent.ACTION_UP:
				default:
					break;
			}
			return false;
		}
	};
	
	public AsyncTaskCallback clickHandler;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi;
		vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call; convertView is not reused.
		View v = vi.inflate(R.layout.marker_item, null);
		final TrackEvent m = markers.get(position);
		v.setTag(m);
		// Label and icon follow one three-way choice. A marker with a target shows "to " plus its
		// target's description, with "mark" shortened to "mrk" and ellipsized at 5. A marked one
		// shows its full description, and any other is ellipsized at 6.
		if (m.hasTarget()) {
			TextView tt = (TextView)v.findViewById(R.id.tbMarkItem);
			tt.setText("to " + StringUtils.ellipsize(m.jump.describe().replace("mark", "mrk"), 5));
		} else if (m.isMarked()) {
			TextView tt = (TextView)v.findViewById(R.id.tbMarkItem);
			tt.setText(m.describe());
		} else {
			TextView tt = (TextView)v.findViewById(R.id.tbMarkItem);
			tt.setText(StringUtils.ellipsize(m.describe(), 6));
		}
		ImageButton b = (ImageButton)v.findViewById(R.id.markItemButt);
		if (m.hasTarget()) {
			// jump
			b.setImageResource(R.drawable.jump_to);
		} else if (m.isMarked()) {
			// point
			b.setImageResource(R.drawable.p_centered);
		} else {
			// flag
			b.setImageResource(R.drawable.red_flag_centered);
		}
		// The listener is attached only if clickHandler is already set when the row is built.
		if (clickHandler != null) {
			b.setOnTouchListener(touchListener);
		}
		b.setTag(m);
		return v;
	}
}
