/*
 * Checks SocketManager's sockets kept per port. A repeated request for a port returns the same
 * socket. colseSocket closes one port's socket, so the next request opens a new one, and
 * closeSocket closes them all.
 */
package com.hh.smarthome.bind;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.DatagramSocket;
import java.net.MulticastSocket;

/** Job 12: one socket per port, handed out again until it is closed on its own or with all others. */
public class SocketManagerTest {

	/** Three distinct free ports. */
	private static int[] freePorts() throws Exception {
		// Port 0 lets the system choose. Keeping all three open until the array is built makes the
		// ports distinct.
		try (DatagramSocket x = new DatagramSocket(0); DatagramSocket y = new DatagramSocket(0);
				DatagramSocket z = new DatagramSocket(0)) {
			return new int[] { x.getLocalPort(), y.getLocalPort(), z.getLocalPort() };
		}
	}

	@Test
	public void oneSocketPerPortReusedThenClosedOneByOneAndAll() throws Exception {
		SocketManager manager = SocketManager.getInstance();
		int[] ports = freePorts();
		int port = ports[0], other = ports[1], multicast = ports[2];
		DatagramSocket a = manager.getDatagramSocket(port);
		DatagramSocket b = manager.getDatagramSocket(other);
		MulticastSocket m = manager.getMulticastSocket(multicast);
		assertSame(a, manager.getDatagramSocket(port));
		assertSame(m, manager.getMulticastSocket(multicast));
		// Datagram sockets are handed out with broadcast enabled.
		assertTrue(a.getBroadcast());

		manager.colseSocket(port);
		assertTrue(a.isClosed());
		assertFalse(b.isClosed());
		DatagramSocket again = manager.getDatagramSocket(port);
		assertNotSame(a, again);
		assertFalse(again.isClosed());

		manager.closeSocket();
		assertTrue(again.isClosed() && b.isClosed() && m.isClosed());
		assertNotSame(b, manager.getDatagramSocket(other));
		// This last call closes the socket that was reopened just above.
		manager.closeSocket();
	}
}
