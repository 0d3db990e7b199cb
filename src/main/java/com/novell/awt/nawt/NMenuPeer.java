package com.novell.awt.nawt;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.peer.MenuPeer;
import java.util.Vector;

public class NMenuPeer extends NMenuItemPeer implements MenuPeer {
		Vector menuItems;

	
	
	public NMenuPeer(Menu m) {
		super(m);

		menuItems = new Vector();
		// Item references are copied once; later changes must go through addItem or delItem so the
		// widget is rebuilt.
		for (int i = 0; i < m.getItemCount(); i++) {
			menuItems.addElement(m.getItem(i));
		}
	}

	
	
	protected NMenuPeer() {}

	
	
	/**
	 * Iniaite the menu.
	 *
	 *
	 * 
	 */
	void initPeer() {
		
		widget = new NMenuWidget(this);
	}

	
	
	/**
	 * @see java.awt.peer.MenuPeer#addItem(java.awt.MenuItem)
	 * @param item
	 *
	 * Adds a NAWT MenuItem to the Menu.
	 *
	 */
	public void addItem(java.awt.MenuItem item) {
		addItem(item, menuItems.size());
	}

	
	
	/**
	 * Adds a MenuItem to a specific position in the Menu list.
	 * @param item
	 * @param index	Position in List.
	 */
	void addItem(java.awt.MenuItem item, int index) {

		// A negative index is ignored. An index past the end throws from insertElementAt, and the
		// widget is not rebuilt.
		if (index < 0)
			return;

		
		menuItems.insertElementAt(item, index);
		((NMenuWidget) widget).reBuildMenuItems();
		
	}

	
	
	/**
	 * @see java.awt.peer.MenuPeer#addSeparator()
	 * Adds a Seperator MenuItem to the Menu.  A MenuItem with th
	 * Label "-" is assumed to be a seperator.
	 */
	public void addSeparator() {
		
		// Separators are stored as ordinary MenuItems labelled "-", which NMenuItemPeer recognises
		// by label.
		menuItems.addElement(new MenuItem("-"));
		((NMenuWidget) widget).reBuildMenuItems();
		
	}

	
	
	/**
	 * @see java.awt.peer.MenuPeer#delItem(int)
	 * @param index of the Menu to be removed
	 */
	public void delItem(int index) {
		
		// An out-of-range index throws before the rebuild.
		menuItems.removeElementAt(index);
		((NMenuWidget)widget).reBuildMenuItems();
		
	}

}
