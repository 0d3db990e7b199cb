package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NGraphics;

import java.awt.Color;

/**
 * Look and feel delegate for the canvas background.
 */
public interface NCanvasLAF {
  /**
   * Render the canvas area of the given size in the given background color.
   **/
  public void render(NGraphics g, Color bg, int width, int height);
}
