package com.novell.awt.nawt;

import java.awt.Button;
import java.awt.peer.ButtonPeer;

/**
 * Implements the ButtonPeer interface for the Novell Abstract Widget Toolkit.
 * <p>
 *
 * @see java.awt.peer.ButtonPeer
 */
public class NButtonPeer extends NComponentPeer implements ButtonPeer {

    NButtonPeer(Button awtButton) {
	super(awtButton);

	// The widget must exist before initPeer, which renders through it.
	widget = new NButtonWidget(this);

	// initialize peer which will render it
	super.initPeer();
    }

    /**
     * Sets the label for the button.
     */
    public void setLabel(String label) {
	((NButtonWidget)widget).setLabel(label);
	// setLabel on the widget only recomputes layout values; this render makes the change visible.
	widget.render();
	return;
    }
}
