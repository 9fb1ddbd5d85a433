/*
 * Lets the user edit a list of named colors in place. The caller fills the static channelColors
 * list and title, then starts this activity with requestCode, and afterwards reads colorsChanged
 * and the edited list. Tapping a row opens a color picker seeded with that row's current hex
 * color; a picked color that differs replaces the row's colorHex and sets colorsChanged.
 */
package app.core;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class CustomColorsActivity extends BaseActivity {

    /**
     * Shared with the caller and edited in place, so the caller reads the results back from this
     * same list after the activity returns.
     */
    public static ArrayList<ColorItem> channelColors;
    public static String title = "Choose colors";
    /**
     * Not final; the caller matches its onActivityResult request code against this value.
     */
    public static int requestCode = 7393483;
    public static boolean colorsChanged;

    ColorPickerDialog colorPicker;
    private ColorSelectAdapter colorAdapter;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_colors);
        this.setTitle(title);
        // Reset on a fresh create only, so the flag reflects only this visit.
        if (savedInstanceState == null) {
            colorsChanged = false;
        }
        listView = (ListView) this.findViewById(R.id.listView1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long idx) {
                if (position >= 0) {
                    colorPicker = new ColorPickerDialog(CustomColorsActivity.this, new ColorPickerDialog.ColorPickListener() {

                        @Override
                        public void onColorSelected(int color) {
                            String res = ColorUtil.toHexString(color);
                            // The comparison ignores case, so the same hex value written in
                            // different letter case is not counted as a change.
                            if (!res.equalsIgnoreCase(channelColors.get(position).colorHex)) {
                                channelColors.get(position).colorHex = res;
                                colorsChanged = true;
                            }
                            // Redraws the rows so the new color shows; this runs even when nothing
                            // changed.
                            colorAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onStrokeWidthSelected(int width) {
                        }

                    }, Color.parseColor(channelColors.get(position).colorHex), 0);
                    colorPicker.show();
                }
            }
        });
        colorAdapter = new ColorSelectAdapter(this, android.R.layout.simple_list_item_1, channelColors);
        listView.setAdapter(colorAdapter);

    }


}
