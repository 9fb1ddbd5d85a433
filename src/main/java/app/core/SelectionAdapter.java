/*
 * Displays AppEntry items in a list. Each row shows a title, a subtitle and, when one is present,
 * an icon with an optional color filter. Adds and removes go through the ArrayAdapter base class,
 * which edits the same list the adapter reads from.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class SelectionAdapter extends ArrayAdapter{
    /**
     * This is the list passed to the ArrayAdapter constructor, so changes made by super.add and
     * super.remove show up in getCount and getView.
     */
    private ArrayList<AppEntry> items;

    @Override
    public void add(Object object) {
        // The argument is cast, so anything that is not an AppEntry throws ClassCastException.
        addItem((AppEntry)object);
    }

    @Override
    public void remove(Object object) {
        removeItem((AppEntry)object);
    }

    public SelectionAdapter(Context context, int textViewResourceId, ArrayList<AppEntry> objects){
        super(context, textViewResourceId, objects);
        this.items = objects;
    }

    public void addItem(AppEntry object) {
        super.add(object);
    }

    public void removeItem(AppEntry object) {
        super.remove(object);
    }

    public int getCount() {
        // A null list is replaced with an empty one, giving a count of 0.
        if(items==null) items=new ArrayList<AppEntry>();
        return items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v;

        Context context = getContext();
        LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AppEntry o = items.get(position);

        boolean hasImage = o.hasIcon();

        // A new row is inflated on every call. Its layout is picked by hasIcon, and the image row
        // supplies options_image.
        if(hasImage)
            v = vi.inflate(R.layout.optionsinfo_img_row, null);
        else
            v = vi.inflate(R.layout.optionsinfo_row, null);

        TextView title = (TextView) v.findViewById(R.id.tvCaption);
        TextView subtitle = (TextView) v.findViewById(R.id.tvDetails);
        title.setText(o.title);
        subtitle.setText(o.subtitle);

        // A resource icon takes priority over a drawable, and -1 means no resource. A flags value
        // of -1 is never applied as a filter, so opaque white, whose int is -1, cannot be used as
        // a tint.
        if(o.iconResId != -1){
            ImageView image = (ImageView) v.findViewById(R.id.options_image);
            image.setImageResource(o.iconResId);

            if(o.flags != -1)
                image.setColorFilter(o.flags);
        }
        else if(o.icon != null){
            ImageView image = (ImageView) v.findViewById(R.id.options_image);
            image.setImageDrawable(o.icon);

            if(o.flags != -1)
                image.setColorFilter(o.flags);
        }
        return v;
    }
}
