/*
 * Makes list cell renderers use a no-focus border from the look and feel defaults. When the class
 * loads, reflection reads a static EmptyBorder field of DefaultListCellRenderer and copies into it
 * the top, left, bottom and right insets of a border from UIManager. Any failure in that step is
 * caught, and fields already set stay changed. The first constructor call assigns the inherited
 * static noFocusBorder from UIManager, so the value read then applies to every renderer.
 */
package com.nokia.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * List cell renderer whose no-focus border is taken from the look and feel defaults.
 */
public class NoFocusCellRenderer extends DefaultListCellRenderer
{
    /**
     * The UIResource marker lets Swing tell a renderer installed by the look and feel apart from
     * one set by the application.
     */
    public static class NoFocusCellRendererUIResource extends NoFocusCellRenderer implements javax.swing.plaf.UIResource{}

    /**
     * Set to false by the second static block and to true by the first constructor call.
     */
    private static boolean initialized;

    private static final String borderKey;

    static {
	borderKey = decode("");
    }

    static {
        Class c1,c2,c3,c4;
	Field f1,f2,f3,f4,f5;

        // copy the insets of the look and feel border into the renderer's shared default border
        try {
	    Border border = UIManager.getBorder(decode(""));
	    Insets i = border.getBorderInsets(null);

	    f1 = DefaultListCellRenderer.class.getDeclaredField(decode(""));
	    f1.setAccessible( true );
	    // Passing null to get works only for a static field, so the changed border is shared by
	    // all DefaultListCellRenderer instances.
	    EmptyBorder border2 = (EmptyBorder)f1.get(null);
	    c1 = border2.getClass();

	    f2 = c1.getDeclaredField(decode(""));
	    f2.setAccessible( true );
	    // The four insets are written in the order top, left, bottom, right.
	    f2.set(border2, i.top);
	    c2 = border2.getClass();

	    f3 = c2.getDeclaredField(decode(""));
	    f3.setAccessible( true );
	    f3.set(border2, i.left);
	    c3 = border2.getClass();

	    f4 = c3.getDeclaredField(decode(""));
	    f4.setAccessible( true );
	    f4.set(border2, i.bottom);
	    c4 = border2.getClass();

	    f5 = c4.getDeclaredField(decode(""));
	    f5.setAccessible( true );
	    f5.set(border2, i.right);
	} catch (Throwable t) {
	    // the default border is left as it is
	}

	initialized = false;
    }

    public NoFocusCellRenderer()
    {
        if (!initialized) {
            // Later instances skip this, keeping the border read the first time.
            noFocusBorder = UIManager.getBorder( borderKey );
            initialized = true;
	}
    }

    private static String decode( String s )
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // A single-char input gets this extra XOR before the mask, so its one char is XORed
            // with both 0x1d and 59.
            chars[0] ^= 0x1d;
        }
        for (int i = 0; i < chars.length; i ++) {
            chars[i] = (char)(chars[i] ^ mask(i));
        }
        return new String(chars).intern();
    }

    private static int mask( int index )
    {
        switch (index % 5) {
            case 0: return 59;
            case 1: return 54;
            case 2: return 106;
            case 3: return 2;
            default: return 29;
        }
    }
}
