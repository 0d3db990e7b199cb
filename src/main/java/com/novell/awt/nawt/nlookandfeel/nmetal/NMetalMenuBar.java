package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NMenuBarWidget;
import com.novell.awt.nawt.NMenuWidget;
import com.novell.awt.nawt.nlookandfeel.NMenuBarLAF;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * This LAF class handles the rendering of menubars.
 */
public class NMetalMenuBar implements NMenuBarLAF {
  /**
   * Applied once above and once below the text in getHeight.
   */
  static final int VERTICAL_PAD = 2;

  public void render(NMenuBarWidget mb) {
    int x = 0;
    mb.g.setColor(NMetalColor.secondary3);
    mb.g.fillRect(0, 0, mb.width, mb.height);
    mb.g.setColor(NMetalColor.secondary2);
    mb.g.drawLine(0, mb.height-1, mb.width, mb.height-1);

    // ask each NMenuWidget to render itself
    NMenuWidget[] mbms = mb.getMenuWidgets();
    for (int i = 0; i < mbms.length; i++) {
      // Labels run left to right, bottom-aligned just above the one-pixel line at the bottom.
      mbms[i].setLabelLocation(x, mb.height - mbms[i].labelRect.height-1);
      // Labels starting beyond the right edge are positioned but not drawn; x still advances past
      // them.
      if (x <= mb.width)
        mbms[i].render(mb.g);
      x += mbms[i].labelRect.width;
    }
  }

  /**
   * Get the default font for a menubar.
   * @return  Font
   */
  public Font getDefaultFont() {
    return new Font("SansSerif", Font.BOLD, 12);
  }

  /**
   * Returns the height of a menubar.
   * @param font The font to calculate height from.
   * @return The height of a menubar.
   */
  public int getHeight(Font font) {
    FontMetrics mbmFm = Toolkit.getDefaultToolkit().getFontMetrics(font);
    // Ascent 12 and descent 3 give a bar height of 2 + 2 + 15 = 19.
    return VERTICAL_PAD + VERTICAL_PAD +
        mbmFm.getMaxAscent() + mbmFm.getMaxDescent();
  }
}
