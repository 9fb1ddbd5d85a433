/*
 * Renders one row per NoteChannel, with a channel label, an instrument button, mute and solo
 * toggles and a volume slider, and routes the user's edits to a MapPresetListener. The list passed
 * in is the same one ArrayAdapter manages, so add and remove go through the base class and
 * getCount reads the shared list. Every handler that changes state returns early while
 * SharedPlaylist.readOnly is set, and after an edit it calls notifyDataSetChanged so the rows are
 * rebuilt. Instrument changes also run onChangedCallback.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class TrackListAdapter extends ArrayAdapter {

	/**
	 * This is the same list object given to the ArrayAdapter superclass, so the base class's add
	 * and remove and this list's size stay in agreement.
	 */
	private ArrayList<NoteChannel> tracks = new ArrayList<NoteChannel>();
	private MapPresetListener controller;
	/**
	 * Optional hook run after an instrument or drum kit is picked. When it is null, nothing extra
	 * happens.
	 */
	public Runnable onChangedCallback;

	/**
	 * Routes untyped ArrayAdapter additions through addTrack. An argument that is not a
	 * NoteChannel throws ClassCastException.
	 */
	@Override
	public void add(Object cur) {
		addTrack((NoteChannel) cur);
	}

	@Override
	public void remove(Object cur) {
		removeTrack((NoteChannel) cur);
	}

	public TrackListAdapter(Context context, int textViewResourceId,
			ArrayList<NoteChannel> objects, MapPresetListener crl) {
		super(context, textViewResourceId, objects);
		this.tracks = objects;
		this.controller = crl;
	}

	public void addTrack(NoteChannel section) {
		super.add(section);
	}

	public void removeTrack(NoteChannel section) {
		super.remove(section);
	}

	public int getCount() {
		return this.tracks.size();
	}

	/**
	 * Stored as the instrument button's tag so that the click handler can reach the row's track
	 * and update its name label.
	 */
	class TrackButtonTag {
		NoteChannel track;
		TextView label;

		TrackButtonTag(NoteChannel tr, TextView lb) {
			track = tr;
			label = lb;
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Every call inflates a fresh row, and the passed convertView is not reused.
		v = vi.inflate(R.layout.trackrow, null);
		final TextView channelTextView = (TextView) v
				.findViewById(R.id.tvTrackChannel);

		final NoteChannel track = tracks.get(position);
		v.findViewById(R.id.txtTrackRowDots).setVisibility(View.GONE);
		// More or less than one entry in channels shows a highlighted list of 1-based values;
		// exactly one entry shows midiChannel alone.
		if (track.channels.size() != 1) {
			String channelsUsed = "";
			ArrayList<Integer> notes = track.channels;
			// Channels are shown 1-based, one per line, at most three. For example, channels [0,
			// 4, 9, 10] give "1\n5\n10\n", and the dots view is revealed at i == 2 because a
			// fourth entry exists. An empty list shows a blank highlighted label.
			for (int i = 0; i < notes.size(); i++) {
				channelsUsed = channelsUsed + (notes.get(i) + 1) + "\n";
				if (i == 2 && notes.size() > 3) {
					v.findViewById(R.id.txtTrackRowDots).setVisibility(
							View.VISIBLE);
					break;
				}
			}
			channelTextView.setBackgroundColor(Colors.highlight);
			channelTextView.setTextColor(Color.BLACK);
			channelTextView.setText(channelsUsed);
		} else {
			channelTextView.setBackgroundColor(Color.BLACK);
			channelTextView.setTextColor(Color.WHITE);
			channelTextView.setText("" + (track.midiChannel + 1));
		}

		final Button btnSelect = (Button) v
				.findViewById(R.id.btnSelectProgram);
		final TextView label = (TextView) v.findViewById(R.id.txtTrackName);
		String instrument = "";
		// channel 9 is the drum channel
		if (track.midiChannel == 9) {
			label.setText("Drums: "
					+ StringUtils.defaultIfEmpty(track.getFullName(),
							"Default kit"));
		} else {
			instrument = track.getFullName();
			label.setText("" + instrument);
		}

		if (track.hasChannel()) {
			label.setTextColor(Colors.activeText);
		} else {
			label.setTextColor(Color.GRAY);
		}
		btnSelect.setTag(new TrackButtonTag(track, label));

		final ToggleButton chkPlay = (ToggleButton) v
				.findViewById(R.id.toggleMuteTrack);
		chkPlay.setTag(track);

		// The checked state is set before the listener is attached, so filling in the row does not
		// call setMuted.
		chkPlay.setChecked(track.isActive());
		chkPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (SharedPlaylist.readOnly) {
					return;
				}
				final NoteChannel track = ((NoteChannel) buttonView.getTag());
				// The order is to apply the mute, refresh the preview, set the preset index to -1
				// and then rebuild the rows.
				controller.setMuted(track, isChecked);
				controller.updatePreview();
				controller.setPresetIndex(-1);
				notifyDataSetChanged();
			}
		});

		final ToggleButton toggleSolo = (ToggleButton) v
				.findViewById(R.id.toggleSoloTrack);
		toggleSolo.setTag(track);
		// The solo toggle is likewise filled from track.enabled before its listener exists.
		toggleSolo.setChecked(track.enabled);
		toggleSolo
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (SharedPlaylist.readOnly) {
							return;
						}
						NoteChannel trk = ((NoteChannel) buttonView.getTag());
						controller.setSolo(trk, isChecked);
						controller.updatePreview();
						controller.setPresetIndex(-1);
						notifyDataSetChanged();
					}
				});

		final SeekBar sldVolume = (SeekBar) v
				.findViewById(R.id.sliderTrackVol);
		float value = 0;
		// In volume mode the slider shows a scale factor, where -1 means unset. Alt mode uses
		// minScale, falling back to maxScale when dithering is enabled and to 1 otherwise. Normal
		// mode uses initialScale, falling back to 1. Outside volume mode the slider shows
		// getEffectiveValue divided by 128.
		if (SharedPlaylist.volumeMode) {
			if (SharedPlaylist.altVolumeMode) {
				value = track.minScale;
				if (value == -1) {
					value = controller.isDitherEnabled() ? track.maxScale : 1f;
				}
			} else {
				value = track.initialScale;
				if (value == -1) {
					value = 1f;
				}
			}
		} else {
			value = track.getEffectiveValue() / 128f;
		}
		// Progress is the value times 100, truncated. For example, an effective value of 64 gives
		// 64/128 = 0.5, which becomes 50.
		sldVolume.setProgress((int) (value * 100));
		sldVolume.setBackgroundColor(Color.TRANSPARENT);
		// A grey background marks a track whose scale is still -1, meaning the slider shows the
		// fallback instead of a stored value.
		if (SharedPlaylist.volumeMode) {
			if (SharedPlaylist.altVolumeMode) {
				if (track.minScale == -1) {
					sldVolume.setBackgroundColor(Color.GRAY);
				}
			} else {
				if (track.initialScale == -1) {
					sldVolume.setBackgroundColor(Color.GRAY);
				}
			}
		}
		sldVolume.setTag(track);
		sldVolume
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// The project is saved only when a drag ends, not on every progress step.
					public void onStopTrackingTouch(SeekBar seekBar) {
						if (SharedPlaylist.readOnly) {
							return;
						}
						notifyDataSetChanged();
						controller.saveProject();
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						if (SharedPlaylist.readOnly) {
							return;
						}
						// The setProgress call made while building the row arrives with fromUser
						// false and is therefore ignored.
						if (fromUser) {
							NoteChannel track = (NoteChannel) seekBar.getTag();
							if (SharedPlaylist.volumeMode) {
								// Progress divided by 100 gives the scale. The flag is true in
								// normal volume mode. Alt mode then refreshes only this track,
								// while normal mode reapplies all volumes.
								controller.applyGain(track, progress / 100f,
										!SharedPlaylist.altVolumeMode);
								if (SharedPlaylist.altVolumeMode) {
									controller.refreshTracks(false, track);
									return;
								}
								controller.reapplyVolumes();
								return;
							}
							// Outside volume mode, the same fraction goes to setGain.
							controller.setGain(track, progress / 100f);
						}
					}
				});

		btnSelect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (SharedPlaylist.readOnly) {
					return;
				}
				final TrackButtonTag tagHolder = (TrackButtonTag) v.getTag();
				// Drum tracks choose from presets matching bank 128. If selectMatching finds none,
				// a toast is shown and nothing changes.
				if (tagHolder.track.midiChannel == 9) {
					boolean found = controller.selectMatching(128);
					if (!found) {
						MessageUtil.showLongToast(getContext(),
								"No drum presets found on bank 128! ");
						return;
					}
					ArrayList<String> instruments = controller.getChannelNames();
					// Row 0 is the inserted original-kit entry, so real kits are shifted by one:
					// row 0 calls deleteSelected and row 3 calls setInstrument(2).
					instruments.add(0, "[Original Kit]");
					MessageUtil.showListDialog(getContext(), instruments,
							"Select drum kit", new PendingTask() {
								public void run() {
									// priority holds the chosen row, and negative values are
									// ignored.
									if (priority >= 0) {
										String instName = "";
										if (priority == 0) {
											instName = controller
													.deleteSelected();
										} else {
											instName = controller
													.setInstrument(priority - 1);
										}
										// When the returned name is empty the label stays
										// unchanged, but the list is rebuilt either way.
										if (!instName.equals("")) {
											tagHolder.label
													.setText(tagHolder.track
															.getFullName());
										}
										notifyDataSetChanged();
										if (onChangedCallback != null) {
											onChangedCallback.run();
										}
									}
								}
							}, true);
				} else {
					ArrayList<String> instruments = controller
							.getInstrumentNames();
					// An empty preset list shows an alert and opens no dialog.
					if (instruments.size() == 0) {
						MessageUtil.showAlert(
								getContext(),
								"Forgot to remove the bank filter ?  If you have only one soundfont loaded, check whether you have set its bank filter to a 'drumkit' bank (127/128), which would have the effect that only drumkit presets will be loaded (=> Set it back to 'All banks')!",
								"No presets available/loaded!");
					} else {
						instruments.add(0, "[Original Program]");
						// Because of the inserted first row, the current program's dialog row is
						// its index plus 1. For example, preset 4 is marked with an arrow at row
						// 5.
						final int currentSelectedPreset = controller
								.indexOfInstrument(tagHolder.track
										.getChannelOrDefault());
						if (currentSelectedPreset >= 0) {
							// Any exception from marking the row, such as an index past the end of
							// the list, is swallowed so that the dialog still opens.
							try {
								instruments.set(currentSelectedPreset + 1,
										"---> "
												+ instruments
														.get(currentSelectedPreset + 1));
							} catch (Exception e) {
							}
						}
						MessageUtil.showListDialogAt(getContext(),
								instruments, "Select instrument", new PendingTask() {
									public void run() {
										if (priority >= 0) {
											// Unlike the drum path, the raw row index, which
											// counts the original-program row, is passed together
											// with the track's MIDI channel.
											String instName = controller
													.changeInstrument(
															tagHolder.track.midiChannel,
															priority, 1);
											if (!instName.equals("")) {
												tagHolder.label
														.setText(tagHolder.track
																.getFullName());
											}
											notifyDataSetChanged();
											if (onChangedCallback != null) {
												onChangedCallback.run();
											}
										}
									}
								}, true, currentSelectedPreset);
					}
				}
			}
		});
		return v;
	}
}
