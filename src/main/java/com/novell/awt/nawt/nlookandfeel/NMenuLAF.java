package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NMenuBarWidget;
import com.novell.awt.nawt.NMenuWidget;

import java.awt.Rectangle;

/**
 * A menu delegate must implement all NMenuItemLAF methods as well as the menu-specific ones.
 */
public interface NMenuLAF extends NMenuItemLAF {
  /**
   * Renders the menu
   **/
  public void render(NGraphics g, NMenuWidget m);
  /**
   * Renders the label when component is part of a menu bar
   **/
  public void renderMenuBarLabel(NGraphics g, NMenuWidget m);
  /**
   * Gets the label bounds when component is part of a menu
   **/
  public Rectangle getRect(NMenuWidget m);
  /**
   * Measures a menu from its tab strings with the given graphics, without a menu widget.
   */
  public Rectangle getRect(NGraphics g, String[] tabs);
  /**
   * Gets the label bounds when component is part of a menu bar
   **/
  public Rectangle getMenuBarLabelRect(NMenuWidget m, NMenuBarWidget mb);
  /**
   * Overloads, not overrides, getShortcutWidth(NMenuItemWidget). The version called is chosen at
   * compile time from the argument's declared type.
   */
  public int getShortcutWidth(NMenuWidget m);
  /**
   * Vertical gap used around menu labels.
   */
  public int getLabelVerticalGap();
}
