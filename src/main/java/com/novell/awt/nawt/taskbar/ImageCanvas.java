package com.novell.awt.nawt.taskbar;

import java.awt.AWTException;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * A Canvas whose minimum, preferred and maximum sizes are all the image's own size. It draws the
 * image unscaled at the top-left corner.
 */
public class ImageCanvas extends Canvas {
    Image im;
    ImageSizer sizer = new ImageSizer();
    Dimension imSize;

    public ImageCanvas(Image im) {
	this.im = im;
    }

    public void paint(Graphics g) {
	Dimension imSize = getImageSize();
	// When all the bits have arrived, this observer repaints so a partly loaded image is drawn
	// complete.
	ImageObserver io = new ImageObserver() {
	    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		if ((flags & ImageObserver.ALLBITS) != 0) {
		    repaint();
		    return false;
		}
		return true;
	    }
	};
	g.drawImage(im, 0, 0, imSize.width, imSize.height, 0, 0, imSize.width, imSize.height, io);
    }

    public Dimension getMinimumSize() {
	return getImageSize();
    }

    public Dimension getMaximumSize() {
	return getImageSize();
    }

    public Dimension getPreferredSize() {
	return getImageSize();
    }

    /**
     * The calling thread is blocked, sleeping 100 ms per poll, until both width and height are
     * known. Returns an empty size if the image reports an error or abort, or if the thread is
     * interrupted.
     */
    public Dimension getImageSize() {
	if (imSize != null) return imSize;
	try {
	    int wid = im.getWidth(sizer);
	    // -1 means the size is not known yet; the sizer then receives it later through
	    // imageUpdate.
	    if (wid != -1) sizer.setWidth(wid);
	    int hi = im.getHeight(sizer);
	    if (hi != -1) sizer.setHeight(hi);
	    // Poll until the image has reported both dimensions
	    Dimension size = sizer.getSize();
	    while (size == null) {
		Thread.sleep(100);
		size = sizer.getSize();
	    }
	    return size;
	} catch (AWTException e) {
	    e.printStackTrace(System.err);
	    return new Dimension();
	} catch (InterruptedException e) {
	    e.printStackTrace(System.err);
	    return new Dimension();
	}
    }

}
