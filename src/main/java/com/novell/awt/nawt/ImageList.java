package com.novell.awt.nawt;

import java.awt.Image;
import java.awt.List;
import java.awt.Point;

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

	// The item images are kept on the peer's widget, so this needs the peer to exist and to be an
	// NListPeer.
	NListWidget lw = (NListWidget)((NListPeer)NToolkit.getPeer(this)).widget;

	lw.itemImgs[getItemCount()-1].image = img;
	lw.itemImgs[getItemCount()-1].unselectedOffset = unselectedOffset;
	lw.itemImgs[getItemCount()-1].selectedOffset = selectedOffset;
	lw.itemImgs[getItemCount()-1].disabledOffset = disabledOffset;

	// super.addItem drew the row before it had its image.
	lw.renderRange(getItemCount()-1, getItemCount()-1);
    }
}
