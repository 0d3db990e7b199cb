package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Toolkit;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * A TextField edits at its caret with keys and the mouse, gives an ActionEvent on Enter, and
 * masks what it shows with an echo character.
 */
public class TextFieldTest {

  @Test
  public void editsSelectsAndMasks() {
    Frame f = new Frame("Fields");
    f.setLayout(new FlowLayout());
    TextField tf = new TextField(20), masked = new TextField("abc", 6),
        plain = new TextField("***", 6);
    masked.setEchoChar('*');
    List<String> actions = new CopyOnWriteArrayList<String>();
    tf.addActionListener(e -> actions.add(e.getActionCommand()));
    f.add(tf);
    f.add(masked);
    f.add(plain);
    f.setBounds(100, 100, 400, 120);
    show(f);
    try {
      click(tf, 5, 5);
      waitFor("focus", tf::isFocusOwner);
      type("hello");
      waitFor("typed", () -> tf.getText().equals("hello"));
      key("Left", "Left");
      type("X");
      key("Home");
      type("A");
      // "hello" becomes "helXlo" (Left twice, then X), then "AhelXlo" (Home, A), then "AhelXl"
      // (End, BackSpace), then "helXl" (Home, Delete).
      key("End", "BackSpace", "Home", "Delete");
      waitFor("edited, text " + tf.getText(), () -> tf.getText().equals("helXl"));
      key("Return");
      waitFor("action", () -> actions.size() == 1);
      assertEquals("[helXl]", actions.toString());

      // A drag from the left edge to the middle selects from the start.
      tf.setText("abcdefghij");
      // x = 3 is before the first character, so the drag starts at position 0.
      move(tf, 3, 5);
      xdotool("mousedown", "1");
      move(tf, tf.getWidth() / 2, 5);
      xdotool("mouseup", "1");
      waitFor("selection", () -> tf.getSelectionEnd() > 2);
      assertEquals(0, tf.getSelectionStart());

      // "abc" behind '*' looks exactly like "***".
      assertEquals("abc", masked.getText());
      int w = masked.getWidth(), h = masked.getHeight();
      // Both fields have 6 columns and 3 characters, so masked's size fits plain too and the
      // pixels must match.
      assertArrayEquals(pixels(plain, 0, 0, w, h), pixels(masked, 0, 0, w, h));
    } finally {
      f.dispose();
    }
  }

  @Test
  public void clickPlacesCaretByTheFontItDraws() {
    Frame f = new Frame("Bold field");
    f.setLayout(new FlowLayout());
    TextField tf = new TextField("WWWWWWWWWW", 20);
    tf.setFont(new Font("SansSerif", Font.BOLD, 12));
    f.add(tf);
    f.setBounds(100, 100, 400, 120);
    show(f);
    try {
      // The toolkit's metrics are the drawn ones; the text starts after a margin of 2 and a pad 1.
      int w = Toolkit.getDefaultToolkit().getFontMetrics(tf.getFont()).charWidth('W');
      // 3 is the margin 2 plus the pad 1. With w = 11 the click lands at 3 + 55 + 2 = 60, inside
      // the sixth W.
      click(tf, 3 + 5 * w + 2, 5);
      waitFor("caret after the fifth W", () -> tf.getCaretPosition() == 5);
    } finally {
      f.dispose();
    }
  }
}
