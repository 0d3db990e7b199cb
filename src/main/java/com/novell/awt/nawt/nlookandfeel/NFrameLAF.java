package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NFrameWidget;
import com.novell.awt.nawt.NGraphics;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

/**
 * Look and feel delegate for frames. renderMask combines the NLookAndFeel RENDER_*_MASK bits, and
 * getLocationInFrame answers with NLookAndFeel frame constants.
 */
public interface NFrameLAF {
  /**
   * Render the frame. The renderMask tells what portion of the frame
   * needs to be rendered: Border, title, interior, icons...
   **/
  public void render(NGraphics g, NFrameWidget f, int renderMask);
  /**
   * Return the desired cursor when mouse in inside the frame
   **/
  public int getDefaultCursor();
  /**
   * Return the desired cursor for mouse movement
   **/
  public int getDefaultMoveCursor();
  /**
   * Return the minimum size. The minimum size should enclose all of the
   * rendered components and insets
   **/
  public Dimension getMinimumSize(NFrameWidget f);
  /**
   * Return insets for layout
   **/
  public Insets getInsets();
  /**
   * Returns the location in frame for x,y given in frame coordinate. The
   * return value is one of the frame constants (e.g. NLookAndFeel.TITLE_BOX).
   **/
  public int getLocationInFrame(NFrameWidget f, int x, int y);
  /**
   * Returns the title font
   **/
  public Font getTitleFont();
}
