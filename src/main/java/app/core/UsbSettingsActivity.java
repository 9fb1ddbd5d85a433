/*
 * USB MIDI settings page. onCreate fills the controls from static AppSettings fields. The velocity
 * and active-mode spinners write back as soon as their selection changes, while the other controls
 * are copied back only in saveSettings, which then calls prefs.applySettings. Changing the active
 * mode and pressing the test button both check the SDK level and the USB host feature, and a
 * prompt lets the user add vendor ids to VendorIdRegistry. Spinner positions are stored as
 * indices, so the order of the option arrays is part of their saved meaning.
 */
package app.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class UsbSettingsActivity extends BaseActivity2 {

	/**
	 * Index 0 keeps the incoming velocity and is stored as dropCount 0. Every other label carries
	 * one number whose digits become the stored fixed velocity.
	 */
	private static String velocityOptions[] = { "use actual velocity", "10 (fixed)", "20 (fixed)", "30 (fixed)", "40 (fixed)",
		"50 (fixed)", "60 (fixed)", "70 (fixed)", "80 (fixed)", "90 (fixed)", "100 (fixed)", "110 (fixed)", "127 (fixed)" };
	private String visualOptions[] = { "normal", "slightly reduced", "heavily reduced" };
	/**
	 * Positions have meaning: 0 is not connected, 1 is MIDI IN, 2 is MIDI OUT and 3 is OUT plus
	 * IN, and onActiveModeChanged tests for 1 and 3 by number.
	 */
	private String activeModeOptions[] = { " not connected ", "Midi IN", "Midi OUT",
		"Midi OUT + IN (" + MusicSymbols.WARNING + MusicSymbols.WARNING + ")" };

	protected void onResume() {
		super.onResume();
		ActivityTracker.restoreOrientation(this);
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		requestNoTitleWindow();

		setContentView(R.layout.activity_settings_usb);
		if (restartIfLauncherRoot()) return;
		if (finishIfNullResult(null, prefs)) return;

		// Preselects the label containing the stored velocity, so dropCount 20 finds "20 (fixed)"
		// at index 2. A value of 0, or a negative lookup result, selects index 0.
		int vIndex = 0;
		if (AppSettings.dropCount > 0) vIndex = StringUtils.indexOfContaining(ArrayUtils.toArrayList(velocityOptions), "" + AppSettings.dropCount);
		if (vIndex < 0) vIndex = 0;
		setupSpinner(R.id.cbMidiInVelocity, velocityOptions, vIndex);
		// Stores the velocity choice immediately instead of waiting for saveSettings.
		findSpinner(R.id.cbMidiInVelocity).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				UsbSettingsActivity.this.saveVelocityOption();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		setupActiveModeSpinner();
		findSpinner(R.id.cbMidiActiveMode).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				onActiveModeChanged();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});		

		findCheckBox(R.id.chkShowMidiOutControls).setChecked(AppSettings.dualChannel);
		findCheckBox(R.id.chkAlwaysHidePianoWhenInMidiOutMode).setChecked(AppSettings.dirty);

		ArrayList<String> midiOutChannels = StringUtils.rangeList(1, 16, 1);
		// Index 0 stands for original channels, and the rangeList labels follow from index 1.
		midiOutChannels.add(0, "Original channels");
		setupSpinner(R.id.cbMidiOutChannel, ArrayUtils.toStringArray(midiOutChannels), AppSettings.fadeLevel);

		findCheckBox(R.id.chkMidiOutSendControllerChanges).setChecked(AppSettings.reverbEnabled);
		findCheckBox(R.id.chkMidiOutSendProgramChanges).setChecked(AppSettings.starred);
		setupSpinner(R.id.cbMidiOutVisalOptions, visualOptions, AppSettings.volumeLevel);
	}

	private void setupActiveModeSpinner() {
		setupSpinner(R.id.cbMidiActiveMode, activeModeOptions, AppSettings.activeTrackCount);		
	}

	/**
	 * Writes the selection first, then undoes it where USB MIDI cannot work. Below SDK 12, or
	 * without the USB host feature, an active mode is reset to 0 and the spinner is rebuilt to
	 * show it. On a capable device, modes 3 and 1 only get a warning and keep the choice.
	 */
	private void onActiveModeChanged() {
		AppSettings.activeTrackCount = getSpinnerSelection(R.id.cbMidiActiveMode);
		if (AudioPlatformInfo.getSdkInt() < 12) {
			if (AppSettings.hasActiveTracks()) {
				AppSettings.activeTrackCount = 0;
				setupActiveModeSpinner();
				showInfoMessage("No USB Midi", "USB MIDI is not supported with your Android version: needs Android 4.0 or higher!");
			}
		}
		else if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST)) {
			if (AppSettings.hasActiveTracks()) {
				AppSettings.activeTrackCount = 0;
				setupActiveModeSpinner();
				showInfoMessage("No USB Midi", "USB MIDI is not supported for your device !");
			}
		}
		else {
			if (AppSettings.activeTrackCount == 3) {
				showErrorText("Warning", "You have selected to use both midi IN and midi OUT. If you actually only need midi OUT then better choose the option 'MIDI OUT' because on some devices the app may _freeze_ while an USB cable is connected AND midi IN is active (In that case you have to unplug the cable).");
			}
			else if (AppSettings.activeTrackCount == 1) {
				showErrorText("Warning", "On some devices using Android 8 and higher the app may freeze while an USB cable is connected and MIDI IN is active. In that case you have to unplug the cable. A solution for this issue might be available in future.");
			}
		}
	}	

	public void addVendorIdClick(View v) {
		promptForText("Enter 'Vendor Id' (see 'troubleshooting' section)", "", new Callback2() {
			@Override
			public void run() {						
				if (StringUtils.isNullOrEmpty(result)) return;
				// Normalising first lets " 12a9 " become "12A9", which parses as hex to 4777. An
				// id that is already listed is not added twice.
				result = result.trim().toUpperCase();
				if (!result.matches("[0-9A-F]{4}")) showErrorText("Invalid vendor id format", "The 'Vendor Id' has to be hexadecimal with a length of 4, eg.: 12A9 or E1B3");
				else
				{
					try
					{
						int id = Integer.parseInt(result, 16);
						if (!VendorIdRegistry.extraVendorIds.contains(id)) VendorIdRegistry.extraVendorIds.add(id);
					}
					catch (Exception e)
					{
						showErrorMessage("Error while parsing id!");
					}
				}
			}
		});		
	}

	public void usbTroubleCick(View v) {
		HelpActivity.pendingFragment = "usb";
		startActivityOf(HelpActivity.class);
	}

	public void testUSBClick(View v) {
		// Runs the shared preLoadAction, if one is set, before any USB check.
		if (SoundfontActivity.preLoadAction != null) SoundfontActivity.preLoadAction.run();

		// Uses the same SDK 12 and USB host checks as onActiveModeChanged, and UsbTestActivity
		// opens only when both pass.
		if (AudioPlatformInfo.getSdkInt() < 12) {
			showInfoMessage("No USB Midi", "USB MIDI is not supported with your Android version: needs Android 3.1 or higher!");
		}
		else if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST)) {
			showInfoMessage("No USB Midi", "USB MIDI is not supported for your device !");			
		}
		else startActivityForResultOf(UsbTestActivity.class, R.layout.activity_usbtest);
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (finishIfNull(prefs)) return;				
	}
	
	@Override
	protected int getPageButtonId() {
		return R.id.btnUSBPage;
	}

	@Override
	protected boolean saveSettings() {
		// Exceptions are swallowed and true is always returned, so a failure part way through
		// keeps earlier fields updated and skips applySettings.
		try {
			if (prefs != null) {
				int index = getSpinnerSelection(R.id.cbMidiInVelocity);
				// Same mapping as saveVelocityOption, so change both together; index 12, "127
				// (fixed)", stores 127.
				if (index == 0) AppSettings.dropCount = 0;
				else AppSettings.dropCount = StringUtils.parseDigits(velocityOptions[index].trim());
				AppSettings.dualChannel = findCheckBox(R.id.chkShowMidiOutControls).isChecked();
				AppSettings.dirty = findCheckBox(R.id.chkAlwaysHidePianoWhenInMidiOutMode).isChecked();
				AppSettings.fadeLevel = getSpinnerSelection(R.id.cbMidiOutChannel);
				AppSettings.activeTrackCount = getSpinnerSelection(R.id.cbMidiActiveMode);
				AppSettings.volumeLevel = getSpinnerSelection(R.id.cbMidiOutVisalOptions);
				AppSettings.starred = findCheckBox(R.id.chkMidiOutSendProgramChanges).isChecked();
				AppSettings.reverbEnabled = findCheckBox(R.id.chkMidiOutSendControllerChanges).isChecked();
				prefs.applySettings();
			}
		}
		catch (Exception e) {
		}
		return true;
	}	

	@Override
	protected void saveAndExit() {
		saveSettings();
		finish();
	}

	private void saveVelocityOption() {
		if (prefs != null)
		{
			int index = getSpinnerSelection(R.id.cbMidiInVelocity);
			if (index == 0) AppSettings.dropCount = 0;
			else AppSettings.dropCount = StringUtils.parseDigits(velocityOptions[index].trim());
		}
	}

	public void showMidiOutControls(View v) {
		// Only shows guidance, since saveSettings stores the checkbox itself. Checking it without
		// active tracks gets a hint to enable MIDI via USB first.
		if (findCheckBox(R.id.chkShowMidiOutControls).isChecked() && !AppSettings.hasActiveTracks()) showInfoMessage("Info", "You must activate 'MIDI via USB' first in order to use MIDI OUT playback !");
		else if (findCheckBox(R.id.chkShowMidiOutControls).isChecked()) showInfoMessage("Info", "The MIDI OUT '5 PIN' button will appear in the main screen when a MIDI out compatible USB device is connected and recognized!");
	}
}
