package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NButtonWidget;
import com.novell.awt.nawt.NGraphics;

/**
 * Look and feel delegate for buttons.
 */
public interface NButtonLAF {
  /**
   * Render the button: face, label and focus.
   **/
  public void render(NGraphics g, NButtonWidget b);
}
