package com.novell.awt.nawt.taskbar;

import java.applet.Applet;
import java.awt.Graphics;

/** Test applet: draws its msg parameter. */
@SuppressWarnings("removal")
public class TestApplet extends Applet {
  public void paint(Graphics g) {
    // String concatenation shows a missing msg as null rather than failing.
    g.drawString("applet " + getParameter("msg"), 10, 30);
  }
}
