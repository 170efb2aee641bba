package com.nokia.em.bts.coreasset.ascu;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Client of an antenna controller (ASCU) over XML-RPC.
 */
public class RpcAntennaClient implements AntennaApi {

	/** Method answering the status code of the controller, or the state of the antenna given as parameter. */
	static final String STATUS = "status";
	/** Method tilting an antenna. */
	static final String TILT = "tilt";

	final Logger logger = Logger.getLogger(getClass());
	final Vector listeners = new Vector();
	String host;
	String port;
	String path;
	URL serviceName;
	XmlRpcClient client;
	CallbackServer server;
	boolean running;

	@Override
	public void addListener(AntennaListener listener) {
		listeners.addElement(listener);
	}

	@Override
	public void connect(String host, String port, String path) {
		synchronized (this) {
			this.host = host;
			this.port = port;
			this.path = path;
		}
		new ConnectTask(this).start();
	}

	@Override
	public synchronized void disconnect() {
		running = false;
		if (server != null) {
			server.interrupt();
			server = null;
		}
	}

	@Override
	public void setTilt(String antennaId, int angle) {
		Vector params = new Vector();
		params.addElement(antennaId);
		params.addElement(Integer.valueOf(angle));
		client.executeAsync(TILT, params, new TiltCallback(antennaId, listeners, client));
	}

	@Override
	public void requestStatus(String antennaId) {
		Vector params = new Vector();
		params.addElement(antennaId);
		client.executeAsync(STATUS, params, new TiltStatusCallback(listeners));
	}

	/**
	 * Asks the controller for its status code; 0 or more is good.
	 */
	int getStatusCode() throws XmlRpcException, IOException {
		return getStatusCode(client);
	}

	static int getStatusCode(XmlRpcClient client) throws XmlRpcException, IOException {
		return ((Integer) client.execute(STATUS, new Vector())).intValue();
	}
}
