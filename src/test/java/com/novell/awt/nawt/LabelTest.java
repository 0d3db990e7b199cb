/*
 * Checks, against pixels read from the screen, that labels aligned left, centre and right draw the
 * same text at the matching edge or middle, and that a disabled label draws it without black. span
 * finds the first and last columns holding text pixels, and the test compares those across the
 * labels.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;

import org.junit.Test;

/**
 * A Label draws its text left, centred or right, and grey when disabled.
 */
public class LabelTest {

  /** Columns of the label's drawing that hold text pixels of the given colour test. */
  static int[] span(Label l, boolean black) {
    int w = l.getWidth(), h = l.getHeight();
    int[] px = pixels(l, 0, 0, w, h);
    // The top-left pixel is taken as the background, and first and last stay -1 when no pixel
    // matches, so span returns {-1, -1}.
    int bg = px[0], first = -1, last = -1;
    for (int x = 0; x < w; x++)
      for (int y = 0; y < h; y++) {
        int p = px[y * w + x];
        if (p != bg && (p == 0) == black) {
          if (first < 0)
            first = x;
          last = x;
        }
      }
    return new int[] { first, last };
  }

  @Test
  public void alignsTextAndGreysWhenDisabled() {
    Frame f = new Frame("Labels");
    f.setLayout(new GridLayout(4, 1));
    Label left = new Label("Text", Label.LEFT), centre = new Label("Text", Label.CENTER),
        right = new Label("Text", Label.RIGHT), off = new Label("Text");
    off.setEnabled(false);
    f.add(left);
    f.add(centre);
    f.add(right);
    f.add(off);
    f.setBounds(100, 100, 300, 160);
    show(f);
    try {
      int w = left.getWidth();
      int[] l = span(left, true), c = span(centre, true), r = span(right, true);
      assertTrue("left " + l[0], l[0] >= 0 && l[0] < 10);
      int width = l[1] - l[0];
      // Centred text starts at half the spare width, within 6 pixels: with w = 200 and text 30
      // wide, it should start near 85.
      assertEquals("centre", (w - width) / 2.0, c[0], 6);
      assertTrue("right " + r[1], r[1] > w - 10);
      assertEquals(width, c[1] - c[0]);
      assertEquals(width, r[1] - r[0]);

      assertEquals("disabled text in black", -1, span(off, true)[0]);
      // A Label's default alignment is LEFT, so the grey text starts within 2 pixels of the left
      // label's text.
      assertEquals("disabled text drawn", l[0], span(off, false)[0], 2);
    } finally {
      f.dispose();
    }
  }
}
