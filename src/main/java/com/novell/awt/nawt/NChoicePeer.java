package com.novell.awt.nawt;

import java.awt.Choice;
import java.awt.peer.ChoicePeer;
import java.util.Vector;

/**
 * Implements the ChoicePeer interface for the Novell Abstract Widget Toolkit.
 * <p>
 *
 * @see java.awt.peer.ChoicePeer
 */
public class NChoicePeer extends NComponentPeer implements ChoicePeer {

    /**
     * Copy of the Choice's items so renderers can read them through getItems(); add and remove
     * must keep it in step.
     */
    Vector items = new Vector();
    int nSelectedItem;
    NMenuPopupPeer popupPeer;

    NChoicePeer(Choice awtChoice) {
	super(awtChoice);

	// copy the items in the choice to this/ 
	// do this so when a renderer is calling
	// getItems() it can be accessed here.

	for (int i = 0; i < awtChoice.getItemCount(); i++) {
	    items.addElement(awtChoice.getItem(i));
	}

	// Is -1 when the Choice is empty.
	nSelectedItem = awtChoice.getSelectedIndex();

	widget = new NChoiceWidget(this);

	// initialize peer which will render it
	initPeer();

	// A ListChoice shows its items in a list widget, so only a plain Choice gets a popup menu.
	if (!(awtChoice instanceof ListChoice)) {
	    popupPeer = new NMenuPopupPeer(awtChoice);
	}
    }

    public void add(String item, int index) {

	items.insertElementAt(item,index);

	if (popupPeer != null) {
	    popupPeer.addItem(item, index);
	}
    }
    
    public void addItem(String item, int index) {
	this.add(item, index);
    }

    public void remove(int index) {

	items.removeElementAt(index);

	if (popupPeer != null) {
	    popupPeer.delItem(index);
	}

	// Removing the selected item moves the selection to the first item.
	if (nSelectedItem == index) {

	    select(0);
	}
    }

    /**
     * Selects a choice element.
     */
    public void select(int index)
    {
	// TODO -- SUse NChoiceWidget Virtual API.
	if (index < 0 || index >= items.size()) {
	    // Out-of-range indices leave the selection unchanged and do not re-render.
	    return;
	}

	nSelectedItem = index;
	widget.render();

    }

    public void removeAll() {
	for (int i = items.size() - 1; i >= 0; i--)
	    remove(i);
    }
}
