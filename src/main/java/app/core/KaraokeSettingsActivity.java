/*
 * A settings page for lyrics and karaoke display. onCreate copies static AppSettings fields into
 * check boxes and spinners, and saveSettings copies the widgets back into those same fields.
 * Numeric values are parsed out of the option labels, so a spinner position always lines up with
 * the static option array that filled it. The shared charset label array gets the platform's
 * default charset name written into its placeholder once, before any label is shown or stored. The
 * view mode listener writes AppSettings.openCount at once, so the measures settings block can be
 * shown or hidden before anything is saved.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.lorvira.midiloopsfree.R;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

/** Lyrics and Karaoke related settings */
public class KaraokeSettingsActivity extends
		BaseActivity2
{
	/**
	 * saveSettings uses the colour spinner position as an index into this array and stores the hex
	 * string in AppSettings.cacheDir, so the order of the entries is the order shown.
	 */
	public static final String[] lyricColors = new String[] { "#FF0000", "#00FF00", "#00FFFF", "#FFFFFF", "#1111FF", "#FFFF00", "#FF00FF", "#FFA500" } ;
	
	/**
	 * Filled on the first call to getLyricSizeOptions and reused after that.
	 */
	private static String[] cachedLyricSizes = null;

	/**
	 * Keeps only the multiples of lyricSizeStep between the bounds. With 30, 250 and 10 this gives
	 * 23 labels, from " 30 %" to " 250 %". Each label has a leading space.
	 */
	public static String[] getLyricSizeOptions()
	{
		if(cachedLyricSizes == null)
		{
			ArrayList<String> arr = new ArrayList<String>();
			for(int i = lyricSizeMin; i <= lyricSizeMax; i++)
			{
				if(i % lyricSizeStep == 0)
					arr.add(" " + i + " %");
			}
			
			// The bounds are read only here, so changing them after the first call has no effect
			// on the cached labels.
			cachedLyricSizes = ArrayUtils.toStringArray(arr);
		}
		
		return cachedLyricSizes;
	}
	/**
	 * saveSettings strips "%" and trims the selected label before storing it in seekPos, so " 15
	 * %" is stored as 15.
	 */
	private static String[] fontSizeReductionOptions = new String[] { " 0 %", " 10 %", " 15 %", " 20 %", " 25 %", " 30 %" };
	/**
	 * The " auto " entry is stored as bufferLength 0. Every other entry is stored as its
	 * percentage number.
	 */
	private static String[] lyricsWindowHeightOptions = new String[] { " auto ", " 30 %", " 40 %", " 50 %", " 60 %", " 70 %", " 80 %", " 90 %", " 100 %" };

	/**
	 * The position itself is stored as openCount. Positions above 1 bring up the free-version
	 * notice and show the measures settings block.
	 */
	private static String[] lyricsViewModeOptions = new String[] { "don't show lyrics", "centered lines (Standard)", "arranged in measures" };
	private static String[] measuresTextAnchorOptions = new String[] { "No text anchors", "dots", "lines and dots" };
	private static String[] maxWordLengthOptions = new String[] { "20", "30", "40", "50", "100", "1000" };
	/**
	 * Set by showFreeVersionNotice. It is cleared when the page is created, and again when the
	 * settings are saved with a view mode of 1 or lower.
	 */
	public static boolean demoViewRequested;
	
	private static String[] chordSizeOptions = new String[] { "Normal", "Medium", "Large", "Extra Large" };

	/**
	 * This field and the two below are the bounds and step that getLyricSizeOptions uses.
	 */
	public static int lyricSizeMin = 30;
	public static int lyricSizeMax = 250;
	public static int lyricSizeStep = 10;

	/**
	 * Entry 0 has no parentheses. Entry 1 holds the XXX placeholder that fixDefaultCharsetLabel
	 * replaces. saveSettings may reduce the chosen label to the text inside its parentheses.
	 */
	private static final String[] charsetNames = new String[] { "Auto detect", "Default (XXX)", "English, French, German...(WINDOWS-1252)",
			"Chinese Simplified (ISO-2022-CN)", "Chinese Traditional (BIG5)", "Chinese (EUC-TW)", "Chinese (GB18030)",
			"Cyrillic (ISO-8859-5)", "Cyrillic (KOI8-R)", "Cyrillic (WINDOWS-1251)", "Cyrillic (MACCYRILLIC)",
			"Cyrillic (IBM866)", "Cyrillic (IBM855)", "Czech,Polish,...(WINDOWS-1250)", "Arabic (ISO-8859-6)",
			"Turkish (ISO-8859-9)", "Greek (ISO-8859-7)", "Greek (WINDOWS-1253)", "Hebrew (ISO-8859-8 )",
			"Hebrew (WINDOWS-1255)", "Vietnamese (WINDOWS-1258)", "Japanese (ISO-2022-JP)", "Japanese (SHIFT_JIS)",
			"Japanese (EUC-JP)", "Korean (ISO-2022-KR)", "Korean (EUC-KR)", "Thai (TIS-620)", "Thai (x-ISO-8859-11)",
			"Unicode (UTF-8)", "Unicode (UTF-16)", "Unicode (UTF-16BE)", "Unicode (UTF-16LE)" };

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityTracker.restoreOrientation(this);
	}
	
	/**
	 * Returns the shared array itself after the default entry has been patched.
	 */
	public static String[] getCharsetNames()
	{
		fixDefaultCharsetLabel();
		return charsetNames;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestNoTitleWindow();
	
		setContentView(R.layout.activity_settings_karaoke);

		if(restartIfLauncherRoot())
			return;

		// If this check returns true, setup stops and no widget is filled in.
		if(finishIfNullResult(null, prefs))
			return;

		
		// Patched before the charset spinner receives the labels, so the Default entry shows the
		// real charset name.
		fixDefaultCharsetLabel();

		findCheckBox(R.id.chkAutoMuteVoiceMelodyTrack).setChecked(AppSettings.mixEnabled);
		
		int charsetIndex = findCharsetIndex(AppSettings.deviceModel);
		// If the stored charset matches no label, entry 0 ("Auto detect") is selected.
		if(charsetIndex < 0) charsetIndex = 0;
		setupSpinner(R.id.cb_charsets, charsetNames, charsetIndex);
		
		// AppSettings.cursor indexes the mode descriptions. muteModeClick keeps this field and the
		// button text in sync.
		setButtonText(R.id.cb_auto_mute_mode, EditMode.MODE_DESCRIPTIONS[AppSettings.cursor]);

		Spinner sp_color = findSpinner(R.id.cbLyricColor);
		int value = 0;
		StringSpinnerAdapter spinnerArrayAdapter = new StringSpinnerAdapter(this, android.R.layout.simple_spinner_item, toArrayList(lyricColors));
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_color.setAdapter(spinnerArrayAdapter);

		
		showInputSpinnerSelection(AppSettings.cacheDir, sp_color, value);
		// The flag is reset each time the page is created.
		demoViewRequested = false;
		int sizeIndex =
				StringUtils.indexOfContaining(ArrayUtils.toArrayList(getLyricSizeOptions()), " " + AppSettings.maxGain);
		if(sizeIndex < 0) sizeIndex = 0;
		setupSpinner(R.id.cbLyricSizes, getLyricSizeOptions(), sizeIndex);
		
		int reductionIndex =
				StringUtils.indexOfContaining(ArrayUtils.toArrayList(fontSizeReductionOptions), " " + AppSettings.seekPos);
		if(reductionIndex < 0) reductionIndex = 0;
		setupSpinner(R.id.cbFontSizeReducement, fontSizeReductionOptions, reductionIndex);

		int heightIndex =
				StringUtils.indexOfContaining(ArrayUtils.toArrayList(lyricsWindowHeightOptions), " " + AppSettings.bufferLength);
		// A stored 0 is contained in no percentage label, so the lookup fails and index 0 (" auto
		// ") is selected.
		if(heightIndex < 0) heightIndex = 0;
		setupSpinner(R.id.cbLyricsWindowHeight, lyricsWindowHeightOptions, heightIndex);

		findCheckBox(R.id.chkLyricsOnlyMode).setChecked(AppSettings.hidden);
		findCheckBox(R.id.chkLyricsMeasuresForNonLyricsToo).setChecked(AppSettings.measuresForNonLyrics);
		findCheckBox(R.id.chkLyricsWhiteColor).setChecked(AppSettings.duckEnabled);

		// The stored value is used as the position itself.
		setupSpinner(R.id.cbLyricsMeasuresTextAnchorMode, measuresTextAnchorOptions, AppSettings.requestCode); 

		// The spinner shows the stored maximum word length; saveSettings stores the parsed number
		// of the selected entry.
		setupSpinner(R.id.cbLyricsMaxWordLength, maxWordLengthOptions, 
				StringUtils.indexOfContainingArray(maxWordLengthOptions, AppSettings.maxWordLength + "")); 
		findSpinner(R.id.cbLyricsMaxWordLength).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				showShortToast("This setting will be applied the next time a file is loaded!");				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		
		// gainIndex is used as the spinner position itself.
		setupSpinner(R.id.cbLyricsChordSizeIndex, chordSizeOptions, AppSettings.gainIndex); 

		findCheckBox(R.id.chkLyricsChordsInBracketsOnly).setChecked(AppSettings.isTablet);
		findCheckBox(R.id.chkLyricsUseChordsFromFile).setChecked(AppSettings.hasGyro);
		
		setupSpinner(R.id.cbLyricsViewMode, lyricsViewModeOptions, AppSettings.openCount); 
		findSpinner(R.id.cbLyricsViewMode).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// If a mode above 1 is chosen while the lyrics-only box is unchecked, hidden is
				// set and the box is checked. If the box is already checked, only the notice is
				// shown.
				if(position > 1 && !findCheckBox(R.id.chkLyricsOnlyMode).isChecked())
				{
					AppSettings.hidden = true;
					findCheckBox(R.id.chkLyricsOnlyMode).setChecked(true);
					showFreeVersionNotice();
				}
				else if(position > 1)
					showFreeVersionNotice();
				
				
				// The value is written before saving so that updateMeasuresVisibility below reads
				// the new mode.
				if(position >= 0)
					AppSettings.openCount = position;
				
				updateMeasuresVisibility();
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		findCheckBox(R.id.chkDrawSyllableSlashes).setChecked(AppSettings.detached);

		// Sets the initial visibility from the stored view mode.
		updateMeasuresVisibility();

		findCheckBox(R.id.chkDrawChordsInMeasureMode).setChecked(AppSettings.needsUpdate);
		findCheckBox(R.id.chkOnlyOneBarPerRow).setChecked(AppSettings.inputEnabled);

		findCheckBox(R.id.chkLyricsContinuousFlow).setChecked(AppSettings.autoplay);
		findCheckBox(R.id.chkLyricsOnlyModeNotIfLittleText).setChecked(AppSettings.looping);
		findCheckBox(R.id.chkLyricsDoNotAddSpaces).setChecked(AppSettings.muted);
		
		refreshFontLabel();
	
	}
	
	/**
	 * The label has three cases: the font's file name when a user font is available, the file name
	 * marked NOT FOUND when a path is stored but the font is unavailable, and "system font"
	 * otherwise.
	 */
	private void refreshFontLabel()
	{
		String label = "system font";
		if(AppSettings.isUserFontAvailable())
		{
			label = FileUtils.getFileName(AppSettings.userFontPath);
		}
		else if(!StringUtils.isNullOrEmpty(AppSettings.userFontPath))
		{
			label = FileUtils.getFileName(AppSettings.userFontPath) + " (NOT FOUND!)";
		}
		findTextView(R.id.txtLyricsFont).setText(label);
		// The reset button is hidden only when no font path is being shown.
		setViewGoneById(R.id.btnResetLyricsFont, label.equalsIgnoreCase("system font"));
	}
	 
	public void selectCustomFontClick(View sender)
	{
		// Browsing starts in the last folder only if that path is non-empty and exists. Only .ttf
		// files are offered.
		openFileBrowser("Select a custom font file", 
				(StringUtils.isNullOrEmpty(AppSettings.lastFileName) || !FileUtils.fileExists(AppSettings.lastFileName)) ? null : new File(AppSettings.lastFileName), new LoadTask()
		{
			@Override
			public void run()
			{
				// Nothing happens when no file was chosen.
				if(file != null)
				{
					// Because of the && short-circuit, loadTypeface runs only after checkFontFile
					// accepts the file.
					if(RollView.checkFontFile(file.getAbsolutePath()) && TabView.loadTypeface(file.getAbsolutePath()))
					{
						AppSettings.userFontPath = file.getAbsolutePath();
						// The parent folder is stored so that the next browse starts there.
						AppSettings.lastFileName = FileUtils.getParentFile(AppSettings.userFontPath).getAbsolutePath();
						refreshFontLabel();

						prefs.reload(true);
						showShortToast("Successfully loaded font!");
					}
					else
					{
						showErrorText("Error: Can't load font", "The font " + FileUtils.getFileName(file.getAbsolutePath()) + " could not be loaded. Either it is corrupted or not a 'True Type' Font (maybe wrong file extension?).");
					}
				}
			}
		}, new String[] { ".ttf" });
	}
	public void resetFontFileClick(View sender)
	{
		// Clears the stored path, then relabels and reloads just as after a font is loaded.
		AppSettings.userFontPath = "";
		refreshFontLabel();
		prefs.reload(true);
	}
	
	private void showFreeVersionNotice()
	{
		demoViewRequested = true;
		showInfoMessage("Free version", "The selected view mode is not available in the free version of this app!\n" +
				"If you keep your selection, a demo song will be loaded that demonstrates this view mode."
						);
		
	}

	private void updateMeasuresVisibility()
	{
		// The block is hidden for view modes 0 and 1.
		setViewGoneById(R.id.container_measures_settings, AppSettings.openCount <= 1);
	}
	
	
	public void chkAutoMuteClick(View sender)
	{
		// The warning appears only when the box is being checked, not when it is unchecked.
		if(findCheckBox(sender.getId()).isChecked())
			showInfoMessage("Info", "This setting has no effect if you have already muted/soloed any instruments !");
	}
	public void muteModeClick(View sender)
	{
		showListDialog(EditMode.MODE_DESCRIPTIONS, "Notes of muted instruments are:", new PendingTask() {
			
			@Override
			public void run()
			{
				// A negative priority leaves both the setting and the button text unchanged.
				if(priority >= 0)
				{
					AppSettings.cursor = priority;
					setButtonText(R.id.cb_auto_mute_mode, EditMode.MODE_DESCRIPTIONS[priority]);
				}
				
			}
		}, true);
	}

	/**
	 * Returns the index of the label that matches the charset, or a negative value when none
	 * matches.
	 */
	private static int findCharsetIndex(String charset)
	{
		return StringUtils.indexOfContaining(ArrayUtils.toArrayList(charsetNames), charset);
	}

	/**
	 * Returns the input unchanged when no label matches. Otherwise the placeholder is patched
	 * first, so index 1 never comes back with XXX in it.
	 */
	public static String getCharsetLabel(String charset)
	{
		int index = findCharsetIndex(charset);
		if(index < 0)
			return charset;
		fixDefaultCharsetLabel();
		return charsetNames[index];
	}

	/** Puts the platform's default charset name into the "Default" entry. */
	private static void fixDefaultCharsetLabel()
	{
		// The replacement happens only while XXX is still present, so it takes effect once. For
		// example, "Default (XXX)" becomes "Default (UTF-8)" when the platform default is UTF-8.
		if(charsetNames[1].contains("XXX"))
			charsetNames[1] = charsetNames[1].replace("XXX", Charset.defaultCharset().name());
	}

	public static String getSelectedCharsetLabel()
	{
		int index = findCharsetIndex(AppSettings.deviceModel);
		if(index < 0) index = 0;
		fixDefaultCharsetLabel();
		return charsetNames[index];
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	    super.onActivityResult(requestCode, resultCode, data);
		if(finishIfNull(prefs))
			return;
    }

	@Override
	protected int getPageButtonId()
	{
		return R.id.btnKaraPage;
	}
	/**
	 * Writes every widget back into AppSettings and then asks prefs to refresh. It returns true in
	 * every case, including when prefs is null or a step throws.
	 */
	@Override
	protected boolean saveSettings()
	{
		try
		{
			if(prefs != null)
			{
				// The old state is kept so that play is called only when the option changes from
				// off to on and prefs reports no song loaded.
				boolean oldMixState = AppSettings.mixEnabled;

				AppSettings.mixEnabled = findCheckBox(R.id.chkAutoMuteVoiceMelodyTrack).isChecked();
				if(oldMixState != AppSettings.mixEnabled && AppSettings.mixEnabled && !prefs.isSongLoaded())
				{
					prefs.play();
				}

				int lid = getSpinnerSelection(R.id.cbLyricColor);
				AppSettings.cacheDir = lyricColors[lid];
				// For example, " 120 %" is reduced to "120" and stored as 120.
				AppSettings.maxGain = Integer.parseInt(getLyricSizeOptions()[getSpinnerSelection(R.id.cbLyricSizes)].replaceAll("%", "").trim());
				
				// The charset before saving is kept so it can be compared further down.
				String oldCharset = AppSettings.deviceModel;
				
				AppSettings.seekPos = Integer.parseInt(fontSizeReductionOptions[getSpinnerSelection(R.id.cbFontSizeReducement)].replaceAll("%", "").trim());
				
				AppSettings.hidden = findCheckBox(R.id.chkLyricsOnlyMode).isChecked();
				AppSettings.looping = findCheckBox(R.id.chkLyricsOnlyModeNotIfLittleText).isChecked();
				AppSettings.muted = findCheckBox(R.id.chkLyricsDoNotAddSpaces).isChecked();
	
				
				AppSettings.hasGyro = findCheckBox(R.id.chkLyricsUseChordsFromFile).isChecked();
				AppSettings.isTablet = findCheckBox(R.id.chkLyricsChordsInBracketsOnly).isChecked();
				
				AppSettings.inputEnabled = findCheckBox(R.id.chkOnlyOneBarPerRow).isChecked();
				AppSettings.autoplay = findCheckBox(R.id.chkLyricsContinuousFlow).isChecked();
	
	
				
				// This is the position in the window height spinner.
				int duration = getSpinnerSelection(R.id.cbLyricsWindowHeight);
	
				String height = lyricsWindowHeightOptions[duration];
				if(height.contains("auto"))
					AppSettings.bufferLength = 0;
				else
					AppSettings.bufferLength = Integer.parseInt(height.replaceAll("%", "").trim());
				
				AppSettings.needsUpdate = findCheckBox(R.id.chkDrawChordsInMeasureMode).isChecked();
				
				// Stores the full label first. When isDeviceModelMissingOrMatching returns false,
				// only the text inside the parentheses is kept, so "Cyrillic (KOI8-R)" becomes
				// "KOI8-R".
				AppSettings.deviceModel = charsetNames[getSpinnerSelection(R.id.cb_charsets)];
				if(!AppSettings.isDeviceModelMissingOrMatching())
					AppSettings.deviceModel = StringUtils.stripSuffix(StringUtils.substringAfter(AppSettings.deviceModel, "("), ")").trim();
				

				AppSettings.detached = findCheckBox(R.id.chkDrawSyllableSlashes).isChecked();
				
				// The comparison ignores case, and setCharset is called only when the charset
				// actually changed.
				if(!oldCharset.equalsIgnoreCase(AppSettings.deviceModel))
					prefs.setCharset(AppSettings.deviceModel);

				AppSettings.requestCode = getSpinnerSelection(R.id.cbLyricsMeasuresTextAnchorMode); 
				
				// For example, the label "100" is stored as 100.
				AppSettings.maxWordLength = StringUtils.parseDigits(maxWordLengthOptions[getSpinnerSelection(R.id.cbLyricsMaxWordLength)]); 

				AppSettings.gainIndex = getSpinnerSelection(R.id.cbLyricsChordSizeIndex); 

				AppSettings.openCount = getSpinnerSelection(R.id.cbLyricsViewMode); 

				AppSettings.measuresForNonLyrics = findCheckBox(R.id.chkLyricsMeasuresForNonLyricsToo).isChecked(); 

				AppSettings.duckEnabled = findCheckBox(R.id.chkLyricsWhiteColor).isChecked(); 

				// Modes above 1 force previewOnly and hidden, whatever the checkbox says. If
				// measuresForNonLyrics is also on, needsUpdate is forced and the measures are
				// refreshed.
				if(AppSettings.openCount > 1)
				{
					AppSettings.previewOnly = true;
					AppSettings.hidden = true;
					if(AppSettings.measuresForNonLyrics)
					{
						AppSettings.needsUpdate = true;
						prefs.refreshMeasures();
					}
				}
				else
				{
					demoViewRequested = false;
				}

				// Lyrics are reloaded only when measures are not also drawn for files without
				// lyrics.
				if(!AppSettings.measuresForNonLyrics)
					prefs.reloadLyrics();

				prefs.refreshDisplay();

				prefs.redraw();
			}
		}
		catch(Exception e)
		{
		}
		return true;
	}

	@Override
	protected void saveAndExit()
	{
		// The return value is ignored, and the activity finishes whatever the save did.
		saveSettings(); 
		finish();
	}

}
