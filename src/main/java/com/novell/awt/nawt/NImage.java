package com.novell.awt.nawt;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.ImageProducer;

import sun.awt.image.Image;
import sun.awt.image.ImageRepresentation;

/**
 * Image whose representation NGraphics draws into.
 */
class NImage extends Image {
    public NImage(ImageProducer producer)  {
	super(producer);
    }

    /**
     * Creates an image of the specified size
     */
    public NImage(Component comp, int w, int h)  {
  	super(comp,w,h);
    }

    public Graphics getGraphics() {
	NGraphics ng = new NGraphics(this);
	initGraphics (ng);
	return (ng);
    }
    

    protected ImageRepresentation makeImageRep() {
	// -1 width and height mean the size is not yet known.
	return new ImageRepresentation(this, -1, -1, 0);
    }

    /**
     * Overridden so classes in this package, such as NGraphics, can call it.
     */
    protected ImageRepresentation getImageRep() {
      return super.getImageRep();
    }

}
