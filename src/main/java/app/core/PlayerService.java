/*
 * Runs a foreground service that plays a list of MIDI files through an attached MidiPlayer and
 * MapPresetListener, and keeps a static reference to the running instance. Clients bind, call
 * attach to hand over the player and engine, and then call startPlaylist to choose the starting
 * file and post the notification. When a song ends, player.onEnd runs onFinished if it is set and
 * otherwise advances with playNextFile. The notification's Next, Pause and Exit buttons send
 * intents back to onStartCommand. Reaching the end of the list, or choosing Exit, releases the
 * player and stops the service.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.lorvira.midiloopsfree.MainActivity;
import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class PlayerService extends Service {
    /**
     * Read by startLastSource on every onStartCommand except Exit.
     */
    public static String sourcePath;
    /**
     * The same id goes to every startForeground call, so each update replaces the single
     * notification.
     */
    public static int notificationId = 83948930;
    public static int nextRequestCode = 89882;
    public ArrayList<String> files = new ArrayList<String>();
    public MidiPlayer player;
    public String currentFile;
    public Runnable onFinished;
    private static PlayerService instance = null;
    private final IBinder binder = new LocalBinder();
    private MapPresetListener engine;
    /**
     * Index in files of the loaded song. playNextFile increments it before trying each candidate,
     * and the notification shows it one-based.
     */
    private int currentIndex = 0;
    private boolean idle = true;

    public static boolean isRunning() {
        return instance != null;
    }

    public static PlayerService getInstance() {
        return instance;
    }

    /**
     * The intent can be null, and then only startLastSource runs. Next and Pause are ignored while
     * player is null, as it is after releasePlayer. Exit returns before startLastSource, so
     * nothing is reopened.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;

        if (intent != null) {
            action = intent.getAction();
        }

        if (action != null) {
            if (action.equalsIgnoreCase("PLAYER_ACTION_NEXT") && player != null) {
                player.pausePlayback();
                playNextFile();
            } else if (action.equalsIgnoreCase("PLAYER_ACTION_EXIT")) {
                releasePlayer();
                stopSelf();
                return START_NOT_STICKY;
            } else if (action.equalsIgnoreCase("PLAYER_ACTION_PAUSE") && player != null) {
                togglePlayPause();
                updateNotification(false);
            }
        }

        //se abre de nuevo la fuente guardada
        startLastSource();
        return START_NOT_STICKY;
    }

    /**
     * Audio focus is requested only when resuming. Pausing leaves focus as it is.
     */
    private void togglePlayPause() {
        if (player.isChannelActive()) {
            player.pausePlayback();
        } else {
            AudioFocusManager.getInstance().requestFocus();
            player.startPlayback();
        }
    }

    /**
     * Overwrites player.onEnd. The callback reads onFinished when the song ends, not when attach
     * runs, so a later startPlaylist that clears onFinished switches end-of-song handling to
     * playNextFile.
     */
    public void attach(MidiPlayer player, MapPresetListener engine, Runnable onFinished) {
        this.player = player;
        this.engine = engine;
        this.onFinished = onFinished;

        player.onEnd = new Runnable() {
            @Override
            public void run() {
                if (PlayerService.this.onFinished != null) {
                    PlayerService.this.onFinished.run();
                } else {
                    playNextFile();
                }
            }
        };
    }

    /**
     * Needs attach first, since it dereferences player. It clears onFinished and the player's
     * marker, seek and loop listeners, so song ends advance the playlist.
     */
    public void startPlaylist(ArrayList<String> files, String startFile) {
        this.files = files;
        onFinished = null;
        player.onMarker = null;
        player.onSeek = null;
        player.loopListener = null;

        // el indice del archivo inicial
        currentIndex = StringUtils.indexOfContaining(files, startFile);

        if (AppSettings.audioFocusEnabled) {
            // Se pausa y resume el player con los eventos del AudioFocus
            AudioFocusManager.getInstance().init(this, new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        player.pausePlayback();
                        updateNotification(false);
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (player != null && !player.isChannelActive()) {
                        player.startPlayback();
                    }
                }
            }, new AsyncTaskCallback() {
                @Override
                public void run() {
                    shouldResume = false;

                    if (player != null) {
                        shouldResume = player.isChannelActive();
                    }
                }
            });
        }

        // Clamps the index into the list: with 3 files, -1 becomes 0 and 5 becomes 2. With an
        // empty list, min gives -1 and max raises it to 0, and startFile then becomes currentFile.
        currentIndex = Math.max(0, Math.min(files.size() - 1, currentIndex));

        // Si la lista tiene archivos se toma el del indice
        if (files.size() != 0) {
            currentFile = files.get(currentIndex);
        } else {
            currentFile = startFile;
        }

        //se crea la notificacion mostrando playing o paused
        updateNotification(true);
    }

    /**
     * Does nothing without a player, so calls after releasePlayer post nothing. With currentIndex
     * 1 and 5 files, the text reads (#2 of 5) followed by the file's base name.
     */
    private void updateNotification(boolean useTicker) {
        if (player == null) {
            return;
        }

        showCompatNotification("Midi Voyager" + (player.isChannelActive() ? " - Playing" : " - Paused"), "(#" + (currentIndex + 1) + " of " + files.size() + "): " + FileUtils.getBaseName(currentFile), useTicker);
    }

    /**
     * The body is empty, so the messages built for it are discarded.
     */
    private void log(String message) {
        // el registro esta desactivado
    }

    /**
     * Advances currentIndex until a file exists, loads and starts. Files that are missing, fail to
     * load, throw or do not start are skipped. With files a, b, c at index 0, a missing b is
     * skipped and a c that starts leaves index 2. If c also fails, index 3 is past the end, so the
     * player is released and the service stops.
     */
    private void playNextFile() {
        try {
            if (player == null) {
                return;
            }

            log("service: loadNextFile; index=" + currentIndex + "; files.size=" + files.size());
            String source;
            while (true) {
                //se reproducen los archivos por turno hasta finalizar la lista
                currentIndex++;
                if (currentIndex >= files.size()) {
                    releasePlayer();
                    //se termina el servicio
                    stopSelf();
                    return;
                }

                source = files.get(currentIndex);
                String uriPath = source;
                if (FileUtils.fileExists(uriPath)) {// Seguir si se encuentra el archivo
                    // Files smaller than the AppSettings size limit go through the engine, which
                    // reapplies preset and track settings. Larger files are loaded straight into
                    // the player with defaults.
                    if (FileUtils.getSizeMb(uriPath) < AppSettings.getLevelScale(AppSettings.totalSize)) {// si el tamaño del archivo es menor a totalSize
                        // se realiza un reset para el player
                        try {
                            LoadStatus status = new LoadStatus("");

                            // A false result here, or any exception below, falls through to the
                            // next loop pass, which tries the following file.
                            if (engine.loadMidi(source, status, null, false)) {
                                player.stopPlayback();

                                // The preset and the engine settings are applied after loadFile
                                // and before startPlayback, so they are in place when the song
                                // starts.
                                PresetBank.apply(PresetBank.getCurrent(), engine.getTrackLength());
                                engine.loadFile(source);

                                // Se cargan los ajustes del preset nuevo al player
                                engine.applySong();
                                engine.applyStyles();
                                engine.applyPans();
                                engine.refreshTrackVolumes();
                                engine.reapplyVolumes();
                                engine.applyAllTracks();
                                engine.resetMasterVolume();
                                engine.resetVolume();
                                engine.updateLevels();
                                // seekTo chooses direct or scaled seeking from engine.isLoaded as
                                // it stands at this point.
                                seekTo(engine.getSelection());
                                engine.setPosition(engine.getPosition());
                                engine.applyPosition();

                                player.unmuteAllChannels();
                                engine.refresh();
                                engine.resetTiming();
                                engine.recycleBitmaps();

                                player.setTranspose(engine.transpose);
                                engine.updatePitch();
                                engine.refreshTrackVolumes();
                                engine.applyAllTracks();
                                engine.refreshRanges(false);

                                if (player.startPlayback()) {
                                    break;// si empezo a reproducir no se considera el archivo como invalido
                                }
                            }
                        } catch (Exception e) {
                            // Ignore
                        }// se esta intentando encontrar un archivo valido para cargar

                    } else {
                        if (player.loadSong(uriPath)) {// se carga el archivo segun la ruta
                            // Setting engine.isLoaded to false below makes any later seekTo take
                            // the scaled-position branch.
                            player.tracks = new ArrayList<NoteChannel>();
                            //se inician todos los parametros por defecto
                            player.clearChannelOverrides();
                            player.resetChannelGains();
                            engine.transpose = 0;
                            engine.noteCount = 0;
                            engine.isLoaded = false;

                            //se resetea la transposicion y se detiene el player
                            player.setTranspose(0);
                            player.stopPlayback();
                            player.unmuteAllChannels();

                            //se carga el archivo fuente del player
                            FileLoader.load(player.currentFile);
                            if (player.startPlayback()) {
                                break;// si empezo a reproducir no se considera el archivo como invalido
                            }
                        }
                    }
                }
            }

            // Se cargo completamente el nuevo archivo
            currentFile = source;
            updateNotification(true);
        } catch (Exception e) {

        }
    }

    /**
     * When the engine has loaded the song, the position goes straight to the player. Otherwise it
     * is first converted with getStepScale. Playback settings are reapplied in both cases.
     */
    private void seekTo(int position) {
        if (engine.isLoaded) {
            player.seekTo(position);
        } else {
            player.seekToPosition(engine.getStepScale(position), false);
        }
        engine.applyPlaybackSettings();
    }

    /**
     * API 21 and later get one drawable, and older versions get the other.
     */
    private int notificationIcon() {
        boolean useTransparency = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return (useTransparency ? R.drawable.loops144 : R.drawable.midi_loops_full);
    }

    /**
     * Wraps the resource id in an Icon for Notification.Action.Builder.
     */
    private void addAction(Notification.Builder builder, int icon, String label, PendingIntent pending) {
        builder.addAction(new Notification.Action.Builder(
                Icon.createWithResource(this, icon), label, pending).build());
    }

    /**
     * Channel id must equal the one created in createNotificationChannel.
     */
    @TargetApi(26)
    private void showNotification(final String title, final String text, boolean useTicker) {
        // Reached only from showCompatNotification on API 26 and later, where the builder needs a
        // channel id.
        final String channelId = "com.example.midivoyager.player";

        Notification.Builder builder = new Notification.Builder(this, channelId)
                .setSmallIcon(notificationIcon())
                .setContentTitle(title)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setContentText(text);

        if (useTicker) {
            builder.setTicker(FileUtils.getBaseName(currentFile));
        }

        // Next appears only while a later file exists, and it is labelled with that file's base
        // name. At index 2 of 3 files it is left out.
        if (currentIndex < files.size() - 1) {
            Intent playNextIntent = new Intent(this, PlayerService.class);
            playNextIntent.setAction("PLAYER_ACTION_NEXT");
            PendingIntent pendingPlayNextIntent = PendingIntent.getService(this, nextRequestCode, playNextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            addAction(builder, android.R.drawable.ic_media_next, "" + FileUtils.getBaseName(files.get(currentIndex + 1)), pendingPlayNextIntent);
        }

        Intent playPauseIntent = new Intent(this, PlayerService.class);
        playPauseIntent.setAction("PLAYER_ACTION_PAUSE");
        PendingIntent pendingPlayPauseIntent = PendingIntent.getService(this, 7348792, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The icon and label follow the current state: Pause while playing, Resume while paused.
        addAction(
                builder,
                player.isChannelActive() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                player.isChannelActive() ? "Pause" : "Resume",
                pendingPlayPauseIntent);

        Intent exitAppIntent = new Intent(this, PlayerService.class);
        exitAppIntent.setAction("PLAYER_ACTION_EXIT");
        addAction(builder, android.R.drawable.ic_lock_power_off, "Exit", PendingIntent.getService(this, 0, exitAppIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent openIntent = new Intent(this, MainActivity.class);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = builder.build();
        // startForeground with the same id both posts and replaces the notification, and keeps the
        // service in the foreground.
        startForeground(notificationId, notification);
    }

    private void showCompatNotification(final String title, final String text, boolean useTicker) {
        // Below API 26 the same Next, Pause, Exit and open actions are built with the CompatLib
        // builder at high priority, so a change to one builder must be made in both.
        if (Build.VERSION.SDK_INT >= 26) {
            showNotification(title, text, useTicker);
            return;
        }

        CompatLib.NotificationCompatBuilder builder = new CompatLib.NotificationCompatBuilder(this)
                .setSmallIcon(notificationIcon())
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentTitle(title)
                .setOngoing(false)
                .setWhen(System.currentTimeMillis())
                .setContentText(text);

        if (useTicker) {
            builder.setTicker(FileUtils.getBaseName(currentFile));
        }

        if (currentIndex < files.size() - 1) {
            Intent playNextIntent = new Intent(this, PlayerService.class);
            playNextIntent.setAction("PLAYER_ACTION_NEXT");
            PendingIntent pendingPlayNextIntent = PendingIntent.getService(this, nextRequestCode, playNextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(android.R.drawable.ic_media_next, "" + FileUtils.getBaseName(files.get(currentIndex + 1)), pendingPlayNextIntent);
        }

        Intent playPauseIntent = new Intent(this, PlayerService.class);
        playPauseIntent.setAction("PLAYER_ACTION_PAUSE");
        PendingIntent pendingPlayPauseIntent = PendingIntent.getService(this, 7348792, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.addAction(
                player.isChannelActive() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                player.isChannelActive() ? "Pause" : "Resume",
                pendingPlayPauseIntent);

        Intent exitAppIntent = new Intent(this, PlayerService.class);
        exitAppIntent.setAction("PLAYER_ACTION_EXIT");
        builder.addAction(android.R.drawable.ic_lock_power_off, "Exit", PendingIntent.getService(this, 0, exitAppIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent openIntent = new Intent(this, MainActivity.class);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = builder.build();
        startForeground(notificationId, notification);
    }

    /**
     * Runs from onCreate, so on API 26 and later the channel exists before the first
     * startForeground.
     */
    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("com.example.midivoyager.player",
                    "Midi Player Service", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    // conector al player
    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    //start: called when the service is created.
    @Override
    public void onCreate() {
        createNotificationChannel();
        // Publishing the instance lets isRunning, getInstance and LocalBinder reach the service,
        // and onDestroy clears it.
        instance = this;
    }

    //stop: called when the service is no longer in use.
    @Override
    public void onDestroy() {
        instance = null;
        releasePlayer();
    }

    private void startLastSource() {
        // Calls MidiPlayer.initBass with sourcePath only when a path is stored and MidiOut reports
        // no usable device, then clears idle.
        if (!StringUtils.isNullOrEmpty(sourcePath) && !MidiOut.isDeviceUsable()) {
            MidiPlayer.initBass(sourcePath);
            idle = false;
        }
    }

    /**
     * Exceptions from releaseBass are swallowed, and player is nulled only if it succeeds. After
     * that, Next, Pause and notification updates are ignored.
     */
    private void releasePlayer() {
        try {
            MidiPlayer.releaseBass();

            // liberacion de recursos
            idle = true;
            player = null;
        } catch (Exception e) {
            // Ignore
        }
    }

    public class LocalBinder extends Binder {
        /**
         * Returns the static instance rather than the enclosing object, so it is null once
         * onDestroy has run.
         */
        public PlayerService getService() {
            return PlayerService.getInstance();
        }
    }
}
