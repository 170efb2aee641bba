/*
 * Installs a text-area delegate that adds a custom caret, theme text defaults, a status tracker, a
 * property handler, registry listeners and extra keyboard actions, and removes them in the
 * matching uninstall methods. createUI hands LabelFactory components to ThemedTextAreaUI instead.
 * The keymap is wrapped when the component is read-only. paintBackground paints the theme
 * background for inactive or read-only areas outside a viewport, a PaintedBackground when one is
 * set, and otherwise a plain colour fill; in compatibility mode 0 only the first matching case
 * paints.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import com.nokia.laf.painters.PaintedBackground;
import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.TextComponentHandler;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.text.status.StatusTracker;
import com.nokia.widgets.util.ComponentUtil;

public class TextAreaUI extends BasicTextAreaUI {

    protected TextComponentHandler propertyListener;

    /**
     * Components that implement LabelFactory get the label-styled ThemedTextAreaUI; every other
     * component gets a fresh instance of this delegate.
     */
    public static ComponentUI createUI( JComponent c ) {
        if( c instanceof LabelFactory ) {
            return com.nokia.laf.ThemedTextAreaUI.createUI( c );
        } else {
            return new TextAreaUI();
        }
    }

    @Override
    protected Caret createCaret() {
        return new CustomCaret();
    }

    /**
     * Created in installDefaults and released in uninstallDefaults; it stays null if the component
     * was null at install.
     */
    private StatusTracker statusDecorator;

    @Override
    protected void installDefaults() {
        super.installDefaults();

        LafUtil.installTextDefaults( getComponent() );

        if( getComponent() != null ) {
            statusDecorator = StatusTracker.createForTextComponent( getComponent() );
        }
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Only a popup menu that the look and feel installed (a UIResource) is removed, so a menu
        // set by the application survives the UI change.
        if( getComponent().getComponentPopupMenu() instanceof UIResource ) {
            getComponent().setComponentPopupMenu( null );
        }
        if( statusDecorator != null ) {
            statusDecorator.release( (JComponent)getComponent() );
        }
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // The handler is created here and detached in uninstallListeners, so uninstallListeners
        // depends on this method having run first.
        propertyListener = new TextComponentHandler( getPropertyPrefix(), getComponent() );
        ListenerRegistry.getInstance().install( getComponent() );
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        propertyListener.detach( getComponent() );
        ListenerRegistry.getInstance().uninstall( getComponent() );
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        LafUtil.installKeyboardActions( getComponent() );
    }

    @Override
    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();
        // The read-only check runs when the keymap is built, so it reflects the component's state
        // at that moment.
        if( ComponentUtil.isReadOnly( getComponent() ) ) {
            keymap = new KeymapWrapper( keymap );
        }
        return keymap;
    }

    @Override
    protected void paintSafely( Graphics g ) {
        // Hints are applied before the superclass paints so the text is drawn with them; the
        // overlay is painted last so it sits on top.
        NokiaLookAndFeel.applyRenderingHints( g );
        super.paintSafely( g );
        LafUtil.paintOverlay( g, getComponent() );
    }

    /**
     * Client property key naming a Boolean flag that, when true, stops a non-editable area from
     * getting the theme background.
     */
    private final static String clientPropertyKey;

    @Override
    protected void paintBackground( Graphics g ) {

        int compat = NokiaLookAndFeel.compatibilityMode;
        JTextComponent comp = getComponent();

        // A missing property counts as false; a non-Boolean value would raise a ClassCastException
        // at the cast.
        Boolean inputContextProperty = (Boolean)comp.getClientProperty( clientPropertyKey );
        boolean special = inputContextProperty != null ? inputContextProperty.booleanValue() : false;

        // Because && binds tighter than ||, the theme background is used when the colour is a
        // UIResource, the parent is not a JViewport, and the area is disabled, or non-editable
        // without the flag, or read-only.
        if( comp.getBackground() instanceof UIResource && !( comp.getParent() instanceof JViewport ) &&
            ( !comp.isEnabled() || !comp.isEditable() && !special || ComponentUtil.isReadOnly( comp ) ) ) {
            PaintUtils.paintBackground( comp, g );
            // In mode 0 the first matching case is the only one painted; other modes fall through,
            // so later cases paint over it.
            if( compat == 0 ) {
                return;
            }
        }
        // A PaintedBackground is prepared with the Graphics before it paints the full component
        // size.
        if( comp.getBackground() instanceof PaintedBackground ) {
            PaintedBackground tp = (PaintedBackground)comp.getBackground();
            tp.prepare( g, comp );
            tp.paint( g, comp, comp.getWidth(), comp.getHeight() );
            if( compat == 0 ) {
                return;
            }
        }
        // Fallback: a solid fill with the background colour over the whole component.
        g.setColor( comp.getBackground() );
        g.fillRect( 0, 0, comp.getWidth(), comp.getHeight() );

    }

    // Decodes the client property key by XOR-ing each character with a five-value key.
    static {
        char decrypted[] = "".toCharArray();
        int length = decrypted.length;
        int x = 0;
        while (x < length) {
            int key;
            switch( x % 5 ) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 42;
                    break;
            }
            decrypted[x] = (char)( decrypted[x] ^ key );
            x++;
        }

        clientPropertyKey = new String( decrypted ).intern();

    }
}
/*END OF FILE*/
