package com.novell.awt.nawt;

import java.awt.Container;
import java.awt.Insets;
import java.awt.peer.ContainerPeer;

/**
 * Container peer. It keeps a Container-typed target so container calls need no cast. The
 * validation hooks do nothing.
 */
public class NContainerPeer extends NComponentPeer implements ContainerPeer {

  /** Reference to the container this is a peer for */
  Container target;

  /**
   * Creates a container peer
   */
  NContainerPeer(Container target) {
    super(target);
    this.target = target;
  }

  /**
   * Dummy method to support the ContainerPeer
   * interface.
   */           
  public void beginValidate() {}
  
  /**
   * Dummy method to support the ContainerPeer
   * interface.
   */
  public void endValidate() {}
      
  /**
   * Maps the insets of the container this is a
   * peer for to the insets of the associated
   * NAWT widget.
   */
  public Insets getInsets() {
    // The widget must be an NContainerWidget for this cast.
    return ((NContainerWidget)widget).getInsets();
  }

  /**
   * Maps the insets of the container this is a
   * peer for to the insets of the associated
   * NAWT widget.
   */
  public Insets insets() {
    return getInsets();
  }

  /**
   * Layout brackets of later runtimes; nothing to do.
   */
  public void beginLayout() {}
  public void endLayout() {}
}
