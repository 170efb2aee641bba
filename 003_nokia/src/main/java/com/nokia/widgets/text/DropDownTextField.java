package com.nokia.widgets.text;

import com.nokia.laf.Palette;
import com.nokia.laf.util.PopupHandler;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.text.Document;

import com.nokia.widgets.icons.ArrowIcon2;

public class DropDownTextField extends PTextField {

	private PopupListHandler	popupHandler	= null;
	
	private JList list	= null;
	private static final ArrowIcon2 arrowIcon = new ArrowIcon2(4,4,Palette.getArrowColor());
	private ArrowMouseHandler mouseHandler;
	
	/**
	 * A JPopupMenu that forces the dropdown to
	 * have the same width for the text field
	 * itself.
	 */
	protected final JPopupMenu popupMenu 	= 
		new JPopupMenu() {
		
		// Overridden to make the PopupMenu the same
		// width as the text field.
		public Dimension getPreferredSize() {
			Dimension dims = super.getPreferredSize();
			dims.width = DropDownTextField.this.getWidth();
			return dims;
		}
	};

	
	private static final String popupKey;

	// Decodes the key; each character is XORed with a key that repeats every five characters.
	static {
		char[] encrChar = "".toCharArray();
		int encrCount = 0;
		while (encrCount < encrChar.length) {
			if(encrCount % 5 == 0) {
				encrChar[encrCount] ^= 13;
			} else if (encrCount % 5 == 1) {
				encrChar[encrCount] ^= 27;
			} else if (encrCount % 5 == 2) {
				encrChar[encrCount] ^= 22;
			} else if (encrCount % 5 == 3) {
				encrChar[encrCount] ^= 27;
			} else {
				encrChar[encrCount] ^= 57;
			}
			++encrCount;
		}
		popupKey = new String(encrChar).intern();
	}
	
	public DropDownTextField() {
	}
	
	/**
	 * Constructs a new empty TextField with a specified number of columns.
	 * 
	 * @param columns The number of columns to use to calculate the preferred width.
	 */
	public DropDownTextField(int columns) {
		super(columns);
	}

	/**
	 * Constructs a new TextField initialized with the
	 * specified text.
	 * 
	 * @param text The text to be displayed, or null
	 */
	public DropDownTextField(String text) {
		super(text);
	}

	/**
	 * Construct a new TextField initialized with the specified text
	 * and columns.
	 * 
	 * @param text The text to be displayed, or null
	 * @param columns The number of columns to use to calculate
	 *   the preferred width.
	 */
	public DropDownTextField(String text, int columns) {
		super(text, columns);
	}

	/**
	 * Construct a new TextField that uses the given text storage
	 * model, the given starting text and the given number of columns.
	 * 
	 * @param doc the text storage to use.
	 * @param text The starting text string
	 * @param columns The number of columns to use to calculate the preferred width.
	 */
	public DropDownTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
	}

	/**
	 * Sets the drop down list of this combo.
	 * 
	 * @param listInput the list to use
	 */
	public void setList(JList listInput) {

		list 					= listInput;
		
		// Remove and re-add listeners
		removeMouseListener(mouseHandler);
		removeMouseMotionListener(mouseHandler);
		
		if(popupHandler != null) {
			popupHandler.uninstall();
			popupHandler 		= null;
		}
		
		if(hasItems()) {
			mouseHandler	= new ArrowMouseHandler();
			
			configurePopup(list);
			
			addMouseListener(mouseHandler);
			addMouseMotionListener(mouseHandler);
			
			popupHandler 		= new PopupListHandler(this, list, popupMenu);
			popupHandler.install();
		}
		revalidate();
		repaint();
	}
	
	/**
	 * Get the drop down list that is associated
	 * with this text field.
	 * 
	 * @return the associated drop down list
	 */
	public JList getList() {
		return list;
	}
	
	/**
	 * Get the selected value from the drop down
	 * list.
	 * 
	 * @return the selected value, or null if nothing is selected
	 */
	public Object getSelectedValue () {
		return list.getSelectedValue();
	}
	
	private void configurePopup(JList listInput) {
		putClientProperty(popupKey,true);
			
		JScrollPane scrollPane = new JScrollPane(list,
				        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	
		scrollPane.setBorder(null);
		listInput.setFocusable(false);
	
		popupMenu.removeAll();
		popupMenu.add(scrollPane);
		popupMenu.setFocusable(false);
		popupMenu.setBorder(BorderFactory.createEmptyBorder());
	}
	
	public boolean hasItems() {
		if(list == null)
			return false;
		if(list.getModel().getSize() > 0)
			return true;
		else
			return false;
	}
	
	private void showPopup() {
		
		int size 	= 0;
		
		ListModel model	= list.getModel();
		
		size = model.getSize();
			
		if (size == 0) {
			popupMenu.setVisible(false);
			return;
		}
		
		list.setVisibleRowCount(size < 8? size : 8 );
		popupMenu.pack();
		
		if(!popupMenu.isShowing()) {
			int height = 0 ;
			int width = 0;
			height = this.getHeight();
			width = 0;
			popupMenu.show(this,width,height); 
		}
	}

	/**
	 * Paints several components of the text field. 
	 * Currently the arrow icon is rendered by this method.
	 * 
	 * @param graphics The graphics object for the painting.
	 */
	protected void paintComponent(Graphics graphics) {
		
		// super.paintComponent draws text and background
		super.paintComponent(graphics);
			
		if(hasItems()) {
			Icon arrow	= getArrowIcon();
			Point loc = getArrowLocation(arrowIcon); 
			paintIcon(graphics, arrow, loc);
		}
	}
	
	
	// This method is called by mouse events that relate to the
	// arrow.
	protected boolean isOverArrow(Point p) {
		if(!hasItems())
			return false;
		
		if(!isEnabled())
			return false;
		
		if(!isEditable())
			return false;
		
		if(isReadOnly())
			return false;
		
		if(p.x > getArrowLocation(arrowIcon).x -4 &&
		   p.x < getArrowLocation(arrowIcon).x +4 )
			return true;
		else
			return false;
	}
	
	private Point getArrowLocation(Icon icon) {
		Dimension dim = getSize();
		int x			= 25;
		int y			= (int)dim.getHeight()/2 - icon.getIconHeight()/2;
		return new Point(x, y);
	}
	
	private Icon getArrowIcon() {
		return arrowIcon;
	}
	
	
	private class ArrowMouseHandler extends CursorHandler {   
		
		public void mouseReleased(MouseEvent event) {
		
			if (isOverArrow(event.getPoint())) {
				showPopup(); 
			}
		}

		public void mouseMoved(MouseEvent event) {

		       if(isOverArrow(event.getPoint())) {
		       	    DropDownTextField.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			        DropDownTextField.this.repaint();
		       }
		}
	}
	
	private class PopupListHandler extends PopupHandler {
		
		public PopupListHandler(PTextField textComp, JList popupList, JPopupMenu popupMenu){
		     super(textComp, popupList, popupMenu);
	    }
		
		@Override
		protected KeyAdapter createKeyAdapter() {
			keyAdapter = new ShowPopupAction();
			return keyAdapter;
		}
		
		protected class ShowPopupAction extends PopupHandler.PopupKeyAdapter {
			
			@Override
			protected void onAction() {
				DropDownTextField.this.showPopup();
			}
		}


	} 
}
