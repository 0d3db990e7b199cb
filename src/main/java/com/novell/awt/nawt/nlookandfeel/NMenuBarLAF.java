package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NMenuBarWidget;

import java.awt.Font;

/**
 * Menu bar delegate. Unlike the other render methods, render here takes no NGraphics.
 */
public interface NMenuBarLAF {
  /**
   * Render the menu bar
   **/
  public void render(NMenuBarWidget m);
  /**
   * Look and feel specific fonts. This can simply return null if
   * look and feel does not define the system fonts.
   **/
  public Font getDefaultFont();
  /**
   * Return the menu bar height given font
   **/
  public int getHeight(Font font);
}
