/*
 * List peer that keeps list state in an NListWidget and decides how much to redraw after each
 * change. A true result from add or delItems asks for a full redraw; a true result from select,
 * deselect, makeVisible or removeAll means something changed and needs repainting. The older alias
 * names forward to the current methods.
 */
package com.novell.awt.nawt;

import java.awt.Dimension;
import java.awt.List;
import java.awt.peer.ListPeer;

public class NListPeer extends NComponentPeer implements ListPeer {
    
    //
    // Whether the last change needs the whole list redrawn
    //
    
    private boolean redrawAll;
    
    NListPeer(List target) {
	super(target);
	widget = new NListWidget(this);

	initPeer() ;
    }

    public void add(String item, int index) {
	NListWidget lw = (NListWidget) widget;

	// true when the item is appended at the end
	boolean appended = !((index!=-1)&&(index<lw.itemCount));
	redrawAll = lw.add (item, index);

	// An append that wants a full redraw but has no visible scrollbar repaints only the new last
	// row, which is itemCount-1 after the add.
	if (redrawAll && appended && !lw.sbWidget.isVisible()) {
	    lw.renderRange (lw.itemCount - 1, lw.itemCount - 1);
	} else {
	    lw.render (widget.g, redrawAll);
	}
    }
    
    public void delItems(int start, int end) {
	redrawAll = ((NListWidget) widget).delItems(start, end);
	((NListWidget) widget).render (widget.g, redrawAll);
    }

    public void deselect(int index) {
	if (((NListWidget) widget).deselect(index)) {
	    ((NListWidget) widget).renderRange(index, index);
	}
    }

    public Dimension getMinimumSize (int rows) {
	return ((NListWidget)widget).getMinimumSize(rows);
    }

    public Dimension getPreferredSize (int rows) {
	// The preferred size is the same as the minimum size.
	return getMinimumSize (rows);
    }

    public int[] getSelectedIndexes() {
	return ((NListWidget)widget).getSelectedIndexes();
    }
    
    public void makeVisible(int index) {
	if (((NListWidget)widget).makeVisible (index)) {
	    widget.render ();
	}
    }
   
    public Dimension minimumSize(int rows) {
	return getMinimumSize (rows);
    }

    public Dimension preferredSize (int rows) {
	return getPreferredSize(rows);
    }

    public void removeAll () {
  	if (((NListWidget)widget).removeAll()) {
	    widget.render ();
        }
    }
    
    public void select(int index) {
	if (((NListWidget) widget).select (index)) {
	    ((NListWidget) widget).renderRange (index, index);
	}
    }

    public void setMultipleMode(boolean multi) {
	((NListWidget) widget).setMultipleMode (multi);
    }

    public void addItem (String item, int index) {
	add (item, index);
    }
    public void clear () {
        removeAll ();
    }

    public void setMultipleSelections (boolean multiple) {
	setMultipleMode (multiple);
    }
}
