/*
 * Shows a modal Yes/No confirmation whose owner is a new hidden Frame; Yes disposes the owner and
 * the dialog and then calls SysMenu.terminateGUI(), while No and closing the window only dispose
 * both. The message spans a top row over the two buttons.
 */
package com.novell.awt.nawt.taskbar;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 *  This is the dialog popped-up if the user selects "Close" from the
 *  system menu of the taskbar.
 */
class CloseDialog extends Dialog {
    public CloseDialog() {
	// The Frame is created only to own the dialog, so every close path disposes it along with the
	// dialog.
	super(new Frame(), Taskbar.getString("CLOSE_TITLE"), true);
	setResizable(false);

	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gc = new GridBagConstraints();
	setLayout(gb);

	Label msg = new Label(Taskbar.getString("CLOSE_MSG"), Label.CENTER);
	gc.gridwidth = 2;
	gc.insets = new Insets(15, 18, 10, 20);
	gb.setConstraints(msg, gc);
	add(msg);

	Button yesButton = new Button(Taskbar.getString("YES"));
	// Fresh constraints keep the message's gridwidth and insets from carrying over to the buttons.
	gc = new GridBagConstraints();
	gc.anchor = GridBagConstraints.EAST;
	gc.insets = new Insets(0, 0, 13, 5);
	gc.ipadx = 5;
	gc.gridx = 0;
	gc.gridy = 1;
	// The No button reuses this gc, so both columns get weight 1.0 and share extra width; the EAST
	// and WEST anchors pull the buttons toward the middle.
	gc.weightx = 1.0;
	gb.setConstraints(yesButton, gc);
	add(yesButton);
	yesButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		((Frame)getParent()).dispose();
		CloseDialog.this.dispose();
		// Runs only after both windows are disposed.
		SysMenu.terminateGUI();
	    }
	});

	Button noButton = new Button(Taskbar.getString("NO"));
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(0, 5, 13, 0);
	gc.gridx = 1;
	gb.setConstraints(noButton, gc);
	add(noButton);
	noButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		((Frame)getParent()).dispose();
		CloseDialog.this.dispose();
	    }
	});

	pack();

	addWindowListener(new WindowListener() {
	    public void windowActivated(WindowEvent we) {
	    }
	    public void windowClosed(WindowEvent we) {
	    }
	    // The title-bar close acts like No: the windows go away but nothing is terminated.
	    public void windowClosing(WindowEvent we) {
		((Frame)getParent()).dispose();
		CloseDialog.this.dispose();
	    }
	    public void windowDeactivated(WindowEvent we) {
	    }
	    public void windowDeiconified(WindowEvent we) {
	    }
	    public void windowIconified(WindowEvent we) {
	    }
	    public void windowOpened(WindowEvent we) {
	    }
	});

    }

}
