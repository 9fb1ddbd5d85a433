/*
 * A full-width list dialog with no title, whose inputs and result pass through static fields.
 * Callers set items, caption and selectionResult before launching it. A tap or a back press writes
 * the choice into selectionResult and finishes with RESULT_OK.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class SelectionDialogActivity extends Activity {
	public static ArrayList<AppEntry> items;
	public static String caption;
	public static PendingTask selectionResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selection_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		((TextView)findViewById(R.id.txtCaption)).setText(caption);
		// A null or empty caption shrinks the caption view to 3 pixels high.
		if (StringUtils.isNullOrEmpty(caption))
			((TextView)findViewById(R.id.txtCaption)).setHeight(3);
		SelectionAdapter adapter = new SelectionAdapter(this, android.R.layout.simple_list_item_1, items);
		ListView lstInstruments = (ListView)findViewById(R.id.lvSelection);
		lstInstruments.setAdapter(adapter);
		lstInstruments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When selectionResult is not set, taps are ignored and the dialog stays open.
				if (selectionResult!=null) {
					if (position>=0) {
						selectionResult.label = items.get(position).title;
						selectionResult.onFinish = items.get(position).action;
					}
					// priority holds the tapped row index, while a back press stores -1 instead,
					// so callers can tell a cancel from a choice.
					selectionResult.priority = position;
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key event still reaches super.onKeyDown after finish is called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (selectionResult!=null)
				selectionResult.priority = -1;
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
