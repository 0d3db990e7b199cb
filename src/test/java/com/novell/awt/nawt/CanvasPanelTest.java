/*
 * Paints a green Canvas and a yellow Panel holding a button in one frame, then reads screen
 * pixels. The background must be filled first, the canvas's own paint drawn over it, and the
 * panel's child drawn.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;

import org.junit.Test;

/**
 * A Canvas and a Panel fill their background, then show the application's paint or the
 * children.
 */
public class CanvasPanelTest {

  @Test
  public void fillsThenPaintsAndShowsChildren() {
    Frame f = new Frame("Canvas");
    f.setLayout(new FlowLayout());
    Canvas c = new Canvas() {
      public void paint(Graphics g) {
        g.setColor(Color.black);
        g.fillRect(10, 10, 20, 20);
        // A clear inside a clip set after a translate clears there.
        g.translate(20, 20);
        // After translate(20, 20), this clip covers canvas pixels 20 to 24. The 10 by 10 clear
        // only restores green there, so (22, 22) is green while (27, 27) keeps the black of the 10
        // to 29 square.
        g.setClip(0, 0, 5, 5);
        g.clearRect(0, 0, 10, 10);
      }
    };
    c.setBackground(Color.green);
    c.setSize(60, 60);
    Panel p = new Panel(new FlowLayout());
    p.setBackground(Color.yellow);
    Button b = new Button("In panel");
    p.add(b);
    f.add(c);
    f.add(p);
    f.setBounds(100, 100, 300, 120);
    show(f);
    try {
      assertEquals(0x00ff00, pixels(c, 2, 2, 1, 1)[0]);
      assertEquals(0x000000, pixels(c, 15, 15, 1, 1)[0]);
      assertEquals(0x00ff00, pixels(c, 22, 22, 1, 1)[0]);
      assertEquals(0x000000, pixels(c, 27, 27, 1, 1)[0]);
      assertEquals(0xffff00, pixels(p, 1, 1, 1, 1)[0]);
      assertTrue(b.isShowing());
      int dark = 0;
      // Counts pure black pixels over the button's whole area.
      for (int px : pixels(b, 0, 0, b.getWidth(), b.getHeight()))
        if (px == 0)
          dark++;
      // More than 20 black pixels is taken as a sign that the button's border or label was drawn.
      assertTrue("button drawn", dark > 20);
    } finally {
      f.dispose();
    }
  }
}
