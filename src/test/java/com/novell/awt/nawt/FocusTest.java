/*
 * Tests focus and pointer handling with real clicks and keys, watching the KeyboardFocusManager's
 * focus owner. Several tests record every new focus owner through a "focusOwner" property listener
 * to prove that some component never received focus during the traversal. Pixel snapshots of a
 * button, taken before and after it gains focus, detect the focus ring. cursor() asks the X
 * server, through a Python Xlib script, for the current pointer image, so pointer changes can be
 * compared as strings.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * A disabled component is grey and inert; focus follows clicks, Tab and Shift+Tab, and the
 * focus ring follows it.
 */
public class FocusTest {

  @Test
  public void disabledIsInertAndFocusTraverses() {
    Frame f = new Frame("Focus");
    f.setLayout(new FlowLayout());
    Button first = new Button("First"), off = new Button("Off"), last = new Button("Last");
    TextField tf = new TextField(8);
    off.setEnabled(false);
    // CopyOnWriteArrayList because listeners add on the event thread while the test thread reads.
    List<String> actions = new CopyOnWriteArrayList<String>();
    for (Button b : new Button[] { first, off, last })
      b.addActionListener(e -> actions.add(e.getActionCommand()));
    f.add(first);
    f.add(tf);
    f.add(off);
    f.add(last);
    f.setBounds(100, 100, 350, 100);
    show(f);
    try {
      // Focusing the field first makes the snapshot of First show it without a focus ring.
      click(tf, 5, 5);
      waitFor("text focused", tf::isFocusOwner);
      pause(300);
      int w = first.getWidth(), h = first.getHeight();
      int[] plain = pixels(first, 0, 0, w, h);

      click(off, 5, 5);
      pause(400);
      assertTrue(actions.isEmpty());
      assertFalse(off.isFocusOwner());
      // Checks the inside of the disabled button, 4 pixels in from each edge; no pixel may be pure
      // black (0).
      for (int px : pixels(off, 4, 4, off.getWidth() - 8, off.getHeight() - 8))
        assertNotEquals("disabled label in black", 0, px);

      click(first, 5, 5);
      waitFor("first focused", first::isFocusOwner);
      pause(300);
      // Once First has focus its pixels must differ from the plain snapshot.
      assertFalse("focus ring", Arrays.equals(plain, pixels(first, 0, 0, w, h)));

      click(tf, 5, 5);
      waitFor("text focused", tf::isFocusOwner);
      pause(300);
      assertArrayEquals("ring gone", plain, pixels(first, 0, 0, w, h));
      // The order is First, field, Off, Last; Tab from the field skips the disabled Off.
      key("Tab");
      waitFor("Tab skips the disabled button", last::isFocusOwner);
      pause(300);
      key("shift+Tab");
      waitFor("Shift+Tab back", tf::isFocusOwner);
      pause(300);
      key("shift+Tab");
      waitFor("Shift+Tab again", first::isFocusOwner);
      // Keyboard traversal fires no action events; the only entry comes from the click on First.
      assertEquals("only the click on First", "[First]", actions.toString());
    } finally {
      f.dispose();
    }
  }

  @Test
  public void frameLabelAndCanvasTakeNoFocus() {
    Frame f = new Frame("Stops");
    f.setLayout(new FlowLayout());
    Button one = new Button("One"), two = new Button("Two");
    TextField tf = new TextField(6);
    Label label = new Label("Label");
    Canvas canvas = new Canvas();
    canvas.setSize(40, 20);
    for (Component c : new Component[] { one, tf, two, label, canvas })
      f.add(c);
    f.setBounds(100, 100, 400, 100);
    show(f);
    // Records each new focus owner; the value may be null when focus is cleared.
    List<Object> owners = new CopyOnWriteArrayList<Object>();
    KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    java.beans.PropertyChangeListener l = e -> owners.add(e.getNewValue());
    kfm.addPropertyChangeListener("focusOwner", l);
    try {
      click(one, 5, 5);
      waitFor("one focused", one::isFocusOwner);
      key("Tab");
      waitFor("Tab to the field", tf::isFocusOwner);
      key("Tab");
      waitFor("Tab to two", two::isFocusOwner);
      key("Tab");
      // The fourth Tab wraps to One, because label, canvas and frame are not focus stops.
      waitFor("Tab past label, canvas and frame to one", one::isFocusOwner);
      key("shift+Tab");
      waitFor("Shift+Tab back to two", two::isFocusOwner);
      // Before any click, none of the three may ever have been the focus owner.
      for (Component c : new Component[] { f, label, canvas })
        assertFalse(owners.toString(), owners.contains(c));
      // A click gives the label or canvas the focus for a moment before it passes on.
      click(label, 5, 5);
      waitFor("a click on the label passes to one", one::isFocusOwner);
      click(tf, 5, 5);
      waitFor("text focused", tf::isFocusOwner);
      click(canvas, 5, 5);
      waitFor("a click on the canvas passes to one", one::isFocusOwner);
      // After the clicks only the frame is checked, since the label and canvas hold focus briefly.
      assertFalse(owners.toString(), owners.contains(f));
    } finally {
      kfm.removePropertyChangeListener("focusOwner", l);
      f.dispose();
    }
  }

