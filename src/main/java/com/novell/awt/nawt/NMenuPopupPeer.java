package com.novell.awt.nawt;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.peer.PopupMenuPeer;
import java.util.Vector;

public class NMenuPopupPeer extends NMenuPeer implements PopupMenuPeer {
		private boolean initialized;

	Component container;

		private Choice choiceTarget;

	// ----- constructors --------------------------------------------------------------

	public NMenuPopupPeer(PopupMenu m) {
		super(m);
	}


	/**
	 * Here target stays null, and choiceTarget supplies the parent, items and font.
	 */
	NMenuPopupPeer(Choice c) {
		choiceTarget = c;

		// addItem rebuilds the widget, so the widget must exist before the item loop.
		widget = new NMenuPopupWidget(this);
		widget.setFont(choiceTarget.getFont());

		// The no-arg super constructors do not create menuItems.
		menuItems = new Vector();
		for (int i = 0; i < c.getItemCount(); i++) {
			addItem(c.getItem(i), i);
		}

		initPeer();
	}


	// Choice supplies item labels, while NMenuPeer works with MenuItems,
	// so each label is wrapped in a MenuItem before it is added.
	void addItem(String label, int index)
	{
	    MenuItem mi = new MenuItem(label);
	    // Gives the wrapped item its peer before it is inserted.
	    mi.addNotify();
	    super.addItem(mi, index);
	}

	

	void initPeer() {
		widget = new NMenuPopupWidget(this);
	}


	/**
	 * Runs lazily on the first show or getSize call.
	 */
	void init() {
		initialized = true;

		// A Choice-backed popup has no target, so its parent comes from the Choice.
		MenuContainer parent = (choiceTarget == null ? target.getParent() : choiceTarget.getParent());
		if (parent instanceof Component) container = (Component)parent;

		((NMenuPopupWidget) widget).initWidget();
	}

	
	
	/**
	 * Shows the popup at the given location, relative to the parent
	 * component unless this popup belongs to a Choice.
	 * @param loc
	 * 
	 *
	 */
	public void show(Point loc) {
		if (!initialized) init();

		// Only PopupMenu locations are relative to the parent and converted to screen coordinates;
		// Choice locations are used as given.
		if (container != null && choiceTarget == null) {
			Point origin;
			if ((origin = container.getLocationOnScreen()) != null) {
				loc.translate(origin.x, origin.y);
			}
		}

		((NMenuPopupWidget) widget).show(loc.x, loc.y);
	}


	/**
	 * @see java.awt.peer.PopupMenuPeer#show(java.awt.Event)
	 * @param e
	 * 
	 *
	 */
	public void show(Event e) {
		show(new Point(e.x, e.y));
	}


	protected Choice getChoiceTarget() { return choiceTarget; }

	
	
	public Dimension getSize() {
		if (!initialized) init();
		Rectangle r = ((NMenuPopupWidget) widget).getSize();
		return new Dimension(r.width, r.height); 
	}
}
