package com.novell.awt.nawt;

/**
 * Told by an X11Selection when another X client takes the selection.
 */
interface X11SelectionHolder {
  /**
   * Called at most once per claim. A holder replaced by a later claim is never told.
   */
  public void lostSelectionOwnership();
}
