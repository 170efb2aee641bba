/*
 * Makes a text area behave like a label. It uses word wrap, is not editable or focusable, takes
 * the label font unless the application set its own font, and takes a theme background unless the
 * application set its own colour. installDefaults creates the decorator and sets the background.
 * installUI applies the decorator after the superclass install, and propertyChange applies it
 * again whenever one named property changes. uninstallDefaults drops the decorator.
 */
package com.nokia.laf;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class ThemedTextAreaUI extends TextAreaUI {

    /**
     * Exists only between installDefaults and uninstallDefaults; decorate calls depend on it being
     * non-null.
     */
    private ComponentDecorator componentDecorator;

    @Override
    public void installUI( JComponent c ) {
        // The superclass install runs installDefaults, which creates the decorator, so decorate
        // must come after it.
        super.installUI( c );
        componentDecorator.decorate( c );
    }

    public static ComponentUI createUI( JComponent c ) {
        return new ThemedTextAreaUI();
    }

    @Override
    public void installDefaults() {
        super.installDefaults();

        componentDecorator = new ComponentDecorator();

        // Only a missing or theme-supplied background is replaced, so a colour set by the
        // application is kept.
        if( getComponent().getBackground() == null ||
            getComponent().getBackground() instanceof UIResource ) {
            getComponent().setBackground( UIManager.getColor( strings[0] ) );
        }
    }

    @Override
    protected void paintSafely( Graphics g ) {

        // TextAreaUI.paintSafely applies the same hints again before it paints.
        NokiaLookAndFeel.applyRenderingHints( g );

        super.paintSafely( g );
    }

    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        componentDecorator = null;
    }

    @Override
    public void propertyChange( PropertyChangeEvent evt ) {
        super.propertyChange( evt );

        // When the property named by strings[1] changes, the label-like settings are applied again
        // to the event's source.
        if( evt.getPropertyName().equals( strings[1] ) ) {
            componentDecorator.decorate( (JComponent)evt.getSource() );
        }
    }

    private static final String[] strings;

    // Decodes the string constants by XOR-ing each character with a five-value key.
    static {
        String[] encrypted = { "", "" };
        String[] decrypted = new String[encrypted.length];

        for( int string_id = 0; string_id < encrypted.length; string_id++ ) {
            char[] data = encrypted[string_id].toCharArray();
            int data_length = data.length;
            int loop_id = 0;
            while (loop_id < data_length) {
                int key;
                switch( loop_id % 5 ) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 59;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 40;
                        break;
                    default:
                        key = 96;
                        break;
                }
                data[loop_id] = (char)( data[loop_id] ^ key );
                ++loop_id;
            }
            decrypted[string_id] = new String( data ).intern();
        }
        strings = decrypted;
    }

    /**
     * Makes a text area read like a label: wrapped words, no editing, no focus, the label font.
     */
    private static class ComponentDecorator {

        /**
         * Components that are not JTextArea are left unchanged. The font is replaced only when it
         * is null or a UIResource, so a font set explicitly by the application survives.
         */
        void decorate( JComponent c ) {
            if( c instanceof javax.swing.JTextArea ) {
                javax.swing.JTextArea area = (javax.swing.JTextArea)c;
                area.setLineWrap( true );
                area.setWrapStyleWord( true );
                area.setEditable( false );
                area.setFocusable( false );
                if( area.getFont() == null || area.getFont() instanceof UIResource ) {
                    area.setFont( UIManager.getFont( "Label.font" ) );
                }
            }
        }
    }
}
