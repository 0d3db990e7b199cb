package com.novell.awt.nawt;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
* This class implements an AWT Clipboard which uses a single
* X11 selection for everything.
* */
public class X11Clipboard extends Clipboard implements X11SelectionHolder
  {
  // Here's what we ship as the contents when we have nothing to offer.
  private X11Selection clipboardSelection; // CLIPBOARD selection

  /**
  * Create the system clipboard.
  */
  public X11Clipboard(String name)
    {
    super(name);
    clipboardSelection = new X11Selection ("CLIPBOARD");
    // Until something is set, the contents are the selection object itself, and both reset paths
    // below return to it.
    contents = clipboardSelection;
    }

  /**
  * Set the current clipboard contents to the indicated Transferable
  * object.  Also say who is responsible for the contents.
  * Where applicable, grab ownership of the window manager selection
  * so we can transfer the clipboard contents to any interested clients.
  */
  public synchronized void setContents(Transferable c, ClipboardOwner o)
  {
  // The previous owner is told it lost ownership before the new claim is tried, even if that claim
  // then fails.
  if (owner != null)
    owner.lostOwnership(this, contents);

  // If the X selection cannot be claimed, o is never recorded as owner, so it receives no
  // lostOwnership call.
  if (clipboardSelection.getSelectionOwnership(c, this))
    {
    owner = o;
    contents = c;
    }
  else // Get rid of owner and contents so this one gets GCed
    {
    owner = null;
    contents = clipboardSelection;
    }
  }

  /**
  * Returns the current contents of the clipboard.
  */
  public synchronized Transferable getContents(Object requestor)
    {
    return contents;
    }

  /**
  * Gives up ownership of the clipboard.  We call back to the original
  * owner of the contents to notify them that they have lost
  * ownership of the contents.
  */
  public synchronized void lostSelectionOwnership()
    {
    // Tell the contents owner that it lost ownership.
    if (owner != null)
      {
      owner.lostOwnership(this, contents);
      // Clearing the owner makes a repeated loss do nothing, so the owner is notified only once.
      owner = null;
      }
    // The contents are now another client's, read through the selection, whether or not an
    // owner was set.
    contents = clipboardSelection;
    }
} // class X11Clipboard
