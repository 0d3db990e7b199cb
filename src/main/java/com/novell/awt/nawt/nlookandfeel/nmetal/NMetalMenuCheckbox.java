/*
 * Draws a checkable menu item as a normal item label, adding a checkmark near the left edge when
 * its state is on.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NMenuCheckboxWidget;
import com.novell.awt.nawt.nlookandfeel.NMenuCheckboxLAF;

import java.awt.Color;

class NMetalMenuCheckbox extends NMetalMenuItem
    implements NMenuCheckboxLAF {
  static final int CHECKHEIGHT = 9;  // Height of Image draw

  static final int CHECKLEFTPAD = 2; // Distance from left side.

  private NMetal laf;

  NMetalMenuCheckbox(NMetal laf) {
    this.laf = laf;
  }

  public int renderLabel(NGraphics g, NMenuCheckboxWidget cmis) {
    // The parent returns the text baseline; the checkmark's top sits 9 pixels above it, so a
    // baseline of 37 gives 28.
    int yOffset = super.renderLabel(g,  cmis) - CHECKHEIGHT;

    if (cmis.getState()) {
      g.setColor( (cmis.isEnabled()) ? Color.black : NMetalColor.secondary2);
      NMetal.drawCheckmark(g, cmis.labelRect.x + CHECKLEFTPAD, yOffset);
    }
    return yOffset;
  }
};
