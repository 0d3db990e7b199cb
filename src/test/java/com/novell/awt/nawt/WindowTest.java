/*
 * Drives real toolkit frames and windows with xdotool and checks their bounds, events, X map state
 * and screen pixels. listen turns listener callbacks into strings in a list that tests poll with
 * waitFor from XInput. drag, mapState and a Python Xlib process standing in for the taskbar supply
 * the pointer drags, X state and taskbar strip the tests need. Each test shows its windows through
 * show, which waits until they are drawn, acts at the decoration offsets, and disposes the windows
 * in finally. main runs in a child JVM started by goneFrameHasNoTitle, which checks what it
 * prints.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import com.novell.awt.nawt.taskbar.SysMenu;

/**
 * With no window manager on the display the toolkit moves, resizes, maximizes, iconifies and
 * stacks its own windows, through its own frame decoration.
 */
public class WindowTest {

  // Where the decoration puts things, in frame coordinates: the title bar's middle row, and the
  // icons from the right edge (w - x).
  static final int TITLE = 15, CLOSE = 15, MAXIMIZE = 33, ICONIZE = 51;

  /** The events a window's listeners hear, as short strings. */
  static List<String> listen(Window w) {
    // Listeners run on the event thread while the test thread reads and clears the list, so a
    // copy-on-write list lets contains and toString iterate during concurrent adds.
    List<String> events = new CopyOnWriteArrayList<String>();
    w.addComponentListener(new ComponentAdapter() {
      public void componentMoved(ComponentEvent e) {
        // Reads the location from the window when the listener runs, so a move shows up as, for
        // example, "moved 200,150".
        events.add("moved " + w.getX() + "," + w.getY());
      }
      public void componentResized(ComponentEvent e) {
        events.add("resized " + w.getWidth() + "x" + w.getHeight());
      }
    });
    w.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        events.add("closing");
      }
      public void windowIconified(WindowEvent e) {
        events.add("iconified");
      }
      public void windowDeiconified(WindowEvent e) {
        events.add("deiconified");
      }
      public void windowActivated(WindowEvent e) {
        events.add("activated");
      }
    });
    return events;
  }

  /** Presses the left button at (x0, y0) on the screen and moves the pointer to (x1, y1). */
  static void drag(int x0, int y0, int x1, int y1) {
    // The button stays down after this method returns, so callers release it only after waiting
    // for the result. The pause lets the press be handled before any motion.
    xdotool("mousemove", "" + x0, "" + y0, "mousedown", "1");
    pause(500);
    // Moves in quarter steps using integer arithmetic: for x from 200 to 300 the pointer goes 225,
    // 250, 275, then exactly 300, because i = 4 gives x1.
    for (int i = 1; i <= 4; i++)
      xdotool("mousemove", "" + (x0 + (x1 - x0) * i / 4), "" + (y0 + (y1 - y0) * i / 4));
  }

  /** The map state of the named window, as xwininfo tells it. */
  static String mapState(String name) {
    // (?s) lets .* span lines, so the whole output shrinks to the word after "Map State: ", such
    // as IsViewable. If that line is missing, the output comes back whole.
    return run("xwininfo", "-name", name).replaceAll("(?s).*Map State: (\\w+).*", "$1");
  }

  /**
   * Another X client standing in for the taskbar: it names its window on the root as the running
   * taskbar's and publishes its strip, as Taskbar does; each xid written to it is restored the
   * way the taskbar's button does it (SysMenu.sendWindowFocus).
   */
  static Process taskbar(int x, int y, int width, int height) throws Exception {
    // The script sets _NAWT_TASKBAR_WINDOW to a 1x1 off-screen window and _NAWT_TASKBAR_BOUNDS to
    // the four arguments. For each xid it reads, it removes _NAWT_ICONIC, then maps, raises and
    // focuses that window. When stdin closes, it deletes both root properties.
    Process p = new ProcessBuilder("/usr/bin/python3", "-c", "import sys\n"
        + "from Xlib import display, X, Xatom\n"
        + "d = display.Display()\nroot = d.screen().root\n"
        + "w = root.create_window(-5, -5, 1, 1, 0, X.CopyFromParent)\n"
        + "tw, tb = d.intern_atom('_NAWT_TASKBAR_WINDOW'), d.intern_atom('_NAWT_TASKBAR_BOUNDS')\n"
        + "root.change_property(tw, Xatom.WINDOW, 32, [w.id])\n"
        + "root.change_property(tb, Xatom.CARDINAL, 32, [int(v) for v in sys.argv[1:5]])\n"
        + "d.sync()\nprint('ready', flush=True)\n"
        + "for line in sys.stdin:\n"
        + "  f = d.create_resource_object('window', int(line))\n"
        + "  f.delete_property(d.intern_atom('_NAWT_ICONIC'))\n"
        + "  f.map()\n  f.raise_window()\n  d.sync()\n"
        + "  f.set_input_focus(X.RevertToParent, X.CurrentTime)\n  d.sync()\n"
        + "root.delete_property(tw)\nroot.delete_property(tb)\nd.sync()\n",
        "" + x, "" + y, "" + width, "" + height).redirectErrorStream(true).start();
    // Blocks until the properties are synced, so the toolkit can see the taskbar before the test
    // acts. Since stderr is merged, any error printed first fails this assertion.
    assertEquals("ready", new BufferedReader(new InputStreamReader(p.getInputStream())).readLine());
    return p;
  }

  static void stop(Process taskbar) throws Exception {
    // Closing stdin ends the script's loop, so it deletes its root properties; waiting ensures
    // they are gone before the next test starts.
    taskbar.getOutputStream().close();
    taskbar.waitFor();
  }

  @Test
  public void movesAndResizesByDecoration() {
    Frame f = new Frame("Move");
    Button south = new Button("South");
    f.add(south, BorderLayout.SOUTH);
    List<String> events = listen(f);
    f.setBounds(100, 100, 300, 200);
    show(f);
    try {
      // Parks the pointer on the title bar to record the plain cursor as a baseline.
      move(f, 100, TITLE);
      String arrow = FocusTest.cursor();
      // x = 298 in a 300-wide frame is two pixels inside the right edge.
      move(f, 300 - 2, 100);
      waitFor("resize pointer over the right edge", () -> !arrow.equals(FocusTest.cursor()));
      move(f, 100, TITLE);
      waitFor("plain pointer again", () -> arrow.equals(FocusTest.cursor()));

      events.clear();
      // With the frame at (100,100), screen point (200,115) is on the title bar; dragging it by
      // (+100,+50) should put the frame at (200,150).
      drag(200, 100 + TITLE, 300, 150 + TITLE);
      waitFor("moved by the title bar", () -> events.contains("moved 200,150"));
      xdotool("mouseup", "1");
      assertEquals(new Rectangle(200, 150, 300, 200), f.getBounds());

      // (498,348) is two pixels inside the bottom-right corner of the frame at (200,150) sized
      // 300x200. Dragging it by (+100,+60) gives 400x260.
      drag(200 + 298, 150 + 198, 200 + 398, 150 + 258);
      waitFor("resized by the corner", () -> events.contains("resized 400x260"));
      xdotool("mouseup", "1");
      assertEquals(new Rectangle(200, 150, 400, 260), f.getBounds());
      // The South button should span the frame's width less 10, here 390 of 400, and move down
      // with the taller frame.
      waitFor("laid out again", () -> south.getWidth() == 390 && south.getY() > 200);

      // Dragging the left edge 100 to the right moves x from 200 to 300 and shrinks the width from
      // 400 to 300, keeping the right edge at 600.
      drag(200 + 1, 150 + 100, 200 + 101, 150 + 100);
      waitFor("resized by the left edge", () -> events.contains("resized 300x260"));
      xdotool("mouseup", "1");
      assertEquals(new Rectangle(300, 150, 300, 260), f.getBounds());

      events.clear();
      f.setBounds(120, 130, 320, 240);
      waitFor("bounds set by the program", () -> events.contains("moved 120,130")
          && events.contains("resized 320x240"));
      // Waits for any stray events: a bounds change made by the program must give exactly one move
      // and one resize.
      pause(300);
      assertEquals(events.toString(), 2, events.size());
    } finally {
      f.dispose();
    }
  }

  @Test
  public void maximizesAndRestores() throws Exception {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // Leaves a 27-pixel strip at the bottom for the helper taskbar; a maximized frame should fill
    // only the space above it.
    int w = screen.width, h = screen.height - 27;
    Process taskbar = taskbar(0, h, w, 27);
    Frame f = new Frame("Maximize");
    Button south = new Button("South");
    f.add(south, BorderLayout.SOUTH);
    List<String> events = listen(f);
    f.setBounds(100, 100, 300, 200);
    show(f);
    try {
      Rectangle normal = f.getBounds();
      Rectangle maxed = new Rectangle(0, 0, w, h);
      click(f, 300 - MAXIMIZE, TITLE);
      waitFor("maximized above the taskbar", () -> maxed.equals(f.getBounds()));
      waitFor("laid out again", () -> south.getWidth() == w - 10);
      assertTrue(events.toString(), events.contains("resized " + w + "x" + h));
      // Once maximized the frame is w wide, so the maximize icon sits at w - MAXIMIZE.
      click(f, w - MAXIMIZE, TITLE);
      waitFor("restored", () -> normal.equals(f.getBounds()));

      move(f, 100, TITLE);
      // Two clicks 80 ms apart on the title bar, taken as a double click.
      xdotool("click", "--repeat", "2", "--delay", "80", "1");
      waitFor("maximized by a double click", () -> maxed.equals(f.getBounds()));
      move(f, 100, TITLE);
      xdotool("click", "--repeat", "2", "--delay", "80", "1");
      waitFor("restored by a double click", () -> normal.equals(f.getBounds()));
    } finally {
      f.dispose();
      stop(taskbar);
    }
  }

  @Test
  public void iconifiesOnlyWithTaskbar() throws Exception {
    Frame f = new Frame("Iconify");
    List<String> events = listen(f);
    f.setBounds(100, 100, 300, 200);
    show(f);
    Process taskbar = null;
    // Bells counts Bell requests from any client; closing it in try-with-resources ends the
    // recorder.
    try (Bells bells = new Bells()) {
      click(f, 300 - ICONIZE, TITLE);
      // With no taskbar properties on the root, the iconify icon only rings the bell and the
      // window stays mapped.
      waitFor("beep without a taskbar", () -> bells.count() == 1);
      assertEquals("IsViewable", mapState("Iconify"));
      assertFalse(events.toString(), events.contains("iconified"));

      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      // A zero-height taskbar at the bottom edge is enough to allow iconifying without taking any
      // screen space.
      taskbar = taskbar(0, screen.height, screen.width, 0);
      click(f, 300 - ICONIZE, TITLE);
      waitFor("iconified", () -> events.contains("iconified"));
      assertEquals("IsUnMapped", mapState("Iconify"));
      assertEquals(1, bells.count());

      OutputStream restore = taskbar.getOutputStream();
      // Writes the frame's X window id, which the helper removes _NAWT_ICONIC from, maps and
      // raises.
      restore.write((((NPeer) NToolkit.getPeer(f)).widget.xid + "\n").getBytes());
      restore.flush();
      waitFor("restored by the taskbar", () -> events.contains("deiconified"));
      assertEquals("IsViewable", mapState("Iconify"));
    } finally {
      f.dispose();
      if (taskbar != null)
        stop(taskbar);
    }
  }

  @Test
  public void closeIconPostsClosing() throws Exception {
    Frame f = new Frame("Close");
    List<String> events = listen(f);
    f.setBounds(100, 100, 300, 200);
    show(f);
    try (Bells bells = new Bells()) {
      // Presses on the close icon and releases over (150,100) inside the frame; this must ring the
      // bell and must not post closing.
      move(f, 300 - CLOSE, TITLE);
      xdotool("mousedown", "1");
      move(f, 150, 100);
      xdotool("mouseup", "1");
      waitFor("beep for a release off the icon", () -> bells.count() == 1);
      assertFalse(events.toString(), events.contains("closing"));

      click(f, 300 - CLOSE, TITLE);
      waitFor("closing", () -> events.contains("closing"));
      // Nothing here handles windowClosing, so the frame still shows after the event.
      assertTrue(f.isShowing());
      assertEquals(1, bells.count());
    } finally {
      f.dispose();
    }
  }

  /**
   * Starts the toolkit before any window, as the taskbar does, then the JDK's screen devices, which
   * put libawt's X error handler in place; prints when a disposed frame's title reads as gone.
   */
  public static void main(String[] args) {
    Toolkit.getDefaultToolkit();
    Frame f = new Frame("Gone");
    f.setBounds(100, 100, 300, 200);
    show(f);
    GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
    int xid = ((NPeer) NToolkit.getPeer(f)).widget.xid;
    // While the frame exists, its title, "Gone", is printed.
    System.out.println(SysMenu.getWindowTitle(xid));
    f.dispose();
    try {
      waitFor("no title for a gone frame", () -> SysMenu.getWindowTitle(xid) == null);
      System.out.println("gone");
    } finally {
      // Exiting in finally ends this JVM even if the wait fails; in that case "gone" is never
      // printed and the parent test fails on the output.
      System.exit(0);
    }
  }

  @Test
  public void goneFrameHasNoTitle() {
    // The child runs main with this JVM's flags; output waits until it exits.
    String out = output(java(Collections.emptyList(), WindowTest.class.getName()));
    // endsWith lets any earlier output pass, as long as the last two lines are the title and
    // "gone".
    assertTrue(out, out.endsWith("Gone\ngone\n"));
  }

  @Test
  public void plainWindowRestacksAndActivates() {
    Frame f = new Frame("Owner");
    f.setBounds(100, 100, 400, 300);
    show(f);
    Window w = new Window(f);
    w.setLayout(new FlowLayout());
    w.setBackground(Color.yellow);
    // A focusable component, without which the JDK takes the window for unfocusable.
    w.add(new Button("Inside"));
    List<String> events = listen(w);
    w.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        events.add("focused");
      }
    });
    w.setBounds(300, 150, 200, 100);
    show(w);
    try {
      // No decoration: the window's colour reaches its very corners.
      int yellow = 0xffff00;
      // (300,150) and (499,249) are the first and last pixels of the 200x100 window.
      assertEquals(yellow, pixels(300, 150, 1, 1)[0]);
      assertEquals(yellow, pixels(499, 249, 1, 1)[0]);
      w.toBack();
      // (310,240) lies inside both the window and its owner, so once the window is lowered the
      // frame covers that point.
      waitFor("lowered", () -> pixels(310, 240, 1, 1)[0] != yellow);
      w.toFront();
      waitFor("raised", () -> pixels(310, 240, 1, 1)[0] == yellow);

      // Screen point (150,300) is on the owner, outside the window.
      click(f, 50, 200);
      waitFor("owner focused", f::isFocused);
      events.clear();
      click(w, 10, 90);
      waitFor("activated and focused", () -> events.contains("activated")
          && events.contains("focused"));
      // Activating the owned window must not drop it below its owner.
      assertEquals("stays above its owner", yellow, pixels(310, 240, 1, 1)[0]);
    } finally {
      w.dispose();
      f.dispose();
    }
  }

  @Test
  public void stayOnTopWindowStaysAboveAndInPlace() {
    Window top = new Window(new Frame());
    top.setBackground(Color.red);
    top.setBounds(613, 411, 97, 53);
    show(top);
    NWindowManager.setStayOnTop(top, true);
    Frame f = new Frame("Below");
    f.setBounds(550, 350, 300, 200);
    show(f);
    try {
      int red = 0xff0000;
      // Checks the window's corners, (613,411) and (613+97-1, 411+53-1), and one pixel outside
      // each edge: the window should be placed exactly, with no decoration.
      assertEquals(red, pixels(613, 411, 1, 1)[0]);
      assertEquals(red, pixels(709, 463, 1, 1)[0]);
      assertNotEquals(red, pixels(612, 411, 1, 1)[0]);
      assertNotEquals(red, pixels(613, 410, 1, 1)[0]);
      assertNotEquals(red, pixels(710, 463, 1, 1)[0]);
      assertNotEquals(red, pixels(709, 464, 1, 1)[0]);
      f.toFront();
      // Clicks at screen point (570,450), on the frame but left of the red window.
      click(f, 20, 100);
      pause(500);
      // (650,440) lies inside both, so red there means the window stayed above the raised frame.
      assertEquals("above the raised frame", red, pixels(650, 440, 1, 1)[0]);
    } finally {
      f.dispose();
      top.dispose();
    }
  }
}
