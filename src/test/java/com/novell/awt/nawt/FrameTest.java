package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;

import org.junit.Test;

/**
 * A Frame shows at its bounds, with the toolkit's own decoration around its insets.
 */
public class FrameTest {

  @Test
  public void showsAtBoundsWithDecoration() {
    Frame f = new Frame("Decorated");
    f.setBounds(120, 90, 300, 200);
    show(f);
    try {
      // The window must sit exactly at setBounds, so the bounds include the decoration.
      String info = run("xwininfo", "-name", "Decorated");
      assertTrue(info, info.contains("Absolute upper-left X:  120"));
      assertTrue(info, info.contains("Absolute upper-left Y:  90"));
      assertTrue(info, info.contains("Width: 300") && info.contains("Height: 200"));

      Insets in = f.getInsets();
      // The title bar is taller than the side borders, and every border has width.
      assertTrue(in.toString(), in.top > in.left && in.left > 0 && in.bottom > 0);
      assertEquals(new Point(120, 90), f.getLocationOnScreen());

      // The title bar is drawn, and differs from the frame's inside.
      int[] bar = pixels(f, in.left, 1, 300 - in.left - in.right, in.top - 2);
      int inside = pixels(f, 150, 100, 1, 1)[0];
      int differ = 0;
      for (int p : bar)
        if (p != inside)
          differ++;
      assertTrue("title bar not drawn", differ > bar.length / 2);
    } finally {
      f.dispose();
    }
  }
}
