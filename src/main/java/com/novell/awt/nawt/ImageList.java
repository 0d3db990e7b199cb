package com.novell.awt.nawt;

import java.awt.Image;
import java.awt.List;
import java.awt.Point;
import java.util.Vector;

/**
 * Extends List to allow for imaged list items.
 */
public class ImageList extends List {

    // An image source for the item onscreen.
    public Image image;

    // height and width of the item
    int width, height;

    // coordinates in image for the background of the list item for each state.
    Point unselectedOffset, selectedOffset, disabledOffset;

    // Images of items added while the list has no peer, by item index; addNotify hands them on.
    Vector pending = new Vector();

    public ImageList(){
	this(4, false);	
    }
    public ImageList(int rows){
	this(rows, false);
    }
    public ImageList(int rows, boolean multi) {

	super(rows, multi);

    }

    public void addItem(String item, Image img,
			Point unselectedOffset, 
			Point selectedOffset, 
			Point disabledOffset)
    {

	// super.addItem appends, so the new item is always at getItemCount()-1.
	super.addItem(item);

	// The item images are kept on the peer's widget, an NListPeer's. Before the list has a peer
	// they wait in pending.
	if (NToolkit.getPeer(this) == null) {
	    pending.setSize(getItemCount());
	    pending.setElementAt(new NSelectableImage(img, 0, 0, unselectedOffset, selectedOffset,
						      disabledOffset), getItemCount()-1);
	    return;
	}
	NListWidget lw = (NListWidget)((NListPeer)NToolkit.getPeer(this)).widget;

	lw.itemImgs[getItemCount()-1].image = img;
	lw.itemImgs[getItemCount()-1].unselectedOffset = unselectedOffset;
	lw.itemImgs[getItemCount()-1].selectedOffset = selectedOffset;
	lw.itemImgs[getItemCount()-1].disabledOffset = disabledOffset;

	// super.addItem drew the row before it had its image.
	lw.renderRange(getItemCount()-1, getItemCount()-1);
    }

    public void addNotify() {
	super.addNotify();
	NListWidget lw = (NListWidget)((NListPeer)NToolkit.getPeer(this)).widget;
	for (int i = 0; i < pending.size() && i < getItemCount(); i++) {
	    NSelectableImage s = (NSelectableImage)pending.elementAt(i);
	    if (s != null) {
		lw.itemImgs[i].image = s.image;
		lw.itemImgs[i].unselectedOffset = s.unselectedOffset;
		lw.itemImgs[i].selectedOffset = s.selectedOffset;
		lw.itemImgs[i].disabledOffset = s.disabledOffset;
		lw.renderRange(i, i);
	    }
	}
	pending.removeAllElements();
    }
}
