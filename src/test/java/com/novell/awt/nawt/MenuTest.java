/*
 * Opens a frame's menu bar, a cascading submenu and a popup with real clicks and keys, and checks
 * the action and item events recorded and when the menus close. open and closed compare a fixed
 * region under the bar with a snapshot taken while no menu shows, so every pick or Escape is
 * followed by closed before the next open.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * Menus under the title by mouse and keyboard, a CheckboxMenuItem, and a PopupMenu.
 */
public class MenuTest {

  // Where the toolkit's menus put things, in frame coordinates: the bar under the title, and
  // rows of 20 pixels in a drop-down just below it.
  static final int BAR = 37, ROW1 = 57, ROW2 = 77, ROW4 = 101;

  @Test
  public void menusByMouseKeysAndPopup() {
    Frame f = new Frame("Menus");
    MenuBar mb = new MenuBar();
    Menu file = new Menu("File"), edit = new Menu("Edit"), recent = new Menu("Recent");
    file.add("Open");
    file.add("Save");
    file.addSeparator();
    recent.add("a.txt");
    file.add(recent);
    CheckboxMenuItem wrap = new CheckboxMenuItem("Wrap");
    edit.add(wrap);
    edit.add("Cut");
    mb.add(file);
    mb.add(edit);
    f.setMenuBar(mb);
    List<String> events = new CopyOnWriteArrayList<String>();
    ActionListener al = e -> events.add(e.getActionCommand());
    for (Menu m : new Menu[] { file, edit, recent })
      m.addActionListener(al);
    wrap.addItemListener(e -> events.add("item " + wrap.getState()));
    Canvas c = new Canvas();
    PopupMenu popup = new PopupMenu();
    popup.add("Copy");
    popup.add("Paste");
    popup.addActionListener(al);
    c.add(popup);
    f.add(c);
    f.setBounds(100, 100, 300, 250);
    show(f);
    try {
      // Snapshot of the area under the bar with every menu closed; open and closed compare against
      // it.
      int[] closed = pixels(f, 10, 50, 60, 60);
      open(f, 15, closed);
      // The region right of the File drop-down at the Recent row, taken before the submenu can
      // show.
      int[] noSubmenu = pixels(f, 105, ROW4 - 2, 30, 10);
      move(f, 30, ROW4);
      waitFor("submenu open", () -> !Arrays.equals(noSubmenu, pixels(f, 105, ROW4 - 2, 30, 10)));
      click(f, 110, ROW4 + 2);
      waitFor("submenu item", () -> events.contains("a.txt"));
      closed(f, closed);

      open(f, 15, closed);
      // From the bar, two Downs land on Save, the second item, and Return records it as the second
      // event.
      key("Down", "Down");
      key("Return");
      waitFor("key pick", () -> events.size() == 2);
      assertEquals("Save", events.get(1));
      closed(f, closed);

      open(f, 15, closed);
      // Right moves to Edit and Down onto Wrap; choosing it records both an action and an item
      // event, so the count rises by 2.
      key("Right", "Down");
      key("Return");
      waitFor("wrap by key", () -> events.size() == 4);
      assertEquals("[Wrap, item true]", events.subList(2, 4).toString());
      closed(f, closed);

      open(f, 15, closed);
      // Two Escapes are needed before the test expects every menu gone.
      key("Escape");
      key("Escape");
      closed(f, closed);

      // x = 60 opens Edit, and a click on its first row toggles Wrap back off.
      open(f, 60, closed);
      click(f, 70, ROW1);
      waitFor("wrap by mouse", () -> events.size() == 6);
      assertFalse(wrap.getState());
      assertEquals("item false", events.get(5));

      int[] before = pixels(c, 40, 50, 40, 30);
      popup.show(c, 40, 50);
      waitFor("popup shown at point", () -> !Arrays.equals(before, pixels(c, 40, 50, 40, 30)));
      // 50 + 20 + 10 = 80 falls in the popup's second row, Paste.
      click(c, 50, 50 + (ROW2 - ROW1) + 10);
      waitFor("popup pick", () -> events.size() == 7);
      assertEquals("Paste", events.get(6));
    } finally {
      f.dispose();
    }
  }

  @Test
  public void nullLabelsAndArrowInMenuOfOnlyDisabledItemsAndSeparator() {
    Frame f = new Frame("Separator");
    MenuBar mb = new MenuBar();
    Menu view = new Menu("View");
    MenuItem off = new MenuItem("Off"), none = new MenuItem(null);
    off.setEnabled(false);
    none.setEnabled(false);
    view.add(off);
    view.add(none);
    view.addSeparator();
    mb.add(view);
    f.setMenuBar(mb);
    f.setBounds(100, 100, 300, 250);
    show(f);
    try {
      // none gets its null label at construction, and off gets one only after its peer exists.
      off.setLabel(null);
      int[] closed = pixels(f, 10, 50, 60, 60);
      open(f, 15, closed);
      // No item to land on: the arrow does nothing, and the keys after it still close the menu.
      key("Down");
      key("Escape");
      key("Escape");
      closed(f, closed);
    } finally {
      f.dispose();
    }
  }

  /** Clicks the bar at x and waits for its menu to cover some of what the closed menus showed. */
  static void open(Frame f, int x, int[] closed) {
    click(f, x, BAR);
    // Waits until the region differs from the closed snapshot, which shows only that something
    // drew there, not which menu.
    waitFor("menu open", () -> !Arrays.equals(closed, pixels(f, 10, 50, 60, 60)));
  }

  /** Waits for the menus to close. */
  static void closed(Frame f, int[] closed) {
    waitFor("menus closed", () -> Arrays.equals(closed, pixels(f, 10, 50, 60, 60)));
  }
}
