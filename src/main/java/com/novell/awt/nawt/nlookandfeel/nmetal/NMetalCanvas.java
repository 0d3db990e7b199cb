package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.nlookandfeel.NCanvasLAF;

import java.awt.Color;

/**
 * Canvas delegate. It only fills its area with the given color.
 */
class NMetalCanvas implements NCanvasLAF {
  /**
   * i and j are the fill width and height from the origin.
   */
  public void render(NGraphics g, Color cb, int i, int j) {
    g.setColor(cb);
    g.fillRect( 0, 0, i, j );
  }
}
