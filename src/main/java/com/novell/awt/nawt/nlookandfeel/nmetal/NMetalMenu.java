/*
 * Draws menus and menu-bar titles in the Metal style and computes their sizes. A menu's size comes
 * from getRect, which measures each item's label through laf.menuItem and then adds the
 * container's shortcut column. render then stacks the items down the container below a border.
 * renderMenuBarLabel and getMenuBarLabelRect handle a menu's title on the bar. renderLabel draws
 * an item like a plain menu item and adds a right-pointing arrow.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NMenuBarWidget;
import com.novell.awt.nawt.NMenuItemWidget;
import com.novell.awt.nawt.NMenuWidget;
import com.novell.awt.nawt.nlookandfeel.NMenuLAF;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;

class NMetalMenu extends NMetalMenuItem implements NMenuLAF {
  /**
   * Text starts MB_LABEL_PREGAP pixels in from the title's left edge, and MB_LABEL_POSTGAP pixels
   * of space follow it.
   */
  static final int MB_LABEL_PREGAP = 5;
  static final int MB_LABEL_POSTGAP = 15;
  static final int MB_LABEL_HORIZGAP = MB_LABEL_PREGAP + MB_LABEL_POSTGAP;
  static final int MB_LABEL_VERTICALGAP = 2;
  /**
   * The top offset where render starts stacking items; getLabelVerticalGap also returns it.
   */
  static final int LABEL_VERTICALGAP = 3;
  /**
   * Label height divided by this gives the arrow size: height 20 gives round(8.0) = 8, and half of
   * that, 4, for the other side.
   */
  static final float LABELTOARROWRATIO = 2.5f;
  static final int ARROWPADDING = 5;
  /**
   * getRect(NGraphics, String[]) and getShortcutWidth read laf.menuItem, so they need an instance
   * made with the NMetal constructor.
   */
  private NMetal laf;

  /**
   * Leaves laf null.
   */
  NMetalMenu() {
  }

  NMetalMenu(NMetal laf) {
    this.laf = laf;
  }

  /**
   * y is the running vertical offset; items are stacked top to bottom starting 3 pixels down.
   */
  public void render(NGraphics g, NMenuWidget container) {
    int y = LABEL_VERTICALGAP;
    NMenuItemWidget[] items = container.getMenuItems();
    g.setColor(NMetalColor.primary1);
    // Primary1 outline on the outermost pixels, then a white inner highlight down the left and
    // across the top.
    g.drawRect(0, 0, container.width - 1, container.height - 1);

    g.setColor(Color.white);
    g.drawLine(1, 1, 1, container.height - 2);
    g.drawLine(2, 1, container.width - 2, 1);

    for (int i = 0; i < items.length; i++) {
      // Each row takes the inner width, which is the container width less the two border columns,
      // and starts at x = 1.
      items[i].labelRect.width = container.width - 2;
      items[i].setLabelLocation(1, y);
      items[i].setSelected(false);
      items[i].render(g);
      // Rows are packed with no gap: heights 20 and 4 starting at y = 3 put the next row at 23 and
      // the one after at 27.
      y += items[i].labelRect.height;
    }
  }

  public void renderMenuBarLabel(NGraphics g, NMenuWidget mbm) {
    FontMetrics fm = g.getFontMetrics();

    if (mbm.isSelected()) {
      g.setColor(NMetalColor.primary2);
      // The fill stops one column short so the white line drawn at the right edge below stays
      // visible.
      g.fillRect(mbm.labelRect.x, mbm.labelRect.y, mbm.labelRect.width - 1,
                 mbm.labelRect.height);

      // Draw the outline.
      g.setColor(NMetalColor.secondary1);
      g.drawLine(mbm.labelRect.x, mbm.labelRect.y + 1, mbm.labelRect.x,
                 mbm.labelRect.y + mbm.labelRect.height - 1);
      g.drawLine(mbm.labelRect.x, mbm.labelRect.y,
                 mbm.labelRect.x + mbm.labelRect.width - 2, mbm.labelRect.y);
      g.drawLine(mbm.labelRect.x + mbm.labelRect.width - 2,
                 mbm.labelRect.y + 2,
                 mbm.labelRect.x + mbm.labelRect.width - 2,
                 mbm.labelRect.y + mbm.labelRect.height - 1);
      g.setColor(Color.white);
      g.drawLine(mbm.labelRect.x + mbm.labelRect.width - 1,
                 mbm.labelRect.y + 1,
                 mbm.labelRect.x + mbm.labelRect.width - 1,
                 mbm.labelRect.y + mbm.labelRect.height - 1);
    } else {
      g.clearRect(mbm.labelRect.x, mbm.labelRect.y, mbm.labelRect.width,
                  mbm.labelRect.height);
    }

    g.setColor( (mbm.isEnabled()) ? Color.black : NMetalColor.secondary2);
    // Baseline equals half the free space plus the ascent; height 20, ascent 12 and descent 3 give
    // (20 - 15) / 2 + 12 = 14. When the text is taller than the rectangle the half-gap is
    // negative, so the text stays centred.
    int y = (mbm.labelRect.height -
             (fm.getMaxDescent() + fm.getMaxAscent())) / 2 +
        fm.getMaxAscent();
    // y is relative to the title rectangle, so the rectangle's own y is added.
    g.drawString(mbm.getLabel(),
                 mbm.labelRect.x + MB_LABEL_PREGAP,
                 y + mbm.labelRect.y);
  }

  /**
   * Width is the text width plus 20; height is ascent + descent + 2, capped at the bar height. For
   * text 40 wide, ascent 12, descent 3 and a bar 18 high this gives 60 by 17. The origin is left
   * at 0,0 for the caller to place.
   */
  public Rectangle getMenuBarLabelRect(NMenuWidget mbm,
                                       NMenuBarWidget mb) {
    FontMetrics fm = mb.g.getFontMetrics();
    return new Rectangle(0, 0,
                         fm.stringWidth(mbm.getLabel()) +
                         MB_LABEL_PREGAP + MB_LABEL_POSTGAP,
                         Math.min(mb.height, fm.getMaxAscent() +
                                  fm.getMaxDescent() + MB_LABEL_VERTICALGAP));
  }

  /**
     Gets the bounds of this menu container.
     @param container menu container
     @return the bounds of the container.
   */

  public Rectangle getRect(NMenuWidget container) {
    NMenuItemWidget[] items = container.getMenuItems();
    String[] labels = new String[items.length];
    for (int i = 0; i < items.length; i++)
      labels[i] = items[i].getLabel();

    // The shortcut column is appended to the right of the widest label.
    Rectangle r = getRect(container.g, labels);
    r.width +=  container.shortcutWidth;
    return r;
  }

  /**
   * Width is the widest item plus 2; height starts at 5 and adds every item's height. The loop
   * ends at the first null label, so later entries are ignored. Labels 60x20, 60x20 and a "-"
   * separator (32x4) give 62 by 49.
   */
  public Rectangle getRect(NGraphics g, String[] label) {
    int superStringWidth = 0;
    int superStringHeight = 5;

    for (int i = 0; i < label.length && label[i] != null; i++) {
      Rectangle menuItemRect = laf.menuItem.getLabelRect(g, label[i]);
      superStringWidth = Math.max(superStringWidth, menuItemRect.width);
      superStringHeight += menuItemRect.height;
    }
    // + 2 for border
    return new Rectangle(superStringWidth + 2, superStringHeight);
  }

  /**
   * Returns the arrow's top y instead of the text baseline. For a rectangle at x 1, y 23, width
   * 100 and height 20 the arrow is 8 and 4, placed at x 92 and y 29.
   */
  public int renderLabel(NGraphics g, NMenuItemWidget item) {
    super.renderLabel(g, item);

    // draw the arrow
    int arrowWidth = Math.round(item.labelRect.height / LABELTOARROWRATIO);
    int arrowHeight = arrowWidth / 2;
    int arrowXOffset = item.labelRect.x + item.labelRect.width -
        arrowHeight - ARROWPADDING;
    int arrowYOffset = item.labelRect.y +
        (item.labelRect.height - arrowWidth) / 2;

    NMetal.drawArrow(NMetal.RIGHT, g, arrowXOffset, arrowYOffset,
                     arrowHeight, arrowWidth);
    return arrowYOffset;
  }

  /**
   * Widest shortcut among the items, or 0 for an empty menu or one with no shortcuts; each item's
   * own shortcutWidth is also stored along the way.
   */
  public int getShortcutWidth(NMenuWidget container) {
    NMenuItemWidget[] items = container.getMenuItems();
    int width = 0;
    for (int i = 0; i < items.length; i++) {
      width = Math.max(width, laf.menuItem.getShortcutWidth(items[i]));
    }
    return width;
  }

  public int getLabelVerticalGap() {
    return LABEL_VERTICALGAP;
  }
}

// END subclass NMetalMenu
