/*
 * Fills the whole window area with the given color; the NMetal reference kept by the constructor
 * is not used by render.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.nlookandfeel.NWindowLAF;

import java.awt.Color;

class
NMetalWindow implements NWindowLAF
{
    private NMetal              laf = null;


    NMetalWindow(NMetal laf)
    {
        this.laf = laf;
    }

    public void
    render(NGraphics graphic, Color color, int width, int height)
    {
        graphic.setColor(color);
        graphic.fillRect(0, 0, width, height);
    }
}
