package com.bumptech.bumpapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The Bump stand-in delivers what each side sends to the other side, answers with the peer card
 * file, survives parceling through a result Intent, and ends for both sides.
 */
@RunWith(RobolectricTestRunner.class)
public class BumpConnectionTest {
	private static final String PEER_CARD = "stubs/bump/peer_card.xml";

	private static class Recorder implements BumpAPIListener {
		List<String> received = new ArrayList<String>();
		List<BumpDisconnectReason> ended = new ArrayList<BumpDisconnectReason>();
		public void bumpDataReceived(byte[] data) {
			received.add(new String(data, StandardCharsets.UTF_8));
		}
		public void bumpDisconnect(BumpDisconnectReason reason) {
			ended.add(reason);
		}
	}

	private static void Idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deliversBothWays() {
		BumpConnection local = BumpConnection.Connect(PEER_CARD);
		assertNotNull(local);
		BumpConnection peer = local.GetPeer();
		Recorder me = new Recorder();
		Recorder other = new Recorder();
		local.setListener(me);
		peer.setListener(other);

		local.send("from me".getBytes(StandardCharsets.UTF_8));
		peer.send("from peer".getBytes(StandardCharsets.UTF_8));
		Idle();
		assertEquals("[from me]", other.received.toString());
		assertEquals("[from peer]", me.received.toString());

		peer.disconnect();
		Idle();
		assertEquals("[PeerDisconnect]", me.ended.toString());
		assertEquals("[LocalDisconnect]", other.ended.toString());
		// Nothing is delivered after the end.
		local.send("late".getBytes(StandardCharsets.UTF_8));
		Idle();
		assertEquals(1, other.received.size());
	}

	@Test
	public void peerAnswersWithCardThroughResultIntent() throws Exception {
		BumpConnection local = BumpConnection.Connect(PEER_CARD);
		Intent result = new Intent();
		result.putExtra(BumpConnection.EXTRA_CONNECTION, local);
		// A result Intent is parceled between activities; the unparceled end is the same one.
		Parcel p = Parcel.obtain();
		result.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		copy.setExtrasClassLoader(BumpConnection.class.getClassLoader());
		BumpConnection conn = copy.getParcelableExtra(BumpConnection.EXTRA_CONNECTION);
		p.recycle();
		assertSame(local, conn);

		Recorder me = new Recorder();
		conn.setListener(me);
		conn.send("<Contact first=\"Alice\" last=\"Liddell\"/>".getBytes(StandardCharsets.UTF_8));
		Idle();
		String card = new String(Files.readAllBytes(new File(PEER_CARD).toPath()), StandardCharsets.UTF_8);
		assertEquals(1, me.received.size());
		assertEquals(card, me.received.get(0));
	}

	@Test
	public void missingCardFailsToConnect() {
		assertNull(BumpConnection.Connect("stubs/bump/no_such_card.xml"));
	}
}
