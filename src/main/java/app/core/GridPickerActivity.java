/*
 * Shows the static items list as a grid in a bottom-centered, untitled window and stores the
 * tapped position in the static selectedIndex before finishing. Callers set items before launch
 * and read selectedIndex afterwards; it stays -1 when the window closes through an outside touch
 * or the back key.
 */
package app.core;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class GridPickerActivity extends BaseActivity {

	public static ArrayList<ChartSeries> items;
	public static int selectedIndex = -1;
	GridItemAdapter gridAdapter;
	GridView gridView;
	
	
	@Override
	@TargetApi(11)
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTitleWindow();
        setContentView(R.layout.activity_gridview_dlg);
        
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Requests bottom-centered placement with zero margins.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        params.horizontalMargin = 0;
        params.verticalMargin = 0;
        
        // Without items there is nothing to show, so the activity finishes as cancelled.
        if (items == null) {
        	finishWithCancel();
        	return;
        }
		setupGrid();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // A finger lifted outside the window's hit rect closes it without a selection.
	    if (event.getAction() == MotionEvent.ACTION_UP) {
	        Rect dialogBounds = new Rect(0, 0, 0, 0);
	        getWindow().getDecorView().getHitRect(dialogBounds);
	        //close the dialog when touched outside of it
	        if (!dialogBounds.contains((int)event.getX(), (int)event.getY())) {
	        	finish();
	        	return true;
	        }
	    }
	    return super.onTouchEvent(event);
	}
	
	private void setupGrid() {
		// Reset on each open so a pick from an earlier launch is not reported again.
		selectedIndex = -1;
		gridView = (GridView)findViewById(R.id.gridView);
		int gridWidth = gridView.getWidth();
		int screenWidth = getScreenSize(this).x;

		// cols holds the larger of the screen width and the grid's current width, used only as a
		// width threshold.
		int cols = Math.max(screenWidth, gridWidth);
		// Multiples of 3 get 3 columns and other multiples of 4 get 4, so 6 items give 3 and 8
		// give 4; 5 or 7 items fill one row only on wide enough screens, other counts under 8 use
		// 4, and larger ones such as 10 auto-fit.
		if ((items.size() % 3) == 0) {
			gridView.setNumColumns(3);
		}else if ((items.size() % 4) == 0){
			gridView.setNumColumns(4);
		}else if (items.size() == 5 && cols > 700) {
			gridView.setNumColumns(5);
			
		}else if (items.size() == 7 && cols >= 1200){
			gridView.setNumColumns(7);
			
		}else if (items.size() < 8){
			gridView.setNumColumns(4);
		}else {
			gridView.setNumColumns(GridView.AUTO_FIT);  
		}
        
        
		gridAdapter = new GridItemAdapter(this,
                android.R.layout.simple_list_item_1, items);
		gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				if (position >= 0) {
					selectedIndex = Integer.valueOf(position);
					finish();
				}
			}
		
		});
	}
	
}
