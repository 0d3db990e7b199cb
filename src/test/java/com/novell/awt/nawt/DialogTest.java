/*
 * Tests Dialog behaviour by driving real clicks through the XInput helpers. Each test builds an
 * owner Frame whose one button counts presses, shows a dialog over it, and checks counters, beeps,
 * pixel colours or recorded window events. The modal test depends on setVisible(true) blocking
 * inside the owner button's listener, so its "returned" counter moves only after the dialog is
 * hidden. Every test disposes the dialog and the frame in finally, so the next test starts with no
 * leftover windows.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * A Dialog has the frame decoration with a close icon and stays above its owner; a modal one
 * takes the program's input until it is hidden.
 */
public class DialogTest {

  /**
   * Builds and shows the owner frame with a single button that increments presses. Tests reach
   * that button as component 0.
   */
  static Frame owner(AtomicInteger presses) {
    Frame f = new Frame("Owner");
    f.setLayout(new FlowLayout());
    Button b = new Button("Owner's");
    b.addActionListener(e -> presses.incrementAndGet());
    f.add(b);
    f.setBounds(100, 100, 400, 300);
    return show(f);
  }

  @Test
  public void modalBlocksOwnerUntilHidden() throws Exception {
    AtomicInteger presses = new AtomicInteger();
    Frame f = owner(presses);
    Dialog d = new Dialog(f, "Modal", true);
    d.setResizable(false);
    d.setLayout(new FlowLayout());
    Button hide = new Button("Hide");
    hide.addActionListener(e -> d.setVisible(false));
    d.add(hide);
    d.setBounds(150, 200, 200, 120);
    // The owner's button shows the dialog from the event thread, as programs do.
    Button ownerButton = (Button) f.getComponent(0);
    // Counts how many times the modal setVisible(true) call below has returned to the listener.
    AtomicInteger returned = new AtomicInteger();
    // AWTEventMulticaster calls listeners in the order they were added, so owner()'s counter has
    // already run. The guard therefore opens the dialog only on the first press.
    ownerButton.addActionListener(e -> {
      if (presses.get() == 1) {
        // On a modal dialog this call does not return until the dialog is hidden, so returned
        // stays 0 while it shows.
        d.setVisible(true);
        returned.incrementAndGet();
      }
    });
    try (Bells bells = new Bells()) {
      click(ownerButton, 5, 5);
      waitFor("dialog shown", d::isShowing);
      pause(1500);
      click(ownerButton, 5, 5);
      // The second click must not reach the blocked owner; the test expects exactly one beep
      // instead.
      waitFor("beep for the blocked owner", () -> bells.count() == 1);
      pause(300);
      assertEquals("owner blocked", 1, presses.get());
      assertEquals("show() waits", 0, returned.get());

      // Hiding the dialog lets the blocked setVisible(true) return, which raises returned to 1.
      click(hide, 5, 5);
      waitFor("show() returned", () -> returned.get() == 1);
      assertFalse(d.isShowing());
      // This press makes presses 2, so the guard does not show the dialog again.
      click(ownerButton, 5, 5);
      waitFor("owner usable again", () -> presses.get() == 2);
    } finally {
      d.dispose();
      f.dispose();
    }
  }

  @Test
  public void pressOnOwnerDisabledForDialogKeepsInput() {
    AtomicInteger presses = new AtomicInteger();
    Frame f = owner(presses);
    // The dialog is modeless here; the owner is blocked only by the program disabling it.
    Dialog d = new Dialog(f, "Wait", false);
    d.setLayout(new FlowLayout());
    Button done = new Button("Done");
    done.addActionListener(e -> {
      d.setVisible(false);
      // Re-enabling the owner here is what lets the later click on the owner's button count.
      f.setEnabled(true);
    });
    d.add(done);
    d.setBounds(150, 200, 200, 120);
    // The program disables the owner while its dialog shows.
    f.setEnabled(false);
    show(d);
    try {
      // Clicks the disabled owner below its button; the following click on Done must still reach
      // the dialog.
      click(f, 30, 250);
      click(done, 5, 5);
      waitFor("dialog hidden", () -> !d.isShowing());
      click(f.getComponent(0), 5, 5);
      waitFor("owner usable again", () -> presses.get() == 1);
    } finally {
      d.dispose();
      f.dispose();
    }
  }

  @Test
  public void modelessLeavesOwnerFreeAndStaysAbove() {
    AtomicInteger presses = new AtomicInteger();
    Frame f = owner(presses);
    Dialog d = new Dialog(f, "Modeless", false);
    Canvas c = new Canvas();
    c.setBackground(Color.yellow);
    d.add(c);
    // Records the names of the dialog's window events; "closing" is checked at the end.
    List<String> events = WindowTest.listen(d);
    d.setBounds(150, 200, 200, 120);
    show(d);
    try {
      int yellow = 0xffff00;
      // The canvas fills the dialog, so a pixel near its corner shows yellow while the dialog is
      // visible.
      assertEquals(yellow, pixels(c, 5, 5, 1, 1)[0]);
      click(f.getComponent(0), 5, 5);
      waitFor("owner not blocked", () -> presses.get() == 1);
      // The owner is at (100,100), so this click lands on screen at (130,350). That is left of the
      // dialog's x range 150 to 350, so it raises the owner without touching the dialog.
      click(f, 30, 250);
      pause(500);
      assertEquals("above its owner", yellow, pixels(c, 5, 5, 1, 1)[0]);

      // The dialog is 200 wide, so this point is CLOSE pixels left of its right edge at title-bar
      // height, where the close icon is drawn.
      click(d, 200 - WindowTest.CLOSE, WindowTest.TITLE);
      waitFor("closing", () -> events.contains("closing"));
    } finally {
      d.dispose();
      f.dispose();
    }
  }
}
