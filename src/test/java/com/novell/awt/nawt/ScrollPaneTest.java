package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.ScrollPane;

import org.junit.Test;

/**
 * A ScrollPane clips a large child and scrolls it with its bars, as its policy says.
 */
public class ScrollPaneTest {

  /** A canvas of 600x400 filled red, with a blue band from x = 100 on. */
  static Canvas big() {
    Canvas c = new Canvas() {
      public void paint(Graphics g) {
        g.setColor(Color.red);
        g.fillRect(0, 0, 600, 400);
        g.setColor(Color.blue);
        // The blue band overpaints red from x = 100, leaving red only in 0..99.
        g.fillRect(100, 0, 500, 400);
      }
    };
    c.setSize(600, 400);
    return c;
  }

  @Test
  public void clipsAndScrollsByPolicy() {
    Frame f = new Frame("ScrollPanes");
    f.setLayout(new FlowLayout());
    ScrollPane needed = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    ScrollPane never = new ScrollPane(ScrollPane.SCROLLBARS_NEVER);
    needed.add(big());
    never.add(big());
    needed.setSize(200, 150);
    never.setSize(200, 150);
    f.add(needed);
    f.add(never);
    f.setBounds(100, 100, 500, 250);
    show(f);
    try {
      assertTrue(needed.getVScrollbarWidth() > 0 && needed.getHScrollbarHeight() > 0);
      assertEquals(0, never.getVScrollbarWidth());
      assertEquals(0, never.getHScrollbarHeight());
      // Inside is the child; just right of the pane is the frame again.
      assertEquals(0xff0000, pixels(needed, 20, 20, 1, 1)[0]);
      // With no bars, the pane's bottom-right corner still shows the child, at child x = 190,
      // which is blue.
      assertEquals(0x0000ff, pixels(never, 190, 140, 1, 1)[0]);
      // x = 203 is past the pane's 200-pixel width.
      assertNotEquals(0x0000ff, pixels(never, 203, 20, 1, 1)[0]);

      // A click in the horizontal bar's trough, right of its thumb, scrolls the blue band under
      // x = 20.
      click(needed, 200 - needed.getVScrollbarWidth() - 30, 150 - 6);
      waitFor("scrolled", () -> needed.getScrollPosition().x > 90);
      pause(300);
      assertEquals(0x0000ff, pixels(needed, 20, 20, 1, 1)[0]);
      // The child is moved by minus the scroll position.
      assertEquals(-needed.getScrollPosition().x, needed.getComponent(0).getX());
    } finally {
      f.dispose();
    }
  }
}
