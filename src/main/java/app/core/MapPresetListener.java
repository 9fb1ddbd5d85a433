package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.un4seen.bass.BASSMIDI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's controller (MainActivity.presenter, the settings pages' engine handle): owns the
 * MidiPlayer, the loaded song with its tracks, and the song's SongProject settings, and carries out
 * what the screens ask of them.
 */
public class MapPresetListener {

    public MidiPlayer player;
    public SongProject project = new SongProject();
    public String currentPath;
    public int transpose;
    public int noteCount;
    public boolean isLoaded;
    /** Seconds between automatic view switches (0 = off, 1 = on each new song); the Visual page sets it. */
    public int channelCount;
    /** The files "Play next file" walks through; the current file's successor plays next. */
    public ArrayList<String> playlist = new ArrayList<>();
    /** The song's notes, for the note views and chord detection. */
    public ArrayList<MidiEvent> notes = new ArrayList<>();
    public ArrayList<InstrumentInfo> measures = new ArrayList<>();
    /** Run on the main thread when the song, its playback state or a display setting changed. */
    public Runnable onChanged;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean bassReady;
    private boolean fontsLoaded;
    private ArrayList<NoteChannel> tracks = new ArrayList<>();
    private ArrayList<ChannelInfo> matches = new ArrayList<>();
    public Span selectedLoop;
    private int position;
    private int quantisation;

