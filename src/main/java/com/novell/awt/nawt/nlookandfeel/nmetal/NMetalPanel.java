/*
 * Paints a panel by filling its whole width-by-height area from the origin with the given colour.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.nlookandfeel.NPanelLAF;

import java.awt.Color;

/**
 * NMetal panel renderer.
 */

class NMetalPanel implements NPanelLAF {

  /** Render panel. */
  public void render(NGraphics g, Color color, int width, int height) {
    g.setColor(color);
    g.fillRect(0, 0, width, height);
  }
}
