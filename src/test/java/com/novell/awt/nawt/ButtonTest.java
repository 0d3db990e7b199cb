/*
 * Shows one button in a frame, clicks it, then presses Space once it holds the focus. The recorded
 * action commands must grow by exactly one label per gesture.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * A Button gives one ActionEvent with its label, for a click and for Space when focused.
 */
public class ButtonTest {

  @Test
  public void clickAndSpaceGiveOneActionEach() {
    Frame f = new Frame("Buttons");
    f.setLayout(new FlowLayout());
    Button b = new Button("Press me");
    // The listener appends on the event dispatch thread while this thread reads the list, so the
    // list must be safe for concurrent use.
    List<String> actions = new CopyOnWriteArrayList<String>();
    b.addActionListener(e -> actions.add(e.getActionCommand()));
    f.add(b);
    f.setBounds(100, 100, 250, 120);
    show(f);
    try {
      click(b, 10, 8);
      waitFor("action", () -> actions.size() == 1);
      // The pause lets a duplicate event arrive before the exact list is checked.
      pause(300);
      assertEquals("[Press me]", actions.toString());

      // Focus is expected to come from the earlier click.
      waitFor("focus", b::isFocusOwner);
      key("space");
      waitFor("second action", () -> actions.size() == 2);
      pause(300);
      assertEquals("[Press me, Press me]", actions.toString());
    } finally {
      f.dispose();
    }
  }
}
