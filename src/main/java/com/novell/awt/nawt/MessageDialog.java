/*
 * Modal dialog that shows one centred message above one button and builds, packs and shows itself
 * in the constructor. Because it is modal, the constructor returns only after the button or the
 * window's close box disposes it.
 */
package com.novell.awt.nawt;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal dialog with a single message and a button that closes it.
 */
class MessageDialog extends Dialog implements ActionListener 
{

    /**
     * Closing the window does the same as pressing the button.
     */
    class WindowEventHandler extends WindowAdapter {
	public void windowClosing(WindowEvent e) {
	    dispose();
	}
    }

    MessageDialog(Frame frame, String title, String message, String button) {
	super(frame, title, true);
	// Shown by the file dialog's windows; not blocked by the modal FileDialog.
	setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);

	this.setLayout(new GridBagLayout());
	
	Button ok = new Button(button);
	
	// Pads the message by 20 pixels each way, e.g. text measuring 100x15 asks for 120x35, giving a
	// margin, since zero weights leave each cell at its preferred size.
	Label msg = new Label(message, Label.CENTER) {
	    public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		return new Dimension(d.width+20, d.height+20);
	    }
	};
	
	ok.addActionListener(this);
	
	addWindowListener(new WindowEventHandler());

	GridBagConstraints cs = new GridBagConstraints();
	cs.weightx=0;
	cs.weighty=0;
	cs.gridx = 0;
	cs.gridy = 0;
	
	add(msg,cs);
	
	cs = new GridBagConstraints();
	cs.weightx=0;
	cs.weighty=0;
	cs.gridx = 0;
	cs.gridy = 1;
	
	add(ok,cs);

	setResizable(false);
	pack();
	// Comes last so the dialog appears at its packed size.
	show();
    }
    
    public void actionPerformed(ActionEvent e) {
	dispose();
    }
}
