// Stand-in: the antenna controller (ASCU), a device that cannot be had here. An XML-RPC server (Apache XML-RPC
// 2.0.1's WebServer) on the loopback address at the port given on its command line, whose "$default" handler answers
// the calls of the project's RpcAntennaClient: the status of the controller or of an antenna, a tilt and, for any
// other method, the poll of the antenna states.
package com.nokia.em.bts.standin;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * A stand-in antenna controller on the loopback address.
 */
public class StandInAscu extends WebServer implements XmlRpcHandler {

	private final Map<String, String> states = new ConcurrentHashMap<String, String>();
	private final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();

	/**
	 * Starts a stand-in antenna controller.
	 * @param args the port
	 */
	public static void main(String[] args) {
		StandInAscu ascu = new StandInAscu(Integer.parseInt(args[0]));
		ascu.start();
		System.out.println("stand-in ASCU on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + ascu.getPort());
	}

	/**
	 * @param port the port, 0 for any free one
	 */
	public StandInAscu(int port) {
		super(port, InetAddress.getLoopbackAddress());
		addHandler("$default", this);
	}

	/**
	 * Gets the port, once started.
	 */
	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/**
	 * Takes the next call made to this controller, as its method name followed by its parameters, or null.
	 */
	public String takeCall(long timeoutMillis) throws InterruptedException {
		return calls.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	/**
	 * status(): 0, the controller works; status(antenna): its state. tilt(antenna, angle): "0", the antenna is set.
	 * Else a poll: for each antenna a table of its id and its state.
	 */
	@Override
	public Object execute(String method, Vector params) {
		Object answer;
		if ("status".equals(method)) {
			answer = params.isEmpty() ? (Object) Integer.valueOf(0) : states.getOrDefault(params.get(0), "unknown");
		} else if ("tilt".equals(method)) {
			states.put(String.valueOf(params.get(0)), "tilted " + params.get(1));
			answer = "0";
		} else {
			Vector tables = new Vector();
			for (Map.Entry<String, String> antenna : states.entrySet()) {
				Hashtable table = new Hashtable();
				table.put("id", antenna.getKey());
				Vector state = new Vector();
				state.addElement(antenna.getValue());
				table.put("state", state);
				tables.addElement(table);
			}
			answer = tables;
		}
		calls.add(method + params);
		return answer;
	}
}
