/*
 * Label peer that assigns its label widget before calling initPeer, and redraws the widget right
 * after passing each alignment or text change to it.
 */
package com.novell.awt.nawt;

import java.awt.Label;
import java.awt.peer.LabelPeer;

public class NLabelPeer extends NComponentPeer implements LabelPeer {
    NLabelPeer(Label target) {
	super(target);
	widget = new NLabelWidget(this);

	initPeer() ;
    }
   
    public void setAlignment(int alignment) {
	((NLabelWidget)widget).setAlignment(alignment);
	widget.render();
    }
    
    public void setText(String label) {
	((NLabelWidget)widget).setText(label);
	widget.render();
    }
}
