package com.novell.awt.nawt;

import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.peer.MenuItemPeer;

/**
 *
 * The MenuItem Peer for NAWT.  This Peer creates a NMenuItemWidget and
 * assoicaties it to itself.
 *
 */

public class NMenuItemPeer extends NMenuComponentPeer implements MenuItemPeer {
	static final String sep_label = "-";

		String label;

		boolean enabled;

		public boolean isSeparator = false;

	
	
	public NMenuItemPeer(java.awt.MenuItem item) {
		super(item);

		label = item.getLabel();
		// A null label is kept as an empty one, as in setLabel.
		if (label == null) label = "";
		enabled =  item.isEnabled();
		// Only a label of exactly "-" marks a separator; a null label never does.
		isSeparator = (label != null && label.equals(sep_label));
		// initPeer is overridable, so subclasses create their widget here, before their own
		// constructor bodies have run.
		initPeer();
	}

	
	protected NMenuItemPeer() {}

	
	
	/**
	 * Creates and Intitializes the NMenuItemWidget.  This Widget contains
	 * the hotor graphic machenisms for buttons.
	 *
	 *
	 */
	void initPeer() {
		widget = new NMenuItemWidget(this);
	}

	
	
	/**
	 * @see java.awt.peer.MenuItemPeer#setEnabled(boolean)
	 * Sets the graphic status to Enabled.  If the Widget changed status
	 * a repaint is executed.
	 * @param b enabled Flag
	 */

	public void setEnabled(boolean b) {
		// Re-setting the current state does not re-render.
		if (b != enabled) {
			enabled = b;
			((NMenuItemWidget) widget).render();
		}
	}

	
	
	/**
	 * Sets the Menu Label to the the parameter label.  If the label
	 * is "-" make sure it is interpted as a seperator between menu items.
	 * The widget's label size is then marked invalid.
	 *
	 * @param l the new label
	 *
	 */
	public void setLabel(String l) {
		// A null label is kept as an empty one, which the look and feel can measure. An unchanged
		// label keeps the cached label size valid.
		if (l == null) l = "";
		if (!l.equals(label)) {
			label = l;

			// make isSeparator == true only if Label == sep_label
			isSeparator = (label != null && label.equals(sep_label));

			((NMenuItemWidget) widget).setLabelSizeInvalid(true);
		}
	}

	
	
	
	
	/**
	 * Retruns the MenuShortCut of the target item, or null if there is no target.
	 */
	public MenuShortcut getShortcut() {
		// target is null only when the peer was built with the no-arg constructor.
		if (target == null)
			return null;
		return ((MenuItem) target).getShortcut();
	}

	/**
	 * @see java.awt.peer.MenuItemPeer#disable()
	 * The Deprecated version of disabling the menu item.
	 */
	public void disable() {
		setEnabled(false);
	}

	/**
	 * @see java.awt.peer.MenuItemPeer#enable()
	 * The Deprecated version of enablling the menu item.
	 */
	public void enable() {
		setEnabled(true);
	}
}
