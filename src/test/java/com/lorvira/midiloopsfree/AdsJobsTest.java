/*
 * Checks the house ad that takes the banner's place. It starts MainActivity against a tiny HTTP
 * server on localhost that answers every request with an empty 204, so the connectivity probe
 * succeeds. The tests then wait for the house-ad view in the banner container and click its
 * download button. The server socket is shared state: it is opened per test and closed afterwards.
 */
package com.lorvira.midiloopsfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.core.AppRepository;
import app.core.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest
{
	private ServerSocket probe;

	@After
	public void stopProbe() throws Exception
	{
		// Closing the socket makes accept throw, and the server thread ends in its empty catch.
		if (probe != null)
		{ probe.close(); }
	}

	/** MainActivity online: a server on this machine answers the connectivity probe with an empty 204. */
	private MainActivity startOnline() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back below, with a backlog of 5
		// connections.
		probe = new ServerSocket(0, 5, InetAddress.getByName("localhost"));
		Thread server = new Thread(() -> {
			try
			{
				while (true)
				{
					try (Socket s = probe.accept())
					{
						// The request is read but never parsed. Every request gets the same
						// answer.
						s.getInputStream().read(new byte[4096]);
						OutputStream out = s.getOutputStream();
						// An empty 204 with Connection: close, so the client sees the end of the
						// reply when the socket closes.
						out.write("HTTP/1.1 204 No Content\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
					}
				}
			}
			catch (Exception closed)
			{ }
		});
		// As a daemon, the thread can't keep the JVM alive if the socket is never closed.
		server.setDaemon(true);
		server.start();
		// The probe URL and the repository base both point at the local server, so no outside
		// network is used.
		BaseActivity.connectivityProbeUrl = "http://localhost:" + probe.getLocalPort() + "/";
		AppRepository.baseUrl = BaseActivity.connectivityProbeUrl;
		return Robolectric.buildActivity(MainActivity.class,
			new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	private View houseAd(MainActivity activity)
	{
		FrameLayout banner = (FrameLayout) activity.findViewById(R.id.bannerContainer);
		// Waits until the banner holds exactly one child and that child contains the download
		// button.
		TestApp.waitUntil(() -> banner.getChildCount() == 1 && banner.getChildAt(0).findViewById(R.id.btnAdDownload) != null);
		return banner.getChildAt(0);
	}

	@Test
	public void houseAdTakesTheBannerPlaceAfterTheAdFailsToLoad() throws Exception
	{
		MainActivity activity = startOnline();
		// Gives the activity 1.5 seconds of idle time before looking for the house ad in the
		// banner.
		TestApp.idle(1500);
		houseAd(activity);
	}

	@Test
	public void tapOnTheHouseAdOpensTheStoreLink()
	{
		MainActivity activity = TestApp.startMain().get();
		houseAd(activity).findViewById(R.id.btnAdDownload).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The click is expected to start a view intent for the store listing.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.lorvira.drumloopsfree", intent.getDataString());
	}
}
