package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NMenuPopupWidget;

/**
 * Look and feel delegate for popup menus. It answers every menu call as well.
 */
public interface NMenuPopupLAF extends NMenuLAF {
  /**
   * Render the popup menu
   **/
  public void render(NMenuPopupWidget m);
}
