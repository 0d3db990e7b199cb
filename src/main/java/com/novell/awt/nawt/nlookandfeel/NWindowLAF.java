package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NGraphics;

import java.awt.Color;

/**
 * Look and feel delegate for the window background.
 */
public interface NWindowLAF {
  /**
   * Render the window area of the given size in the given background color.
   **/
  public void render(NGraphics g, Color bg, int width, int height);
}
