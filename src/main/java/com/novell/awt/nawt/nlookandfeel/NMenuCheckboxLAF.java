package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NMenuCheckboxWidget;

/**
 * Look and feel delegate for checkbox menu items. It answers every menu item call as well.
 */
public interface NMenuCheckboxLAF extends NMenuItemLAF {
  /**
   * Render the label with the check mark
   **/
  public int renderLabel(NGraphics g, NMenuCheckboxWidget m);
}
