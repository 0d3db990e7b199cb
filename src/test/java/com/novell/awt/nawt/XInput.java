package com.novell.awt.nawt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Test helper: real X input with xdotool, screen pixels with ImageMagick's import, and other
 * JVMs started under the toolkit with this JVM's flags.
 */
public class XInput {

  /** Runs a command and returns what it printed. */
  public static String run(String... command) {
    try {
      return output(new ProcessBuilder(command).redirectErrorStream(true).start());
    } catch (java.io.IOException e) {
      // The command goes into the message so a missing tool shows which one.
      throw new RuntimeException(String.join(" ", command), e);
    }
  }

  public static void xdotool(String... args) {
    String[] command = new String[args.length + 1];
    command[0] = "xdotool";
    System.arraycopy(args, 0, command, 1, args.length);
    run(command);
    // Each xdotool call is followed by 150 ms so the server and toolkit handle the input before
    // the next step.
    pause(150);
  }

  /** Moves the pointer to (x, y) of the component. */
  public static void move(Component c, int x, int y) {
    // Offsets are from the component's top left on the screen, which for a frame is the outer
    // corner of its decoration.
    Point p = c.getLocationOnScreen();
    xdotool("mousemove", "" + (p.x + x), "" + (p.y + y));
  }

  public static void click(Component c, int x, int y) {
    move(c, x, y);
    xdotool("click", "1");
  }

  public static void type(String text) {
    xdotool("type", "--delay", "40", text);
  }

  public static void key(String... keys) {
    String[] args = new String[keys.length + 1];
    args[0] = "key";
    System.arraycopy(keys, 0, args, 1, keys.length);
    xdotool(args);
  }

  public static void pause(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  public static void waitFor(String what, BooleanSupplier condition) {
    // Polls every 50 ms for up to 10 seconds; the condition is checked at least once, and a
    // timeout throws AssertionError through fail.
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
      if (condition.getAsBoolean())
        return;
      pause(50);
    }
    fail("timed out waiting for " + what);
  }

  /** Shows the window and waits until it is drawn. */
  public static <W extends Window> W show(W w) {
    w.setVisible(true);
    waitFor("window shown", w::isShowing);
    // A frame or dialog takes the focus when it shows; a click before that may lose it to the
    // window.
    if (w instanceof java.awt.Frame || w instanceof java.awt.Dialog)
      waitFor("window focused", w::isFocused);
    pause(600);
    return w;
  }

  /** The RGB values of a screen rectangle, row by row. */
  public static int[] pixels(int x, int y, int w, int h) {
    try {
      File f = File.createTempFile("shot", ".rgb");
      // Raw output at 8 bits per channel: three bytes per pixel, row by row, no header.
      run("import", "-window", "root", "-crop", w + "x" + h + "+" + x + "+" + y, "-depth", "8",
          "rgb:" + f.getPath());
      byte[] b = java.nio.file.Files.readAllBytes(f.toPath());
      f.delete();
      // A shot with fewer than w * h pixels makes the loop throw ArrayIndexOutOfBoundsException.
      int[] rgb = new int[w * h];
      for (int i = 0; i < rgb.length; i++)
        rgb[i] = (b[3 * i] & 0xff) << 16 | (b[3 * i + 1] & 0xff) << 8 | (b[3 * i + 2] & 0xff);
      return rgb;
    } catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }

  /** The RGB values of a rectangle of the component. */
  public static int[] pixels(Component c, int x, int y, int w, int h) {
    Point p = c.getLocationOnScreen();
    return pixels(p.x + x, p.y + y, w, h);
  }

  /** Starts another JVM under the toolkit, with this JVM's flags and class path. */
  public static Process java(List<String> jvmArgs, String mainClass, String... args) {
    List<String> command = new ArrayList<String>();
    command.add(System.getProperty("java.home") + "/bin/java");
    // This JVM's flags, among them what picks the toolkit, pass on to the child.
    command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
    command.addAll(jvmArgs);
    command.add("-cp");
    command.add(System.getProperty("java.class.path"));
    command.add(mainClass);
    for (String a : args)
      command.add(a);
    try {
      return new ProcessBuilder(command).redirectErrorStream(true).start();
    } catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }

  /** Waits for a process and returns its output. */
  public static String output(Process p) {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The output is read to its end before waiting, so a child with a full pipe cannot block.
      try (InputStream in = p.getInputStream()) {
        in.transferTo(out);
      }
      p.waitFor();
      return out.toString();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Counts the bells of the display (the Bell requests of any client, through RECORD). */
  public static class Bells implements AutoCloseable {
    final Process p;
    final AtomicInteger n = new AtomicInteger();

    public Bells() throws Exception {
      p = new ProcessBuilder("/usr/bin/python3", "-c", "from Xlib import display\n"
          + "from Xlib.ext import record\nd = display.Display()\n"
          + "c = d.record_create_context(0, [record.AllClients], [{'core_requests': (104, 104),"
          + " 'core_replies': (0, 0), 'ext_requests': (0, 0, 0, 0), 'ext_replies': (0, 0, 0, 0),"
          + " 'delivered_events': (0, 0), 'device_events': (0, 0), 'errors': (0, 0),"
          + " 'client_started': False, 'client_died': False}])\n"
          + "def seen(r):\n"
          + "  if r.category == record.StartOfData: print('ready', flush=True)\n"
          + "  if r.category == record.FromClient: print('bell ' * (len(r.data) // 4), flush=True)\n"
          + "d.record_enable_context(c, seen)\n").redirectErrorStream(true).start();
      BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
      // Blocks until recording has started; bells from before that are not counted.
      assertEquals("ready", in.readLine());
      Thread t = new Thread(() -> {
        try {
          // split with -1 keeps a trailing empty piece, so "bell bell " gives three pieces and
          // counts two.
          for (String l; (l = in.readLine()) != null; )
            n.addAndGet(l.split("bell", -1).length - 1);
        } catch (java.io.IOException e) {
        }
      });
      // Daemon, so the reader does not keep the JVM alive.
      t.setDaemon(true);
      t.start();
    }

    /** The bells so far. The server hands recorded requests on when it next talks to a client. */
    public int count() {
      run("xdotool", "getmouselocation");
      pause(100);
      return n.get();
    }

    public void close() {
      p.destroy();
    }
  }
}
