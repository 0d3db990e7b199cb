package com.novell.awt.nawt;

import java.awt.AWTEvent;
import java.awt.MenuComponent;
import java.awt.peer.MenuComponentPeer;

/**
 *
 * The base NAWT Menu class for Menu and MenuItem items.  A class of this
 * type contains an NWidget.
 *
 */

public abstract class NMenuComponentPeer extends NPeer implements MenuComponentPeer {
		/**
	 *  The associated Menu Component (MenuCompenents are components that
	 *  show be dispaly in menus.)
	 *
	 */
	java.awt.MenuComponent target;

	
	
		NMenuComponentPeer(MenuComponent target) {
			this.target = target;
		}

	
	
	/**
	 * Leaves target null; the Choice-backed popup peer reaches this constructor.
	 */
	protected NMenuComponentPeer() {}

	
	
	/**
	 * Events go through NToolkit's queue instead of being delivered to the target directly.
	 */
	void postEvent(AWTEvent e) {
		NToolkit.postEvent(e);
	}
}
