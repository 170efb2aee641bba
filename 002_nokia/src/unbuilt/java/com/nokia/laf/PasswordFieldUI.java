/*
 * Password field UI delegate that adds a custom caret, an optional filtered keymap, extra keyboard
 * bindings and layered painting to the basic password field. Each field gets its own instance, so
 * the text and keyboard handlers created in installListeners belong to that field and are released
 * in uninstallListeners. Painting draws a background layer, then the basic text and caret, then a
 * foreground layer.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.TextComponentHandler;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.UIRefreshListener;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Password field UI with its own caret, keymap handling and painting.
 */
public class PasswordFieldUI extends BasicPasswordFieldUI
{

    protected KeyboardHandler keyboardHandler;
    protected TextComponentHandler textHandler = null;

    //
    // Factories
    //
    
    public static ComponentUI createUI(JComponent c)
    {
        return new PasswordFieldUI();
    }
    
    //
    //  Setup
    //
    
    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        
        // A UIManager value is stored on the field only when the checked client property is
        // absent, so an existing setting is left alone.
        if( getComponent().getClientProperty( strings[1] ) == null )
        {
            getComponent().putClientProperty( strings[2], UIManager.get( strings[0] ) );
        }
        // While the field stays non-opaque, BasicTextUI.paintSafely does not call paintBackground
        // itself; paintSafely below calls it once.
        getComponent().setOpaque(false);
    }
    
    @Override
    protected void installListeners()
    {
        super.installListeners();
        
        // The handler is built from the UI's property prefix and bound to this field;
        // uninstallListeners releases it.
        textHandler = new TextComponentHandler(getPropertyPrefix(), this.getComponent());
        
        UIRefreshListener.getInstance().install( getComponent() );
    	keyboardHandler = new KeyboardHandler();
    	keyboardHandler.install( this.getComponent() );
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        
        // The extra bindings are added after the superclass has installed its own actions.
        ColorUtil.installKeyboardBindings(getComponent()); 

    }
    
    @Override
    protected Keymap createKeymap() {
        Keymap k = super.createKeymap();
        
        // Only fields that ComponentUtil reports get the filtered wrapper; others keep the
        // superclass keymap.
        if (ComponentUtil.usesFilteredKeymap(getComponent())) {
            k = new com.nokia.laf.text.FilteredKeymap(k);
        }
        
        return k;
    }
    
    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        // Releases the same three helpers that installListeners set up on this field.
        textHandler.uninstall(getComponent());
        keyboardHandler.uninstall( this.getComponent() );
        UIRefreshListener.getInstance().uninstall( getComponent() );
    }   
    
    @Override
    protected Caret createCaret()
    {
    	// Each field gets a new CustomCaret in place of the basic caret.
    	return new CustomCaret();
    }

    //
    //  Painting
    //
    
    @Override
    protected void paintSafely(Graphics g)
    {
        // Hints are applied first so every layer below is drawn with them.
        Flags.applyRenderingHints(g);
        paintBackground(g);
        super.paintSafely(g);
        ColorUtil.paintForeground(g, getComponent());
    }
    
    /**
     * Paints the background layer of the field.
     */
    @Override
    protected void paintBackground(Graphics g)
    {
        ColorUtil.paintBackgroundLayer(g, getComponent());
    }

    // Decodes the string table used for property and defaults keys.
    private static final String strings[];
    static {
        // Fills three slots in three passes, using the same position-cycled XOR scheme as the
        // panel UI's table with its own five-character key. Key -1 fills slot 0, case 0 fills slot
        // 1, and case 1 fills slot 2 and leaves the loop.
        String[] table = new String[3];
        int index;
        int done;
        char[] chars;
        int key;
        index = -1;
        done = 0;
loop:
        do {
            String construct = "";
            key = index;
            chars = construct.toCharArray();
            for(int i = 0; i < chars.length; i++)
                switch(i % 5) {
                case 0:
                    chars[i] ^= 'F';
                    break;

                case 1:
                    chars[i] ^= '6';
                    break;

                case 2:
                    chars[i] ^= '`';
                    break;

                case 3:
                    chars[i] ^= '<';
                    break;

                default:
                    chars[i] ^= '?';
                    break;
                }

            construct = new String(chars);
            construct = construct.intern();
            switch(key) {
            default:
                table[done] = construct;
                index = 0;
                done = 1;
                break;

            case 0:
                 table[done] = construct;
                index = 1;
                done = 2;
                break;

            case 1:
                 table[done] = construct;
                break loop;
            }
        } while(true);
         strings = table;
    }

}
