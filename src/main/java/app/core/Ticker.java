package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * USB MIDI input: opens the MIDI IN ports of the attached USB devices (and of those attached later)
 * and passes their notes, control changes and program changes to the callbacks. A context that is
 * a UsbAttachListener/UsbDetachListener is told of MIDI devices coming and going; with
 * notifyConnections, messageCallback is too.
 */
public class Ticker implements ChannelEventListener {
    public PendingTask messageCallback;
    public Tally noteCallback;
    public TickRunnable controlChangeCallback;
    public ProgramChangeCallback programChangeCallback;

    private final Context context;
    private final boolean notifyConnections;
    private final UsbManager usbManager;
    private final List<MidiOutputConfig> filters;
    private final ArrayList<UpdateTarget> ports = new ArrayList<>();
    private volatile boolean paused;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) return;
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) open(device);
            else close(device);
        }
    };

    public Ticker(Context context, boolean notifyConnections) {
        this.context = context;
        this.notifyConnections = notifyConnections;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.filters = MidiOutputConfig.getFilters(context);
    }

    public void start() {
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(receiver, filter);
        for (UsbDevice device : usbManager.getDeviceList().values()) open(device);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        context.unregisterReceiver(receiver);
        for (UpdateTarget port : new ArrayList<>(ports)) close(port.device);
    }

    private void open(UsbDevice device) {
        if (UsbMidiUtils.getMidiInterfaces(device, filters).isEmpty()) return;
        if (context instanceof UsbAttachListener) ((UsbAttachListener) context).onAttached(device);
        if (!usbManager.hasPermission(device)) {
            message("No permission for USB device " + device.getDeviceName());
            return;
        }
        UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection == null) return;
        ports.addAll(UsbMidiUtils.getInputPorts(device, connection, filters, this));
        message("USB MIDI device connected: " + device.getDeviceName());
    }

    private void close(UsbDevice device) {
        for (UpdateTarget port : new ArrayList<>(ports)) {
            if (!port.device.equals(device)) continue;
            port.stop();
            ports.remove(port);
        }
        if (context instanceof UsbDetachListener) ((UsbDetachListener) context).onDetached(device);
        message("USB MIDI device disconnected: " + device.getDeviceName());
    }

    private void message(String text) {
        if (!notifyConnections || messageCallback == null) return;
        messageCallback.label = text;
        messageCallback.run();
    }

    private void note(int channel, int note, int velocity) {
        if (paused || noteCallback == null) return;
        noteCallback.channel = channel;
        noteCallback.note = note;
        noteCallback.velocity = velocity;
        noteCallback.run();
    }

    @Override
    public void onMidiNoteOn(UpdateTarget target, int cable, int channel, int note, int velocity) {
        note(channel, note, velocity);
    }

    @Override
    public void onMidiNoteOff(UpdateTarget target, int cable, int channel, int note, int velocity) {
        note(channel, note, 0);
    }

    @Override
    public void onMidiControlChange(UpdateTarget target, int cable, int channel, int function, int value) {
        if (paused || controlChangeCallback == null) return;
        controlChangeCallback.channel = channel;
        controlChangeCallback.function = function;
        controlChangeCallback.value = value;
        controlChangeCallback.run();
    }

    @Override
    public void onMidiProgramChange(UpdateTarget target, int cable, int channel, int program) {
        if (paused || programChangeCallback == null) return;
        programChangeCallback.channel = channel;
        programChangeCallback.program = program;
        programChangeCallback.run();
    }

    // the other messages are not used
    @Override
    public void onMidiSingleByte(UpdateTarget target, int cable, int byte1) {
    }

    @Override
    public void onMidiMiscellaneousFunctionCodes(UpdateTarget target, int cable, int byte1, int byte2, int byte3) {
    }

    @Override
    public void onIndexRangeChanged(UpdateTarget target, int type, int index, int row, int count, int itemWidth) {
    }

    @Override
    public void onMidiSystemExclusive(UpdateTarget target, int cable, byte[] payload) {
    }

    @Override
    public void onMidiPitchWheel(UpdateTarget target, int cable, int channel, int amount) {
    }

    @Override
    public void onMidiCableEvents(UpdateTarget target, int cable, int byte1, int byte2, int byte3) {
    }

    @Override
    public void onRegionUpdated(UpdateTarget target, int type, int index, int row, int count, int itemWidth) {
    }

    @Override
    public void onMidiSystemCommonMessage(UpdateTarget target, int cable, byte[] payload) {
    }

    @Override
    public void onMidiChannelAftertouch(UpdateTarget target, int cable, int channel, int pressure) {
    }

    @Override
    public void onMidiPolyphonicAftertouch(UpdateTarget target, int cable, int channel, int note, int pressure) {
    }
}
