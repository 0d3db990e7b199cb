package com.novell.awt.nawt;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.peer.DialogPeer;

public class NDialogPeer extends NWindowPeer implements DialogPeer 
{

  /** 
  * Reference to the dialog this is a peer to
  */
  Dialog target;

  /**
   * Creates a new NDialogPeer
   * @param target the dialog object that this is the peer to
   */
  NDialogPeer (Dialog target) {
    super((Component) target);

    // The Dialog field must be set before initPeer, which reads the title, warning string and
    // resizability from it.
    this.target = target;

    initPeer();
  }

  /**
   * Creates a NDialogWidget for this peer and initializes it.
   */
  void initPeer() {    
    widget = new NDialogWidget(this, target.getTitle(), target.getWarningString(), target.isResizable());
  }

  /**
   * Passes resizability to the widget
   */
  public void setResizable (boolean r) {
    ((NDialogWidget) widget).setResizable(r);
  }

  /**
   * Passes setting of title to the widget
   */
  public void setTitle(String title) {
    ((NDialogWidget) widget).setTitle(title);
  }

  /**
   * Override of the NWindowPeer setVisible
   * method; a modal dialog is made modal here,
   * and Dialog itself blocks its caller.
   */
  public synchronized void setVisible (boolean visible) {
    widget.setVisible(visible);
    if (target.isModal() && visible) {
      ((NDialogWidget) widget).setModal();
    }
  }

  /**
   * Hears from the widget that the dialog's modality has ended
   */
  synchronized void unsetModal () {
    // Wakes a thread waiting on this peer; setVisible does not wait, as Dialog runs the modal loop.
    notify();
  }

  /**
   * The toolkit does its own modality (setModal).
   */
  public void blockWindows(java.util.List<java.awt.Window> windows) {
  }
}
