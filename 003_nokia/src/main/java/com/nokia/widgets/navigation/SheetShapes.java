package com.nokia.widgets.navigation;

import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * The outline of the sheet behind the navigation buttons.
 */
final class SheetShapes {

	private SheetShapes() {
	}

	static Shape createShape(int width, int height) {
		return new RoundRectangle2D.Double(0, 0, width, height, 14, 14);
	}
}
