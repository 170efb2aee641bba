package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * Keeps watch over a connected antenna controller: asks for its status after each delay, and when the controller
 * fails, ends the connection and tells the listeners of the client.
 */
class CallbackServer extends Thread {

	private final RpcAntennaClient owner;
	private final XmlRpcClient client;
	private final int delay;

	CallbackServer(RpcAntennaClient owner, XmlRpcClient client, int delay) {
		super(CallbackServer.class.getName());
		setDaemon(true);
		this.owner = owner;
		this.client = client;
		this.delay = delay;
	}

	@Override
	public void run() {
		int code;
		String text;
		try {
			do {
				sleep(delay);
				try {
					code = RpcAntennaClient.getStatusCode(client);
					text = String.valueOf(code);
				} catch (Exception e) {
					code = -1;
					text = e.toString();
				}
			} while (code >= 0);
		} catch (InterruptedException e) {
			return;
		}
		synchronized (owner) {
			if (owner.server != this) {
				return;
			}
			owner.running = false;
			owner.server = null;
		}
		owner.logger.error(text);
		for (int i = 0; i < owner.listeners.size(); i++) {
			((AntennaListener) owner.listeners.elementAt(i)).onConnectFault(code, text);
		}
	}
}
