package com.novell.awt.nawt;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;

import sun.awt.image.ImageRepresentation;
import sun.awt.image.OffScreenImageSource;
import sun.awt.image.ToolkitImage;

/**
 * Image whose representation NGraphics draws into.
 */
public class NImage extends ToolkitImage {
    public NImage(ImageProducer producer)  {
	super(producer);
    }

    /**
     * Creates an image of the specified size
     */
    public NImage(Component comp, int w, int h)  {
  	super(new OffScreenImageSource(
	    new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_RGB)));
	surface = comp;
    }

    /**
     * The component an offscreen image was made for; null for a produced image.
     */
    Component surface;

    /**
     * A graphics on an offscreen image starts with its component's font and colours.
     */
    void initGraphics(Graphics g) {
	if (surface != null) {
	    g.setFont(surface.getFont());
	    g.setColor(surface.getForeground());
	    ((NGraphics) g).setBackColor(surface.getBackground());
	}
    }

    public Graphics getGraphics() {
	NGraphics ng = new NGraphics(this);
	initGraphics (ng);
	return (ng);
    }
    

    protected ImageRepresentation makeImageRep() {
	return new ImageRepresentation(this, ColorModel.getRGBdefault(), false);
    }

    /**
     * Overridden so classes in this package, such as NGraphics, can call it.
     */
    public ImageRepresentation getImageRep() {
      return super.getImageRep();
    }

}
