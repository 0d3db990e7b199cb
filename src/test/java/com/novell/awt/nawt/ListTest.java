/*
 * Drives a single-selection List, a multiple-selection List and an ImageList with real mouse and
 * key input, then checks selection state, the events the listeners record and the pixels drawn.
 * rowHeight reads the item height from the list's peer widget, and clickRow uses it to click the
 * middle of a row, so every click and pixel offset follows the toolkit's own row size.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.image.MemoryImageSource;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * A List selects one row with an ItemEvent, gives an ActionEvent on a double-click, selects
 * several rows in multiple mode, and scrolls by its scrollbar and keys when it overflows.
 */
public class ListTest {

  static int rowHeight(List l) {
    return ((NListWidget) ((NPeer) NToolkit.getPeer(l)).widget).itemHeight;
  }

  static void clickRow(List l, int row) {
    // Clicks 10 pixels in, at the row's middle: with rows 16 high, row 2 is clicked at y = 40.
    click(l, 10, row * rowHeight(l) + rowHeight(l) / 2);
  }

  @Test
  public void selectsDoubleClicksAndScrolls() {
    Frame f = new Frame("Lists");
    f.setLayout(new FlowLayout());
    List single = new List(5), multi = new List(5, true);
    for (int i = 0; i < 20; i++) {
      single.add("row " + i);
      multi.add("item " + i);
    }
    // Listeners add from the event thread while the test thread reads, so the list must allow both
    // at once.
    java.util.List<String> events = new CopyOnWriteArrayList<String>();
    single.addItemListener(e -> events.add(e.getItem() + (e.getStateChange() == ItemEvent.SELECTED
        ? "+" : "-")));
    single.addActionListener(e -> events.add("action " + e.getActionCommand()));
    f.add(single);
    f.add(multi);
    f.setBounds(100, 100, 300, 200);
    show(f);
    try {
      clickRow(single, 1);
      waitFor("row 1", () -> single.getSelectedIndex() == 1);
      clickRow(single, 2);
      waitFor("row 2", () -> single.getSelectedIndex() == 2);
      assertEquals(1, single.getSelectedIndexes().length);
      // The pointer rests over row 2, then a double click follows, 80 ms apart; the ActionEvent's
      // command is the row's text.
      move(single, 10, 2 * rowHeight(single) + 3);
      xdotool("click", "--repeat", "2", "--delay", "80", "1");
      waitFor("action", () -> events.contains("action row 2"));

      clickRow(multi, 0);
      // Holding Shift while clicking row 3 does not select rows 1 and 2: only rows 0 and 3 end up
      // selected.
      xdotool("keydown", "shift");
      clickRow(multi, 3);
      xdotool("keyup", "shift");
      waitFor("two rows", () -> multi.getSelectedIndexes().length == 2);
      assertEquals("[0, 3]", Arrays.toString(multi.getSelectedIndexes()));

      // The rows drawn move up when the scrollbar's down arrow is pressed, and again with a key.
      int w = single.getWidth() - 20, h = rowHeight(single);
      // Snapshots of rows 1 and 2, inset 2 pixels and stopping 20 short of the right edge to leave
      // out the scrollbar; after one scroll step, row 1's pixels must be at the top, and after the
      // Down key, row 2's.
      int[] second = pixels(single, 2, 2 + h, w, h), third = pixels(single, 2, 2 + 2 * h, w, h);
      // The scrollbar's down arrow lies near the bottom-right corner.
      click(single, single.getWidth() - 5, single.getHeight() - 5);
      pause(300);
      assertArrayEquals("scroll by arrow", second, pixels(single, 2, 2, w, h));
      key("Down");
      pause(300);
      assertArrayEquals("scroll by key", third, pixels(single, 2, 2, w, h));
    } finally {
      f.dispose();
    }
  }

  @Test
  public void imageListDrawsItsItemsFromTheImage() {
    Frame f = new Frame("ImageList");
    f.setLayout(new FlowLayout());
    ImageList l = new ImageList(4);
    f.add(l);
    f.setBounds(100, 100, 300, 200);
    show(f);
    try {
      // Two row-high cells: red for unselected, green for selected.
      int h = rowHeight(l), red = 0xff0000, green = 0x00ff00;
      // The image is 200 columns by 2h rows, row-major: the first 200*h values are the red top
      // cell, the rest the green one.
      int[] argb = new int[200 * 2 * h];
      for (int i = 0; i < argb.length; i++)
        argb[i] = 0xff000000 | (i < 200 * h ? red : green);
      java.awt.Image img = Toolkit.getDefaultToolkit().createImage(
          new MemoryImageSource(200, 2 * h, argb, 0, 200));
      for (String item : new String[] {"one", "two"})
        l.addItem(item, img, new Point(0, 0), new Point(0, h), new Point(0, 0));
      // Samples 10 pixels in from the right edge, at the middle of each row, below the 2-pixel
      // inset.
      int x = l.getWidth() - 10;
      waitFor("images drawn", () -> pixels(l, x, 2 + h / 2, 1, 1)[0] == red
          && pixels(l, x, 2 + h + h / 2, 1, 1)[0] == red);
      clickRow(l, 1);
      waitFor("selected cell", () -> pixels(l, x, 2 + h + h / 2, 1, 1)[0] == green);
      assertEquals(red, pixels(l, x, 2 + h / 2, 1, 1)[0]);

      // Filled before it has a peer, the usual way, a list draws its images once it is added.
      ImageList early = new ImageList(2);
      early.addItem("three", img, new Point(0, 0), new Point(0, h), new Point(0, 0));
      f.add(early);
      f.validate();
      waitFor("images of a list filled early", () -> early.isShowing()
          && pixels(early, early.getWidth() - 10, 2 + h / 2, 1, 1)[0] == red);
    } finally {
      f.dispose();
    }
  }
}
