package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Plays a MidiFile on a background thread, advancing a double position by wall-clock time
 * scaled by timeNumerator/timeDenominator and dispatching each track's events once their time is
 * reached.
 */
public class SynthPlayer {
    public static int seekMessageType = 6; // marker meta events go to seekListener
    private int fadeTarget;

    private HashMap<Class<? extends KeyInfo>, ArrayList<PlaybackListener>> listenersByType;
    private HashMap<PlaybackListener, ArrayList<Class<? extends KeyInfo>>> listenerTypes;


    private int timeNumerator, timeDenominator;
    private long elapsedMs;
    private int baseTime;

    private volatile boolean inProcess;
    private volatile boolean running;

    public float rate; //bpm
    public float rateScale=1f;  //scaled by percent modifier
    private float rateStep;  //value change when fading

    private double position;

    public int forcedTrack=-1;   //when >= 0, all channel events are sent on this channel
    public int audioOffset;   //for transposing audio
    private long endTime;
    private long startTime;
    private long loopEnd;
    private long loopStart;
    boolean skipPending=false;
    public float maxRate=2f;

    public ProgressListener volumeListener;
    public ProgressListener loopListener;
    public ProgressListener seekListener;
    public SysexHandler markerListener;
    public Runnable onFinish; //listener


    private TrackCursor[] tracks;
    private MidiFile mediaSource;
    private SyncController syncController;
    private float[] trackWeights =new float[512];  //LATER :use a map instead
    private float[] typeWeights =new float[16];

    public boolean syncEnabled;
    public boolean controlChangesEnabled;
    public boolean programChangesEnabled;
    public Runnable onSyncLost;

    public PlaybackInfo frameSink;

    /**
     * Must be called before reset() or playback, since reset() reads the source's tracks and the
     * sync controller built here.
     */
    public void setSource(MidiFile o) {
        mediaSource = o;

        // 500000 is the starting numerator; a tempo event or setRate() replaces it through
        // setTimeBase() or baseTime.
        timeNumerator = 500000;
        baseTime = timeNumerator;
        timeDenominator = mediaSource.getTimeBase();

        listenersByType = new HashMap<Class<? extends KeyInfo>, ArrayList<PlaybackListener>>();
        listenerTypes = new HashMap<PlaybackListener, ArrayList<Class<? extends KeyInfo>>>();

        syncController = new SyncController(new SizeTableBox(),mediaSource.getTimeBase());

        reset();
    }

    public void releaseSource() {
        mediaSource = null;
    }

    public String getSourcePath() {
        return ((mediaSource != null) &&(mediaSource.file!=null)) ? mediaSource.file.getAbsolutePath() : null;
    }

