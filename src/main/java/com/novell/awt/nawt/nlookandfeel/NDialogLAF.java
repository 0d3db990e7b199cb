package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NDialogWidget;

/**
 * Look and feel delegate for dialogs.
 */
public interface NDialogLAF {
  /**
   * Render the dialog
   **/
  public void render(NDialogWidget d);
}
