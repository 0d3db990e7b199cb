/*
 * Label widget that keeps its text, baseline and horizontal start offset, all computed by the
 * shared look-and-feel label renderer. start is -1 until computed, and render computes it on
 * demand from the Label's alignment.
 */
package com.novell.awt.nawt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;

public class NLabelWidget extends NComponentWidget {
    public String label;
    public int baseline;
    public int start;
 
    NLabelWidget(NLabelPeer peer) {
       	super(peer);
    }
    
    void initWidget() {       
        super.initWidget();
	setText(((Label)target).getText());
	// Reset after setText so that render recomputes start on the first draw.
	start = -1;
    }
       
    void render(NGraphics g) {
        if (start<0) {
	    setAlignment();
        }
	NWidget.lookAndFeel.label.render(g, this);
    }
        
    public void setAlignment(int alignment) {
	start = NWidget.lookAndFeel.label.getStart(this, label, alignment);
    }
    
    private void setAlignment() {
	setAlignment (((Label)target).getAlignment());
    }
    
    public void setText(String label) {
	if (label==null) {
	    // Null text is stored as an empty string.
	    label="";
	}
	this.label=label;
	setAlignment();
    }
    
    void setFont(Font f) {
	super.setFont(f);
	// A font change alters text width, so both baseline and start are recomputed.
	baseline=NWidget.lookAndFeel.label.getBaseline(this);
	// recompute start position
	setAlignment();
    }
	   
    public Dimension getMinimumSize() {
	// Returns no size until font metrics exist.
	if (fm==null) {
	    return null;
	}
	return NWidget.lookAndFeel.label.getMinSize (this, label);
    }

    public boolean isFocusTraversable() { return false; }
}
