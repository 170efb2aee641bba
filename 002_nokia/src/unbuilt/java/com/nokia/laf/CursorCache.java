/*
 * Hands out two shared cursors for the look and feel, a hand cursor and a default cursor, both
 * created once when the class loads. getCursor returns the same instance on every call for a given
 * type and rejects every other type with an IllegalArgumentException.
 */
package com.nokia.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

public class CursorCache {
    private static final String message;
    /**
     * Built once in the static block and never reassigned, so every caller shares one instance per
     * type.
     */
    private static Cursor handCursor;
    private static Cursor defaultCursor;
    
    static {
        // Encoded message; each character is XOR-ed with a rotating five-value key.
        final char[] chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        message = new String(chars).intern();
        handCursor = new ResourceCursor(12);
        defaultCursor = new ResourceCursor(0);
    }
    
    /**
     * Only the type constants 12 (Cursor.HAND_CURSOR) and 0 (Cursor.DEFAULT_CURSOR) are accepted;
     * any other value, such as Cursor.WAIT_CURSOR, throws.
     */
    public static Cursor getCursor(final int n) {
        if (n == 12) {
            return CursorCache.handCursor;
        }
        if (n == 0) {
            return CursorCache.defaultCursor;
        }
        throw new IllegalArgumentException(CursorCache.message);
    }
    
    /**
     * The UIResource marker tags these cursors as installed by the look and feel rather than set
     * by the application, the same convention Swing uses for colors and fonts.
     */
    private static class ResourceCursor extends Cursor implements UIResource
    {
        public ResourceCursor(final int n) {
            super(n);
        }
    }
}
