/*
 * Shows frames in this test JVM and watches their task buttons in a taskbar that runs as another
 * process. The buttons are read through the probe's "buttons" answer, "title[*]@x+width" per
 * button joined by "|", with "*" on a pressed button. The tests check adding and removing buttons,
 * renaming, pressing, shrinking and tooltips. end disposes every frame made by frame and stops the
 * bar after each test. The last two tests drive ImageSizer and TaskbarButton directly.
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.novell.awt.nawt.XInput;

/**
 * Task buttons for the frames of another program, this test JVM (jobs T17-T21): added, renamed
 * and removed; a press raises and focuses the frame; the focused frame's button is pressed; many
 * buttons shrink; a truncated title has a tooltip.
 */
public class TaskButtonsTest {

  static final String MENU = "menu \"m\"\n  item \"One\" command true\nendmenu\n";
  /** Where the task buttons start, on the screen: after the Start button and its margins. */
  static final int LEFT = 2 + 60 + 4, Y = Bar.H - 27 + 3 + 11;

  Bar bar;
  /**
   * Each frame made through frame(), so end can dispose all of them.
   */
  List<Frame> frames = new ArrayList<Frame>();

  Frame frame(String title, int x, int y) {
    Frame f = new Frame(title);
    f.setBounds(x, y, 200, 120);
    frames.add(f);
    return f;
  }

  Bar start() throws Exception {
    return bar = new Bar(Bar.folder("a.menu", MENU), "-f", "a.menu", "-nodefault");
  }

  @After
  public void end() {
    for (Frame f : frames)
      f.dispose();
    if (bar != null)
      bar.stop();
  }

  static String titles(String buttons) {
    // Strips each "*@x+width" suffix, so "Alpha*@66+76|Beta@145+76" becomes "Alpha|Beta".
    return buttons.replaceAll("\\*?@[0-9+]*", "");
  }

  static int[] buttonPixels() {
    // The strip where the first button is drawn, used to notice when its title is redrawn.
    return XInput.pixels(LEFT, Bar.H - 24, 200, 22);
  }

  @Test
  public void buttonFollowsFrameShownRetitledHiddenDisposed() throws Exception {
    XInput.show(frame("Before", 100, 100));
    start();
    bar.waitFor("a button for a frame shown before the start", "buttons",
        a -> titles(a).equals("Before"));
    Frame f = frame("Alpha", 300, 100);
    XInput.show(f);
    bar.waitFor("the new frame's button", "buttons", a -> titles(a).equals("Before|Alpha"));
    frames.get(0).dispose();
    bar.waitFor("disposed frame's button gone", "buttons", a -> titles(a).equals("Alpha"));
    // Gives the button time to finish drawing before its pixels become the reference.
    XInput.pause(500);
    int[] alpha = buttonPixels();
    f.setTitle("Beta");
    bar.waitFor("renamed", "buttons", a -> titles(a).equals("Beta"));
    Bar.await("the new title drawn", () -> !Arrays.equals(alpha, buttonPixels()));
    f.setTitle("Alpha");
    bar.waitFor("renamed back", "buttons", a -> titles(a).equals("Alpha"));
    // Going back to the old title must give exactly the old pixels.
    Bar.await("the old title drawn", () -> Arrays.equals(alpha, buttonPixels()));
    f.setVisible(false);
    bar.waitFor("hidden frame's button gone", "buttons", String::isEmpty);
    XInput.show(f);
    bar.waitFor("shown again", "buttons", a -> titles(a).equals("Alpha"));
    f.dispose();
    bar.waitFor("disposed frame's button gone", "buttons", String::isEmpty);
  }

  @Test
  public void pressRaisesAndFocusesFrame() throws Exception {
    start();
    Frame a = frame("Front A", 100, 100), b = frame("Front B", 150, 130);
    List<String> events = new java.util.concurrent.CopyOnWriteArrayList<String>();
    a.addWindowListener(new WindowAdapter() {
      public void windowActivated(WindowEvent e) {
        events.add("A activated");
      }
    });
    XInput.show(a);
    XInput.show(b);
    // B was shown last, so it has the focus and the "*".
    bar.waitFor("B focused", "buttons", s -> s.matches("Front A@.*\\|Front B\\*@.*"));
    events.clear();
    // LEFT + 40 falls inside the first button, which is A's.
    XInput.xdotool("mousemove", "" + (LEFT + 40), "" + Y, "click", "1");
    Bar.await("A activated", () -> events.contains("A activated"));
    bar.waitFor("A's button pressed, B's not", "buttons",
        s -> s.matches("Front A\\*@.*\\|Front B@.*"));
    String stack = XInput.run("xwininfo", "-root", "-children");
    // The test reads the earlier entry in the xwininfo list as the higher window.
    assertTrue("A above B: " + stack, stack.indexOf("\"Front A\"") < stack.indexOf("\"Front B\""));

    // A frame iconified as Xiconify leaves it (unmapped, _NAWT_ICONIC) is mapped again.
    String id = XInput.run("xdotool", "search", "--name", "Front B").trim();
    XInput.run("xprop", "-id", id, "-f", "_NAWT_ICONIC", "32c", "-set", "_NAWT_ICONIC", "1");
    XInput.run("xdotool", "windowunmap", id);
    Bar.await("B unmapped", () -> XInput.run("xwininfo", "-id", id).contains("IsUnMapped"));
    XInput.xdotool("mousemove", "" + (LEFT + 140), "" + Y, "click", "1");
    Bar.await("B mapped", () -> XInput.run("xwininfo", "-id", id).contains("IsViewable"));
    bar.waitFor("B's button pressed", "buttons", s -> s.matches("Front A@.*\\|Front B\\*@.*"));
  }

