/*
 * Starts the taskbar through Bar with a one-item menu file and checks where it sits, using the
 * probe's "bar" answer, screen pixels and the _NAWT_TASKBAR_BOUNDS property on the root window. It
 * also checks the exits on a second start and on bad options, and that stayontop=false publishes
 * zero height.
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import org.junit.Test;

import com.novell.awt.nawt.XInput;

/**
 * Starting the taskbar (jobs T01, T04, T02's mistakes, T24): where the bar sits, a second start,
 * bad options, and what it tells the X server about stay-on-top.
 */
public class StartTest {

  static final String MENU = "menu \"m\"\n  item \"One\" command true\nendmenu\n";

  @Test
  public void barSpansTheBottomWithStartButton() throws Exception {
    File dir = Bar.folder("a.menu", MENU);
    Bar bar = new Bar(dir, "-f", "a.menu");
    try {
      // The blank 54x18 start.gif plus 6.
      assertEquals("0," + (Bar.H - 27) + "," + Bar.W + ",27 start 60", bar.ask("bar"));
      Bar.await("the start button's face", () -> XInput.pixels(10, Bar.H - 20, 1, 1)[0] == 0xbebebe);
      Bar.await("the bar's face", () -> XInput.pixels(Bar.W / 2, Bar.H - 10, 1, 1)[0] == 0xc0c0c0);
      String root = XInput.run("xprop", "-root", "_NAWT_TASKBAR_BOUNDS");
      // The bounds published on the root window match the bar's own.
      assertTrue(root, root.contains("= 0, " + (Bar.H - 27) + ", " + Bar.W + ", 27"));
    } finally {
      bar.stop();
    }
  }

  @Test
  public void secondStartSaysAlreadyRunning() throws Exception {
    File dir = Bar.folder("a.menu", MENU);
    Bar bar = new Bar(dir, "-f", "a.menu");
    try {
      String second = Bar.run(dir, Taskbar.class.getName(), "-f", "a.menu");
      assertTrue(second, second.startsWith("1 "));
      assertTrue(second, second.contains("Taskbar: Error: The taskbar is already running."));
      // The first taskbar still has a showing window, since the probe answers "none" only when it
      // finds none.
      assertNotEquals("none", bar.ask("buttons"));
    } finally {
      bar.stop();
    }
  }

  @Test
  public void badOptionsExitWithTheirMessages() throws Exception {
    File dir = Bar.folder();
    // -f with nothing after it, then an option that is not known; each exits with 1 and its
    // message.
    String noFile = Bar.run(dir, Taskbar.class.getName(), "-f");
    assertTrue(noFile, noFile.startsWith("1 "));
    assertTrue(noFile, noFile.contains("Taskbar: Error: The -f option needs a menu file."));
    String unknown = Bar.run(dir, Taskbar.class.getName(), "-x");
    assertTrue(unknown, unknown.startsWith("1 "));
    assertTrue(unknown, unknown.contains("Taskbar: Error: Unknown option."));
  }

  @Test
  public void stayOnTopFalseReservesNothing() throws Exception {
    // The properties file sits under dir, which is made user.home with -Duser.home.
    File dir = Bar.folder("a.menu", MENU, "nwgfx/nawt.properties", "taskbar.stayontop=false\n");
    Bar bar = new Bar(dir, List.of("-Duser.home=" + dir), "-f", "a.menu");
    try {
      String root = XInput.run("xprop", "-root", "_NAWT_TASKBAR_BOUNDS");
      // The published area then has height 0 at y Bar.H, so it reserves no screen space.
      assertTrue(root, root.contains("= 0, " + Bar.H + ", " + Bar.W + ", 0"));
    } finally {
      bar.stop();
    }
  }
}
