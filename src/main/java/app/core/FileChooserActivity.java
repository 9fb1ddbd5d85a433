/*
 * Lets the user browse a local folder tree or a cloud storage listing, filter it by extension and
 * search text, and pick a file or a folder. Callers configure it through public static fields
 * before launch and read the choice back through pickResult, fallbackResult or the RESULT_OK
 * intent. Every navigation or search goes through loadDirectory, which either scans the file
 * system in an async task or delegates to cloudService.submit; both paths end in showEntries,
 * which sorts the rows and rebuilds browseEntries so list positions map to entries. A BooleanBox
 * cancel token is flagged by cancelScan and by each new load, and a local scan's completion drops
 * its result when its token was flagged.
 */
package app.core;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileChooserActivity extends BaseActivity {

	/**
	 * Passed to ContextMenuHelper when a long-press menu is shown; onDestroy replaces it with an
	 * empty list.
	 */
	public static ArrayList<MenuItem> selectedItems = new ArrayList<>();
	
	/**
	 * Endings a file name must have to be listed; an empty array disables the checks, so hidden
	 * entries are listed and, for cloud listings, search text is not applied.
	 */
	public static String[] extensionFilter = new String[] {};
	/**
	 * When set, a single file pick is written into it: urls gets the sibling file paths, attempts
	 * the index of the picked one (or -1 on back press) and file the picked file.
	 */
	public static LoadTask pickResult;
	/**
	 * Receives a folder chosen by long press; it is set to null whenever a file is picked by tap.
	 */
	public static LoadTask fallbackResult;
	public static FileActionCallback pendingAction;
	public static FileChooserActivity instance;
	public static String loadedFileName;

	public static AdRequestSink cloudService;
	/**
	 * Folder being shown; onDestroy does not reset it, so the next launch reopens the last folder.
	 */
	public static BrowseEntry currentDir;
	/**
	 * In multi-select mode tapping a file and long-pressing do nothing; the result is collected
	 * from the adapter on back press.
	 */
	public static boolean multiSelect;
	public static String titleText = "";
	public static String extraCaption;
	
	private FileListAdapter fileAdapter;
	private View upContainer;
	private ImageButton navUpButton;
	boolean listFullyVisible;
	private EditText searchBox;
	private String searchText = "";
	ProgressBar progressBar;
	Button upToDateButton;
	
	/**
	 * Local scans replace this box with a fresh one and keep their own reference, so flagging it
	 * only affects the newest scan.
	 */
	private BooleanBox cancelToken = new BooleanBox(false);
	/**
	 * Passed to cloudService.submit; its value is read after the request finishes to label the
	 * button as cached or up to date.
	 */
	private BooleanBox cacheStatus = new BooleanBox(false);
	private ListView fileList;
	/**
	 * Unfiltered cloud listing of the current folder, kept so typing a search can refilter it
	 * without a new request.
	 */
	private ArrayList<BrowseEntry> allEntries = new ArrayList<>();
	/**
	 * Parallel to the sorted fileItems, so one list position indexes both; rebuilt by every
	 * showEntries call.
	 */
	private BrowseEntry[] browseEntries;
	/**
	 * Cleared while a local scan runs and set again when its completion callback fires.
	 */
	private boolean scanFinished;
	private ArrayList<ChartSeries> fileItems;
	TextView folderNameLabel;
	public TextView currentFileLabel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_chooser);
		scanFinished = true;
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		
		instance = this;
		upContainer = findViewById(R.id.cotainerFolderUp);
		navUpButton = (ImageButton) findViewById(R.id.btnFileChooserNavUp);
		MessageUtil.appContext = this;
		searchBox = (EditText) findViewById(R.id.txtSearch);
		upToDateButton = findButton(R.id.btnFilesUpToDate);
		// The cache button stays hidden until a cloud request completes.
		setViewGone(upToDateButton, true);
		
		if (StringUtils.isNullOrEmpty(extraCaption)) {
			setViewGoneById(R.id.txtFileChooserExtraCaption, true);
		}else {
			setTextViewText(R.id.txtFileChooserExtraCaption, extraCaption);
		}
		folderNameLabel = (TextView) findViewById(R.id.txtFileSelFolderName);
		
		searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Search text is kept lowercase and trimmed so the filters can compare it with
				// lowercased names; in cloud mode the cached listing is refiltered, while locally
				// the running scan is dropped and the folder rescanned, recursively when text is
				// present.
				searchText = searchBox.getText().toString().toLowerCase().trim();
				if (isCloudMode()) {
					ArrayList<BrowseEntry> backup = filterEntries(allEntries);
					showEntries(backup);
				}else {
					cancelScan();
					loadDirectory(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) { }
			@Override
			public void afterTextChanged(Editable s) { }
		});
		
		currentFileLabel = findTextView(R.id.labelCurrentLoadedFile);
		fileList = (ListView) findViewById(R.id.fileList);
		fileList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { 
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cancelScan();
				// Guards against clicks arriving before showEntries has built browseEntries or
				// after the list shrank.
				if (browseEntries == null || position < 0 || position >= browseEntries.length) return;
				if (browseEntries[Integer.valueOf(position)].isDirectory()) {
					//---we clicked a dir---
					currentDir = browseEntries[Integer.valueOf(position)];
					loadDirectory(false);
				} else {
					//---we clicked a file---
					//navigating files only works in single picker mode
					if (multiSelect) return;
					
					BrowseEntry entry = browseEntries[Integer.valueOf(position)];
					// Parent folder path, used to rebuild full paths for the sibling list.
					String dirName = FileUtils.getParentFile(entry.getAbsolutePath()).getAbsolutePath();
					if (pickResult != null){
						pickResult.urls = new ArrayList<>();
						pickResult.attempts = 0;
						pickResult.payload = entry;
						
						// With no search, siblings come from the rows on screen in sorted order;
						// e.g. rows [folder x, a.mid, b.mid] and a tap on b.mid give urls
						// [dir/a.mid, dir/b.mid] and attempts 1.
						if (searchText.length() == 0) {
						
							//add all file names in the current dir to the result array (excluding folders)
							for (int i = 0; i < fileItems.size(); i++) {
								// Rows are recognized as folders when getCount equals the folder
								// icon id used when building them.
								if (fileItems.get(i).getCount() == R.drawable.folder) continue;
								pickResult.urls.add(FileUtils.joinPath(dirName, fileItems.get(i).getTitle()));
								// The name comparison ignores case, so if two names differ only in
								// case the later row sets attempts.
								if (entry.getName().equalsIgnoreCase(fileItems.get(i).getTitle())){
									pickResult.attempts = pickResult.urls.size () - 1;
								}
							}
							if (isCloudMode()) {
								// In cloud mode the sibling paths are also handed to cloudService.
								cloudService.setAll(pickResult.urls);
							}
						}else {
							//it's a search result, so add the files of the entry's folder that match the extension filter
							pickResult.urls = FileUtils.listFilesInParent(entry.getAbsolutePath(), extensionFilter);
							for(int i = 0; i < pickResult.urls.size(); i++) {
								if (entry.getAbsolutePath().equalsIgnoreCase(pickResult.urls.get(i))) {
									pickResult.attempts = i;
									break;
								}
							}
						}
						// A file pick clears any folder result so the caller sees only one
						// outcome.
						fallbackResult = null;
						// Cloud paths are mapped through lookup to obtain the File handed back.
						if (cloudService != null) {
							pickResult.file = new File(cloudService.lookup(entry.getAbsolutePath()));
						}else {
							pickResult.file = new File(entry.getAbsolutePath());
						}
					} else {
						// Without pickResult the path is returned in the result intent under the
						// key "string".
						fallbackResult =  null;
						Intent intent = new Intent();
						intent.putExtra("string", entry.getAbsolutePath());
						setResult(RESULT_OK, intent);
					}
					finish();
				}
			}
		});
			
		fileList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long press is consumed and ignored in multi-select mode.
				if (multiSelect) return true;
				if (cloudService != null) {
					showShortToast("Long-press actions are not available with Cloud Storage!");
					return true;
				}
				
				// Out-of-range positions leave the press unconsumed.
				if (browseEntries == null || position < 0 || position >= browseEntries.length) return false;
				if (!browseEntries[Integer.valueOf(position)].isDirectory()) {
					BrowseEntry entry = browseEntries[Integer.valueOf(position)];
					try {
						File file = new File(entry.getAbsolutePath());
						
						// The menu's callback receives the chosen action; OPEN is forwarded to
						// pendingAction together with the menu's entries and entry.
						ContextMenuHelper.showContextMenu(file, new FileActionCallback() {
							@Override
							public void run() {
								if (action == ContextMenuHelper.Action.OPEN) {
									if (pendingAction != null) {
										pendingAction.entries = entries;
										pendingAction.entry = entry;
										pendingAction.run();
									}
								}
								// The folder is rescanned after every menu action so the list
								// reflects its current contents.
								loadDirectory(false);
								
							}
						}, FileChooserActivity.this, selectedItems);
						
						return true;
					}catch(Exception ex) {
						return false;
					}
				}else {
					//we clicked a dir - in single mode return the dir
					BrowseEntry entry = browseEntries[Integer.valueOf(position)];
					// The folder goes to fallbackResult when the caller supplied one, else into
					// the result intent; pickResult is cleared so no file pick is reported.
					if (fallbackResult != null) {
						fallbackResult.file = new File(entry.getAbsolutePath());
					}else {
						Intent intent = new Intent();
						intent.putExtra("string", entry.getAbsolutePath());
						setResult(RESULT_OK, intent);
					}
					pickResult=null;
					finish();
				}
				return false;
			}

		});
		// The adapter is bound to fileItems, which showEntries refills in place before calling
		// notifyDataSetChanged.
		fileItems = new ArrayList<>();
		fileAdapter = new FileListAdapter(this, android.R.layout.simple_list_item_1, fileItems);
		fileList.setAdapter(fileAdapter);
		fileAdapter.multiSelect = multiSelect;
		fileList.setFastScrollEnabled(true);
		
		// Starts at the cloud root or at external storage only when no folder remains from an
		// earlier launch.
		if (currentDir == null) {
			if (isCloudMode()) {
				currentDir = cloudService.createEntry("/", "", true);
			}else {
				currentDir = new FileEntry(Environment.getExternalStorageDirectory());
			}
		} 
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		String title = StringUtils.isNullOrEmpty(titleText) ? "Select a file:" : titleText;
		// In cloud mode the title gets cloudService.getToken() appended in parentheses.
		setTitle(title + (isCloudMode() ? " (" + cloudService.getToken() + ")" : ""));
		
		try {
	        //this code hides/shows the navigation up button if the keyboard is opened/closed
	        final View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	            @Override
	            public void onGlobalLayout() {
	                Rect r = new Rect();
	                rootView.getWindowVisibleDisplayFrame(r);
	                // Compares root height with the visible frame; e.g. root 1920 and frame
	                // 0..1100 give 820, above 100, so the keyboard is taken as open and the up
	                // container hidden, otherwise it follows listFullyVisible.
	                int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
	                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
	                    setUpButtonVisible(false);
	                } else {
	                    setUpButtonVisible(listFullyVisible);
	                }
	            }
	         });
        } catch (Exception ex) { }
		
		// Shows the caller-supplied name of the loaded file; null leaves the label empty.
		if (loadedFileName != null) {
			currentFileLabel.setText("Loaded: " + loadedFileName);
		}else {
			currentFileLabel.setText("");
		}
		
		loadDirectory(false);
	}
	
	/**
	 * Replaces the current-file label with filePath, but only while an active instance exists and
	 * the label already shows text; an exception while reading the label is ignored and the update
	 * goes ahead.
	 */
	public static void getAppItemFor(String filePath) {
		if (instance == null) return;
		if (!instance.active) return;
		if (instance.currentFileLabel == null) return;
		try {
			if (StringUtils.isNullOrEmpty(instance.currentFileLabel.getText().toString())) {
				return;
			}
		}catch(Exception ex) {}
		instance.currentFileLabel.setText(filePath);
	}
	
	/**
	 * Moves to the parent entry and reloads with navUp set, which lets the scan step past an
	 * emulated folder; with no parent nothing happens.
	 */
	public void navigateUpClick(View v) {
		cancelScan();
		if (currentDir != null) {
			BrowseEntry parent = currentDir.getParentEntry();
			if (parent != null) {
				currentDir = parent;
				loadDirectory(true);
			}
		}
	}

	/**
	 * A null or empty array means no extension filtering.
	 */
	boolean hasExtensionFilter() {
		return extensionFilter != null && extensionFilter.length > 0;
	}
	
	boolean isCloudMode() {
		return cloudService != null;
	}
	
	/**
	 * Clears the list at once and shows the spinner, then asks cloudService for the listing. The
	 * first callback stores the full listing in allEntries, filters it and posts showEntries to
	 * the UI thread; the second hides the spinner and shows the cache button labelled from
	 * cacheStatus. Unlike local scans, the same cancelToken box is reused and reset to false here.
	 */
	private void loadCloudDirectory(boolean navUp) {
		setViewGone(progressBar, false);
		setViewGone(upToDateButton, true);
		cancelToken.value = false;
		List<BrowseEntry> backup = new ArrayList<>();
		showEntries(backup);
		
		cloudService.submit(this, currentDir.getAbsolutePath(), new AsyncTaskCallback() {
			public void run() {
				List<BrowseEntry> models = (List<BrowseEntry>)this.result;
				allEntries.clear();
				allEntries.addAll(models);
				final ArrayList<BrowseEntry> backup = filterEntries(models);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showEntries(backup);
					}
				});
			}
		}, true, new AsyncTaskCallback() {
			public void run() {
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setViewGone(progressBar, true);
						setViewGone(upToDateButton, false);
						upToDateButton.setText(cacheStatus.value ? "from\ncache!" : "up to\ndate");
						upToDateButton.setTextColor(cacheStatus.value ? Colors.CACHED_TEXT : Colors.UP_TO_DATE_TEXT);
					}
				});
				
			}
		}, cancelToken, cacheStatus);
	}

	/**
	 * Flags the current token so a running local scan's completion skips showing its result; the
	 * spinner hides immediately.
	 */
	private void cancelScan() {
		cancelToken.value = true;
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Example with filter ".mid" and search "dr": "drums.mid" is kept, "bass.mid" fails the
	 * search, ".hidden.mid" is skipped as hidden, and folders are dropped because a search is
	 * active.
	 */
	private ArrayList<BrowseEntry> filterEntries(List<BrowseEntry> models){
		ArrayList<BrowseEntry> backup = new ArrayList<>();
		if (!hasExtensionFilter()) {
			//no extension filter: show everything
			backup.addAll(models);
		}else {
			for(BrowseEntry model : models) {
				String name = model.getName();
				if (name.startsWith(".")) continue;
				
				if (model.isDirectory()) {
					//add all folders when we are not searching
					if (searchText.length() == 0) {
						backup.add(model);
					}
				}else {
					//file is selected if it has one of the passed extensions and is included in the search
					if (!FileUtils.endsWithAny(name, extensionFilter)) {
						continue;
					}
					if (searchText.length() != 0 && !name.toLowerCase().contains(searchText)) {
						continue;
					}
					backup.add(model);
				}
			}
		}
		return backup;
	}
	
	/**
	 * Local entries are built from directory and name alone; only the cloud service receives the
	 * directory flag.
	 */
	private BrowseEntry createEntry(final String directory, final String fileName, final boolean isDirectory) {
		if (isCloudMode()) {
			return cloudService.createEntry(directory, fileName, isDirectory);
		}else {
			return new FileEntry(directory, fileName);
		}
	}
	
	/**
	 * The previous token is flagged first so an earlier scan still running gets ignored; the local
	 * branch then creates a fresh token and captures it as token for this scan's completion.
	 */
	private void loadDirectory(final boolean navUp) {
		cancelToken.value = true;
		if (isCloudMode()) {
			loadCloudDirectory(navUp);
			return;
		}
		
		// The folder is captured before the task may replace currentDir below.
		final File dir = new File(currentDir.getAbsolutePath());
		cancelToken = new BooleanBox(false);
		final BooleanBox token = cancelToken;
		setViewGone(progressBar, false);
		scanFinished = false;
		executeAsyncTask("", new AsyncTaskCallback() {
			@Override
			public void run() {
				try {
					// Entering an empty or unreadable emulated folder jumps into its "0" child, or
					// "1" when "0" does not exist.
					if (!navUp && currentDir.getAbsolutePath().toLowerCase().endsWith("/emulated") && (dir.listFiles() == null || dir.listFiles().length == 0)) {
						File folder = FileUtils.resolvePath(dir, "0");
						if (!folder.exists()) {
							folder = FileUtils.resolvePath(dir, "1");
						}
						currentDir = new FileEntry(folder);
					}else if (navUp && currentDir.getAbsolutePath().toLowerCase().endsWith("/emulated") && currentDir.getParentEntry() != null) {
						currentDir = currentDir.getParentEntry();
					}
					
					String[] fileList;
					// With search text the folder is searched recursively and full paths come
					// back; otherwise only the direct child names pass the filter below.
					if (searchText.length() > 0) {
						ArrayList<String> foundFiles = FileUtils.listFilesRecursive(new File(currentDir.getAbsolutePath()), extensionFilter, searchText, token);
						fileList = ArrayUtils.toStringArray(foundFiles);
					}else {
						fileList = new File(currentDir.getAbsolutePath()).list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String name) {
								// Hidden names are rejected, folders pass only without search, and
								// files need a listed ending plus the search text in their
								// lowercased name.
								if (!hasExtensionFilter()) return true;
								
								File f = new File(dir.getAbsolutePath() + "/" + name);
								
								if (name.startsWith(".")) {
									return false;
								}
								if (f.isDirectory()) {
									//add all folders when we are not searching
									return searchText.length() == 0;
								}else {
									//file is selected if it has one of the passed extensions and is included in the search
									if (FileUtils.endsWithAny(name, extensionFilter) && (searchText.length() == 0 || name.toLowerCase().contains(searchText))) {
										return true;
									}
								}
								return false;
							}
						});
					}
					// File.list returns null when the folder cannot be read; the empty array then
					// yields an empty list instead of a failure.
					if (fileList == null) {
						fileList = new String[] {};
					}
					ArrayList<BrowseEntry> backup = new ArrayList<BrowseEntry>();
					for (int i = 0; i < fileList.length; i++) {
						// Search results are full paths, so each is split into parent and name;
						// plain listings are names under currentDir.
						String name = searchText.length() > 0 ? FileUtils.getFileName(fileList[i]) : fileList[i];
						backup.add(createEntry(searchText.length() > 0 ? FileUtils.getParentFile(fileList[i]).getAbsolutePath() : currentDir.getAbsolutePath(), name, false));
					}
					
					// The completion callback reads result and success; an exception leaves
					// success false and is stored in error.
					this.result = backup;
					this.success = true;
				}catch(Exception ex) {
					this.error = ex;
				}
			}
		}, new AsyncTaskCallback() {
			@Override
			public void run() {
				scanFinished = true;
				setViewGone(progressBar, true);
				// A flagged token means a newer load or a click superseded this scan, so its
				// result is dropped.
				if (token.value) {
					return;
				}
				if (this.success) {
					ArrayList<BrowseEntry> backup = (ArrayList<BrowseEntry>)this.result;
					showEntries(backup);
				}else {
					showError("Error while scanning files", error);
				}
			}
		});
	}
	
	/**
	 * Turns entries into display rows, sorts them, rebuilds browseEntries in the same order, then
	 * updates the header and, after a short delay, the up button.
	 */
	private void showEntries(List<BrowseEntry> backup) {
		
		fileItems.clear();
		
		browseEntries = new BrowseEntry[backup.size()];
		// Counts only files, for the header.
		int files = 0;
		for(int i = 0; i < backup.size(); i++) {
			BrowseEntry entry = backup.get(i);
			boolean isDirectory = entry.isDirectory();
			FileDisplayItem item = new FileDisplayItem(isDirectory ? R.drawable.folder : R.drawable.document, entry.getName(), isDirectory, entry.getAbsolutePath());
			fileItems.add(item);
			if (!isDirectory) {
				files += 1;
			}
		}
		final int total = backup.size();
		// Folder titles get a "000" prefix before a case-insensitive compare, so folder "Zeta"
		// sorts as "000Zeta" ahead of file "alpha.mid".
		Collections.sort(fileItems,  new Comparator() {

			@Override
			public int compare(Object arg0, Object arg1) {
				ChartSeries c1 = (ChartSeries)arg0;
				ChartSeries c2 = (ChartSeries)arg1;
				return compareItems(c1, c2);
			}
			
			public int compareItems(ChartSeries c1, ChartSeries c2) {
				return getLabelFor(c1).compareToIgnoreCase(getLabelFor(c2));
			}
			
			String getLabelFor(ChartSeries item) {
				//position folders first
				if (item.getCount() == R.drawable.folder) {
					return "000" + item.getTitle();
				}else {
					return item.getTitle();
				}
			}
			
		});
		
		// browseEntries is rebuilt after sorting so a list position refers to the same entry as
		// the row shown there.
		for(int i = 0; i < total; i++) {
			String parent = FileUtils.getParentFile(((FileDisplayItem)fileItems.get(i)).path).getAbsolutePath();
			browseEntries[i] = createEntry(parent, fileItems.get(i).getTitle(), fileItems.get(i).getCount() == R.drawable.folder);
		}
		
		// E.g. with filter ".mid" and three files the header reads "<folder path> (3 '*.mid'
		// files)"; without a filter it is "<folder path> (3 files)".
		folderNameLabel.setText(currentDir.getAbsolutePath() + " (" + files + (!hasExtensionFilter() ? "" : " " + "'*" + StringUtils.join(extensionFilter, ",") + "'") + " files)");
		
		fileAdapter.notifyDataSetChanged();
		// Posted 200 ms later so the list has laid out the new rows; e.g. 5 entries with first
		// visible 0 and last 4 count as fully visible, which shows the up button, and the list
		// scrolls back to the top.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				int firstVisibleItem = fileList.getFirstVisiblePosition();
				int lastVisibleItem = fileList.getLastVisiblePosition();
				int numVisibleItems = lastVisibleItem - firstVisibleItem + 1;
				listFullyVisible = total == numVisibleItems;
				setUpButtonVisible(listFullyVisible);
				if (total > 0) {
					fileList.setSelection(0);
				}
			}
		}, 200);
	}

	private void setUpButtonVisible(boolean visible) {
		setViewGone(upContainer, !visible);
	}
	
	/**
	 * In multi-select mode the paths of the items returned by the adapter's getItems become
	 * pickResult.urls; otherwise a pending single pick is marked cancelled with attempts -1 and no
	 * file.
	 */
	@Override
	public void onBackPressed() {
		cancelScan();
		
		if (multiSelect) {
			ArrayList<ChartSeries> selection = fileAdapter.getItems();
			pickResult.urls = new ArrayList<>();
			for(ChartSeries entry : selection) {
				FileDisplayItem f = (FileDisplayItem)entry;
				pickResult.urls.add(f.path);
			}
		}else if (pickResult != null){
			//mark result for single pick to be canceled
			pickResult.attempts = -1;
			pickResult.file = null;
		}
		
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		//reset the static fields
		extraCaption = "";
		instance = null;
		loadedFileName = "";
		// currentDir, extensionFilter, titleText and pickResult are left as they are for the next
		// launch.
		selectedItems = new ArrayList<>();
		pendingAction = null;
		fallbackResult = null;
		multiSelect = false;
		cloudService = null;
		super.onDestroy();
	}

	/**
	 * Clearing the box fires the text watcher, which reloads the unsearched list.
	 */
	public void clearClick(View v) {
		searchBox.setText("");
	}
	
	/**
	 * The button is made visible only after a cloud request completes, so cloudService is set
	 * here; the dialog callback gets the chosen option index in priority, negative when dismissed.
	 */
	public void filesUpToDateClick(View v) {
		String[] options = new String[] { "Clear cache for current folder",  "Clear caches for all folders", "Help" };
		showListDialog(options, "Cached file lists", new PendingTask() {
			public void run() {
				if (priority < 0) {
					//nothing selected
					return;
				}
				if (priority == 0) {
					cloudService.remove(currentDir.getAbsolutePath());
					loadDirectory(false);
				}else if (priority == 1) {
					// A null path is passed for the all-folders option.
					cloudService.remove((String)null);
					loadDirectory(false);
				}else if (priority == 2) {
					showInfoMessage("File *meta* data caching", 
							"Because requesting file/folder information from a cloud storage service takes relatively long, " +
							"the file lists received from a cloud service are stored by this app. So when you navigate to a folder again, " +
							"the file names from the cache are used.\n " +
							"However, files might have been added or deleted in the meantime, so you need an option to clear the cache " +
							"and request the current state again.");
				}
			}
		}, true);
		
	}
}
