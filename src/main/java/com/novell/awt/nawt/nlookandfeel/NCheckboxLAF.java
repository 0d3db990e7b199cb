package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NCheckboxWidget;
import com.novell.awt.nawt.NGraphics;

/**
 * Look and feel delegate for checkboxes. The single size from getCheckboxSize is used for both
 * width and height.
 */
public interface NCheckboxLAF {
  /**
   * Render the checkbox
   **/
  public void render(NGraphics g, NCheckboxWidget c);
  /**
   * Return the checkbox size including border. This size will be
   * used for width and height.
   **/
  public int getCheckboxSize(NCheckboxWidget c);
}
