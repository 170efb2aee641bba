/*
 * Provides a list cell renderer whose unfocused cells use a border looked up in UIManager. At
 * class load it also copies the insets of another UIManager border into the empty border that
 * DefaultListCellRenderer keeps in a static field, writing one field after another by reflection
 * and swallowing any failure. The first instance then replaces the inherited noFocusBorder, which
 * is static, so the change reaches every DefaultListCellRenderer. prepare and decode turn the
 * literal keys into the names used for these lookups.
 */
package com.nokia.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

public class NoFocusListCellRenderer extends DefaultListCellRenderer {
    
	/**
	 * UIManager key for the border installed by the first constructor call.
	 */
	private static final String borderKey; 
    /**
     * Cleared in the static initializer's finally block, so the first constructor call performs
     * the border lookup.
     */
    private static boolean initialized;

    static {
        borderKey = decode(prepare(""));

        // Copies the insets of a look-and-feel border into the shared empty border
        // of DefaultListCellRenderer; any failure leaves that border unchanged.
        try {
            Border border = UIManager.getBorder(decode(prepare("")));
            // Insets are requested with a null component; a missing border or any exception here
            // ends the whole copy through the outer catch.
            Insets labeledInset = border.getBorderInsets(null);
            Class superClass = DefaultListCellRenderer.class;
            EmptyBorder emptyBorder = null;
            // Each nested try runs only if the previous field was written, so a failure keeps the
            // fields already set; e.g. an error on the left field leaves only top changed.
            try {
                Field field = superClass.getDeclaredField(decode(prepare("")));
                field.setAccessible(true);
                emptyBorder = (EmptyBorder) field.get(null);
                Class emptyBorderClass = emptyBorder.getClass();
                try {
                    Field top = emptyBorderClass.getDeclaredField(decode(prepare("")));
                    top.setAccessible(true);
                    top.set(emptyBorder, labeledInset.top);
                    Class topClass = emptyBorder.getClass();
                    try {
                        Field left = topClass.getDeclaredField(decode(prepare("")));
                        left.setAccessible(true);
                        left.set(emptyBorder, labeledInset.left);
                        Class leftClass = emptyBorder.getClass();
                        try {
                            Field bottom = leftClass.getDeclaredField(decode(prepare("")));
                            bottom.setAccessible(true);
                            bottom.set(emptyBorder, labeledInset.bottom);
                            Class bottomClass = emptyBorder.getClass();
                            try {
                                Field right = bottomClass.getDeclaredField(decode(prepare("")));
                                right.setAccessible(true);
                                right.set(emptyBorder, labeledInset.right);
                            }
                            catch (Throwable t) {
                            }
                        }
                        catch (Throwable t) {
                        }
                    }
                    catch (Throwable t) {
                    }
                }
                catch (Throwable t) {
                }
            }
            catch (Throwable t) {
            }
        } catch (Throwable t) {
        } finally {
            initialized = false;
        }
    }
    
    
    /**
     * Only the first instance assigns noFocusBorder; later instances reuse the shared static
     * value.
     */
    public NoFocusListCellRenderer() {
        if (!initialized) {
            noFocusBorder = UIManager.getBorder(borderKey);
            initialized = true;
        }
    }
    
    /**
     * Marked as UIResource so look-and-feel installation code may treat it as replaceable.
     */
    public static class UIResourceListCellRenderer extends NoFocusListCellRenderer implements javax.swing.plaf.UIResource {
    }
    
    /**
     * Flips the single character of one-character input with 0x79 before decode; empty input and
     * input of two or more characters pass through unchanged.
     */
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        while (true) {
            if (chars.length >= 2) {
                return chars;
            } else if (chars.length == 0) {
                return chars;
            } else {
                chars[0] ^= 0x79;
                return chars;
            }
        }
    }
    
    /**
     * Works in place on the given array, choosing the key by position modulo 5 with index 4 taking
     * the default; the result is interned.
     */
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                default: key = 0x79; break;
                case 0: key = 0x2a; break;
                case 1: key = 0x8; break;
                case 2: key = 0x3d; break;
                case 3: key = 0x66; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
