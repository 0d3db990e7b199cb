package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.event.AdjustmentEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * A Scrollbar moves by its arrows, trough and thumb, repeats while held, and takes keys, with
 * the matching AdjustmentEvents.
 */
public class ScrollbarTest {

  static String name(int type) {
    switch (type) {
      case AdjustmentEvent.UNIT_INCREMENT: return "unit+";
      case AdjustmentEvent.UNIT_DECREMENT: return "unit-";
      case AdjustmentEvent.BLOCK_INCREMENT: return "block+";
      case AdjustmentEvent.BLOCK_DECREMENT: return "block-";
      // TRACK and any other type print as "track".
      default: return "track";
    }
  }

  @Test
  public void movesByArrowsTroughThumbRepeatAndKeys() {
    Frame f = new Frame("Scrollbars");
    f.setLayout(null);
    // Value 0, visible 10, range 0..100, so the value runs from 0 to 90.
    Scrollbar sb = new Scrollbar(Scrollbar.VERTICAL, 0, 10, 0, 100);
    List<String> events = new CopyOnWriteArrayList<String>();
    sb.addAdjustmentListener(e -> events.add(name(e.getAdjustmentType()) + e.getValue()));
    f.add(sb);
    f.setBounds(100, 100, 100, 300);
    // A 17x220 bar. The thumb arithmetic below takes each arrow as 17 pixels, leaving a 186-pixel
    // track.
    sb.setBounds(30, 40, 17, 220);
    show(f);
    try {
      // y = 212 lies in the bottom arrow, which starts at 220 - 17 = 203.
      click(sb, 8, 212);
      waitFor("unit", () -> sb.getValue() == 1);
      assertEquals("[unit+1]", events.toString());

      // y = 150 is in the trough below the thumb. The block step of 10 takes the value from 1 to
      // 11.
      click(sb, 8, 150);
      waitFor("block", () -> sb.getValue() == 11);
      assertEquals("block+11", events.get(1));

      // The thumb (now near the top) dragged down.
      events.clear();
      // 17 + 186 * 11 / 100 + 5 = 17 + 20 + 5 = 42, which is 5 pixels into the thumb at value 11.
      int thumb = 17 + (220 - 34) * 11 / 100 + 5;
      move(sb, 8, thumb);
      xdotool("mousedown", "1");
      // A 40-pixel drag moves about 40 * 100 / 186, roughly 21 units, so the value passes 20.
      move(sb, 8, thumb + 40);
      xdotool("mouseup", "1");
      waitFor("track", () -> !events.isEmpty() && events.get(events.size() - 1).startsWith("track"));
      assertTrue(events.toString(), sb.getValue() > 20);

      // Held on the up arrow, it repeats.
      events.clear();
      // y = 5 is inside the up arrow.
      move(sb, 8, 5);
      xdotool("mousedown", "1");
      pause(1500);
      xdotool("mouseup", "1");
      // More than three events from one press, held 1.5 s, show the arrow repeats.
      assertTrue(events.toString(), events.size() > 3 && events.get(3).startsWith("unit-"));

      int v = sb.getValue();
      key("Down");
      waitFor("key down", () -> sb.getValue() == v + 1);
      // Next is the Page Down key: one block of 10 plus the unit before makes v + 11.
      key("Next");
      waitFor("page down", () -> sb.getValue() == v + 11);
      key("Home");
      waitFor("home", () -> sb.getValue() == 0);

      // A page key pages even though the last press was on the thumb.
      click(sb, 8, 25);
      key("Next");
      waitFor("page down after a press on the thumb", () -> sb.getValue() == 10);
      // A key that is no scroll key, after an arrow key, scrolls nothing.
      key("Down", "a", "Up");
      waitFor("back after down and up, value " + sb.getValue(), () -> sb.getValue() == 10);
    } finally {
      f.dispose();
    }
  }

  /** No black arrow and no thumb, but grey arrows: the bar is drawn disabled. */
  static void drawnDisabled(int[] px) {
    for (int p : px)
      assertTrue(Integer.toHexString(p), p != 0 && p != 0x9999cc);
    assertTrue("grey arrows", Arrays.stream(px).anyMatch(p -> p == 0x666666));
  }

  /**
   * Shows a disabled Scrollbar and TextArea that have bounds before their frame shows. They hold
   * the JVM's first scrollbars, so the look and feel makes its images while args[0]'s peer is
   * built.
   */
  public static void main(String[] args) {
    try {
      Frame f = new Frame("Disabled bars");
      f.setLayout(null);
      Scrollbar sb = new Scrollbar(Scrollbar.HORIZONTAL, 0, 10, 0, 100);
      sb.setBounds(20, 40, 200, 17);
      sb.setEnabled(false);
      TextArea ta = new TextArea("text", 4, 20);
      ta.setBounds(20, 70, 200, 100);
      ta.setEnabled(false);
      // The first one added gets its peer first.
      f.add(args[0].equals("TextArea") ? ta : sb);
      f.add(args[0].equals("TextArea") ? sb : ta);
      f.setBounds(100, 100, 300, 200);
      show(f);
      drawnDisabled(pixels(sb, 0, 0, 200, 17));
      // x = 183..199 is the text area's 17-pixel vertical bar at its right edge.
      drawnDisabled(pixels(ta, 183, 2, 17, 80));
      System.out.println("drawn disabled");
    } catch (Throwable t) {
      t.printStackTrace();
    }
    // Exits even after a failure. The parent reads success only from "drawn disabled" in the
    // output.
    System.exit(0);
  }

  @Test
  public void disabledWithBoundsBeforeShowIsDrawnDisabled() {
    for (String first : new String[] {"Scrollbar", "TextArea"}) {
      // Each order runs in its own JVM, because only the JVM's first scrollbars make the look and
      // feel's images.
      String out =
          output(java(Collections.<String>emptyList(), ScrollbarTest.class.getName(), first));
      assertTrue(first + ": " + out, out.contains("drawn disabled"));
    }
  }
}
