package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;

import org.junit.Test;

/**
 * setFont changes what is drawn, and the font metrics give the widths the drawing uses,
 * also those a component answers.
 */
public class FontTest {

  /** The width of the black pixels in the canvas's first row of text. */
  static int drawnWidth(Canvas c) {
    int w = c.getWidth(), h = c.getHeight();
    int[] px = pixels(c, 0, 0, w, h);
    // With no black pixel, the result is -1 - w + 1 = -w.
    int last = -1, first = w;
    for (int x = 0; x < w; x++)
      for (int y = 0; y < h; y++)
        if (px[y * w + x] == 0) {
          first = Math.min(first, x);
          last = x;
        }
    // Black from x 2 to x 9 gives 9 - 2 + 1 = 8.
    return last - first + 1;
  }

  static Font font;
  static String text;
  static int advance;

  /** The ink width of text (one character repeated) drawn in font, less that of the character
   * alone: the advance of the rest. */
  static int drawnAdvance(Canvas c, Font f, String s) {
    // paint reads these statics, so they are set before each repaint.
    font = f;
    text = s.substring(0, 1);
    c.repaint();
    pause(500);
    int one = drawnWidth(c);
    text = s;
    c.repaint();
    pause(500);
    // Subtracting the first character's ink cancels its bearings. For "MMMM", what remains is the
    // advance of three Ms.
    return drawnWidth(c) - one;
  }

  @Test
  public void metricsMatchDrawing() {
    Canvas c = new Canvas() {
      public void paint(Graphics g) {
        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.black);
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        // What the drawing should advance past the first character.
        advance = fm.stringWidth(text) - fm.charWidth(text.charAt(0));
        g.drawString(text, 2, fm.getAscent());
      }
    };
    Frame f = new Frame("Fonts");
    f.add(c);
    f.setBounds(100, 100, 300, 120);
    font = new Font("Dialog", Font.PLAIN, 12);
    // Gives the first paint a font and text; a null text would fail at charAt.
    text = "M";
    show(f);
    try {
      Font small = new Font("Dialog", Font.PLAIN, 12), large = new Font("Serif", Font.BOLD, 24);
      int drawnSmall = drawnAdvance(c, small, "MMMM");
      assertEquals(advance, drawnSmall);
      // Four Ms less the first leaves three, so this is the advance just measured.
      assertEquals(advance, Toolkit.getDefaultToolkit().getFontMetrics(small).stringWidth("MMM"));
      int drawnLarge = drawnAdvance(c, large, "MMMM");
      assertEquals(advance, drawnLarge);
      assertEquals("the component's own metrics", advance,
          c.getFontMetrics(large).stringWidth("MMM"));
      // Bold 24-point Serif must advance more than 1.5 times the 12-point Dialog.
      assertTrue(drawnSmall + " then " + drawnLarge, drawnLarge > drawnSmall * 3 / 2);
    } finally {
      f.dispose();
    }
  }
}
