package com.novell.awt.nawt.taskbar;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * The non-modal dialog showing the Taskbar restart message.
 */

class RestartDialog extends Dialog
{
	/**
	 * Instantiate the restart dialog.
	 */
	public RestartDialog(Taskbar taskbar)
	{
		// Superclass constructor takes parent, title, and modality (non-modal)
		super((taskbar == null) ? new Frame() : taskbar.getTaskbarFrame(), 
			Taskbar.getString("RESTART_STR"), false);
			
		// No resizing
		setResizable(false);
		
		// Gridbag layout
		GridBagLayout gbl = new GridBagLayout();
		// A single constraints object; only the anchor and the insets differ from the defaults.
		GridBagConstraints constr = new GridBagConstraints();
		setLayout(gbl);
		
		// Add the message string
		TextCanvas msg = new TextCanvas(
			Taskbar.getString("RESTART_MSG"), 5, 180);
		constr.anchor = GridBagConstraints.CENTER;
		
		// 15 pixels above and below the message, 18 at the left and right.
		constr.insets = new Insets(15, 18, 15, 18);
		
		gbl.setConstraints(msg, constr);
		add(msg);
		
		// The dialog is not resizable, so the packed size, message plus insets, is final.
		pack();
	}
}
