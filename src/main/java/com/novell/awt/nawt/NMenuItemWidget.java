package com.novell.awt.nawt;

import java.awt.MenuShortcut;
import java.awt.Rectangle;

public class NMenuItemWidget extends NMenuComponentWidget {
		protected boolean reSizeLabel = true;

		protected boolean selected = false;

	public Rectangle labelRect;

	public boolean isSeparator = false;

	public boolean inPopup;

	public int shortcutWidth;

	public NMenuWidget parentContainer;

	
	
	NMenuItemWidget(NMenuItemPeer peer) {
		super(peer);
	}
	
	

	/**
	 * Takes graphics and font from the containing widget and sizes the label.
	 *
	 * @param owner the containing menu widget
	 */
	public void initWidget(NMenuComponentWidget owner) {
		if (owner instanceof NMenuWidget)
			parentContainer = (NMenuWidget) owner;
		// This is a copy of the peer's flag; setLabelSizeInvalid copies it again after a label
		// change.
		isSeparator = ((NMenuItemPeer) peer).isSeparator;
		// g must be assigned before setFont so the font metrics can be computed.
		g = owner.g;
		setFont(owner.font);
		// The label rect is computed once here and is recomputed in render only after
		// setLabelSizeInvalid(true).
		labelRect = lookAndFeel.menuItem.getLabelRect(this);
		reSizeLabel = false;
		inPopup = owner instanceof NMenuPopupWidget;
	}

	

	/**
	 * Sets the selection status.
	 *
	 * @param value true to select the item
	 */
	public void setSelected(boolean value) {
		 selected = value;
	}

	
	 
	/**
	 * Returns the current selection status.
	 *
	 * @return		true if item is selected, false otherwise
	 */
	public boolean isSelected() {
		return selected;
	}

	
	
	/**
	 * Sets the Menu Label position/
	 * @param x x offset of label from itam X position
	 * @param y y offset of label from item Y Position
	 */
	public void setLabelLocation(int x, int y) {
		// labelRect is null until initWidget or render has run.
		labelRect.x = x;
		labelRect.y = y;
	}

	

	public boolean inLabelRect(int x, int y) {
		return labelRect.contains(x, y);
	}


	
	public String getLabel() {
		return ((NMenuItemPeer) peer).label;
	}


	
	public boolean isEnabled() {
		return ((NMenuItemPeer) peer).enabled;
	}


	
	public void setLabelSizeInvalid(boolean value) {
		reSizeLabel = value;
		isSeparator = ((NMenuItemPeer) peer).isSeparator;
	}


	
	public void render(NGraphics g) {
		if (g == null)
			return;
		// Recomputes the label rect after a label change.
		if (reSizeLabel) {
			labelRect = lookAndFeel.menuItem.getLabelRect(this);
			reSizeLabel = false;
		}
		lookAndFeel.menuItem.renderLabel(g, this); 
	}


	
	void renderLabel(NGraphics g)
	{
	    render(g);
	}


	
	public Rectangle getLabelSize() {
		return lookAndFeel.menuItem.getLabelRect(this); 
	}


	
	/**
	 *
	 * @return the lower-case shortcut text of the menuItem, or "" if it has none.
	 */
	public String getShortcut() {

		MenuShortcut ms = ((NMenuItemPeer) peer).getShortcut();

		if (ms == null)
			return "";
		// An item without a shortcut yields "", never null.
		return ms.toString().toLowerCase(); 
	}
}
