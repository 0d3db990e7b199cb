package com.novell.awt.nawt;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Base widget for containers. Insets default to zero, and the work area is derived from whatever
 * getInsets returns.
 */
public abstract class NContainerWidget extends NComponentWidget {
  
  /**
   * Creates a NContainerWidget
   * @param peer the peer of the target
   */
  NContainerWidget (NContainerPeer peer) {
    this(peer, null);
  }

  /**
   * Creates a NContainerWidget
   * @param peer the peer of the target
   * @param parent the parent widget
   */
  NContainerWidget (NContainerPeer peer, NWidget parent) {
    super (peer, parent);
  }
  
  /**
   * Gets the default insets - for this 
   * (a container widget with no decorations)
   * the insets are 0, 0, 0, 0.
   */
  public Insets getInsets () {
    return new Insets(0, 0, 0, 0);
  }

  /**
   * Returns the workArea rectangle relative
   * to this container's origin
   */
  public Rectangle getWorkArea() {
    Insets insets = getInsets();
    // Work area is the widget size minus the insets. With 200x100 and Insets(20,5,5,5), it is
    // (5,20,190,75).
    return new Rectangle (insets.left, insets.top,
          width - insets.left - insets.right,
          height - insets.top - insets.bottom);
  }
  
  /**
   * Containers report themselves not focus traversable; dialogs override this.
   */
  public boolean isFocusTraversable() {
    return false;
  }

}
