package com.novell.awt.nawt;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * An X11 selection, named by its atom. When we own it, the native side answers other clients
 * with the text of the contents; when we don't, this object's own data is fetched from the
 * current owner.
 */
class X11Selection implements Transferable {
  private String atomName;
  private X11SelectionHolder holder;

  X11Selection(String atomName) {
    this.atomName = atomName;
  }

  /**
   * Claims the selection for the text of contents. Returns false when the X server did not make
   * us the owner.
   */
  synchronized boolean getSelectionOwnership(Transferable contents, X11SelectionHolder holder) {
    // Contents without a string flavor, or whose data fails to load, are offered as the empty
    // text.
    String text = "";
    try {
      if (contents.isDataFlavorSupported(DataFlavor.stringFlavor))
        text = (String) contents.getTransferData(DataFlavor.stringFlavor);
    } catch (UnsupportedFlavorException e) {
    } catch (IOException e) {
    }
    // The holder is recorded only after the server grants ownership. On refusal the previous
    // holder stays.
    if (!ownSelection(atomName, text))
      return false;
    this.holder = holder;
    return true;
  }

  /**
   * Called by the event loop when another client took the selection.
   */
  void lostSelection() {
    // Clearing the holder under the lock reports each claim lost at most once. The callback runs
    // after the lock is released.
    X11SelectionHolder h;
    synchronized (this) {
      h = holder;
      holder = null;
    }
    if (h != null)
      h.lostSelectionOwnership();
  }

  private native boolean ownSelection(String atomName, String text);

  /**
   * The current owner's text, or null when the selection has no owner or no text.
   */
  private native String getSelectionText(String atomName);

  public DataFlavor[] getTransferDataFlavors() {
    // Only text is offered, whoever owns the selection.
    return new DataFlavor[] { DataFlavor.stringFlavor };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return DataFlavor.stringFlavor.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException, IOException {
    if (!isDataFlavorSupported(flavor))
      throw new UnsupportedFlavorException(flavor);
    // Asks the current owner on every call; nothing is cached.
    String text = getSelectionText(atomName);
    if (text == null)
      throw new IOException("the " + atomName + " selection holds no text");
    return text;
  }
}
