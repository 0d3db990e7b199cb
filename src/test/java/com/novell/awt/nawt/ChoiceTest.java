package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * A Choice pops up below itself; a pick by mouse or by arrows and Enter selects the item with
 * an ItemEvent. A ListChoice drops down a scrolling list of its rows.
 */
public class ChoiceTest {

  @Test
  public void picksByMouseAndKeys() {
    Frame f = new Frame("Choices");
    f.setLayout(new FlowLayout());
    Choice ch = new Choice();
    for (String s : new String[] { "one", "two", "three" })
      ch.add(s);
    List<String> items = new CopyOnWriteArrayList<String>();
    ch.addItemListener(e -> items.add("" + e.getItem()));
    f.add(ch);
    f.setBounds(100, 100, 250, 150);
    show(f);
    try {
      // Snapshot of the screen below the closed choice, to detect when the popup opens and closes.
      int[] closed = below(ch, 20);
      open(ch, closed);
      // The second row of the popup, just below the choice.
      int row = ch.getHeight();
      click(ch, 10, ch.getHeight() + row + row / 2);
      waitFor("pick two", () -> ch.getSelectedIndex() == 1);
      assertEquals("[two]", items.toString());
      waitFor("popup closed", () -> Arrays.equals(closed, below(ch, 20)));

      open(ch, closed);
      // Down moves from the current pick, index 1, to index 2.
      key("Down");
      key("Return");
      waitFor("pick three, got " + ch.getSelectedItem(), () -> ch.getSelectedIndex() == 2);
      assertEquals("[two, three]", items.toString());
    } finally {
      f.dispose();
    }
  }

  @Test
  public void listChoiceDropsDownList() {
    Frame f = new Frame("ListChoice");
    f.setLayout(new FlowLayout());
    ListChoice ch = new ListChoice();
    for (int i = 0; i < 20; i++)
      ch.add("item " + i);
    f.add(ch);
    f.setBounds(100, 100, 250, 300);
    show(f);
    try {
      open(ch, below(ch, 40));
      // Row 3 of the list.
      int row = ((NChoiceWidget) ((NPeer) NToolkit.getPeer(ch)).widget).listWidget.itemHeight;
      click(ch, 10, ch.getHeight() + 3 * row + row / 2);
      waitFor("pick, got " + ch.getSelectedIndex(), () -> ch.getSelectedIndex() == 3);
    } finally {
      f.dispose();
    }
  }

  @Test
  public void emptyChoicePopupShowsNothing() {
    Frame f = new Frame("Empty");
    f.setLayout(new FlowLayout());
    Choice ch = new Choice();
    f.add(ch);
    f.setBounds(100, 100, 250, 150);
    show(f);
    try {
      int[] closed = below(ch, 20);
      ((NChoicePeer) NToolkit.getPeer(ch)).popupPeer.show(ch.getLocationOnScreen());
      // The popup of an empty choice must leave the screen below exactly as it was.
      assertArrayEquals(closed, below(ch, 20));
    } finally {
      f.dispose();
    }
  }

  /** What the screen shows in the given height just below the choice. */
  static int[] below(java.awt.Component ch, int height) {
    // Starts 2 pixels below the choice, past its bottom edge.
    return pixels(ch, 0, ch.getHeight() + 2, ch.getWidth(), height);
  }

  /** Clicks the choice and waits for its popup or list to show below it. */
  static void open(java.awt.Component ch, int[] closed) {
    click(ch, 10, ch.getHeight() / 2);
    // closed.length / width recovers the snapshot's height, so the same area is compared each
    // time.
    waitFor("popup open", () -> !Arrays.equals(closed, below(ch, closed.length / ch.getWidth())));
  }
}
