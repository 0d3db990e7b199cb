package com.novell.awt.nawt;

import java.awt.Canvas;
import java.awt.peer.CanvasPeer;

/**
 *Implements the CanvasPeer interface for the Novell Abstract Widget Toolkit.
 * <p>
 *
 * @see java.awt.peer.CanvasPeer
 */

public class NCanvasPeer extends NComponentPeer implements CanvasPeer {

    NCanvasPeer(Canvas awtCanvas ) {
	super(awtCanvas);

	// The widget must be set before initPeer, which renders through it.
	widget = new NCanvasWidget(this);

	initPeer();

    }

  public java.awt.GraphicsConfiguration getAppropriateGraphicsConfiguration(
      java.awt.GraphicsConfiguration gc) {
    return gc;
  }
}
