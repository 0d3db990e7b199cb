/*
 * Button that carries a sprite image and three source offsets, one per visual state; draw copies
 * the width-by-height region for the current state to the button's top-left corner, and
 * NButtonWidget calls it before falling back to look-and-feel painting.
 */
package com.novell.awt.nawt;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class ImageButton extends Button {

    public Image image;

    int width, height;

    Point unselectedOffset, selectedOffset, disabledOffset;

    public ImageButton(String label, int width, int height, Image image,
			Point unselectedOffset, 
			Point selectedOffset, 
			Point disabledOffset) {

	super(label);

	this.width = width;
	this.height = height;
	this.image = image;
	this.unselectedOffset = unselectedOffset;
	this.selectedOffset = selectedOffset;
	this.disabledOffset = disabledOffset;

    }

    public Dimension getImgSize() {
	return new Dimension(width, height);
    }

    public boolean draw(Graphics g, boolean isDown, boolean isEnabled) {
	if (image == null) {
	    return false;
	}

	Point offset;

	// Disabled wins over pressed; e.g. width 40 with selected offset (40,0) draws source x 40..80,
	// y 0..height onto 0..40.
	if (!isEnabled) {
	    offset = disabledOffset;
	} else {
	    offset = isDown ? selectedOffset : unselectedOffset;
	}

	g.drawImage(image, 
		    0, 0, width, height, 
		    offset.x, offset.y, offset.x+width, offset.y+height,
		    null, null);
	return true;
    }

}
