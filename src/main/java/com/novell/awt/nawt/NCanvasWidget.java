package com.novell.awt.nawt;

import java.awt.Dimension;

/**
 * The widget representing a canvas.
 * <p>
 *
 * @see java.lang.Object
 * @see com.novell.awt.nawt.NWidget
 * @see com.novell.awt.nawt.NComponentPeer
 * @see com.novell.awt.nawt.NCanvasWidget
 */

public class NCanvasWidget extends NComponentWidget {

    NCanvasWidget(NCanvasPeer peer) {
	super(peer);
    }

    void render(NGraphics ng) {
	lookAndFeel.canvas.render(ng,
				  getBackground(), 
				  width,
				  height);
    }

    // inherit doc
    public Dimension getMinimumSize() {
	// Never asks for a zero or negative size; an unsized canvas asks for 1x1.
	return new Dimension(width>0?width:1, height>0?height:1);
    }

    // inherit doc 
    public boolean isFocusTraversable() {
	// Canvases are skipped by focus traversal.
	return false;
    }
}
