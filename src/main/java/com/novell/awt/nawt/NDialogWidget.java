package com.novell.awt.nawt;

import java.awt.Insets;

/**
 * Dialog widget built on the frame widget. Its insets come from the frame look-and-feel.
 */
public class NDialogWidget extends NFrameWidget 
{

  /**
   * Creates a dialog widget
   * @param peer Peer of the dialog this object is a widget for
   * @param title Title of the dialog
   * @param warningString Warning string for security
   * @param resizable True if the dialog is resizable
   */
  NDialogWidget (NWindowPeer peer, String title, String warningString, boolean resizable) {
    super(peer, title, warningString, resizable);
  }

  /**
   * Gets insets as defined by the laf
   */
  public Insets getInsets () {
    return lookAndFeel.frame.getInsets();
  }

  /**
   * Makes the dialog the only window of the program that gets input until it is hidden or disposed
   */
  native void setModal();
  /**
   * Called by the native side when the dialog's modality ends; passes it on to the peer.
   */
  void unsetModal() {
    ((NDialogPeer) peer).unsetModal();
  }

  /**
   * Reports false even though this class extends NFrameWidget.
   */
  public boolean isRealFrame() {
    return false;
  }

  /**
   * Overrides base isFocusTraversable, dialogs are traversable
   */
  public boolean isFocusTraversable() {
    return true;
  }
}