  @Test
  public void manyButtonsShrinkToFit() throws Exception {
    start();
    for (int i = 0; i < 12; i++)
      frame("Window " + i, 20 * i, 20 * i).setVisible(true);
    String buttons = bar.waitFor("12 buttons", "buttons", s -> s.split("\\|").length == 12);
    // avail = 1024 - 2 - 60 - 4 = 958; slot = 958 / 12 = 79; width = slot - 3.
    int right = 0;
    for (String button : buttons.split("\\|")) {
      String[] xw = button.substring(button.indexOf('@') + 1).split("\\+");
      // Each button is 76 wide, and each starts at or after the previous button's right edge, so
      // no two overlap.
      assertEquals(button, 76, Integer.parseInt(xw[1]));
      assertTrue(button, Integer.parseInt(xw[0]) >= right);
      right = Integer.parseInt(xw[0]) + Integer.parseInt(xw[1]);
    }
    // The last right edge, in the buttons' own x values, stays within Bar.W - LEFT.
    assertTrue("fits: " + buttons, right <= Bar.W - LEFT);
  }

  @Test
  public void truncatedTitleShowsTooltip() throws Exception {
    start();
    for (int i = 0; i < 10; i++)
      frame("A rather long window title " + i, 20 * i, 20 * i).setVisible(true);
    bar.waitFor("10 buttons", "buttons", s -> s.split("\\|").length == 10);
    XInput.pause(500);
    // Two moves, from 5 pixels above into the first button, so the pointer moves over the button.
    XInput.xdotool("mousemove", "" + (LEFT + 40), "" + (Y - 5));
    XInput.xdotool("mousemove", "" + (LEFT + 42), "" + Y);
    // The tooltip is a plain Window, which the probe lists as "Window:" followed by its bounds.
    String windows = bar.waitFor("the tooltip", "windows", s -> s.contains("Window:"));
    java.awt.Rectangle r = parse(windows.substring(windows.indexOf("Window:") + 7));
    assertTrue("wider than the button: " + r, r.width > 100);
    // The tooltip's bottom edge ends 1 pixel below the bar's top: y + height = Bar.H - 27 + 1.
    assertEquals("overlaps the bar by 1", Bar.H - 27 - r.height + 1, r.y);
    Bar.await("the INFO background", () -> XInput.pixels(r.x + 2, r.y + 2, 1, 1)[0] == 0xffffe0);
  }

  static java.awt.Rectangle parse(String s) {
    // Keeps only digits and commas of a Rectangle string, so
    // "java.awt.Rectangle[x=5,y=700,width=180,height=20]" gives 5, 700, 180, 20.
    String[] v = s.replaceAll("[^0-9,]", "").split(",");
    return new java.awt.Rectangle(Integer.parseInt(v[0]), Integer.parseInt(v[1]),
        Integer.parseInt(v[2]), Integer.parseInt(v[3]));
  }

  @Test
  public void sizerWaitsForHeightAfterWidth() throws Exception {
    ImageSizer sizer = new ImageSizer();
    // true asks for more updates: knowing only the width gives no size yet.
    assertTrue("more updates wanted", sizer.imageUpdate(null, ImageObserver.WIDTH, 0, 0, 16, 0));
    assertNull(sizer.getSize());
    assertFalse("all known", sizer.imageUpdate(null, ImageObserver.HEIGHT, 0, 0, 0, 12));
    assertEquals(new java.awt.Dimension(16, 12), sizer.getSize());
  }

  @Test
  public void iconSetLaterIsDrawn() {
    // Made without an icon; the icon set later must still be drawn.
    TaskbarButton button = new TaskbarButton((Image) null);
    button.setIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB));
    BufferedImage face = new BufferedImage(98, 22, BufferedImage.TYPE_INT_RGB);
    button.paint(face.getGraphics());
    // The black icon at (4, 3), on the light gray face.
    assertEquals(0, face.getRGB(10, 10) & 0xffffff);
    assertEquals(0xc0c0c0, face.getRGB(40, 10) & 0xffffff);
  }
}