    /** Reads the engine settings, initialises BASS with the plugins in pluginDir and creates the player. */
    public MapPresetListener(Context context, String pluginDir) {
        this.context = context;
        SharedPreferences prefs = getPrefs();
        AppSettings.bufferSize = prefs.getInt("BassAudioConfig", AppSettings.bufferSize);
        AppSettings.loadFromPreferences(new SafePrefs(prefs));
        EffectSettings.load(prefs);
        bassReady = MidiPlayer.initBass(pluginDir);
        player = new MidiPlayer();
        player.presetBank = this;
        player.tracks = tracks;
        player.seekHandler = new PendingSeek() {
            @Override
            public void run() {
                // the metronome clicks on each beat: the next one at or after startPos
                int beat = getBeatTicks();
                endPos = (startPos + beat - 1) / beat * beat;
                gate.value = endPos == startPos;
                if (gate.value) endPos += beat;
            }
        };
        player.markerListener = new FileActionCallback() {
            @Override
            public void run() {
                offset = getBeatTicks();
            }
        };
        // audio focus: a loss pauses, a gain resumes what was playing (when AppSettings.audioFocusEnabled)
        AudioFocusManager.getInstance().init(context, new Runnable() {
            @Override
            public void run() {
                pause();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (!player.isChannelActive()) startPlaying();
            }
        }, new AsyncTaskCallback() {
            @Override
            public void run() {
                shouldResume = player.isChannelActive();
            }
        });
        player.onEnd = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSongEnd();
                    }
                });
            }
        };
    }

    public boolean isReady() {
        return bassReady && fontsLoaded;
    }

    /**
     * Loads the soundfont collection used last (else the first one; with none saved, a new one
     * holding the default soundfont). Runs in the background; callback gets the outcome.
     */
    public void loadSoundfonts(BaseActivity activity, AsyncTaskCallback callback) {
        if (AppSettings.sections.size() == 0) AppSettings.addSection("Default");
        AppSettings.ensureEntryEnabled(AppSettings.SoundFontDefaults.A1GeneralMidi.localPath);
        Section collection = AppSettings.findSectionByName(AppSettings.pathSuffix);
        if (collection == null) collection = AppSettings.sections.get(0);
        if (callback.status == null) callback.status = new LoadStatus("");
        PresetBank.clearFonts();
        CollectionLoader.load(activity, this, callback, collection);
        loadMetronome();
        fontsLoaded = true;
        PresetBank.saveFonts(PresetBank.getSoundFonts(), false);
        reloadChannels();
    }

    /** Opens a soundfont file as the loaded font; with replace, the other fonts are closed (kept in the collection). */
    public boolean playPath(String fontPath, boolean replace) {
        if (StringUtils.isNullOrEmpty(fontPath)) return false;
        if (replace)
            for (SoundFont font : PresetBank.getSelectedFonts()) PresetBank.unloadFont(font);
        SoundFont font = PresetBank.loadFont(fontPath, fontPath.toLowerCase().endsWith(".sfz"));
        if (font == null) return false;
        PresetBank.addFont(font);
        PresetBank.setCurrentFont(font);
        reloadChannels();
        return true;
    }

    // ---------------------------------------------------------------- loading a song

    /** Saves the settings of the song it leaves and loads a MIDI file with its tracks and saved settings; play starts it, onLoaded runs once it is loaded. */
    public boolean loadMidi(String path, LoadStatus status, Runnable onLoaded, boolean play) {
        saveProject();
        player.stopPlayback();
        if (!player.loadSong(path)) {
            status.message = "Could not load " + FileUtils.getFileName(path) + ": " + MidiOut.getLastErrorMessage();
            isLoaded = false;
            changed();
            return false;
        }
        currentPath = path;
        int stream = player.getStreamHandle();
        notes = MidiOut.getNoteEvents(stream, -1, BASSMIDI.MIDI_EVENT_NOTE, false, -1);
        int fileTracks = MidiOut.countChannelAttributes(stream);
        tracks.clear();
        if (fileTracks <= 1) {
            tracks.addAll(MidiOut.buildTracks(stream, notes));
        } else {
            for (int i = 0; i < fileTracks; i++) {
                ArrayList<MidiEvent> trackNotes = MidiOut.getNoteEvents(stream, i, BASSMIDI.MIDI_EVENT_NOTE, false, -1);
                if (trackNotes.size() == 0) continue;
                NoteChannel track = new NoteChannel();
                track.rangeCount = i;
                for (MidiEvent note : trackNotes) track.addChannel(note.channel);
                track.velocity = trackNotes.size() / 2;
                tracks.add(track);
            }
            MidiOut.initTracks(stream, tracks);
        }
        player.tracks = tracks;
        isLoaded = true;
        FileLoader.load(path);
        loadFile(path);
        resetTiming();
        applySong();
        applyStyles();
        applyPans();
        reapplyVolumes();
        refreshTrackVolumes();
        applyAllTracks();
        updateLevels();
        reloadLyrics();
        refreshMeasures();
        if (onLoaded != null) onLoaded.run();
        changed();
        if (play) play();
        return true;
    }

    /** Reads the saved settings of the song at path (defaults when there are none). */
    public void loadFile(String path) {
        File file = getProjectFile(path);
        project = file.exists() ? SongProject.fromLines(FileUtils.readLines(file)) : new SongProject();
        project.name = path;
        transpose = project.transpose;
        selectedLoop = null;
    }

    public void saveProject() {
        if (currentPath == null) return;
        project.name = currentPath;
        project.transpose = transpose;
        File file = getProjectFile(currentPath);
        FileUtils.createParentDirs(file.getAbsolutePath());
        FileUtils.writeLines(file, project.toLines());
    }

    public boolean isSongLoaded() {
        return isLoaded;
    }

    public int getTrackLength() {
        return player.streamInfo.track;
    }

    public ArrayList<NoteChannel> getItems() {
        return tracks;
    }

    // ---------------------------------------------------------------- applying the song settings

    /** Puts the song settings on the tracks (programs, mutes, volumes, pans) and applies transpose and tempo. */
    public void applySong() {
        int[] programs = project.getPrograms();
        int[] volumes = project.getVolumes();
        int[] trackVolumes = project.getTrackVolumes();
        int[] pans = project.getPans();
        int[] muted = project.getMuted();
        for (int i = 0; i < tracks.size(); i++) {
            NoteChannel track = tracks.get(i);
            int ch = track.midiChannel;
            if (ch < programs.length && programs[ch] >= 0) {
                track.channel = programs[ch];
                track.longName = getPresetName(ch, programs[ch]);
            }
            track.initialScale = ch < volumes.length && volumes[ch] >= 0 ? volumes[ch] / 100f : -1f;
            track.minScale = i < trackVolumes.length && trackVolumes[i] >= 0 ? trackVolumes[i] / 100f : -1f;
            track.setOverride(pans[ch]);
            track.held = i < muted.length && muted[i] != 0;
        }
        transpose = project.transpose;
        player.setTranspose(transpose);
        player.setSpeed(100f / project.tempo, false);
    }

    /** The song's marks: jump links and program-change marks, the latter applied at the current position. */
    public void applyStyles() {
        project.linkReferenceMarks();
        project.collectProgramMarks();
        player.applyBookmarks(player.getStreamPosition());
    }

    /** Pan (stereo placement) overrides of the tracks' channels. */
    public void applyPans() {
        boolean any = false;
        for (NoteChannel track : tracks) {
            if (!track.hasOverride()) continue;
            any = true;
            for (int ch : track.channels) {
                player.setChannelPan(ch, track.getEffectiveValue());
                BASSMIDI.BASS_MIDI_StreamEvent(player.getStreamHandle(), ch, BASSMIDI.MIDI_EVENT_PAN, track.getEffectiveValue());
            }
        }
        player.setPanSync(any);
    }

    /** Channel volume scales: the file's volume events are scaled by each track's initialScale. */
    public void reapplyVolumes() {
        boolean any = false;
        for (NoteChannel track : tracks) {
            for (int ch : track.channels) {
                player.setChannelGain(ch, track.initialScale);
                if (track.initialScale < 0) continue;
                any = true;
                BASSMIDI.BASS_MIDI_StreamEvent(player.getStreamHandle(), ch, BASSMIDI.MIDI_EVENT_VOLUME, (int) Math.min(127, track.maxScale * 127 * track.initialScale));
            }
        }
        player.setVolumeSync(any);
    }

    /** Track volumes, mutes and solos. */
    public void refreshTrackVolumes() {
        boolean anySolo = false;
        for (NoteChannel track : tracks) anySolo |= track.enabled;
        for (NoteChannel track : tracks) {
            boolean audible = !track.held && (!anySolo || track.enabled);
            if (track.solo) {
                // a channel of a single-track file
                for (int ch : track.channels) player.setChannelMute(ch, !audible);
            } else {
                player.setChannelAttribute(track.rangeCount, audible ? (track.minScale >= 0 ? track.minScale : 1f) : 0f);
            }
        }
    }

    public void applyAllTracks() {
        player.applyTracks(player.getStreamHandle(), true);
    }

    public void resetMasterVolume() {
        player.applyDefaultVolume();
    }

    /** Sends again the channel volumes taken at the last seek. */
    public void resetVolume() {
        player.sendChannelVolumes();
    }

    /** Each soundfont's volume. */
    public void updateLevels() {
        for (SoundFont font : PresetBank.getSelectedFonts()) player.setFontVolume(font.gain, font.fontHandle);
    }

    /** Keeps the speed factor on tempo changes and seeks. */
    public void resetTiming() {
        player.setupSyncs();
        player.applyTempo(true);
    }

    /** Transpose and concert pitch. */
    public void updatePitch() {
        project.transpose = transpose;
        player.setTranspose(transpose);
        applyTuning();
        changed();
    }

    /** The selected loop becomes the player's A-B range; start begins looping it. */
    public void refreshRanges(boolean start) {
        if (selectedLoop == null) return;
        player.setLoopRange(selectedLoop.start, selectedLoop.end);
        if (start) player.startLooping();
    }

    /** Drops the old song's note data when notes are not to be kept in memory (High performance page). */
    public void recycleBitmaps() {
        if (AppSettings.skipped) notes = new ArrayList<>();
    }

    public void refresh() {
        changed();
    }

    // ---------------------------------------------------------------- transport

    /** Starts playback, after the count-in bars of the Playback page when starting from the beginning. */
    public void play() {
        int beats = AppSettings.fontIndex * 4;
        if (beats == 0 || player.getStreamPosition() > 0) {
            startPlaying();
            return;
        }
        int beatMs = Math.max(1, (int) (player.savedTempo * player.playbackSpeed / 1000));
        player.sendChannelSetup();
        for (int i = 0; i < beats; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int note = Math.max(0, AppSettings.playingCount - 1);
                    MidiOut.sendNoteEvent(player.getStreamHandle(), 16, note, 0);
                    MidiOut.sendNoteEvent(player.getStreamHandle(), 16, note, 127);
                }
            }, (long) i * beatMs);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlaying();
            }
        }, (long) beats * beatMs);
    }

    private void startPlaying() {
        player.setupMarkerSync();
        if (AppSettings.isPlaying()) startMetronome();
        AudioFocusManager.getInstance().requestFocus();
        player.startPlayback();
        changed();
    }

    public void pause() {
        player.pausePlayback();
        changed();
    }

    /** Stops and goes back to the start. */
    public void stop() {
        player.stopPlayback();
        player.rewind();
        position = 0;
        changed();
    }

    public int getPosition() {
        return player.getStreamPosition();
    }

    public void setPosition(int tick) {
        position = tick;
    }

    /** Moves the player to the position set with setPosition. */
    public void applyPosition() {
        player.seekTo(position);
        if (AppSettings.isPlaying()) player.resetAfterSeek();
        changed();
    }

    /** The start of the selected loop, else 0. */
    public int getSelection() {
        return selectedLoop != null ? selectedLoop.start : 0;
    }

    public void setQuantisation(int noteValue) {
        quantisation = noteValue;
    }

    /** A position rounded to the quantisation raster (a 1/noteValue note); unchanged with none. */
    public int getStepScale(int tick) {
        if (quantisation <= 0) return tick;
        int step = Math.max(1, (int) (player.streamInfo.ppqn * 4 / quantisation));
        return Math.round(tick / (float) step) * step;
    }

    /** Speed in percent of the file's tempo (100 = original). */
    public void setTempo(int percent) {
        project.tempo = percent;
        player.setSpeed(100f / percent, false);
        changed();
    }

    /** Loops the range from start to end (ticks). */
    public void setLoop(int start, int end) {
        selectedLoop = new Span(Math.min(start, end), Math.max(start, end));
        selectedLoop.label = "A-B";
        refreshRanges(true);
        changed();
    }

    public void clearLoop() {
        selectedLoop = null;
        player.removePositionSync();
        changed();
    }

    /** End of the song, as the Playback page's play mode says: rewind and stop, play the next file, or replay. */
    private void onSongEnd() {
        int mode = AppSettings.chorusLevel;
        int next = currentPath == null ? -1 : playlist.indexOf(currentPath) + 1;
        if (mode == 1 && next > 0 && next < playlist.size()) {
            final String file = playlist.get(next);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // playlist behaviour 1: load the next file but don't play it
                    loadMidi(file, new LoadStatus(""), null, AppSettings.backoffMs != 1);
                }
            }, AppSettings.spinCount * 1000L);
            return;
        }
        player.rewind();
        if (mode == 2) {
            startPlaying();
            return;
        }
        player.stopPlayback();
        changed();
    }

    // ---------------------------------------------------------------- metronome and settings

    /** Opens the metronome's soundfont if needed and sets its sound on channel 16. */
    public void reloadMetronome() {
        loadMetronome();
        player.sendChannelSetup();
        applySettings();
    }

    /** Opens the metronome's soundfont (metronome.sf2 in the soundfont folder) unless it is open. */
    public void loadMetronome() {
        if (PresetBank.soundFont == null || !PresetBank.soundFont.isValid()) {
            PresetBank.soundFont = PresetBank.loadFont(new File(AppSettings.getSoundFontPath(), "metronome.sf2").getAbsolutePath(), false);
            if (PresetBank.soundFont != null) {
                PresetBank.soundFont.setLoaded(PresetBank.loadAllSamples(PresetBank.soundFont.fontHandle));
                if (PresetBank.soundFont.presets.size() > 0) {
                    PresetBank.bankValue = PresetBank.soundFont.presets.get(0).bank;
                    PresetBank.programValue = PresetBank.soundFont.presets.get(0).channel;
                }
                PresetBank.attachFonts(PresetBank.getSoundFonts(), player.getStreamHandle());
            }
        }
    }

    /** Clicks from the current position on. */
    public void startMetronome() {
        player.resetAfterSeek();
    }

    /** Applies the playback settings: the metronome on or off and its volume. */
    public void applyPlaybackSettings() {
        if (AppSettings.isPlaying()) {
            player.sendChannelSetup();
            player.resetAfterSeek();
        } else {
            player.removeLoopSync();
        }
        BASSMIDI.BASS_MIDI_StreamEvent(player.getStreamHandle(), 16, BASSMIDI.MIDI_EVENT_VOLUME, AppSettings.bitRate * 127 / 100);
    }

    /** Applies what the settings pages changed. */
    public void applySettings() {
        applyPlaybackSettings();
        applyVoiceLimit();
        resetPlayback();
        applyTuning();
    }

    /** Saves the settings to the preferences. */
    public void commitSettings() {
        SharedPreferences.Editor editor = getPrefs().edit();
        AppSettings.saveToPreferences(editor);
        AppSettings.save(editor);
        EffectSettings.save(editor);
        editor.putInt("BassAudioConfig", AppSettings.bufferSize);
        editor.commit();
    }

    public void applyVoiceLimit() {
        MidiOut.setMaxVoices(player.getStreamHandle(), AppSettings.queueSize);
    }

    /** Reverb and chorus from the effects page. */
    public void resetPlayback() {
        int stream = player.getStreamHandle();
        MidiOut.setEffectsEnabled(EffectSettings.reverbEnabled || EffectSettings.chorusEnabled, stream);
        for (int ch = 0; ch < 16; ch++) {
            BASSMIDI.BASS_MIDI_StreamEvent(stream, ch, BASSMIDI.MIDI_EVENT_REVERB, EffectSettings.reverbEnabled ? Math.min(127, EffectSettings.reverbLevel * 127 / 200) : 0);
            BASSMIDI.BASS_MIDI_StreamEvent(stream, ch, BASSMIDI.MIDI_EVENT_CHORUS, EffectSettings.chorusEnabled ? Math.min(127, EffectSettings.chorusLevel * 127 / 200) : 0);
        }
    }

    /** Concert pitch: fine tune (and coarse tune beyond 100 cents) on every channel. */
    public void applyTuning() {
        double cents = 1200 * Math.log(AppSettings.sustainLevel / 440.0) / Math.log(2);
        int coarse = Math.abs(cents) > 100 ? (int) Math.round(cents / 100) : 0;
        MidiOut.setCoarseTune(player.getStreamHandle(), coarse, -1);
        MidiOut.setPitchBend(player.getStreamHandle(), (float) (cents - coarse * 100), -1);
    }

    /** The piano settings take effect on the redraw; tells whether the song is playing. */
    public boolean wasPlaying() {
        changed();
        return player.isChannelActive();
    }

    // ---------------------------------------------------------------- mixer (TrackListAdapter)

    public void setMuted(NoteChannel track, boolean muted) {
        track.held = muted;
        int[] flags = new int[tracks.size()];
        for (int i = 0; i < flags.length; i++) flags[i] = tracks.get(i).held ? 1 : 0;
        project.setMuted(flags);
    }

    public void setSolo(NoteChannel track, boolean solo) {
        track.enabled = solo;
    }

    /** Makes the mixer's mute and solo state heard. */
    public void updatePreview() {
        refreshTrackVolumes();
    }

    /** The mixer preset (mute mode); -1 after a manual change. */
    public void setPresetIndex(int index) {
        project.muteMode = index;
    }

    /** With static volume an unset track volume shows the file's channel volume. */
    public boolean isDitherEnabled() {
        return project.staticVolume;
    }

    /** A channel volume scale (channelScale) or the track's own volume. */
    public void applyGain(NoteChannel track, float value, boolean channelScale) {
        int index = tracks.indexOf(track);
        if (channelScale) {
            track.initialScale = value;
            for (int ch : track.channels) project.setChannelVolume(ch, (int) (value * 100), 16);
        } else {
            track.minScale = value;
            project.setTrackVolume(index, (int) (value * 100), tracks.size());
        }
    }

    public void refreshTracks(boolean save, NoteChannel track) {
        refreshTrackVolumes();
        if (save) saveProject();
    }

    /** The pan of a track's channels (value 0..1 over the 128 steps). */
    public void setGain(NoteChannel track, float value) {
        int pan = Math.min(127, Math.round(value * 128));
        track.setOverride(pan);
        for (int ch : track.channels) project.setPan(ch, pan);
        applyPans();
    }

    /** Collects the loaded drum kits of a bank; false when there are none. */
    public boolean selectMatching(int bank) {
        matches = new ArrayList<>();
        for (SoundFont font : PresetBank.getSelectedFonts())
            for (ChannelInfo kit : font.drumKits)
                if (kit.bank == bank) matches.add(kit);
        return matches.size() > 0;
    }

    public ArrayList<String> getChannelNames() {
        return presetNames(matches, false);
    }

    /** Gives the drum tracks their original kit again. */
    public String deleteSelected() {
        return setDrumKit(-1, "Drum kit");
    }

    /** Gives the drum tracks the kit at index of the selectMatching list. */
    public String setInstrument(int index) {
        ChannelInfo kit = matches.get(index);
        return setDrumKit(kit.channel, kit.name);
    }

    private String setDrumKit(int program, String name) {
        for (NoteChannel track : tracks) {
            if (track.midiChannel != 9) continue;
            track.channel = program;
            track.longName = name;
        }
        project.setProgram(9, program, 16);
        applyAllTracks();
        saveProject();
        return name;
    }

    /** The channel's tracks get the preset at index - offset of the preset list; indexes below offset restore the file's program. */
    public String changeInstrument(int channel, int index, int offset) {
        ChannelInfo preset = index >= offset ? PresetBank.presets.get(index - offset) : null;
        String name = "";
        for (NoteChannel track : tracks) {
            if (track.midiChannel != channel) continue;
            track.channel = preset != null ? preset.packedWord : -1;
            track.longName = preset != null ? preset.name : MidiTools.instrumentName(track.fileProgram);
            name = track.longName;
        }
        project.setProgram(channel, preset != null ? preset.packedWord : -1, 16);
        applyAllTracks();
        saveProject();
        return name;
    }

    public ArrayList<String> getInstrumentNames() {
        return presetNames(PresetBank.presets, true);
    }

    /** The preset list index of a (packed bank/) program, -1 if none. */
    public int indexOfInstrument(int program) {
        for (int i = 0; i < PresetBank.presets.size(); i++)
            if (PresetBank.presets.get(i).packedWord == program) return i;
        return -1;
    }

    /** The first track on a channel; with fallback the first track when none is. */
    public NoteChannel findInstrument(int channel, boolean fallback) {
        for (NoteChannel track : tracks)
            if (track.midiChannel == channel) return track;
        return fallback && tracks.size() > 0 ? tracks.get(0) : null;
    }

    public List<String> getTrackInfo() {
        ArrayList<String> result = new ArrayList<>();
        for (NoteChannel track : tracks) result.add("Ch " + (track.midiChannel + 1) + ": " + track.getDisplayName(true));
        return result;
    }

    public ArrayList<String> getTrackNames() {
        ArrayList<String> result = new ArrayList<>();
        for (NoteChannel track : tracks) result.add(track.getFullName());
        return result;
    }

    public boolean hasMultipleStages() {
        return tracks.size() > 1;
    }

    /** Per channel, the program-change mark in force at the tick (null where none is). */
    public TrackEvent[] getEventsAt(int tick) {
        TrackEvent[] result = new TrackEvent[16];
        for (TrackEvent mark : project.programMarks) {
            if (mark.tick > tick || mark.channel < 0 || mark.channel > 15) continue;
            if (result[mark.channel] == null || result[mark.channel].tick <= mark.tick) result[mark.channel] = mark;
        }
        return result;
    }

    public void removeBookmark(TrackEvent mark) {
        project.marks.remove(mark);
        project.collectProgramMarks();
        saveProject();
    }

    /** The song's loops and the A-B loop. */
    public List<Span> getSections() {
        ArrayList<Span> result = new ArrayList<Span>(project.loops);
        if (selectedLoop != null) result.add(selectedLoop);
        return result;
    }

    public ArrayList<String> getSectionLabels() {
        ArrayList<String> result = new ArrayList<>();
        for (Span loop : getSections()) result.add(loop.label);
        return result;
    }

    public List<TrackEvent> getMarkers() {
        return project.marks;
    }

    /** The folder exported files go to: the export folder setting, else the song's own folder. */
    public String getDisplayName() {
        if (!StringUtils.isNullOrEmpty(AppSettings.title) || currentPath == null) return AppSettings.title;
        return FileUtils.getParentPath(currentPath);
    }

    /** Writes what BeforeMidiExportActivity confirmed: the whole song, or one file per chosen loop; false when a file fails. */
    public boolean exportMidi() {
        String path = BeforeMidiExportActivity.exportDir + "/" + BeforeMidiExportActivity.fileName;
        if (BeforeMidiExportActivity.exportWholeFile) return exportMidi(path + ".mid", null);
        boolean ok = true;
        for (int index : BeforeMidiExportActivity.selectedTracks) {
            Span loop = getSections().get(index);
            ok &= exportMidi(path + "_" + loop.label + ".mid", loop);
        }
        return ok;
    }

    /** The song as heard (muted tracks left out, transpose, tempo) with the export screen's channel map and the MIDI export settings. */
    private boolean exportMidi(String path, Span loop) {
        ClipboardBuffer buffer = new ClipboardBuffer(null);
        if (!buffer.openFile(currentPath)) return false;
        buffer.setTranspose(transpose);
        buffer.setTempoScale(1 / player.playbackSpeed);
        if (loop != null) buffer.setRange(loop.start, loop.end);
        ArrayList<Integer> excluded = new ArrayList<>();
        for (NoteChannel track : tracks) if (track.held && !track.solo) excluded.add(track.rangeCount);
        buffer.setExcludedTracks(excluded);
        int count = buffer.midiFile.getTracks().size();
        buffer.trackPrograms = new int[count - excluded.size()];
        for (int i = 0, t = 0; i < count; i++) {
            if (excluded.contains(i)) continue;
            Integer channel = BeforeMidiExportActivity.channelMappings.get(i);
            buffer.trackPrograms[t++] = channel != null ? channel : -1;
        }
        java.util.Arrays.fill(buffer.defaultPrograms, -1);
        buffer.noteLengthMode = AppSettings.instrumentCount;
        buffer.minNoteLength = AppSettings.errorCount == 0 ? 0 : buffer.midiFile.getTimeBase() * 4 / (128 >> AppSettings.errorCount);
        return buffer.exportMidi(path);
    }

    // ---------------------------------------------------------------- soundfonts (SoundfontActivity)

    public ArrayList<String> presetNames(ArrayList<ChannelInfo> list, boolean numbered) {
        ArrayList<String> result = new ArrayList<>();
        for (ChannelInfo preset : list) result.add(numbered ? preset.toString() : preset.name);
        return result;
    }

    public void setFontVolume(int percent, int font) {
        player.setFontVolume(percent / 100f, font);
    }

    public void endVolumeChange() {
        PresetBank.saveFonts(PresetBank.getSoundFonts(), isSaveAllowed());
    }

    public void rebuildPresets() {
        PresetBank.refreshPresets();
    }

    public void reloadSoundfonts() {
        rebuildPresets();
        reloadChannels();
    }

    /** Puts the fonts on the stream and sends the programs again. */
    public void reloadChannels() {
        PresetBank.attachFonts(PresetBank.getSoundFonts(), player.getStreamHandle());
        applyAllTracks();
        updateLevels();
    }

    public boolean hasPresets() {
        for (SoundFont font : PresetBank.getSelectedFonts())
            if (font.presets.size() > 0 || font.drumKits.size() > 0) return true;
        return false;
    }

    public String describeFont(SoundFont font) {
        if (!font.isValid()) return "";
        font.fontInfo = PresetBank.getFontInfo(font.fontHandle);
        return font.fontInfo.name + "\nPresets: " + font.presets.size() + " melodic, " + font.drumKits.size() + " drum kits"
                + "\nSamples: " + FileUtils.formatSize(font.fontInfo.samsize / 1024.0 / 1024)
                + " (loaded: " + FileUtils.formatSize(font.fontInfo.samload / 1024.0 / 1024) + ")";
    }

    /** Megabytes of samples loaded. */
    public double getMaxMemory() {
        return player.getLoadedMegabytes();
    }

    /** The font list is saved only once the collection finished loading. */
    public boolean isSaveAllowed() {
        return isReady();
    }

    public ArrayList<String> getSoundFontNames() {
        ArrayList<String> result = new ArrayList<>();
        for (SoundFont font : PresetBank.getSelectedFonts()) result.add(FileUtils.getFileName(font.path));
        return result;
    }

    // ---------------------------------------------------------------- display (lyrics, measures, views, colours)

    /** The lyrics (else the text events) of the song, which the karaoke display follows. */
    public void reloadLyrics() {
        LyricsDocument lyrics = new LyricsDocument();
        try {
            MidiFile file = new MidiFile(new File(currentPath));
            for (int type : new int[]{5, 1}) {
                for (int i = 0; i < file.getTracks().size(); i++) {
                    for (KeyInfo event : file.getTracks().get(i).getEvents()) {
                        if (event instanceof DataBox && event.eventType == type) {
                            ((DataBox) event).track = i;
                            lyrics.events.add((DataBox) event);
                        }
                    }
                }
                // BASS mark types: 2 lyric, 3 text
                lyrics.lineSpacing = type == 5 ? 2 : 3;
                if (lyrics.events.size() > 0) break;
            }
            lyrics.parse(AppSettings.deviceModel == null ? "" : AppSettings.deviceModel, (int) player.streamInfo.ppqn, getTrackLength());
        } catch (Exception ex) {
            lyrics = new LyricsDocument();
        }
        player.markerTracker = lyrics;
        player.setupMarkerSync();
        changed();
    }

    public void setCharset(String charset) {
        AppSettings.deviceModel = charset;
        reloadLyrics();
    }

    public void reload(boolean lyricsToo) {
        if (lyricsToo) reloadLyrics();
        refreshDisplay();
    }

    public void refreshMeasures() {
        measures = MidiOut.getTimeSignatures(player.getStreamHandle());
        changed();
    }

    /** Lyric lines are built again with the current display settings. */
    public void refreshDisplay() {
        if (player.markerTracker.hasLines()) player.markerTracker.reparse();
        changed();
    }

    public void redraw() {
        changed();
    }

    public void applyMidiMode() {
        changed();
    }

    /** Whether a view mode is among those the Visual page enabled (AppSettings.tag; empty = all). */
    public boolean isEnabled(int viewMode) {
        return StringUtils.isNullOrEmpty(AppSettings.tag) || StringUtils.splitToList(AppSettings.tag, ",").contains("" + viewMode);
    }

    /** The colours of the 16 MIDI channels. */
    public ArrayList<String> loadNameList() {
        return loadColors("ChannelColors", 16);
    }

    /** The colours of the 12 note pitches. */
    public ArrayList<String> loadSecondNameList() {
        return loadColors("NoteColors", 12);
    }

    public void saveNameList(ArrayList<String> colors) {
        getPrefs().edit().putString("ChannelColors", StringUtils.joinStrings(colors, ",")).commit();
        changed();
    }

    public void saveSecondNameList(ArrayList<String> colors) {
        getPrefs().edit().putString("NoteColors", StringUtils.joinStrings(colors, ",")).commit();
        changed();
    }

    public void clearFirstNames() {
        getPrefs().edit().remove("ChannelColors").commit();
        changed();
    }

    public void clearSecondNames() {
        getPrefs().edit().remove("NoteColors").commit();
        changed();
    }

    // ---------------------------------------------------------------- files

    public ArrayList<String> readLines(String file) {
        return FileUtils.readLines(new File(file));
    }

    public void writeLines(String file, ArrayList<String> lines) {
        FileUtils.writeLines(new File(file), lines);
    }

    // ---------------------------------------------------------------- helpers

    private ArrayList<String> loadColors(String key, int count) {
        ArrayList<String> colors = StringUtils.splitNonEmpty(getPrefs().getString(key, ""), ",");
        if (colors.size() == count) return colors;
        colors = new ArrayList<>();
        for (int i = 0; i < count; i++) colors.add(ColorPalette.brightColor(i));
        return colors;
    }

    private String getPresetName(int channel, int program) {
        for (SoundFont font : PresetBank.getSelectedFonts())
            for (ChannelInfo preset : channel == 9 ? font.drumKits : font.presets)
                if ((channel == 9 ? preset.channel : preset.packedWord) == program) return preset.name;
        return channel == 9 ? "Drum kit" : MidiTools.instrumentName(ChannelInfo.lowByte(program));
    }

    /** Beat length in ticks for the metronome. */
    private int getBeatTicks() {
        return Math.max(1, (int) player.streamInfo.ppqn);
    }

    /** The saved settings of a song: in the app folder's "projects" folder, else next to the song. */
    private File getProjectFile(String path) {
        File dir = FileUtils.appExternalPath != null ? new File(FileUtils.appExternalPath, "projects") : new File(path).getParentFile();
        return new File(dir, FileUtils.getFileName(path) + ".txt");
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("userPref", 0);
    }

    private void changed() {
        if (onChanged != null) handler.post(onChanged);
    }
}
