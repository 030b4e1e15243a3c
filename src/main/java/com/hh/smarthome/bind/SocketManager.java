/*
 * Caches one broadcast-enabled UDP socket and one multicast socket per port. Repeated requests for
 * a port get the same object until colseSocket or closeSocket closes it and drops it.
 */
package com.hh.smarthome.bind;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Socket连接管理类
 * 
 */
public class SocketManager {
	/**
	 * Both maps build their keys from this pattern, so port 8080 is stored under "port-8080".
	 */
	private static final String KEY = "port-%d";

	/**
	 * The maps are static, so every caller shares them, and a port may hold one socket in each map
	 * independently.
	 */
	private static Map<String, DatagramSocket> portTask = new HashMap<String, DatagramSocket>();
	private static Map<String, MulticastSocket> multicastTask = new HashMap<String, MulticastSocket>();

	private static SocketManager instance = null;;

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static SocketManager getInstance() {
		
		if (instance == null)
			instance = new SocketManager();

		return instance;
	}

	/**
	 * 获得DatagramSocket
	 * 
	 * 此DatagramSocket，如果该端口存在，那么返回的是原来的，如果没有则新建
	 * 
	 * @param port
	 * @return
	 * @throws SocketException
	 */
	public DatagramSocket getDatagramSocket(int port) throws SocketException {
		synchronized (portTask) {

			DatagramSocket socket;

			// A socket is bound only the first time its port is requested; later callers share it,
			// so closing it directly affects every holder while it stays cached.
			if (!portTask.containsKey(String.format(KEY, port))) {
				socket = new DatagramSocket(port);
				socket.setBroadcast(true);
				portTask.put(String.format(KEY, port), socket);
			} else {
				socket = portTask.get(String.format(KEY, port));
			}

			return socket;
		}
	}

	/**
	 * 获得广播包socket
	 * 
	 * @param port
	 * @return
	 * @throws IOException
	 */
	public synchronized MulticastSocket getMulticastSocket(int port)
			throws IOException {
		synchronized (multicastTask) {

			MulticastSocket socket;

			if (!multicastTask.containsKey(String.format(KEY, port))) {
				socket = new MulticastSocket(port);
				socket.setBroadcast(true);
				multicastTask.put(String.format(KEY, port), socket);
			} else {
				socket = multicastTask.get(String.format(KEY, port));
			}

			return socket;
		}
	}
	/**
	 * 关闭对应端口的UDP通道
	 * 
	 * @param port
	 */
	public void colseSocket(int port) {

		synchronized (portTask) {
			// A port that is not in a map is skipped, so closing an unknown port does nothing.
			if (portTask.containsKey(String.format(KEY, port))) {
				portTask.get(String.format(KEY, port)).close();
				portTask.remove(String.format(KEY, port));
			}
		}
		synchronized (multicastTask) {
			if (multicastTask.containsKey(String.format(KEY, port))) {
				multicastTask.get(String.format(KEY, port)).close();
				multicastTask.remove(String.format(KEY, port));
			}
		}
	}
	/**
	 * 关闭所有socket连接
	 * 
	 */
	public void closeSocket() {
		synchronized (portTask) {
			Iterator<String> it = portTask.keySet().iterator(); 
			while (it.hasNext()) {
				String key = it.next();
				portTask.get(key).close();
			}
			// After every cached socket is closed the map is cleared, so later get calls bind new
			// sockets.
			portTask.clear();
		}
		synchronized (multicastTask) {
			Iterator<String> muit = multicastTask.keySet().iterator();
			while (muit.hasNext()) {
				String key = muit.next();
				MulticastSocket socket = multicastTask.get(key);
				if (socket != null)
					socket.close();
			}
			multicastTask.clear();
		}
	}

}
