/*
 * Keeps a shared Point on the component, under a client property, in step with the mouse, and
 * repaints the component after each entry, move or exit. Calling install registers the handler for
 * mouse, motion and one named property change; entering is handled as a move. Leaving the
 * component, or the watched property being set to null, moves the stored point to (-1,-1) instead
 * of removing it.
 */
package com.nokia.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

public class MouseTrackingHandler extends MouseInputAdapter
    implements PropertyChangeListener {

    /**
     * Property names used as client property keys; the static block fills each entry once by
     * decoding it.
     */
    private final static String[] strings=new String[7];

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i ++) {
            strings[i] = decode(encoded[i]);
        }
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i ++) {
            // Each char is XORed with a mask that repeats every five positions, so an empty input
            // gives an empty string.
            chars[i] = (char)(chars[i] ^ mask(i));
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 5) {
            case 0: return 108;
            case 1: return 44;
            case 2: return 93;
            case 3: return 49;
            default: return 73;
        }
    }

    /**
     * Set by install and read by every event method, so install must run before mouse events
     * arrive.
     */
    private JComponent component;

    public void install(JComponent c) {
	component = c;
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
        component.addPropertyChangeListener(strings[6], this);
    }

    public void uninstall(JComponent c) {
        component.removeMouseListener(this);
        component.removeMouseMotionListener(this);
        component.removePropertyChangeListener(strings[5], this);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
	mouseMoved(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        Point p=(Point)component.getClientProperty(strings[4]);
        if (p != null) {
            // The same Point is moved rather than the property cleared, so anyone holding it sees
            // (-1,-1), which lies outside the component's own coordinates.
            p.move(-1, -1); // behind scene
        }
        component.repaint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Point p=(Point)component.getClientProperty(strings[3]);
	// The Point is created on the first move and stored once; later moves change it in place.
	if (p == null) {
	    p = new Point();
	    component.putClientProperty(strings[2], p);
	}
	Point newPoint = e.getPoint();
	// An event at (12, 30) in component coordinates moves the stored point to (12, 30).
	p.move((int)newPoint.getX(), (int)newPoint.getY());
        component.repaint();
    }

    @Override
    public void propertyChange (PropertyChangeEvent e) {
	// when the watched property is cleared,
	// move the tracked point off the component
	if (strings[1].equals(e.getPropertyName()) &&
	    (e.getNewValue() == null) &&
	    (component != null)) {
            Point p=(Point)component.getClientProperty(strings[0]);
	    if (p != null) {
		p.move(-1, -1); // behind scene
	    }
	}
    }
}
