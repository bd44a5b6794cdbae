// STAND-IN: Bump was an outside service that paired two phones and is no longer available. This
// is a small local replacement written for this project, not the Bump API: Connect pairs this
// phone with a simulated second phone in the same process. Whatever one side sends is delivered
// to the other side's listener. The simulated phone answers the first data it receives with its
// contact card, read from the file whose path the caller names or, when there is none, from the
// stand-in's own card: the file named by the system property "bump.peer.card", by default
// stubs/bump/peer_card.xml under the working directory (the project root, as for the stand-in
// event server).
package com.bumptech.bumpapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * One end of a connection between two phones. A connect request returns this phone's end in the
 * activity result Intent, as the Parcelable extra EXTRA_CONNECTION ("EXTRA_CONNECTION"); a failed
 * request returns a BumpConnectFailedReason as EXTRA_REASON. Parceling keeps only the end's id,
 * and unparceling finds the live end again, so both sides of a result Intent share one
 * connection. Listener callbacks run on the main thread.
 */
public class BumpConnection implements Parcelable {
	public static final String EXTRA_CONNECTION = "EXTRA_CONNECTION";
	public static final String EXTRA_REASON = "EXTRA_REASON";

	/** Live ends by id, for unparceling. An end is removed when its connection ends. */
	private static HashMap<Integer, BumpConnection> liveConnections = new HashMap<Integer, BumpConnection>();
	private static int nextId = 1;

	/** The simulated phone's card when the caller names no readable file. */
	public static final String DEFAULT_PEER_CARD = System.getProperty("bump.peer.card", "stubs/bump/peer_card.xml");

	private int id;
	private BumpConnection peer = null;	//the other phone's end
	private BumpAPIListener listener = null;
	private boolean connected = true;
	private Handler handler = new Handler(Looper.getMainLooper());

	private BumpConnection() {
		synchronized (liveConnections) {
			id = nextId++;
			liveConnections.put(id, this);
		}
	}

	/**
	 * Pairs this phone with a simulated second phone whose contact card is the file at
	 * peerCardPath, or DEFAULT_PEER_CARD when that file is missing. Returns this phone's end, or
	 * null when no card can be read (reported to the caller as
	 * BumpConnectFailedReason.PeerNotFound).
	 */
	public static BumpConnection Connect(String peerCardPath) {
		byte[] peerCard = ReadFile(peerCardPath);
		if (peerCard == null) {
			peerCard = ReadFile(DEFAULT_PEER_CARD);
		}
		final byte[] card = peerCard;
		if (card == null) {
			Log.e("BumpConnection", "Connect: no peer card at " + peerCardPath + " or " + DEFAULT_PEER_CARD);
			return null;
		}
		BumpConnection local = new BumpConnection();
		final BumpConnection remote = new BumpConnection();
		local.peer = remote;
		remote.peer = local;
		// The simulated phone sends its card back once it has received this phone's data.
		remote.listener = new BumpAPIListener() {
			private boolean sent = false;
			public void bumpDataReceived(byte[] data) {
				Log.i("BumpConnection", "Peer received " + data.length + " bytes");
				if (!sent) {
					sent = true;
					remote.send(card);
				}
			}
			public void bumpDisconnect(BumpDisconnectReason reason) {
				Log.i("BumpConnection", "Peer disconnected: " + reason);
			}
		};
		return local;
	}

	public void setListener(BumpAPIListener l) {
		listener = l;
	}

	/**
	 * Delivers data to the other side's listener (on the main thread). Nothing is sent once the
	 * connection has ended.
	 */
	public void send(byte[] data) {
		if (!connected) {
			Log.e("BumpConnection", "send: not connected");
			return;
		}
		final BumpConnection target = peer;
		final byte[] copy = data.clone();
		handler.post(new Runnable() {
			public void run() {
				if (target.connected && target.listener != null) {
					target.listener.bumpDataReceived(copy);
				}
			}
		});
	}

	/**
	 * Ends the connection for both sides; each listener is told why.
	 */
	public void disconnect() {
		if (!connected) {
			return;
		}
		End(BumpDisconnectReason.LocalDisconnect);
		peer.End(BumpDisconnectReason.PeerDisconnect);
	}

	private void End(final BumpDisconnectReason reason) {
		connected = false;
		synchronized (liveConnections) {
			liveConnections.remove(id);
		}
		final BumpAPIListener l = listener;
		if (l != null) {
			handler.post(new Runnable() {
				public void run() {
					l.bumpDisconnect(reason);
				}
			});
		}
	}

	private static byte[] ReadFile(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
		catch (IOException e) {
			return null;
		}
		finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) { }
			}
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel p, int f) {
		p.writeInt(id);
	}

	public static final Parcelable.Creator<BumpConnection> CREATOR = new Parcelable.Creator<BumpConnection>() {
		public BumpConnection createFromParcel(Parcel p) {
			int connId = p.readInt();
			synchronized (liveConnections) {
				return liveConnections.get(connId);
			}
		}
		public BumpConnection[] newArray(int size) {
			return new BumpConnection[size];
		}
	};
}
