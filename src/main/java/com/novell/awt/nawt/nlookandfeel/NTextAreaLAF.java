package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NTextAreaWidget;

import java.awt.Dimension;

/**
 * Look and Feel API definition for TextArea.
 *
 * This interface specifies method signatures for interfacing
 * with look and feel delegates.
 * The paint methods (render, select) are provided in
 * two signatures. One signature has only a NWidget parameter.
 * The second signature provides both a NGraphics object and
 * a NWidget object. The latter is especially useful for
 * optimized painting whenever the internal UI objects are not used
 * and/or stored in the NGraphics object.
 *
 **/

public interface NTextAreaLAF {
  /**
   * Renders the text area (with border)
   **/
  public void render(NGraphics g, NTextAreaWidget t);
/**
 * Paint the lines([startline,endline[) of the 
 * text area in the current clip for the current Graphics configuration 
 * without painting the border. The text area peer is used for
 * passing along information not available in the Graphics (e.g. the
 * Font to use...).
 * This is an optional API entry point that an be implemented
 * for optimizing drawing performance. When a caller uses this method, 
 * it must be ensured that the area to draw in is realized and
 * confined by a clip indicating the area available to paint in.
 * Note: this method may apply the current clip without change. It is therefore
 * best to provide a clip that corresponds to or contains the remaining lines
 * to paint.
 * 
 * <p>The startline/endline notion is modeled after java.awt.TextComponent
 * startPosition/endPosition. A specific line boundaries
 * definition inside a range of lines is:
 * start-of-range(line) <= y < end-of-range(line). In other terms, a safe
 * range is of the form:
 * top-start = ((visibleRect.top - 1) / rowHeight) +1
 * top-end   = (visibleRect.bottom-1)/rowHeight
 * where visibleRect.top must be > 0
 * bottom-start = visibleRect.bottom
 * paint(startln==top-start,endln==top-end+1)
 * paint(startln==top-end+1,endln==bottom-start)
 * paint(startln==bottom-start,endln>bottom-start)
 * paint(startln<top-start, endln==top-start
 * </p>
 * @param      t the specified text area.
 * @param startline inclusive start line (zero-based)
 * @param endline exclusive last line
 */
    public void paintLines(NTextAreaWidget t, int startline, int endline);

  /* Paint the lines [startline,endline[ of the text area in the current clip
     for the current Graphics configuration without painting
     the border. The text area peer is used for
     passing along information not available in the Graphics (e.g. the
     actual Font to use). The paint area starts at 0,0 offset in the
     Graphics space.
     This is an optional API entry point that an be implemented
     for optimizing drawing performance. When a caller uses this method,
     it must be ensured that the area to draw in is realized and
     confined by a clip indicating the area available to paint in.
     @param   g        a NGraphics object
     @param   t the specified text area.
   */
    public void paintLines(NGraphics g, NTextAreaWidget t, int startline, int endline);

  /* Paints the selection described by [start,end[ offsets.
    * This method is consistent with the java.awt.TextComponent
    * supporting APIs.
    */
    public void select(NTextAreaWidget t, int start, int end);

    /**
     * Same half-open [start,end[ range as select(t, start, end), but paints with the given
     * graphics. Example: start 3, end 7 covers offsets 3, 4, 5 and 6, so four characters; end -
     * start is the count. This entry point suits callers that already hold a configured NGraphics.
     * The single-argument form gets its graphics elsewhere.
     */
    public void select(NGraphics g, NTextAreaWidget t, int start, int end);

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
    public void init(NTextAreaWidget t);

    /** Returns the visible range width (lines*char/line) of the 
     * text area.
     */
    public Dimension getMinimumSize(NTextAreaWidget t, int rows, int columns);

    /** Returns the visible range width (lines*char/line) of the 
     * text area.
     */
    public Dimension getMinimumSize(NTextAreaWidget t);

  /** Returns the width of the border used for the text area.
   * This text area border does not include the frameWidth area.
   */
    public int widthOfBorders(NTextAreaWidget t);
}
