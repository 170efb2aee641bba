// Stand-in: a small working replacement of the platform framework's XML helpers (com.nokia.em.poseidon, not served by
// any registry).
package com.nokia.em.poseidon.util.xml;

/**
 * XML text helpers.
 */
public final class XmlUtil {

	private XmlUtil() {
	}

	/**
	 * Escapes the XML markup characters of a text.
	 */
	public static String encode(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
}
