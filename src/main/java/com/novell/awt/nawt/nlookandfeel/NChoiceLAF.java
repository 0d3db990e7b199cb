package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NChoiceWidget;
import com.novell.awt.nawt.NGraphics;

import java.awt.Dimension;
import java.awt.Font;

/**
 * Look and Feel API for choice.
 **/
public interface NChoiceLAF {
  /**
   * Render the choice
   **/
  public void render(NGraphics g, NChoiceWidget c);
  /**
   * Return minimum size of the choice given font metrics
   **/
  public Dimension getMinSize(NChoiceWidget c);

/**
 * This method is used to centrally define how to compute the
 * (y) baseline of the Choice component.
 * In most cases, the baseline may be computed or hardcoded, but
 * if the font is being considered in computing the baseline, then
 * the Graphics.getFont() method will report the correct font that
 * was set ( Graphics.setFont() ) prior to the Choice.paint() method
 * call that invoked this method.
 * The<code>NChoiceWidget.baseline</code> property shall be set to the
 * return value of this method call in its paint() method.
 *
 * @param c The Choice chosee 
 * @return The baseline of the Choice being drawn in its paint() method
 *
 * @see #getMinSize() 
 * @see java.awt.FontMetrics
 *
 */
    public int getBaseline(NChoiceWidget c);

    /**
     * Per-look-and-feel font for the choice. The other delegates document that null is allowed
     * when no system font is defined.
     */
    public Font getDefaultFont();

}
