/*
 * Shows the subdirectories of one folder, lets the user step into a folder by tapping it or up to
 * the parent with the up button, and returns the choice through static fields. Because currentDir,
 * result and title are static, a caller can set them before the activity starts, and currentDir
 * keeps its last value for the next launch. Confirm writes currentDir into result.file, while
 * cancel and back write null; back also sets result.attempts to -1. Each change of currentDir
 * calls populateList, which rebuilds the rows and the parallel files array.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// Activity for directory selection
public class DirectoryChooser extends Activity {

	//------------------------------
	// private fields
	//------------------------------
	private ListView directoryList;
	private Button confirmButton;
	private Button cancelButton;
	private ImageButton navUpButton;
	/**
	 * entries and files run in parallel: after populateList sorts, files[i] is the directory shown
	 * at row i, and the item click relies on that match.
	 */
	private ArrayList<ChartSeries> entries;
	private EntryAdapter adapter;
	private File[] files;

	//------------------------------
	// public fields
	//------------------------------
	public static File currentDir;
	public static LoadTask result;
	public static String title = "";
	TextView selectedFolderText;
	TextView bigFolderText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.directory_chooser);

		MessageUtil.appContext = this;

		confirmButton = (Button)findViewById(R.id.btnConfirm);
		cancelButton = (Button)findViewById(R.id.btnCancel);
		navUpButton = (ImageButton)findViewById(R.id.btnNavUp);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentDir != null) {
					if (result != null)
						result.file = currentDir;
					finish();
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (result != null)
					result.file = null;
				finish();
			}
		});

		directoryList = (ListView)findViewById(R.id.directoryList);
		directoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bounds check ignores a tap whose position lies outside the current files
				// array, so nothing is read past its end.
				if (files != null && (position >= 0 && position < files.length)) {
					currentDir = files[position];
					populateList();
				}
			}
		});

		navUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentDir != null) {
					// getParentFile returns null at the filesystem root, so the up button does
					// nothing there.
					File parent = currentDir.getParentFile();
					if (parent != null) {
						currentDir = parent;
						populateList();
					}
				}
			}
		});

		entries = new ArrayList<ChartSeries>();
		adapter = new EntryAdapter(this, android.R.layout.simple_list_item_1, entries);
		directoryList.setAdapter(adapter);
		directoryList.setFastScrollEnabled(true);

		// With no directory kept from an earlier launch, browsing starts at the external storage
		// root.
		if (currentDir == null)
			currentDir = Environment.getExternalStorageDirectory();

		// use title property or fallback
		setTitle(StringUtils.isNullOrEmpty(title) ? "Select a directory:" : title);
		
		//custom textviews
		selectedFolderText = (TextView)findViewById(R.id.txtvSelectedFolder);
		bigFolderText = (TextView)findViewById(R.id.txtBigFolder);
		
		// populate initial list
		populateList();


	}

	/**
	 * Lists the non-hidden subdirectories of currentDir, sorts them by title ignoring case,
	 * rebuilds files in that order, shows the full path and folder name, then scrolls to the top.
	 */
	private void populateList() {
        // reload content
        String[] list = currentDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// ignore all hidden files, including '..' and '.'
				if (filename.startsWith("."))
					return false;

				// accept only directories
				return (new File(dir.getAbsolutePath() + "/" + filename)).isDirectory();
			}
		});
        // File.list returns null when the directory cannot be read, so an empty array stands in
        // and an empty list is shown.
        if (list == null) list = new String[0];
        entries.clear();
        files = new File[list.length];
        int added = 0;
        for (int i = 0; i < list.length; i++) {
    		entries.add(new FolderEntry(R.drawable.folder, list[i]));
    		added++;
        }
    	// The sort must come before files is filled, because files is built from the sorted
    	// titles; for example "music", "Downloads", "art" become "art", "Downloads", "music", and
    	// files follows the same order.
    	Collections.sort(entries, new Comparator() {
    		@Override
    		public int compare(Object o1, Object o2) {
    			return compareByTitle((ChartSeries)o1, (ChartSeries)o2);
    		}
    		public int compareByTitle(ChartSeries o1, ChartSeries o2) {
    			return o1.getTitle().compareToIgnoreCase(o2.getTitle());
    		}
    	});        
        for (int i = 0; i < list.length; i++)
        	files[i] = new File(currentDir, entries.get(i).getTitle());
        selectedFolderText.setText(currentDir.getAbsolutePath());
        bigFolderText.setText(currentDir.getName());
		adapter.notifyDataSetChanged();
        final String[] listRef = list;        
        Handler handler = new Handler();
        // The selection reset is posted 200 ms later on a Handler of the calling thread, and it is
        // skipped when the folder has no subfolders.
        handler.postDelayed(new Runnable() {
        	@Override
        	public void run() {
				if (listRef.length > 0)
					directoryList.setSelection(0);
        	}
        }, 200);
	}

	@Override
	public void onBackPressed() {
		// Unlike the cancel button, back also marks result.attempts as -1.
		if (result != null) {
			result.attempts = -1;
			result.file = null;
		}
		super.onBackPressed();
	}

}
