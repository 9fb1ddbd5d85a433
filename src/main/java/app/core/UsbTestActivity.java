/*
 * Test screen that listens for USB MIDI input through a Ticker and lists each note, control change
 * and program change as a line of text. The Ticker callbacks never touch the list adapter
 * directly. Instead, they post the description as a Message to uiHandler, which appends it to the
 * adapter. Note events are also echoed to a StreamHandle output. The Ticker is paused and resumed
 * with the activity and stopped on destroy.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvira.midiloopsfree.R;

public class UsbTestActivity extends BaseActivity {
    ArrayAdapter<String> inputAdapter;
    StreamHandle midiOutput;
    private Ticker midiInput;
    final Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Messages that arrive before onCreate has built the adapter are marked as handled and
            // dropped.
            if (UsbTestActivity.this.inputAdapter == null) {
                return true;
            }
            UsbTestActivity.this.inputAdapter.add((String) message.obj);
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usbtest);
        ListView resultsList = (ListView) findViewById(R.id.midiInputEventListView);
        this.inputAdapter = new ArrayAdapter<>(this, R.layout.midi_event, R.id.midiEventDescriptionTextView);
        resultsList.setAdapter(this.inputAdapter);
        setTitle("USB MIDI IN Test");
        this.midiOutput = new StreamHandle();
        this.midiOutput.init(16);
        this.midiInput = new Ticker(this, true);
        // Plain text messages from the Ticker are shown as a toast rather than added to the list.
        this.midiInput.messageCallback = new PendingTask() {
            @Override
            public void run() {
                UsbTestActivity.this.showToastOnUiThread(label);
            }
        };
        this.midiInput.noteCallback = new Tally() {
            @Override
            public void run() {
                UsbTestActivity.this.midiOutput.sendNote(channel, note, velocity);
                // A velocity of 0 is labelled Off and anything else On. For example, channel 0,
                // note 60, velocity 0 gives "Note Off: channel: 0, note: 60, velocity: 0".
                UsbTestActivity.this.uiHandler.sendMessage(Message.obtain(UsbTestActivity.this.uiHandler, 0, new StringBuilder("Note").append(velocity == 0 ? " Off" : " On").append(": channel: ").append(channel).append(", note: ").append(note).append(", velocity: ").append(velocity).toString()));
            }
        };
        this.midiInput.controlChangeCallback = new TickRunnable() {
            @Override
            public void run() {
                UsbTestActivity.this.uiHandler.sendMessage(Message.obtain(UsbTestActivity.this.uiHandler, 0, "Control Change: channel: " + channel + ", function: " + function + ", value: " + value));
            }
        };
        this.midiInput.programChangeCallback = new ProgramChangeCallback() {
            @Override
            public void run() {
                UsbTestActivity.this.uiHandler.sendMessage(Message.obtain(UsbTestActivity.this.uiHandler, 0, "Program Change: channel: " + channel + ", program: " + program));
            }
        };
        // All four callbacks are assigned before start, so events that arrive once the Ticker runs
        // already have handlers.
        this.midiInput.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.midiInput != null) {
            this.midiInput.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.midiInput != null) {
            this.midiInput.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.midiOutput.close();
        VolumeControl.release(this.midiOutput.handle);
        this.midiInput.stop();
    }

    @Override
    protected void handleBackPress() {
        super.handleBackPress();
        setResult(1000);
    }
}
