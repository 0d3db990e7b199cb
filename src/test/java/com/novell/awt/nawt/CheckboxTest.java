/*
 * Shows a plain checkbox and two checkboxes in one group, then drives them with clicks and Space.
 * Each item event is recorded as the label plus "+" or "-", so the expected strings show both the
 * order and the direction of the events.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * A click or Space toggles a Checkbox with an ItemEvent; in a CheckboxGroup the dot moves, and
 * clicking the selected box keeps it.
 */
public class CheckboxTest {

  @Test
  public void togglesAndMovesGroupDot() {
    Frame f = new Frame("Checkboxes");
    f.setLayout(new FlowLayout());
    Checkbox box = new Checkbox("Bold");
    CheckboxGroup group = new CheckboxGroup();
    Checkbox a = new Checkbox("A", group, true), b = new Checkbox("B", group, false);
    List<String> items = new CopyOnWriteArrayList<String>();
    for (Checkbox c : new Checkbox[] { box, a, b }) {
      // For a Checkbox, getItem is its label.
      c.addItemListener(e -> items.add(e.getItem() + (e.getStateChange() == ItemEvent.SELECTED
          ? "+" : "-")));
      f.add(c);
    }
    f.setBounds(100, 100, 300, 100);
    show(f);
    try {
      click(box, 5, box.getHeight() / 2);
      waitFor("checked", box::getState);
      waitFor("focus", box::isFocusOwner);
      key("space");
      waitFor("unchecked", () -> !box.getState());
      assertEquals("[Bold+, Bold-]", items.toString());
      // Clears the list so the group phase is checked on its own.
      items.clear();

      click(b, 5, b.getHeight() / 2);
      waitFor("B selected", b::getState);
      // The group deselects A, yet the expected list below holds no "A-", so A fires no item event
      // for it.
      assertFalse(a.getState());
      assertSame(b, group.getSelectedCheckbox());
      // Clicking the already selected B keeps it selected, but the expected "[B+, B+]" shows that
      // it still fires a second SELECTED event.
      click(b, 5, b.getHeight() / 2);
      pause(300);
      assertTrue("selected radio stays", b.getState());
      assertEquals("[B+, B+]", items.toString());
    } finally {
      f.dispose();
    }
  }
}
