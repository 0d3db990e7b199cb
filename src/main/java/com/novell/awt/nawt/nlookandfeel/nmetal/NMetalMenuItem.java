package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NMenuItemWidget;
import com.novell.awt.nawt.nlookandfeel.NMenuItemLAF;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Base renderer for menu items. The two fonts are static, so all instances and subclasses share
 * them.
 */
class NMetalMenuItem implements NMenuItemLAF  {
  // Distance from start of character to edge of container.
  protected static final int PREGAP = 16;
  // Space from end of last char to start of width rect.
  protected static final int POSTGAP = 16;
  // Combined space from start and end.
  protected static final int HORIZGAP = PREGAP + POSTGAP;

  // Vertical space added to the label height.
  protected static final int VERTICALGAP = 5;
  // Horizontal space between end of last character of label
  // and beginning of first character of shortcut rect.
  protected static final int SHORTCUTPAD = 10;

  // static instances of Font.
  // Since these don't change, we don't need mutliple instances.

  // Font for Menuitem container / label.
  protected static Font defaultFont;

  // Font for shortcut label.
  protected static Font shortcutFont;

  /**
     Render a menu item label or a separator.
     @param g Graphics to render into
     @param mis the NMenuItemWidget to render
   */
  public int renderLabel(NGraphics g, NMenuItemWidget mis) {
    // A separator draws a dark line at y + 1 and a white line at y + 2, fitting in the 4-pixel
    // height from getLabelRect.
    if (mis.isSeparator) {
      // Draw the separator
      g.setColor(NMetalColor.primary1);
      g.drawLine(mis.labelRect.x, mis.labelRect.y + 1,
                 mis.labelRect.x + mis.labelRect.width - 1,
                 mis.labelRect.y + 1);
      g.setColor(Color.white);
      g.drawLine(mis.labelRect.x, mis.labelRect.y + 2,
                 mis.labelRect.x + mis.labelRect.width - 1,
                 mis.labelRect.y + 2);

      // we return the point past the separator
      return mis.labelRect.y + 2;
    } else {
      // Highlighted or Not Highlighted?
      boolean isHighlighted = mis.isSelected();

      Color shortcutColor;

      // Highlighted rows are filled to height - 1, with a dark top line and a white bottom line in
      // the last row.
      if (isHighlighted) {
        g.setColor(NMetalColor.primary2);
        g.fillRect(mis.labelRect.x, mis.labelRect.y, mis.labelRect.width,
                   mis.labelRect.height - 1);
        g.setColor(NMetalColor.primary1);
        g.drawLine(mis.labelRect.x, mis.labelRect.y,
                   mis.labelRect.x + mis.labelRect.width - 1, mis.labelRect.y);
        g.setColor(Color.white);
        g.drawLine(mis.labelRect.x, mis.labelRect.y + mis.labelRect.height - 1,
                   mis.labelRect.x + mis.labelRect.width - 1,
                   mis.labelRect.y + mis.labelRect.height - 1);
        shortcutColor = Color.black;
      } else {
        // Unhighlighted rows are cleared and given a white left edge.
        g.clearRect(mis.labelRect.x, mis.labelRect.y, mis.labelRect.width,
                    mis.labelRect.height);
        g.setColor(Color.white);
        g.drawLine(mis.labelRect.x, mis.labelRect.y, mis.labelRect.x,
                   mis.labelRect.y + mis.labelRect.height - 1);
        // The shortcut is black on a highlighted row, primary1 otherwise.
        shortcutColor = NMetalColor.primary1;
      }

      int y;

      // Draw the label string.
      g.setColor( (mis.isEnabled()) ? Color.black : NMetalColor.secondary2);
      g.setFont(mis.font);

      FontMetrics labelFm = g.getFontMetrics();
      // Centres the text: half the free space, kept non-negative by abs, plus the max ascent.
      y = Math.abs(mis.labelRect.height -
                   (labelFm.getMaxDescent() + labelFm.getMaxAscent())) / 2 +
          labelFm.getMaxAscent();
      g.drawString(mis.getLabel(), mis.labelRect.x + PREGAP,
                   y + mis.labelRect.y);

      // Draw the shortcut string.
      if (mis.getShortcut().length() > 0) {
        // getShortcut must not return null here; an empty shortcut draws nothing.
        g.setFont(getShortcutFont());
        g.setColor(shortcutColor);
        FontMetrics shortcutFm = g.getFontMetrics();

        int shortcutY = Math.abs(mis.labelRect.height -
                     (shortcutFm.getMaxDescent() -
                      shortcutFm.getMaxAscent())) / 2 +
            shortcutFm.getMaxAscent();
        // The shortcut starts shortcutWidth pixels before the right edge, so all shortcuts in a
        // menu share one column and the label's baseline.
        g.drawString(mis.getShortcut(),
                     mis.labelRect.x + mis.labelRect.width -
                     mis.parentContainer.shortcutWidth, y + mis.labelRect.y);
      }
      // we return the y of the base line for the text
      return y + mis.labelRect.y;
    }
  }

  /**
     Calculate the bounding rectangle for a menuItem text string.

     @param mis NMenuItemWidget contain
   */
  public Rectangle getLabelRect(NMenuItemWidget mis) {
    return getLabelRect(mis.g, mis.getLabel());
  }

  /**
     Calculate the bounding rectangle for a menuItem text string.

     @param g NGraphics contain
     @param label label string
     @return new java.awt.Rectangle if menu item
             java.awt.Rectangle(0,0,HORIZGAP, 4) if separator
   */
  public Rectangle getLabelRect(NGraphics g, String label) {
    // A label of "-" marks a separator. It has a fixed height of 4 and adds only the gaps to the
    // width, so it never widens the menu. The label must not be null.
    if (label.equals("-")) {
      return new Rectangle(0, 0, HORIZGAP, 4);
    } else {
      FontMetrics fm = g.getFontMetrics();
      // Text width 50 with ascent 12 and descent 3 gives a rectangle of 82 by 20.
      return new Rectangle(0, 0,
                           fm.stringWidth(label) + HORIZGAP,
                           fm.getMaxAscent() + fm.getMaxDescent() +
                           VERTICALGAP);
    }
  }


  /**
     Gets the default font for menu items.

     @return the default font, created on first use
   */
  public Font getDefaultFont() {
    // Created on first use and then shared through the static field.
    if (defaultFont == null) {
      defaultFont = new Font("Dialog", Font.BOLD, 12);
    }
    return defaultFont;
  }

  /**
   * get the width of menuItem's shortcut string.
   */
  public int getShortcutWidth(NMenuItemWidget mis) {
    int width = 0;
    String shortcut = mis.getShortcut();
    // The pad separates the shortcut from the label; a shortcut 30 pixels wide yields 40.
    if (shortcut.length() > 0)
      width = Toolkit.getDefaultToolkit().getFontMetrics(getShortcutFont())
          .stringWidth(shortcut) + SHORTCUTPAD;
    // Stores the result on the item even when it is 0.
    mis.shortcutWidth = width;
    return width;
  }

  /**
   * get the font for the shortcut portion of the menuItem.
   * Create it if needed.
   */
  public Font getShortcutFont() {
    if (shortcutFont == null) {
      Font f = getDefaultFont();
      // Same face and style as the default font, at size 10.
      shortcutFont = new Font(f.getName(), f.getStyle(), 10);
    }
    return shortcutFont;
  }

}
