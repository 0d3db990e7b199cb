/*
 * Paints a canvas by filling its whole area, from the origin, with the given background colour.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.nlookandfeel.NCanvasLAF;

import java.awt.Color;

class NMetalCanvas implements NCanvasLAF {
  /**
   * Fills width by height from the origin.
   */
  public void render(NGraphics g, Color bg, int width, int height) {
    g.setColor(bg);
    g.fillRect( 0, 0, width, height );
  }
}
