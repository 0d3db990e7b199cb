package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NTextFieldWidget;

import java.awt.Dimension;

/**
 * Look and Feel API definition for TextField
 *
 * This interface specifies method signatures for interfacing
 * with look and feel delegates.
 * The paint methods (render, select) are provided in
 * two signatures. One signature has only a NWidget parameter.
 * The second signature provides both a NGraphics object and
 * a NWidget object. The latter is especially useful for
 * optimized painting whenever the internal UI objects are not used
 * and/or stored in the NGraphics object.
 **/

public interface NTextFieldLAF {
  /**
   * Renders the text field
   **/
  public void render(NGraphics g, NTextFieldWidget tf);
    /** Paints the selection described by [start,end[ offsets
     *
     * <p>
     * This should be replaced by public void select(NGraphics g, NTextFieldWidget t, int start, int end);
     **/
    public void select(NTextFieldWidget t, int start, int end);
    /**
     * Same half-open [start,end[ offsets as the method above, painted with the given graphics.
     * Example: start 2, end 5 covers offsets 2, 3 and 4. The single-argument form's own comment
     * names this signature as its replacement.
     */
    public void select(NGraphics g, NTextFieldWidget t, int start, int end);

  /** This method is used to compute all the baseline, line height,
   * and other measurements that would only be valid at the beginning
   * of the paint mechanism. The values determined by this method
   * are made available to the following methods:
   * render
   * widthOfBorders
   * The values are computed and made available at the beginning of the
   * render method.
   *
   * @see #render
   * @see #widthOfBorders
   */
    public void init(NTextFieldWidget t);

    /** Returns the visible range width (char) of the
     * text field.
     */
    public Dimension getMinimumSize(NTextFieldWidget t);

    /** Returns the visible range width (char) of the
     * text field.
     */
    public Dimension getMinimumSize(NTextFieldWidget t, int columns);

  /** Returns the width of the border used for the text field.
   * This text field border does not include the frameWidth area.
   */
    public int widthOfBorders(NTextFieldWidget t);
}
