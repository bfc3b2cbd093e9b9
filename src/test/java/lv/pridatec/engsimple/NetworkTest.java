package lv.pridatec.engsimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkTest extends GameHarness {
	static final int INTERACTION = 4242;
	final InetAddress loopback = InetAddress.getLoopbackAddress();

	/** Ticks the engine until the condition holds, five seconds at most. */
	void until(BooleanSupplier condition) throws InterruptedException {
		// Each round ticks the engine and sleeps 10 ms, giving the network threads time: 500
		// rounds make about five seconds.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			tick(1);
			Thread.sleep(10);
		}
		// Fails here if the condition never held.
		assertTrue(condition.getAsBoolean());
	}

	/** The other phone sends to the app's data port. */
	void send(DatagramSocket peer, GameMessage message) throws Exception {
		// The message's text form is what goes on the wire; getBytes uses the platform charset.
		byte[] data = message.toString().getBytes();
		peer.send(new DatagramPacket(data, data.length, loopback, 6795));
	}

	@Test
	public void withoutWifiModeFallsBackToComputer() {
		start();
		startGame();
		press(4); // hotseat
		// Without Wi-Fi, pressing for network sends the mode back to computer (4).
		press(5);
		// The fallback vibrates for 150 ms.
		assertEquals(150, shadowOf(logic.getVibrator()).getMilliseconds());
		assertEquals(4, logic.getGameMode());
		assertNotNull(activity.findButton(4));
	}

	/** Starts a game and switches it to the network mode over Wi-Fi; the handshake broadcasts on loopback. */
	void networkMode() {
		start();
		startGame();
		// Stored before press(5), since the handshake starts there.
		activity.mPreferences.edit().putString("BROADCAST_ADDRESS", "127.0.0.1").commit();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is reported connected; otherwise the mode falls back to computer, as in the test
		// above.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		press(4); // hotseat
		press(5); // network: the handshake starts
		assertEquals(14, logic.getGameMode());
		assertNotNull(activity.findButton(14));
	}

	/** The messages that reach the data server, which on loopback hears what it sends, within the time given. */
	List<String> heard(NetDataServer server, long millis) throws InterruptedException {
		List<String> heard = new ArrayList<>();
		// Drains every control message each 10 ms until the time is up, so late repeats are
		// counted too.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
			for (GameMessage m = server.getReceivedControl(); m != null; m = server.getReceivedControl())
				heard.add(m.mStateMessage.mHash);
		}
		return heard;
	}

	@Test
	public void messageRegisteredBeforeTheThreadRunsGoesOutOnce() throws Exception {
		StateMessage first = new StateMessage("");
		first.addPieceRecord(new PieceRecord(100, 100, 300, 1, 0, 0));
		StateMessage later = new StateMessage("");
		later.addPieceRecord(new PieceRecord(101, 300, 300, 2, 0, 0));
		// Each hash is taken once its record is in; heard() tells the messages apart by it.
		first.computeHash();
		later.computeHash();
		NetDataServer server = new NetDataServer(loopback, loopback, true, INTERACTION);
		try {
			// as setNetParams makes it and the game logic's first state comes before the thread has started
			server.registerMessage(new GameMessage(INTERACTION, 2, "MSG_STATE", first));
			server.start();
			// Within a second the message registered before start() is heard exactly once.
			assertEquals(List.of(first.mHash), heard(server, 1000));
			server.registerMessage(new GameMessage(INTERACTION, 2, "MSG_STATE", later));
			assertEquals(List.of(later.mHash), heard(server, 1000)); // only the later one repeats
		} finally {
			// Stop flag, then shutdown, then a bounded join, so a hung thread cannot hold the
			// test.
			server.setStopServer(true);
			server.shutdown();
			server.join(1000);
		}
	}

	@Test
	public void dataServerNotYetStartedKeepsTheNetworkGame() throws Exception {
		networkMode();
		// setNetParams assigns the data server before it starts its thread
		NetDataServer server = new NetDataServer(loopback, loopback, false, INTERACTION);
		// Assigned but never started, as between setNetParams assigning it and its thread
		// starting.
		activity.mNetDataServer = server;
		try {
			untilRest();
			// A server whose thread has not started must not end the network game at the next
			// rest.
			assertEquals(14, logic.getGameMode());
			assertNotNull(activity.mNetDataServer);
		} finally {
			// Shut down even when an assertion fails.
			server.shutdown();
		}
	}

	@Test
	public void networkGameOverLoopback() throws Exception {
		networkMode();

		// the handshake found the other phone, the server: this one is the client and plays black
		activity.setNetParams(loopback, loopback, false, INTERACTION);
		assertNotNull(activity.netSide);
		// Port 0 lets the system pick a free port for the peer.
		try (DatagramSocket peer = new DatagramSocket(0, loopback)) {
			Sprite white = pieces(1).get(2);
			float whiteY = white.getY();
			// Turn records name a piece by its body payload's ID, not by its sprite.
			int whiteId = ((PayloadData) logic.getPhysicsWorld().getPhysicsConnectorManager().findBodyByShape(white)
					.getUserData()).getID();
			send(peer, new GameMessage(INTERACTION, "MSG_TURN_RECORD", new TurnRecord(whiteId, 0, -40)));
			until(() -> logic.getTurn() == 2); // NetPlayer played it
			untilRest();
			assertTrue(white.getY() < whiteY - 50);

			Sprite black = pieces(2).get(5);
			int blackId = ((PayloadData) logic.getPhysicsWorld().getPhysicsConnectorManager().findBodyByShape(black)
					.getUserData()).getID();
			swipe(black, 0, 60);
			// The local swipe passes the turn at once.
			assertEquals(1, logic.getTurn());
			// the local turn went out to the peer's address, which on loopback is this data port
			GameMessage sent = null;
			// Up to 100 times 20 ms, two seconds, for the turn record to come back over loopback.
			for (int i = 0; i < 100 && sent == null; i++) {
				Thread.sleep(20);
				sent = activity.mNetDataServer.getReceivedPlayer();
			}
			assertEquals("MSG_TURN_RECORD", sent.mMessageType);
			assertEquals(blackId, sent.mTurnRecord.mPieceID);
			untilRest();

			StateMessage state = new StateMessage("");
			state.addPieceRecord(new PieceRecord(100, 100, 300, 1, 0, 0));
			state.addPieceRecord(new PieceRecord(101, 300, 300, 2, 0, 0));
			state.mTrn = 2;
			state.computeHash();
			send(peer, new GameMessage(INTERACTION, 2, "MSG_STATE", state));
			// The state replaces the board: one piece each, at the x its record gives.
			until(() -> pieces(1).size() == 1 && pieces(2).size() == 1);
			assertEquals(100, pieces(1).get(0).getX(), 0);
			assertEquals(300, pieces(2).get(0).getX(), 0);
			assertEquals(2, logic.getTurn());

			// Set to 2, so the new level can be seen to keep the match count and the reset to
			// clear it.
			logic.setMatchWhite(2);
			send(peer, new GameMessage(INTERACTION, 2, "MSG_NEW_LEVEL", new ActionMessage()));
			until(() -> pieces(1).size() == 8 && pieces(2).size() == 8);
			assertEquals(2, logic.getMatchWhite());
			send(peer, new GameMessage(INTERACTION, 2, "MSG_RESET", new ActionMessage()));
			until(() -> logic.getMatchWhite() == 0);

			// the peer repeats its last message as its heartbeat: on loopback this phone's own heartbeat comes in
			// between, and a control message it brings clears the shutdown that waits for the pieces' rest
			for (int i = 0; i < 500 && logic.getGameMode() != 4; i++) {
				send(peer, new GameMessage(INTERACTION, 2, "MSG_SHUTDOWN", null));
				tick(1);
				Thread.sleep(10);
			}
			assertEquals(4, logic.getGameMode());
			assertEquals("disconnected", logic.debugConsole.getText());
			assertNotNull(activity.findButton(4));
			// Leaving network mode drops both the data server and the net side.
			assertNull(activity.mNetDataServer);
			assertNull(activity.netSide);
		}
	}
}
