/*
 * Gathers an image's width and height as they arrive asynchronously; getSize returns null until
 * both are known and throws once an error or abort was seen. setWidth and setHeight record sizes
 * the caller already got directly, and all methods lock this instance.
 */
package com.novell.awt.nawt.taskbar;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ImageObserver;

class ImageSizer implements ImageObserver {
    Dimension size = new Dimension();
    boolean widthReady, heightReady, error;
    
    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
	synchronized (this) {
	    if ((flags & ImageObserver.WIDTH) != 0) {
		size.width = w;
		widthReady = true;
	    }
	    
	    if ((flags & ImageObserver.HEIGHT) != 0) {
		size.height = h;
		heightReady = true;
	    }
	    
	    // error is never cleared, so every later getSize throws.
	    if ((flags & ImageObserver.ERROR) != 0 ||
		(flags & ImageObserver.ABORT) != 0) {
		error = true;
	    }
	}

	// false once nothing more is wanted; true asks for the updates still to come.
	if ((widthReady && heightReady) || error) return false;
	else return true;
    }
    
    public synchronized Dimension getSize() throws AWTException {
	if (error) {
	    throw(new AWTException("ImageObserver error"));
	}
	// Returns the live size field, not a copy.
	if (widthReady && heightReady) return size;
	return null;
    }

    public synchronized void setWidth(int w) {
	size.width = w;
	widthReady = true;
    }

    public synchronized void setHeight(int h) {
	size.height = h;
	heightReady = true;
    }
}
