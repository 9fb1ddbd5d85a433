/*
 * Covers the background player service and USB MIDI under Robolectric. The MidiCable shadow stands
 * in for every USB connection the app opens: it feeds queued packets to IN endpoints and records
 * OUT packets with a millisecond time. attachMidiDevice builds a MIDI-class device and announces
 * it, and keepPlaying walks a playing main screen through Back and "keep playing" into a bound
 * PlayerService. The tests then drive that service through its notification actions, check audio
 * focus, the USB test screen's event list, and the order and timing of a file sent out over USB.
 * tearDown undoes the static state the tests change.
 */
package com.lorvira.midiloopsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.core.AppSettings;
import app.core.PlayerService;
import app.core.UsbSettingsActivity;
import app.core.UsbTestActivity;

/**
 * The Config line makes every UsbDeviceConnection in these tests use MidiCable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceUsbJobsTest.MidiCable.class)
public class ServiceUsbJobsTest
{
	/** The USB cable of the test's MIDI device: packets queued here arrive on IN endpoints, OUT transfers are recorded. */
	@Implements(UsbDeviceConnection.class)
	public static class MidiCable extends ShadowUsbDeviceConnection
	{
		/**
		 * Every cable ever constructed, in order, so the newest connection is always the last
		 * entry. The list is synchronized because connections and transfers can happen on threads
		 * other than the test's.
		 */
		static final List<MidiCable> opened = Collections.synchronizedList(new ArrayList<MidiCable>());
		/**
		 * One entry per OUT transfer: the time in ms, then bytes 1 to 3 of the 4-byte USB MIDI
		 * packet as unsigned values. Byte 0, the cable and code-index byte, is not kept.
		 */
		static final List<long[]> sent = Collections.synchronizedList(new ArrayList<long[]>());
		/**
		 * Packets waiting for this connection's IN reads, consumed one per bulkTransfer call.
		 */
		final ConcurrentLinkedQueue<byte[]> incoming = new ConcurrentLinkedQueue<>();

		public MidiCable()
		{ opened.add(this); }

		@Implementation
		protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout)
		{
			// OUT writes are recorded and reported as fully sent by returning the requested
			// length.
			if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT)
			{
				sent.add(new long[] { System.nanoTime() / 1000000, buffer[1] & 0xff, buffer[2] & 0xff, buffer[3] & 0xff });
				return length;
			}
			// An IN read takes one queued packet. With nothing queued it sleeps 5 ms and returns
			// 0, so a reading loop polls slowly instead of spinning. An interrupt returns -1,
			// which the caller sees as a failed transfer.
			byte[] packet = incoming.poll();
			if (packet == null)
			{
				try
				{ Thread.sleep(5); }
				catch (InterruptedException e)
				{ return -1; }
				return 0;
			}
			// Copies the whole packet to the start of the caller's buffer; the buffer must be at
			// least as long as the packet (4 bytes in these tests).
			System.arraycopy(packet, 0, buffer, 0, packet.length);
			return packet.length;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	ActivityController<MainActivity> main;
	ServiceController<PlayerService> service;

	@After
	public void tearDown()
	{
		// Activities and the service are destroyed, and the static lists and settings the tests
		// set are reset, so no test sees another's cables, sent packets or USB settings.
		if (main != null)
		{ main.destroy(); }
		if (service != null)
		{ service.destroy(); }
		MidiCable.opened.clear();
		MidiCable.sent.clear();
		AppSettings.activeTrackCount = 0;
		AppSettings.dualChannel = false;
		AppSettings.audioFocusEnabled = false;
	}

	/**
	 * Keeps the controller so tearDown can destroy the activity.
	 */
	MainActivity startMain()
	{
		main = TestApp.startMain();
		return main.get();
	}

	/** A USB audio-class device with a MIDIStreaming interface (subclass 3), one IN and one OUT bulk endpoint. */
	static UsbDevice attachMidiDevice()
	{
		// Interface 0 has audio class, subclass 3 and protocol 0. Endpoint 0x81 has the direction
		// bit set, so it is IN; 0x01 is OUT. Both are bulk with 64-byte packets.
		UsbInterface midi = new UsbInterface(0, 0, "MIDI", UsbConstants.USB_CLASS_AUDIO, 3, 0);
		midi.setEndpoints(new UsbEndpoint[] { new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0), new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0) });
		UsbConfiguration configuration = new UsbConfiguration(1, "MIDI", 0, 50);
		configuration.setInterfaces(new UsbInterface[] { midi });
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "Test", "MIDI keyboard", "1.0",
			new UsbConfiguration[] { configuration }, "1", false, false, true, false, false).build(new IUsbSerialReader.Default());
		Context app = RuntimeEnvironment.getApplication();
		// Registers the device as attached with permission granted, then broadcasts the attach
		// intent so the app's receivers react as they would to a real plug-in.
		shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
		return device;
	}

	/** Plays a playlist of two songs, then leaves with Back and "keep playing"; returns the service that plays on. */
	PlayerService keepPlaying(MainActivity activity) throws Exception
	{
		// The playlist is two files with the same content, song.mid and a copy named second.mid,
		// set directly on the shared presenter.
		String first = TestMidi.song(folder.getRoot()).getAbsolutePath();
		String second = Files.copy(new File(first).toPath(), new File(folder.getRoot(), "second.mid").toPath()).toString();
		MainActivity.presenter.playlist = new ArrayList<>(Arrays.asList(first, second));
		activity.loadFile(first);
		activity.playPauseClick(null);
		// Waits until the player is really playing, then idles so playback has started before Back
		// is pressed.
		TestApp.waitUntil(() -> MainActivity.presenter.player.isChannelActive());
		TestApp.idle(100);

		TestApp.pressBack(activity);
		TestApp.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Activity exit = TestApp.startNext(activity);
		// While a song plays, the exit screen shows the keep-playing button.
		assertEquals(View.VISIBLE, exit.findViewById(R.id.btnKeepPlaying).getVisibility());
		exit.findViewById(R.id.btnKeepPlaying).performClick();
		assertTrue(exit.isFinishing());

		// The service is built and its binder registered before the exit result reaches the main
		// screen. That way the bind the main screen makes gets this instance.
		service = Robolectric.buildService(PlayerService.class).create();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.get().onBind(null));
		TestApp.returnTo(activity, exit);
		TestApp.idle(100);
		// The main screen also started PlayerService as a started service before it finished.
		assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		return service.get();
	}

	static Notification notification(PlayerService service)
	{
		return shadowOf(service).getLastForegroundNotification();
	}

	/**
	 * Finds the notification action whose title matches and delivers its saved intent to
	 * onStartCommand, as a tap would. It throws if no action has that title.
	 */
	static void tap(PlayerService service, String action)
	{
		for (Notification.Action button : notification(service).actions)
		{
			if (button.title.toString().equals(action))
			{
				service.onStartCommand(shadowOf(button.actionIntent).getSavedIntent(), 0, 1);
				return;
			}
		}
		throw new AssertionError("no action " + action);
	}

	@Test
	public void keepPlayingHandsThePlaylistToTheService() throws Exception
	{
		MainActivity activity = startMain();
		PlayerService player = keepPlaying(activity);

		// The service takes over the very player object the presenter was using, not a new one.
		assertSame(MainActivity.presenter.player, player.player);
		assertTrue(shadowOf(notification(player)).getContentTitle().toString().endsWith(" - Playing"));
		// The content text is "(#index of count): name" with the extension dropped, e.g. "(#1 of
		// 2): song".
		assertEquals("(#1 of 2): song", shadowOf(notification(player)).getContentText());
		// the song ends after 2 s: the service goes on with the next file of the playlist
		TestApp.waitUntil(() -> "(#2 of 2): second".equals(shadowOf(notification(player)).getContentText()));
		assertTrue(player.player.isChannelActive());
		// The presenter's current path follows the file the service is playing.
		assertEquals(MainActivity.presenter.currentPath, player.currentFile);
	}

	@Test
	public void notificationNextPauseAndExitAct() throws Exception
	{
		PlayerService player = keepPlaying(startMain());

		tap(player, "Pause");
		assertFalse(player.player.isChannelActive());
		assertTrue(shadowOf(notification(player)).getContentTitle().toString().endsWith(" - Paused"));
		// After Pause the same action slot is titled "Resume".
		tap(player, "Resume");
		assertTrue(player.player.isChannelActive());

		// The action titled with the next file's name, "second", skips to that file.
		tap(player, "second");
		assertTrue(player.currentFile.endsWith("second.mid"));
		assertTrue(player.player.isChannelActive());
		assertEquals("(#2 of 2): second", shadowOf(notification(player)).getContentText());

		tap(player, "Exit");
		// Exit drops the player and the service stops itself.
		assertNull(player.player);
		assertTrue(shadowOf(player).isStoppedBySelf());
	}

	@Test
	public void tappingTheNotificationReopensTheMainScreen() throws Exception
	{
		PlayerService player = keepPlaying(startMain());

		// The notification's content intent targets MainActivity. Starting from it gives a new
		// main screen that registers itself as MainActivity.instance and shows the song still
		// playing, with the button reading "Pause".
		Intent open = shadowOf(notification(player).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		MainActivity reopened = TestApp.startMain(open).get();
		assertSame(reopened, MainActivity.instance);
		assertEquals("song.mid", reopened.findTextView(R.id.txtFileTitle).getText().toString());
		assertEquals("Pause", ((TextView) reopened.findViewById(R.id.btnPlayPause)).getText().toString());
	}

	@Test
	public void audioFocusLossPausesAndGainResumes() throws Exception
	{
		// Focus handling is switched on before the main screen starts, so playing requests focus.
		// The listener is then taken from that last request.
		AppSettings.audioFocusEnabled = true;
		MainActivity activity = startMain();
		activity.loadFile(TestMidi.song(folder.getRoot()).getAbsolutePath());
		activity.playPauseClick(null);
		TestApp.waitUntil(() -> MainActivity.presenter.player.isChannelActive());
		AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

		// A transient loss pauses the player, and the later gain resumes it.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(MainActivity.presenter.player.isChannelActive());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(MainActivity.presenter.player.isChannelActive());
	}

	@Test
	public void attachedUsbMidiDeviceShowsTheMidiOutControl()
	{
		// The test sets these two settings before startup. With them, the MIDI-out button stays
		// GONE until a MIDI device is attached.
		AppSettings.activeTrackCount = 2;
		AppSettings.dualChannel = true;
		MainActivity activity = startMain();
		assertEquals(View.GONE, activity.findViewById(R.id.btnMidiOut).getVisibility());

		attachMidiDevice();
		// Gives the attach broadcast time to be handled before the button is checked.
		TestApp.idle(50);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMidiOut).getVisibility());
	}

	@Test
	public void usbTestScreenListsIncomingEvents() throws Exception
	{
		startMain();
		// The emulated device reports USB host support before the USB settings page is built.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
		attachMidiDevice();
		UsbSettingsActivity usbPage = Robolectric.buildActivity(UsbSettingsActivity.class).setup().get();
		usbPage.testUSBClick(null);
		UsbTestActivity test = (UsbTestActivity) TestApp.startNext(usbPage);

		// the cable the test screen opened last
		ConcurrentLinkedQueue<byte[]> cable = MidiCable.opened.get(MidiCable.opened.size() - 1).incoming;
		// Each packet is a code-index byte, then a MIDI message. 0x92 is a note-on on channel 2
		// (low nibble) for key 60 at velocity 100. 0xB0 is a control change on channel 0,
		// controller 7 to 90. 0xC1 is a program change on channel 1 to program 33.
		cable.add(new byte[] { 0x09, (byte) 0x92, 60, 100 });
		cable.add(new byte[] { 0x0B, (byte) 0xB0, 7, 90 });
		cable.add(new byte[] { 0x0C, (byte) 0xC1, 33, 0 });
		ListView list = (ListView) test.findViewById(R.id.midiInputEventListView);
		// The screen reads the cable on its own thread, so the check waits for all three rows.
		TestApp.waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("Note On: channel: 2, note: 60, velocity: 100", list.getAdapter().getItem(0));
		assertEquals("Control Change: channel: 0, function: 7, value: 90", list.getAdapter().getItem(1));
		assertEquals("Program Change: channel: 1, program: 33", list.getAdapter().getItem(2));
	}

	@Test
	public void midiOutSendsTheFileToTheUsbPortInOrderAndAtItsTempo() throws Exception
	{
		AppSettings.activeTrackCount = 2;
		AppSettings.dualChannel = true;
		// fadeLevel is what the MIDI-out channel spinner saves (see
		// usbPageSavesTheMidiOutChannel); it is set to 0 here.
		AppSettings.fadeLevel = 0;
		MainActivity activity = startMain();
		activity.loadFile(TestMidi.song(folder.getRoot()).getAbsolutePath());
		attachMidiDevice();
		TestApp.idle(50);
		activity.findViewById(R.id.btnMidiOut).performClick();

		// the song's notes, per channel in the file's order: melody (channel 0) half-note chords C C G G, bass (channel 1) C G
		List<String> melody = new ArrayList<>();
		for (int[] chord : new int[][] { { 60, 64, 67 }, { 60, 64, 67 }, { 67, 71, 74 }, { 67, 71, 74 } })
		{
			for (int key : chord)
			{ melody.add("90 " + key); }
			for (int key : chord)
			{ melody.add("80 " + key); }
		}
		List<String> bass = Arrays.asList("91 36", "81 36", "91 43", "81 43");
		// 28 = 4 chords × 6 melody messages + 4 bass messages. The extra idle lets any later
		// packet arrive before the list is copied.
		TestApp.waitUntil(() -> MidiCable.sent.size() >= 28);
		TestApp.idle(200);
		List<String> sentMelody = new ArrayList<>();
		List<String> sentBass = new ArrayList<>();
		List<Long> bassTimes = new ArrayList<>();
		// Copies the list because the sending thread may still append to it.
		for (long[] packet : new ArrayList<>(MidiCable.sent))
		{
			// Masking with 0xe0 keeps only statuses 0x8n and 0x9n, the note-offs and note-ons. For
			// example 0x91 & 0xe0 = 0x80 is kept, while 0xB0 & 0xe0 = 0xA0 is skipped.
			if ((packet[1] & 0xe0) != 0x80)
			{ continue; }
			String note = Long.toHexString(packet[1]) + " " + packet[2];
			// The low nibble is the channel: 0 is the melody and anything else is the bass.
			if ((packet[1] & 0x0f) == 0)
			{ sentMelody.add(note); }
			else
			{
				sentBass.add(note);
				bassTimes.add(packet[0]);
			}
		}
		assertEquals(melody, sentMelody);
		assertEquals(bass, sentBass);
		// 240 bpm: the second bar (4 beats) starts 1 s after the first
		long bar = bassTimes.get(2) - bassTimes.get(0);
		assertTrue("second bar after " + bar + " ms", Math.abs(bar - 1000) < 200);
	}
}
