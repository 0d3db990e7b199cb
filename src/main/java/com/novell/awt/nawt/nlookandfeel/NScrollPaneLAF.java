package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NScrollPaneWidget;

/**
 * Look and feel delegate for scroll panes: border and corner.
 */
public interface NScrollPaneLAF {
  /**
   * Render the scroll pane
   **/
  public void render(NGraphics g, NScrollPaneWidget sp);
}