    /**
     * Synchronized so two callers cannot both pass the running/inProcess check and start two
     * playback threads.
     */
    public synchronized void start() {

        if (running || inProcess) {
            log(" process already /still running :mRunning="+running+",  isInProcess="+inProcess);
            return;
        }

        // Set before the thread starts, so a stop() arriving before the loop begins still makes
        // the loop exit at once.
        running = true; //set before the thread starts so that a quick stop() is not lost

        Thread tempThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runPlaybackLoop();
                } catch (Exception e) {
                    //reset the state so playback can be started again
                    running=false;
                    inProcess=false;
                }
            }
        });

        tempThread.start();
    }


    public void stop() {
        running = false; // this will notify the play thread to exit
        log("stopped");
    }   //doesn't wait for the thread to shut down


    /**
     * Polls every 20 ms and gives up after about 1 s, so inProcess may still be true on return if
     * the thread is stuck.
     */
    public void waitForStop() {  //wait up to 1 secs for the thread to shutdown
        running = false;

        int ii=0;
        while (inProcess) {
            try {
                Thread.sleep(20);
                ii++;
                log("Thread.sleep(20);=");
            } catch (InterruptedException e) { }

            if ((ii*20)>1000)
                break;
        }
    }

    //stop and reset the playback state to the beginning of the source
    public void reset() {
        // Clears running but does not wait for the thread; call waitForStop() first if a loop may
        // still be reading tracks.
        running = false;
        position = 0;
        elapsedMs=0;
        rateScale =1f;
        rate =0;          //(Java) the default tempo is used where no tempo has been set.
        audioOffset=0;
        fadeTarget=0;

        clearRange();
        syncController.setTable(new SizeTableBox());//overkill should use a better solution

        //init the tracks
        ArrayList<MidiTrack> o = mediaSource.getTracks();
        // The array is reused when the track count matches, but every cursor is rebuilt, so all
        // tracks restart at event 0.
        if ((tracks == null) || (tracks.length != o.size())) {
            tracks = new TrackCursor[o.size()];
        }

        for (int ii = 0; ii < o.size(); ii++) {
            tracks[ii] = new TrackCursor(o.get(ii));
        }

        resetWeights();
    }

    public boolean isRunning() {
        return running;
    }

    public int getPosition() {
        return (int) position;
    }

    //fire off a start event
    protected void notifyStarted(boolean isFromBeginning) {

        for (PlaybackListener oo : listenerTypes.keySet()) {
            oo.onStart(isFromBeginning);
        }
    }

    //fire off a stop event
    protected void notifyStopped(boolean finished) {
        if (onFinish != null)
            onFinish.run();

        for (PlaybackListener oo : listenerTypes.keySet()) {
            oo.onStop(finished);
        }
    }

    private void setTimeBase(int time) {
        baseTime = time;
        // While a fixed rate is set the scale is ignored (factor 1); otherwise the tempo is
        // scaled, e.g. 500000 * 1.5 = 750000.
        timeNumerator = (int) (baseTime * (rate != 0 ?  1 : rateScale));
    }

    /*****************************
     Dispatch an event from the current track
     ******************************/

    protected void dispatchEvent(KeyInfo event, int track) {

        if (event.eventType == 81) {
            // A set rate overrides the tempo event, so the file's tempo changes are ignored while
            // rate is nonzero.
            setTimeBase((rate != 0) ? MidiTools.bpmToMicros(rate) : ((TempoEvent) event).getMicrosecondsPerBeat()); //a set rate overrides the tempo event
        } else if (event.eventType == 88) {
            syncController.setTable((SizeTableBox) event);
        } else if (event.isChannelEvent()) {

            if (frameSink != null) {

            //kind 12 (program change) is dropped unless programChangesEnabled
            if ((event.eventType==12)&&(!programChangesEnabled))
                return;

            //kind 11 (control change) is dropped unless controlChangesEnabled
            if ((event.eventType==11)&&(!controlChangesEnabled))
                return;

            BaseEvent o = ((BaseEvent) event);


              //mute channel
              if (typeWeights[o.getChannel()] ==0)
                    return;


                frameSink.channel = (forcedTrack >= 0) ? forcedTrack : o.getChannel();
                frameSink.type = o.eventType;
                frameSink.data1 = o.data1;
                frameSink.data2 = o.data2;

                //apply pitch-shift here - 9=drum channel - don't apply

                if ((audioOffset != 0)&&(o.eventType<=9)&&(frameSink.channel!=9)) 
                {
                    frameSink.data1+=audioOffset;
                }

                frameSink.run();
            }

        } else if (event.eventType == 240) {
            if (markerListener != null) {
                SysexEvent o = (SysexEvent) event;
                markerListener.data=o.data;
                markerListener.run();
            }
        } else if (event.eventType==seekMessageType) {
            if (seekListener!=null) {
                seekListener.progress=(int) event.getTick();
                seekListener.message=((DataBox) event).asString();
                seekListener.run();
            }
        } else {

            //broadcast by class type
            dispatchToListeners(event,event.getClass());
            // Every unhandled event is sent twice: once to listeners of its exact class and once
            // to those registered for KeyInfo.
            dispatchToListeners(event,KeyInfo.class); //one for all
        }
    }

    private void dispatchToListeners(KeyInfo event,Class<? extends KeyInfo> kind){
        ArrayList<PlaybackListener> listeners=listenersByType.get(kind);

        if (listeners==null)
            return;

        for (PlaybackListener oo : listeners) {
            oo.onEvent(event,elapsedMs);
        }
    }

    public void seekTo(int time) {
        // Seeking to the current position while playing is ignored, avoiding a needless stop and
        // restart.
        if ((running) && (inProcess) && (time == position))
            return;

        // Playback restarts only if the thread was actually running; a stopped player just moves
        // its position.
        seekAndRestart(time, inProcess && running);
    }

    public boolean seekAndRestart(int time, boolean restart) {

        // The thread must be stopped before applyPosition(), since it moves every cursor the loop
        // reads.
        if (running) {
            stop();
            waitForStop();
        }

        applyPosition(time);

        if (restart)
            start();

        return restart;
    }

    private void applyPosition(int time) {

        for (int ii = 0; ii < tracks.length; ii++) {
            TrackCursor cc = tracks[ii];
            HitResult b = new HitResult(0);
            cc.findPosition(time, b);

            // A tempo from the file is applied only when no fixed rate is set; with several tracks
            // the last one holding tempo events wins.
            if ((rate==0)&&(b.value > 0)) { //set the tempo from any tempo-event - only if we don't have a tempo set
                setTimeBase(b.value);
            }
        }

        position = time;
        // elapsedMs is recomputed from the new position with the tempo just set, so it matches the
        // time base after the seek.
        elapsedMs=ByteTimeUtils.samplesToMs(time,timeNumerator,timeDenominator);
    }

    private void log(String s) {
            Log.d("MXYP", ": "+s);
    }

    public long getLoopDuration() {
        // Inclusive length: start 0 and end 99 give 100; an empty or inverted range gives 0.
        return (endTime<=startTime) ? 0 : (endTime-startTime)+1;
    }

    public void setLoopBounds(int o1, int o2,int duration) {
        loopStart=o1;
        loopEnd=o2;

        //sanity check the current range length against the given duration
        int loopLength=(int)getLoopDuration();

        //only adjust when the range length differs from the duration by more than 2 (a zero duration disables this)
        if ((duration!=0)&&(Math.abs(loopLength-duration)>2)) {

            //on-going play - so adjust for loop (partial tick),
            if (duration<0) {
                endTime=(long)(position+8); //no duration - end shortly after the current position
            } else {
                long ofs=(long)(position-startTime);
                // Ends the range at the next whole loop past the position, e.g. start 0, position
                // 250, duration 100 gives end 300; it is only ever moved earlier.
                int numLoops=(int) (ofs/duration);
                long correctEnd=startTime+((numLoops+1)*duration);

                if (correctEnd<endTime)
                    endTime=correctEnd;
            }
        }
    }

    public void setTimeRange(long o1, long o2) {
        startTime=o1;
        endTime=o2;
        // A new time range drops any pending loop bounds, so a loop repeats only while they are
        // set again.
        clearLoopBounds();
    }

    public void clearLoopBounds() {
        loopStart=loopEnd=0;
    }


    /**************************
     * MAIN PLAYBACK THREAD
     **************************/
    private void runPlaybackLoop() {
        log("STARTED process ");

        inProcess = true;
        // Counts as from the beginning only while the position is below 1.
        notifyStarted((position<1));

      long lastTime = System.currentTimeMillis();
        boolean forceNext = false;  //messy

        // Running was set by start() before the thread started, so a stop() in that gap is kept.

        while (running) {

            long currentTime = System.currentTimeMillis();
            long elapsed = (currentTime - lastTime);

            // Waits until at least 8 ms have passed since the last step, so events are processed
            // at most about 125 times a second.
            if (elapsed < 8) { //min dead-time between playback events 8= 125 FPS

                try {
                    Thread.sleep(8-elapsed);
                } catch (Exception xx) { //don't want any thread terminations
                }
                continue;
            }

            double eventTime = ByteTimeUtils.msToSamplesExact(elapsed,timeNumerator,timeDenominator);
            // Less than one position unit has passed; lastTime stays unchanged so the time builds
            // up until the next step.
            if (eventTime < 1)
                continue;

            if (syncEnabled) {
                if (syncController.advance(eventTime)) {
                    // onSyncLost must be set whenever syncEnabled is true, otherwise this throws
                    // and the thread stops.
                    onSyncLost.run();
                }
            }

            lastTime = currentTime;
            elapsedMs += elapsed;
            position += eventTime;

            //fading the rate toward fadeTarget--------------
            if (fadeTarget != 0) {

                if (rate < fadeTarget) {
                    rate += rateStep;
                    if (rate >= fadeTarget) {
                        rate = fadeTarget;
                        fadeTarget = 0;
                    }
                } else if (rate > fadeTarget) {
                    rate -= rateStep;
                    if (rate <= fadeTarget) {
                        rate = fadeTarget;
                        fadeTarget = 0;
                    }
                }

                if (volumeListener != null) {
                    volumeListener.progress = (int) rate;
                    volumeListener.run();
                }

                setRate(rate);
            }
            //----------------------------

            //outer loop
            forceNext=false; //every time we send 1 event force another for any active track

            // skipPending stops reading tracks for this step so that the jump from skipToEnd()
            // reaches the end check first.
            for (int ii = 0; ((ii < tracks.length) && (running)&&(!skipPending)); ii++) {

                TrackCursor cc = tracks[ii];

                if (!cc.hasMore()) { // we use the evdispatch to track (relevant) play state
                    continue;
                }

                double limit=position;

                if (endTime>0)
                    limit= Math.min(position,endTime-1);

                ArrayList<KeyInfo> list=cc.readUntil(limit);


                // A zero track weight still moves the cursor forward, so the muted track's events
                // are skipped rather than delayed.
                if (trackWeights[ii] !=0) {
                    Iterator<KeyInfo> ev = list.iterator();

                    while (ev.hasNext()) {
                        KeyInfo kk = ev.next();
                        if (kk.eventType == 33) //kind 33 events are not dispatched
                            continue;

                        dispatchEvent(kk, ii);
                    }
                    if (cc.hasMore())
                        forceNext = true;
                }

            } //end tracks loop

            skipPending=false;

                //restart loop_______________
                if ((endTime>0)&&(position >= endTime-1)) {

                    if (loopEnd>0) {
                        setTimeRange(loopStart, loopEnd);

                        if (loopListener != null) {
                            loopListener.progress=(int)startTime;
                            loopListener.run();
                        }
                    }

                    // Silences sounding notes before the jump so nothing keeps ringing across the
                    // loop point.
                    resetRenderer();
                    applyPosition((int)startTime);

                } else if (!forceNext) {
                    // Stops once no active track has events left; forceNext keeps the loop alive
                    // while any does.
                    break;
                }
        } //end while
        // Still true only when the loop ran out by itself; stop() has already cleared it, so no
        // end event is sent after a stop.
        boolean didStop=running;
        running = false;
        inProcess = false;

        //only report the end when playback ran out, not after stop()
        if (didStop)
            notifyStopped(true);
    }

    public void skipToEnd() {
        position=endTime;
        skipPending=true;
    }

    private void resetRenderer() {
        if (frameSink != null) {
            frameSink.channel=0;
            // Kind 11 with data1 123 is sent on channel 0 as the all-notes-off message.
            frameSink.type=11;
            frameSink.data1=123;
            frameSink.data2=0;
            frameSink.run(); // all notes off channel-1
        }
    }

    public void setRate(float o) {
        // Zero or a negative value falls back to the source's default rate.
        rate = (o > 0) ? o : mediaSource.getDefaultRate();
        baseTime=MidiTools.bpmToMicros(rate); //custom tempo
        timeNumerator=baseTime;
        rateScale=1f;
    }
    public void setRateScale(float o) {
        rateScale =o;
        // Scales the current base time, so the scale does not build up across calls, e.g. 500000 *
        // 0.5 = 250000.
        timeNumerator =(int) (baseTime * rateScale);
    }

    public int getDurationMs() {
        return (int) MidiTools.microsToBpm(timeNumerator);
    }

    public void setTypeWeight(int track, float w) {typeWeights[track]=w;};
    public void resetWeights() {
        trackWeights =new float[512];
        // Weights start at -1, a nonzero value, so every track and channel plays until one is set
        // to 0.
        ArrayUtils.fillFloatArray(trackWeights,-1f);
        typeWeights =new float[16];
        ArrayUtils.fillFloatArray(typeWeights,-1f);
    }


    public void setTrackWeight(int track, float w) {
        // Track numbers at or above 512 are ignored instead of throwing.
        if (track<trackWeights.length)
            trackWeights[track]=w;
    }


    public void clearRange() {
        endTime=0;
        startTime=0;
    }

    public boolean isRangeActive() {
        return ((running)&&(getLoopDuration()>0));
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    class TrackCursor {

        private MidiTrack track;
        private Iterator<KeyInfo> sampleIterator;
        private ArrayList<KeyInfo> buffer;


        int cursor; //current event position in the track


        public TrackCursor(MidiTrack events) {

            track = events;
            sampleIterator = track.getEvents().iterator();
            buffer = new ArrayList<KeyInfo>();
            cursor = 0;
        }

        /**
         * Returns the cursor's shared buffer, cleared on each call, so a result is valid only
         * until the next read.
         */
        public ArrayList<KeyInfo> readUntil(double timeLimit) {
            ArrayList<KeyInfo> events=track.getEvents();
            buffer.clear();

            while (true) {
                if (cursor < events.size()) {
                    KeyInfo ev = events.get(cursor);
                    if (ev.getTick() <= timeLimit) {
                        buffer.add(ev);
                        cursor++;
                    } else {
                        break;
                    }

                } else {
                    break;
                }
            }

            return buffer;
        }

        public boolean hasMore() {
            return cursor < track.getEvents().size();
        }

        /**************************************
         * moves the cursor to the first event at or after position and
         * stores the tempo in effect there in bb
         */

        public void findPosition(int position,HitResult bb) {
            ArrayList<KeyInfo> events=track.getEvents();

            // If the track is empty the cursor stays at the end, so hasMore() is false.
            cursor=events.size();

            int lower=0;
            int higher=events.size()-1;

            if (higher<0) {
                return;
            }

            // Binary search toward the event closest to the position; on equal distances it breaks
            // toward the later event.
            while (lower < higher) {
                int mid=(lower+higher)/2;

                long pMid1 = (int) Math.abs(events.get(mid).getTick() - position);
                long pMid2 = (int) Math.abs(events.get(mid + 1).getTick() - position);

                if (pMid2==pMid1) {
                    if (events.get(mid).getTick() < position) {
                        lower = mid + 1;
                    } else {
                        higher = mid;
                    }
                }
                else if (pMid2 < pMid1) {
                    lower = mid + 1;
                } else {
                    higher = mid;
                }
            }

            // Backs up two events and walks forward to the first event at or after the position,
            // correcting where the search landed.
            int mm=Math.max(0,higher-2);
            while (mm<events.size()) {
                if (events.get(mm).getTick()>=position) {
                    break;
                }
                mm++;
            }

            // Clamped to the last index, so a position beyond all events still leaves the last
            // event unread.
            cursor=Math.max(0,Math.min(events.size()-1,mm));

            if (track.metaEvents.size()>0) { //update the tempo

                ArrayList<TempoEvent> tempoEvents= track.metaEvents;

                // If no tempo event is later than the position, the last tempo is used.
                int n=tempoEvents.size()-1;
                for (int ii=0;ii<tempoEvents.size();ii++) {
                    if (tempoEvents.get(ii).getTick()>position) {
                        n=ii-1;
                        break;
                    }
                }
                n=Math.max(0,n);

                //set the tempo
                bb.value=track.metaEvents.get(n).getMicrosecondsPerBeat();
            }

        } //----------------------

    } //end track - - - - - - - - - - - - - - - - - - - - - -

}
