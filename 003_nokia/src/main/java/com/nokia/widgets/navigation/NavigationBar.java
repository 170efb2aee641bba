package com.nokia.widgets.navigation;

import com.nokia.widgets.BaseWidget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;

/**
 * Navigation bar that implements a workspace switcher with a popup menu.
 * 
 */

@SuppressWarnings("serial")
public class NavigationBar extends BaseWidget{
   
    private ScrollNavigationPanel scrollPanel;
    private List<NavigationButton> buttons = new ArrayList<NavigationButton>();
    private ButtonGroup buttonGroup = new ButtonGroup();
    private JPopupMenu popupMenu;

    /**
     * Default constructor for the navigation bar.
     *
     */
    public NavigationBar() {
        super();
        this.setLayout(new BorderLayout(6,0));
        this.setBackground(Color.white);
        this.setOpaque(false);
        scrollPanel = new ScrollNavigationPanel();
        scrollPanel.setInterComponentSpace(0);
        this.add(scrollPanel);

        mouseListener = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			} 
			private void showPopup(MouseEvent e) {
				if (e.isPopupTrigger() && popupMenu != null)
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		};
		this.addMouseListener(mouseListener);
    }

    /**
     * Refresh the scroll buttons.
     *
     */
    public void refresh() {
        scrollPanel.updateButtonVisibility();
    }

    private boolean showText = true;

    /**
     * Sets the visibility of the text for the navigation events
     * to the boolean value provided by showText.
     * 
     * @param showText new showText value.
     */
    public void setShowText(boolean showText) {
        this.showText = showText;
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setShowText(this.showText);
        }

        scrollPanel.setComponentList(buttons);
        this.scrollPanel.revalidate();
    }

    /**
     * Returns the visibility of the text for the navigation events.
     * 
     * @return the visibility of the text for the navigation events
     */
    public boolean isShowText() {
        return showText;
    }

    /**
     * Add a UI component to the popup menu.
     * 
     * @param item to be added to the popup menu.
     */
    public void addPopupItem(Component item) {
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
        }
        popupMenu.add(item);
    }

    /**
     * Remove a UI component from the popup menu.
     * 
     * @param item to be removed form the popup menu.
     */
    public void removePopupItem(Component item) {
        popupMenu.remove(item);
    }

	private transient MouseListener mouseListener;
	/**
     * Add an action to the navigation bar.
     *
     * @param action the action that the button executes.
     * @return the added button  index
     */
	public int addAction(Action action) {
        return addAction(action, false);
    }

    /**
     * Add an action to the navigation bar and specify whether it should be
     * selected when it is added.
     *
     * @param action the action that the button executes.
     * @param selected sets the selection of the added button.
     * @return the added button index
     */
    public int addAction(Action action, boolean selected) {
        return addAction(action, selected, -1);
    }
    /**
     * Add an action to the navigation bar at the specified index.
     *
     * @param action the action that the button executes.
     * @param index the index at which the action should be added.
     * @return the added button index
     */
    public int addAction(Action action, int index) {
        return addAction(action, false, index);
    }

    /**
     * Add an action to the navigation bar at the specified index and specify
     * whether it should be selected when it is added.
     *
     * @param action the action that the button executes.
     * @param selected sets the selection of the added button.
     * @param index the index at which the action should be added.
     * @return the added button index
     */
    public int addAction(Action action, boolean selected, int index) {
        return addAction(new NavigationButton(action), selected, index);
    }

    /**
     * Add a navigation button to the navigation bar. The specified action
     * is executed by the button.
     *
     * @param button to be added.
     * @param selected specifies whether the added button is to be selected.
     * @param index the index at which the new button is to be added. Pass -1
     *   for the button to be added to the end of the list.
     * @return the added button index
     */
    public int addAction(NavigationButton button, boolean selected, int index) {
        button.addMouseListener(mouseListener);
        button.setShowText(showText);
        buttonGroup.add(button);
        if (index != -1) {
            buttons.add(index, button);
            if(ScrollNavigationPanel.bypass != 0) buttons.add(button);
        }else{
            buttons.add(button);
        }
        scrollPanel.setComponentList(buttons);        
        if (selected) button.doClick();
        return buttons.indexOf(button);
    }

    /**
     * Add a navigation button to the navigation bar.
     * 
     * @param button the button to be added.
     * @return the added button index
     */
    public int addAction(NavigationButton button) {
        return addAction(button, false, -1);
    }
    
    /**
     * Gets the button at the specified index in the buttons list.
     * 
     * @param index the index of the button to be returned.
     * @return the navigation button at the index specified.
     */
    public NavigationButton getButton(int index) {
        if (index < buttons.size()) {
            return buttons.get(index);
        } else {
            return null;
        }
    }
    /**
     * Gets a list of buttons defined in the navigation bar.
     * 
     * @return a list of all the buttons in the navigation bar.
     */
    public List<NavigationButton> getButtons() {
        List<NavigationButton> buttonList = null;

        if (buttons != null) {
            buttonList = new ArrayList<NavigationButton>(buttons);
        }

        return buttonList;
    }
    /**
     * Gets the first button found in the navigation bar by its name.
     * 
     * @param name the name of the button to be found.
     * @return <code>Component</code> with the specified name.
     * @see java.awt.Component#getName()
     */
    public NavigationButton findButton(String name) {
        Object button;

        for (int i = 0; i < buttons.size(); i++) {
            button = buttons.get(i);
            if ((button instanceof AbstractButton) &&
                ((name.equals(((AbstractButton) button).getName())) ||
                (name.equals(((AbstractButton) button).getAction().getValue(strings[0]))))) {
                return (NavigationButton) button;
            }
        }

        return null;
    }

    /**
     * Returns the action of the button with the specified index.
     * 
     * @param index the index of the button whose action is returned.
     * @return the specified button's action.
     */
    public Action getAction2(int index) {
        if (index < buttons.size()) {
            return getButton(index).getAction();
        } else {
            return null;
        }
    }

    private int preferredWidth = 113;

    /**
     * Sets the preferredWidth property of the navigation bar
     * 
     * @param preferredWidth new preferredWidth value.
     */
    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    /**
     * Returns the preferredWidth property of the navigation bar.
     * 
     * @return the preferredWidth property of the navigation bar.
     */
    public int getPreferredWidth() {
        return this.preferredWidth;
    }

    /**
     * Sets the state of the button that has the specified name.
     * 
     * @param name The name of the button to be set.
     * @param selected new selection state of the button.
     */
    public void setSelected(String name, boolean selected) {
        NavigationButton ab = findButton(name);
        if (ab != null) {
            buttonGroup.setSelected(ab.getModel(), selected);
        }
    }

    /**
     * Removes the button with the specified name from the button list.
     * 
     * @param name The name of the button to be removed.
     */
    public void removeButtonNamed(String name) {
        removeButton(findButton(name));
    }

    /**
     * Removes the button from the button list.
     * 
     * @param ab The button to be removed.
     */
    public void removeButton(NavigationButton ab) {
        if (ab != null) {
            ab.removeMouseListener(mouseListener);
            buttons.remove(ab);
            buttonGroup.remove(ab);
            scrollPanel.setComponentList(buttons);
        }
    }

    private Image backgroundImage = null;

    /** 
     * Sets the background image for the navigation bar. The image is drawn from the right 
     * and can be used to display graphics to the user about the 
     * other workspaces that may currently be hidden behind the popup.
     * 
     * @param img an image to be displayed in the navigation bar. 
     * If null - no image will be displayed.
     */
    public void setBackgroundImage(Image img) {
        backgroundImage = img;
        this.repaint();
    }

    /**
     * Returns the navigation bar background image. The image is drawn from the right 
     * and can be used to display graphics to the user about the 
     * other workspaces that may currently be hidden behind the popup.
     * 
     * @return the navigation bar background image or null if the image was not set.
     */
    public Image getBackgroundImage() {
        return backgroundImage;
    }

    /**
    * Paint the navigation bar background.
    *
    * @param graphics graphics of the navigation bar.
    */
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        if (backgroundImage != null) {
            graphics.drawImage(backgroundImage, getWidth() - backgroundImage.getWidth(null), getHeight() - this.backgroundImage.getHeight(null), this);
        }
    }

    /** 
     * Sets the Enabled property of all navigation buttons to the value 
     * of <code>enabled</code>.
     * 
     * @param enabled The Enabled property value to be set.
     */
    public void setButtonsEnabled(boolean enabled){
        boolean detectChanges = false;
        for(int i = 0; i < buttons.size(); i++){
            if(this.getButton(i).isEnabled() != enabled) detectChanges = true;
            this.getButton(i).setEnabled(enabled);
        }

        if(detectChanges) this.firePropertyChange(strings[1], !enabled, enabled);
    }

    /** 
     * Returns whether all navigationbar buttons are enabled or not.
     * 
     * @return true if the navigation bar buttons are enabled, false 
     * otherwise. 
     */
    public boolean isAllEnabled(){
        boolean allEnabled = true;
        for(int i = 0; i < buttons.size(); i++){
            allEnabled = allEnabled && this.getButton(i).isEnabled();
        }
        return allEnabled;
    }

    /**
     * Gets the number of buttons defined in the navigation bar.
     * 
     * @return the number of buttons defined in the navigation bar.
     */
    public int getButtonCount(){
        return buttons.size();
    }
    
    /**
     * Removes all the buttons from the navigation bar.
     *
     */
    public void removeAllButtons(){
    	while(buttons.size() > 0){
    		NavigationButton button = buttons.get(0); 
    		this.buttonGroup.remove(button);
    		buttons.get(0).removeMouseListener(mouseListener);
    		buttons.remove(0);
    	}
    	scrollPanel.setComponentList(buttons);
    }
    private static final String[] strings = new String[] {
        decode(""),
        decode("")
    };

    /**
     * Restores a string literal masked with a repeating five-value XOR.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 3;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
