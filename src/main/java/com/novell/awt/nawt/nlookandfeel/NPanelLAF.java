package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NGraphics;

import java.awt.Color;

/**
 * Look and feel delegate for the panel background.
 */
public interface NPanelLAF {
  /**
   * Render the panel area of the given size in the given background color.
   **/
  public void render(NGraphics g, Color bg, int width, int height);
}
