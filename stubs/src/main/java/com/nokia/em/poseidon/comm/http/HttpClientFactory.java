// Stand-in: a small working replacement of the platform framework's HTTP client factory (com.nokia.em.poseidon, not
// served by any registry).
package com.nokia.em.poseidon.comm.http;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds the URLs of HTTP clients.
 */
public final class HttpClientFactory {

	private HttpClientFactory() {
	}

	/**
	 * Creates the URL of a service; HTTP when no protocol is given.
	 */
	public static URL createUrl(String protocol, String host, int port, String path) throws MalformedURLException {
		return new URL(protocol.isEmpty() ? "http" : protocol, host, port, path);
	}
}
