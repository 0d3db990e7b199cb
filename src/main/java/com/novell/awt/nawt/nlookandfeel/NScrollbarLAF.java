package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NComponentWidget;
import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NScrollbarWidget;

import java.awt.Rectangle;

/**
 * Scrollbar delegate. The rectangle getters let hit testing use the same geometry as rendering.
 */
public interface NScrollbarLAF {
  /**
   * Renders the scrollbar
   **/
  public void render(NGraphics g, NScrollbarWidget s);
  /**
   * Return the bounding rectangle of the decrement unit button
   **/
  public Rectangle getUnitDecRect(NScrollbarWidget s);
  /**
   * Return the bounding rectangle of the increment unit button
   **/
  public Rectangle getUnitIncRect(NScrollbarWidget s);
  /**
   * Return the bounding rectangle of the thumb
   **/
  public Rectangle getThumbRect(NScrollbarWidget s);
  /**
   * Return the bounding rectangle of the field under the thumb
   **/
  public Rectangle getThumbField(NScrollbarWidget s);
  /**
   * Minimum scroll size (width for vertical, height for horizontal)
   **/
  public int getMinSize(NComponentWidget s);
}
