package com.nokia.widgets.util;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the images that lie beside the widget classes.
 */
public final class Resources {

	private Resources() {
	}

	/** The image of the named resource, or null when there is none. */
	public static ImageIcon load(String name) {
		URL url = name == null || name.isEmpty() ? null : Resources.class.getResource(name);
		return url == null ? null : new ImageIcon(url);
	}
}