  @Test
  public void shiftTabInPanelGoesBack() {
    Frame f = new Frame("Nested");
    f.setLayout(new FlowLayout());
    Panel p = new Panel(new FlowLayout());
    TextField a = new TextField(6), b = new TextField(6), c = new TextField(6);
    p.add(a);
    p.add(b);
    f.add(p);
    f.add(c);
    f.setBounds(100, 100, 400, 100);
    show(f);
    List<Object> owners = new CopyOnWriteArrayList<Object>();
    KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    java.beans.PropertyChangeListener l = e -> owners.add(e.getNewValue());
    try {
      click(b, 5, 5);
      waitFor("b focused", b::isFocusOwner);
      // Added after b is focused, so only the Shift+Tab transitions are recorded.
      kfm.addPropertyChangeListener("focusOwner", l);
      key("shift+Tab");
      waitFor("Shift+Tab back to a", a::isFocusOwner);
      // A wrong step forward out of the panel would put c in the list.
      assertFalse("not forward to c: " + owners, owners.contains(c));
    } finally {
      kfm.removePropertyChangeListener("focusOwner", l);
      f.dispose();
    }
  }

  @Test
  public void clickOnCanvasBringsKeysToItsWindow() {
    Frame a = new Frame("A"), b = new Frame("B");
    Canvas canvas = new Canvas();
    canvas.setSize(60, 40);
    // StringBuffer because keyTyped appends on the event thread while the test thread reads.
    StringBuffer keys = new StringBuffer();
    canvas.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent e) {
        keys.append(e.getKeyChar());
      }
    });
    a.setLayout(new FlowLayout());
    a.add(canvas);
    a.setBounds(100, 100, 200, 100);
    TextField tf = new TextField(8);
    b.setLayout(new FlowLayout());
    b.add(tf);
    b.setBounds(400, 100, 200, 100);
    show(a);
    show(b);
    try {
      click(tf, 5, 5);
      waitFor("field focused", tf::isFocusOwner);
      type("x");
      waitFor("x in the field", () -> tf.getText().equals("x"));
      // A click on a canvas in the other frame must move key input to that window.
      click(canvas, 5, 5);
      waitFor("canvas focused", canvas::isFocusOwner);
      type("y");
      waitFor("y to the canvas", () -> keys.toString().equals("y"));
      // The field keeps "x", so "y" went only to the canvas.
      assertEquals("x", tf.getText());
    } finally {
      a.dispose();
      b.dispose();
    }
  }

  /** The current pointer image, as the X server's XFixes extension tells it. */
  static String cursor() {
    // Prints the size, hot spot and pixel data of the pointer image, so two cursors compare as
    // plain strings.
    return run("/usr/bin/python3", "-c", "from Xlib import display\n"
        + "d = display.Display()\nd.xfixes_query_version()\n"
        + "i = d.xfixes_get_cursor_image(d.screen().root)\n"
        + "print(i.width, i.height, i.xhot, i.yhot, list(i.cursor_image))").trim();
  }

  @Test
  public void setCursorChangesPointerOverComponent() {
    Frame f = new Frame("Cursor");
    f.setLayout(new FlowLayout());
    Button plain = new Button("Plain"), hand = new Button("Hand");
    hand.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
    f.add(plain);
    f.add(hand);
    f.setBounds(100, 100, 250, 100);
    show(f);
    try {
      move(plain, 5, 5);
      // The pointer image over a button with no cursor set serves as the reference arrow.
      String arrow = cursor();
      move(hand, 5, 5);
      assertNotEquals("hand cursor", arrow, cursor());
      move(plain, 5, 5);
      assertEquals(arrow, cursor());
      // The pointer is already over Plain, so the wait cursor must appear without any mouse
      // movement.
      plain.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
      pause(300);
      assertNotEquals("wait cursor", arrow, cursor());
    } finally {
      f.dispose();
    }
  }
}
