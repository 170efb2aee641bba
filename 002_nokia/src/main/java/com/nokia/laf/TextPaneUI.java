/*
 * Installs a text-pane delegate with a custom caret, theme text defaults, registry listeners and
 * extra keyboard actions, wrapping the keymap when the component is read-only. Before the
 * superclass installs defaults, an editor kit is registered for a content type, and a Boolean
 * client property is set on the pane.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.widgets.util.ComponentUtil;

public class TextPaneUI extends BasicTextPaneUI {

    /**
     * Every pane gets its own delegate instance.
     */
    public static ComponentUI createUI( JComponent c ) {
        return new TextPaneUI();
    }

    @Override
    protected Caret createCaret() {
        return new CustomCaret();
    }

    @Override
    protected void installDefaults() {
        // JTextPane.registerEditorKitForContentType is a static registration that applies to every
        // editor pane. It runs on each install, before the superclass defaults, so the mapping
        // exists before the superclass sets up the pane.
        JTextPane.registerEditorKitForContentType(
            strings[1],
            strings[2] );
        super.installDefaults();
        LafUtil.installTextDefaults( getComponent() );
        // The flag is set to true on each install; uninstallDefaults does not remove it.
        getComponent().putClientProperty( strings[0], true );
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        if( getComponent().getComponentPopupMenu() instanceof UIResource ) {
            getComponent().setComponentPopupMenu( null );
        }
    }

    @Override
    protected void paintSafely( Graphics g ) {
        // Unlike TextAreaUI, the hints are set after super.paintSafely, so they affect only
        // drawing that happens later on this Graphics.
        super.paintSafely( g );
        NokiaLookAndFeel.applyRenderingHints( g );
    }

    @Override
    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();
        // The read-only check runs when the keymap is built, so a pane is wrapped only if it was
        // read-only at that moment.
        if( ComponentUtil.isReadOnly( getComponent() ) ) {
            keymap = new KeymapWrapper( keymap );
        }
        return keymap;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        ListenerRegistry.getInstance().install( getComponent() );
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        ListenerRegistry.getInstance().uninstall( getComponent() );
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        LafUtil.installKeyboardActions( getComponent() );
    }

    /**
     * Holds the content type, editor-kit class name and client property key used by
     * installDefaults, filled by the static block below.
     */
    private static final String[] strings;

    // Decodes the string constants by XOR-ing each character with a five-value key.
    static {
        String[] encrypted = { "", "", "" };
        String[] decrypted = new String[encrypted.length];

        for( int string_id = 0; string_id < encrypted.length; string_id++ ) {
            char[] data = encrypted[string_id].toCharArray();
            int data_length = data.length;
            int loop_id = 0;
            while (loop_id < data_length) {
                int key;
                switch( loop_id % 5 ) {
                    case 0:
                        key = 14;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 55;
                        break;
                    case 3:
                        key = 93;
                        break;
                    default:
                        key = 106;
                        break;
                }
                data[loop_id] = (char)( data[loop_id] ^ key );
                ++loop_id;
            }
            decrypted[string_id] = new String( data ).intern();
        }
        strings = decrypted;
    }
}
/*END OF FILE*/
