/*
 * Checks that the default toolkit is NToolkit with its look and feel, named threads, screen size
 * and bell, that a queue reports inserting into an empty queue, and that nawt.properties under the
 * user home changes colours and click timing, or stops startup when malformed. main is a probe
 * that start runs in a separate JVM; probe reads its first line for the canvas position, clicks
 * there twice and collects what it prints.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The toolkit starts: its threads run, and nawt.properties is read when present. Its queues tell
 * when an insert finds them empty.
 */
public class ToolkitTest {

  @Test
  public void startsThreadsAndAnswersScreen() throws Exception {
    Toolkit tk = Toolkit.getDefaultToolkit();
    assertTrue(tk instanceof NToolkit);
    assertEquals("NMetal", NToolkit.laf.getName());
    Set<String> threads = Thread.getAllStackTraces().keySet().stream()
        .filter(Thread::isAlive).map(Thread::getName).collect(Collectors.toSet());
    assertTrue(threads.toString(),
        threads.containsAll(Arrays.asList("N-AWT-Event", "N-AWT-Input", "N-AWT-Widget")));
    // The display's own size, as the X server tells it.
    String dims = run("xdpyinfo").replaceAll("(?s).*dimensions:\\s+(\\d+)x(\\d+).*", "$1x$2");
    assertEquals(dims, tk.getScreenSize().width + "x" + tk.getScreenSize().height);
    try (Bells bells = new Bells()) {
      tk.beep();
      waitFor("the bell", () -> bells.count() == 1);
    }
  }

  @Test
  public void insertAtHeadTellsEmptyQueue() {
    QueueItem q = new QueueItem();
    // Returns true only for the first insert, into an empty queue; the second finds an item
    // already there.
    assertTrue("was empty", q.insertAtHead(new QueueItem()));
    assertFalse(q.insertAtHead(new QueueItem()));
  }

  /** Shows a Frame with a canvas; prints its canvas location, a colour and the click counts. */
  public static void main(String[] args) throws Exception {
    Frame f = new Frame("probe");
    Canvas c = new Canvas();
    c.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // One line per press, so two clicks print two counts, 1 and 2 when they fall within the
        // multi-click time.
        System.out.println("count " + e.getClickCount());
      }
    });
    f.add(c);
    f.setBounds(50, 50, 200, 150);
    show(f);
    Point p = c.getLocationOnScreen();
    System.out.println("at " + p.x + " " + p.y + " primary2 "
        + Integer.toHexString(com.novell.awt.nawt.nlookandfeel.nmetal.NMetalColor.primary2.getRGB()));
    // Blocks until a line arrives or stdin ends, so probe decides when the process exits by
    // closing stdin.
    new BufferedReader(new InputStreamReader(System.in)).readLine();
    System.exit(0);
  }

  /** Starts the probe in a home that holds the given nawt.properties. */
  static Process start(String properties) throws Exception {
    File home = Files.createTempDirectory("home").toFile();
    if (properties != null) {
      // Null writes no file, so the toolkit keeps its defaults.
      new File(home, "nwgfx").mkdir();
      Files.write(new File(home, "nwgfx/nawt.properties").toPath(), properties.getBytes());
    }
    return java(Collections.singletonList("-Duser.home=" + home), ToolkitTest.class.getName());
  }

  /** Two clicks 500 ms apart, in a program whose home holds the given nawt.properties. */
  static String probe(String properties) throws Exception {
    Process p = start(properties);
    BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
    String line;
    // Skips lines until the probe's "at x y primary2 ..." line; null means the process ended
    // first.
    while ((line = out.readLine()) != null && !line.startsWith("at "))
      ;
    assertNotNull("probe did not start", line);
    String[] w = line.split(" ");
    // 20 pixels inside the canvas's top-left corner.
    int x = Integer.parseInt(w[1]) + 20, y = Integer.parseInt(w[2]) + 20;
    xdotool("mousemove", "" + x, "" + y, "click", "1");
    pause(500);
    xdotool("click", "1");
    pause(500);
    p.getOutputStream().close();
    // The result is the position line followed by each "count n" line, joined by spaces.
    return line + " " + output(p).trim().replace('\n', ' ');
  }

  @Test
  public void readsPropertiesWhenPresent() throws Exception {
    String dflt = probe(null);
    // With no file, clicks 500 ms apart each count 1.
    assertTrue(dflt, dflt.endsWith("primary2 ff9999cc count 1 count 1"));
    String set = probe("MultiClickTime=1500\nNMetalColor.primary2=336699\n");
    // MultiClickTime=1500 makes the same clicks a double click, and the colour is read as hex,
    // with alpha ff in getRGB.
    assertTrue(set, set.endsWith("primary2 ff336699 count 1 count 2"));
  }

  @Test
  public void malformedPropertyStopsWithItsOwnError() throws Exception {
    Process p = start("MultiClickTime=fast\n");
    BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
    String line;
    while ((line = out.readLine()) != null && !line.contains("AWTError"))
      ;
    // The probe is stopped first, so a failed assert leaves no process behind.
    p.destroy();
    assertNotNull("no error", line);
    assertTrue(line, line.endsWith("java.lang.NumberFormatException: For input string: \"fast\""));
  }
}
