package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NComponentWidget;
import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NLabelWidget;

import java.awt.Dimension;

/**
 * Look and Feel API definition for label.
 **/
public interface NLabelLAF {
    /**
     * Render the label
     **/
    public void render(NGraphics g, NLabelWidget l);

    /**
     * Return the xstart of the label for inside drawing
     *
     * @param w NComponentWidget
     * @param alignment the label alignment (Label.LEFT, Label.CENTER or Label.RIGHT)
     */
    public int getStart(NComponentWidget w, String label, int alignment);

    /**
     * Return the computed baseline of the label when drawing
     *
     * @param w NComponentWidget
     */
    public int getBaseline(NComponentWidget w);

    /**
     * Return the minimum size of the label.
     *
     * @param w NComponentWidget
     */
    public Dimension getMinSize(NComponentWidget w, String label);
}
