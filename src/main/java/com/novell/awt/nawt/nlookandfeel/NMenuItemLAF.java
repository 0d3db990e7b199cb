package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NMenuItemWidget;

import java.awt.Font;
import java.awt.Rectangle;

/**
 * Menu item delegate. NMenuLAF extends it, so a menu delegate also answers every item call.
 */
public interface NMenuItemLAF {
  /**
   * Render the menu item label
   **/
  public int renderLabel(NGraphics g, NMenuItemWidget m);
  /**
   * Return the rectangle taken by the label
   **/
  public Rectangle getLabelRect(NMenuItemWidget m);
  /**
   * Measures an arbitrary label string with the given graphics, without needing an item widget.
   */
  public Rectangle getLabelRect(NGraphics g, String label);
  /**
   * Look and feel specific fonts. This can simply return null if
   * look and feel does not define the system fonts.
   **/
  public Font getDefaultFont();
  /**
   * Width reserved for the item's shortcut text.
   */
  public int getShortcutWidth(NMenuItemWidget m);
  /**
   * Font used for shortcut text, separate from the label font.
   */
  public Font getShortcutFont();
}
