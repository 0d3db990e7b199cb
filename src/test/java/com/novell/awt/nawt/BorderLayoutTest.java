/*
 * Checks how BorderLayout places five components with a horizontal gap of 5 and a vertical gap of
 * 4, and that it rejects a constraint name it does not know.
 */
package com.novell.awt.nawt;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.Test;

/**
 * The toolkit's own java.awt.BorderLayout, patched into java.desktop, lays out its five regions.
 */
public class BorderLayoutTest {

  /**
   * Component is abstract, so an empty anonymous subclass gives a lightweight component with a
   * fixed preferred size.
   */
  static Component box(int w, int h) {
    Component c = new Component() { };
    c.setPreferredSize(new Dimension(w, h));
    return c;
  }

  @Test
  public void laysOutFiveRegionsWithGaps() {
    Container p = new Container();
    p.setLayout(new BorderLayout(5, 4));
    Component n = box(100, 20), s = box(100, 20), e = box(50, 40), w = box(30, 40),
        c = box(100, 80);
    p.add(n, BorderLayout.NORTH);
    p.add(s, BorderLayout.SOUTH);
    p.add(e, BorderLayout.EAST);
    p.add(w, BorderLayout.WEST);
    p.add(c, BorderLayout.CENTER);
    p.setSize(400, 300);
    // doLayout runs the layout directly on a bare Container, with no frame or peer.
    p.doLayout();

    assertEquals(new Rectangle(0, 0, 400, 20), n.getBounds());
    assertEquals(new Rectangle(0, 280, 400, 20), s.getBounds());
    // The middle band starts at 20 + 4 = 24 and is 300 - 20 - 20 - 4 - 4 = 252 high; EAST starts
    // at 400 - 50 = 350.
    assertEquals(new Rectangle(350, 24, 50, 252), e.getBounds());
    assertEquals(new Rectangle(0, 24, 30, 252), w.getBounds());
    // CENTER starts at 30 + 5 = 35 and is 350 - 5 - 35 = 310 wide.
    assertEquals(new Rectangle(35, 24, 310, 252), c.getBounds());
    // Width is max(100, 30 + 5 + 100 + 5 + 50) = 190; height is 20 + 4 + max(40, 80, 40) + 4 + 20
    // = 128.
    assertEquals(new Dimension(190, 128), p.getPreferredSize());
  }

  @Test
  public void refusesUnknownConstraint() {
    Container p = new Container();
    p.setLayout(new BorderLayout());
    try {
      // The later runtimes' relative names are not part of this layout.
      p.add(box(1, 1), "First");
      fail("constraint First accepted");
    } catch (IllegalArgumentException expected) {
      // The message has to mention the unknown constraint, not merely report some other argument
      // error.
      assertTrue(expected.getMessage().contains("unknown constraint"));
    }
  }
}
