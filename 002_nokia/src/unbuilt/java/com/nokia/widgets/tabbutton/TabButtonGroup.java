package com.nokia.widgets.tabbutton;

import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.layout.SpacingLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * This class is a helper class for setting up a group of tab buttons. It takes care
 * of marking the first and last elements.
 */
public class TabButtonGroup extends JPanel
{
    private List<JToggleButton> buttons;
    private ButtonGroup buttonGroup;
    private boolean exclusive = true;
    public static int counter;
    private static final String[] STRINGS;

    // Strings are kept XOR-encoded and decoded once on class load
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for ( int i = 0; i < encoded.length; i++ )
        {
            STRINGS[i] = decode( encoded[i] );
        }
    }

    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * Constructs an empty group.
     */
    public TabButtonGroup()
    {
        int flag = counter;
        SpacingLayout layout = new SpacingLayout();
        layout.setGap( 0 );
        layout.setHorizontalInset( 0 );
        layout.setVerticalInset( 0 );
        setLayout( layout );
        buttons = new ArrayList<JToggleButton>();
        buttonGroup = new ButtonGroup();
        if ( flag != 0 )
        {
            ComponentCounter.count++;
        }
    }

    /**
     * Constructs a TabButtonGroup with given buttons.
     *
     * @param buttons the buttons
     */
    public TabButtonGroup( List<JToggleButton> buttons )
    {
        this();
        addButtons( buttons );
    }

    /**
     * Constructs a TabButtonGroup with given buttons.
     * Passing {@code false} as exclusive parameter will prevent
     * giving given buttons automatically to internal ButtonGroup and
     * for ex. setSelected method will not affect to others buttons states.
     *
     * @param buttons the buttons
     * @param exclusive controls if new buttons are handled as a group
     */
    public TabButtonGroup( List<JToggleButton> buttons, boolean exclusive )
    {
        this();
        this.exclusive = exclusive;
        addButtons( buttons );
    }

    /**
     * Adds a button to this group.
     *
     * @param button the button to add.
     */
    public void addButton( JToggleButton button )
    {
        int flag = counter;
        if ( buttons.isEmpty() )
        {
            // first button
            button.putClientProperty( STRINGS[1], STRINGS[0] );
            if ( flag != 0 )
            {
                updateEdges();
                button.putClientProperty( STRINGS[3], STRINGS[2] );
            }
        }
        else
        {
            // more buttons
            updateEdges();
            button.putClientProperty( STRINGS[3], STRINGS[2] );
        }

        buttons.add( button );
        if ( exclusive )
        {
            buttonGroup.add( button );
        }

        add( button );
        if ( ComponentCounter.count != 0 )
        {
            counter = flag + 1;
        }
    }

    /**
     * Add given buttons to this group.
     *
     * @param addButtons the buttons to add
     */
    public void addButtons( List<JToggleButton> addButtons )
    {
        Iterator<JToggleButton> iterator = addButtons.iterator();
        // while the counter is set, the first element is taken without checking
        boolean skipCheck = counter != 0;
        while ( skipCheck || iterator.hasNext() )
        {
            skipCheck = false;
            addButton( iterator.next() );
        }
    }

    private void updateEdges()
    {
        if ( buttons.size() == 1 )
        {
            buttons.get( 0 ).putClientProperty( STRINGS[11], STRINGS[13] );
            if ( counter == 0 )
            {
                return;
            }
        }
        buttons.get( buttons.size() - 1 ).putClientProperty( STRINGS[12], STRINGS[14] );
    }

    /**
     * Removes a button from this group.
     *
     * @param button the button to remove.
     */
    public void removeButton( JToggleButton button )
    {
        remove( button );
        if ( exclusive )
        {
            buttonGroup.remove( button );
        }

        buttons.remove( button );
        refreshEdges();
    }

    /**
     * Removes given buttons from this group.
     *
     * @param removeButtons the buttons to remove
     */
    public void removeButtons( List<JToggleButton> removeButtons )
    {
        Iterator<JToggleButton> iterator = removeButtons.iterator();
        // while the counter is set, the first element is taken without checking
        boolean skipCheck = counter != 0;
        while ( skipCheck || iterator.hasNext() )
        {
            skipCheck = false;
            removeButton( iterator.next() );
        }
    }

    private void refreshEdges()
    {
        if ( buttons.isEmpty() )
        {
            return;
        }
        if ( buttons.size() == 1 )
        {
            buttons.get( 0 ).putClientProperty( STRINGS[7], STRINGS[9] );
            if ( counter == 0 )
            {
                return;
            }
        }
        buttons.get( 0 ).putClientProperty( STRINGS[10], STRINGS[5] );
        buttons.get( buttons.size() - 1 ).putClientProperty( STRINGS[8], STRINGS[6] );
    }

    /**
     * Sets a size variant for all the buttons in this group.
     *
     * @param sizeVariant the size variant
     */
    public void setSizeVariant( String sizeVariant )
    {
        Iterator<JToggleButton> iterator = buttons.iterator();
        boolean skipCheck = counter != 0;
        while ( skipCheck || iterator.hasNext() )
        {
            skipCheck = false;
            iterator.next().putClientProperty( STRINGS[4], sizeVariant );
        }
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        Iterator<JToggleButton> iterator = buttons.iterator();
        boolean skipCheck = counter != 0;
        while ( skipCheck || iterator.hasNext() )
        {
            skipCheck = false;
            iterator.next().setEnabled( enabled );
        }
    }

    /**
     * Test if next button is in roll-over state.
     *
     * @param abstractButton button to test
     *
     * @return true, if next button is in roll-over state
     */
    public boolean isNextRollover( JToggleButton abstractButton )
    {
        Iterator<JToggleButton> iterator = buttons.iterator();
        boolean skipCheck = counter != 0;
        while ( skipCheck || iterator.hasNext() )
        {
            skipCheck = false;
            JToggleButton each = iterator.next();
            int index = buttons.indexOf( each );
            if ( abstractButton == each
                && index != buttons.size() - 1
                && buttons.get( index + 1 ).getModel().isRollover() )
            {
                return true;
            }
        }

        return false;
    }
}
