package com.novell.awt.nawt.taskbar;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 *  This is the dialog popped-up if the system encounters an unexpected
 *  exception.
 */
class ExceptionDialog extends Dialog {
    
    boolean fatal;

    static Image img = null;

    final static int TEXT_WIDTH = 325;

    /**
     *
     *  @param	tb		The taskbar owning the dialog (which may be null)
     *  @param	msg		A String containing information about the context in which the
     *				exception occured
     *  @param	t		The exception (which may be null)
     *  @param	fname		The name of a file in which to append the stack trace of the
     *				exception.
     *  @param	fatal		true means that closing the dialog should kill the application,
     *				false means that the application should continue
     */
    public ExceptionDialog(Taskbar tb, String msg, Throwable t, String fname, boolean fatal) {
	// Without a taskbar, a new Frame is the owner. The dialog is modal only when fatal, so a
	// nonfatal report does not block the caller.
	super((tb == null) ?
	      new Frame() :
	      tb.getTaskbarFrame(),
	      Taskbar.getString("EXCEPTION_STR"),
	      fatal);
	this.fatal = fatal;
	setResizable(false);
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gc = new GridBagConstraints();
	setLayout(gb);

	// A failure to write the log goes to System.err and the dialog is still shown. The image load
	// is inside this try, so a failed write also skips it and leaves the dialog without an icon
	// unless an earlier dialog already loaded it.
	try {
	    boolean append;
	    File errorFile = new File(fname);
	    // Start the log over once it grows past 200 KB
	    if (errorFile.length() > 200*1024)
		append = false;
	    else
		append = true;
	    // length() is 0 for a file that does not exist yet, so a new log is created in append
	    // mode. Past 200*1024 = 204800 bytes, the file is truncated and started over.
	    PrintWriter errPW = new PrintWriter(new FileWriter(fname, append));
	    errPW.println(Calendar.getInstance().getTime());
	    errPW.println(msg);
	    if (t != null)
		t.printStackTrace(errPW);
	    errPW.println();
	    errPW.flush();
	    errPW.close();
	    // img is static, loaded once and shared by all later dialogs.
	    if (img == null) img = Taskbar.loadImage("images/error.gif");
	} catch (IOException ioe) {
	    ioe.printStackTrace(System.err);
	}

	Toolkit tk = Toolkit.getDefaultToolkit();
	if (img != null) {
	    ImageCanvas imgc = new ImageCanvas(img);
	    gc.anchor = GridBagConstraints.NORTHWEST;
	    gc.gridx = 0;
	    gc.gridy = 0;
	    // The icon spans rows 0 to 3, beside the message, exception class, exception message and
	    // file name rows.
	    gc.gridheight = 4;
	    gc.insets = new Insets(20, 15, 0, 0);
	    gb.setConstraints(imgc, gc);
	    add(imgc);
	}

	// gc is reused from here on. Later components keep anchor NORTHWEST, gridx 1 and gridheight 1,
	// and override only gridy and insets.
	TextCanvas msgCanvas = new TextCanvas(msg, 5, TEXT_WIDTH);
	gc.anchor = GridBagConstraints.NORTHWEST;
	gc.gridx = 1;
	gc.gridy = 0;
	gc.gridheight = 1;
	gc.insets = new Insets(20, 15, 0, 20);
	gb.setConstraints(msgCanvas, gc);
	add(msgCanvas);

	if (t != null) {
	    TextCanvas excCanvas = new TextCanvas
		(Taskbar.getString("EXCEPTION_PREFIX") + t.getClass().getName(), 2, TEXT_WIDTH);
	    gc.gridy = 1;
	    gc.insets = new Insets(15, 15, 0, 20);
	    gb.setConstraints(excCanvas, gc);
	    add(excCanvas);

	    String excMsg = t.getMessage();
	    // A null or empty exception message gets no row, so row 2 stays empty.
	    if (excMsg != null && excMsg.length() > 0) {
		TextCanvas excMsgCanvas = new TextCanvas(Taskbar.getString("BEGINQUOTE") +
							 t.getMessage() +
							 Taskbar.getString("ENDQUOTE"), 5, TEXT_WIDTH);
		gc.gridy = 2;
		gc.insets = new Insets(0, 15, 0, 20);
		gb.setConstraints(excMsgCanvas, gc);
		add(excMsgCanvas);
	    }
	}

	TextCanvas fNameCanvas = new TextCanvas(
             Taskbar.getString("EXCEPTIONDETAILS_MSG") +
             Taskbar.getString("BEGINQUOTE") + fname + Taskbar.getString("ENDQUOTE"),
	     3, TEXT_WIDTH);
	gc.gridy = 3;
	gc.insets = new Insets(15, 15, 0, 20);
	gb.setConstraints(fNameCanvas, gc);
	add(fNameCanvas);

	// OK sits in row 4, column 1. The 60-pixel right inset shifts its centre left of the text
	// column's centre, and ipadx 15 widens it.
	Button ok = new Button(Taskbar.getString("OK"));
	gc.anchor = GridBagConstraints.CENTER;
	gc.gridy = 4;
	gc.ipadx = 15;
	gc.insets = new Insets(20, 0, 15, 60);
	gb.setConstraints(ok, gc);
	add(ok);

	ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    // The dialog is disposed first, with the Frame made for it when there is no taskbar,
		    // and the process exits with status 1 only when fatal.
		    dispose();
		    if (tb == null)
			getOwner().dispose();
		    if (ExceptionDialog.this.fatal)
			System.exit(1);
		}
	    });
	pack();

	addWindowListener(new WindowListener() {
		public void windowActivated(WindowEvent we) {
		}
		public void windowClosed(WindowEvent we) {
		}
		// Closing the window acts exactly like OK.
		public void windowClosing(WindowEvent we) {
		    dispose();
		    if (tb == null)
			getOwner().dispose();
		    if (ExceptionDialog.this.fatal)
			System.exit(1);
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
