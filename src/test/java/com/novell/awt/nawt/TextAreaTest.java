/*
 * Exercises TextAreas with typed keys, scrollbar clicks and text edits, checking getText and the
 * pixels drawn, and checks that the text buffer reads whole while another thread edits it.
 * textRows turns a screenshot of an area's inside into a count of text lines, which the tests use
 * to see wrapping, inserted and removed lines, and text shown after packing.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * A TextArea takes typing across lines, scrolls with both bars, wraps words when it has no
 * horizontal bar, and shows append, insert and replaceRange.
 */
public class TextAreaTest {

  /** Rows of text in the area's inside (the caret, one pixel wide, is not counted). */
  static int textRows(TextArea ta, int width) {
    // 30 pixels are left off the bottom, and callers pass a width 30 short, so the scrollbars stay
    // out of the count.
    int h = ta.getHeight() - 30;
    int[] px = pixels(ta, 4, 4, width, h);
    int rows = 0;
    boolean inRow = false;
    for (int y = 0; y < h; y++) {
      int n = 0;
      for (int x = 0; x < width; x++)
        if (px[y * width + x] == 0)
          n++;
      // More than 2 black pixels makes a row dark, so the 1-pixel-wide caret alone never starts a
      // line; each change from light to dark counts one, so two lines with a gap give 2.
      boolean dark = n > 2;
      if (dark && !inRow)
        rows++;
      inRow = dark;
    }
    return rows;
  }

  @Test
  public void typesScrollsWrapsAndShowsChanges() {
    Frame f = new Frame("TextAreas");
    f.setLayout(new FlowLayout());
    TextArea both = new TextArea("", 6, 20, TextArea.SCROLLBARS_BOTH);
    TextArea wrap = new TextArea("", 6, 20, TextArea.SCROLLBARS_VERTICAL_ONLY);
    f.add(both);
    f.add(wrap);
    f.setBounds(50, 50, 600, 250);
    show(f);
    try {
      click(both, 20, 20);
      waitFor("focus", both::isFocusOwner);
      type("ab");
      key("Return");
      type("cd");
      key("Tab");
      type("e");
      // Return and Tab are stored as \n and \t in the text.
      waitFor("typed, got " + both.getText(), () -> both.getText().equals("ab\ncd\te"));

      StringBuilder text = new StringBuilder();
      // 30 lines of about 90 characters, more than 6 rows and 20 columns hold, so both bars can
      // move.
      for (int i = 0; i < 30; i++)
        text.append("line " + i + " " + "abcdefghij".repeat(8) + "\n");
      both.setText(text.toString());
      pause(400);
      int w = both.getWidth() - 30;
      int[] start = pixels(both, 4, 4, w, 30);
      // A click low in the vertical bar, 25 pixels above the bottom so it misses the horizontal
      // bar.
      click(both, both.getWidth() - 8, both.getHeight() - 25);
      pause(400);
      int[] down = pixels(both, 4, 4, w, 30);
      assertFalse("vertical scroll", Arrays.equals(start, down));
      click(both, both.getWidth() - 25, both.getHeight() - 8);
      pause(400);
      assertFalse("horizontal scroll", Arrays.equals(down, pixels(both, 4, 4, w, 30)));

      String words = "the quick brown fox jumps over the lazy dog again and again";
      wrap.setText(words);
      both.setText(words);
      pause(400);
      // One row: with a horizontal bar, the sentence runs past the edge instead of wrapping.
      assertEquals("no wrap with a horizontal bar", 1, textRows(both, w));
      assertTrue("wrapped", textRows(wrap, wrap.getWidth() - 30) > 1);

      wrap.setText("one");
      pause(300);
      int ww = wrap.getWidth() - 30;
      int[] before = pixels(wrap, 4, 4, ww, 40);
      wrap.append("\ntwo");
      pause(300);
      int[] appended = pixels(wrap, 4, 4, ww, 40);
      assertFalse("append shown", Arrays.equals(before, appended));
      assertEquals(2, textRows(wrap, ww));
      wrap.insert("zero\n", 0);
      pause(300);
      assertEquals(3, textRows(wrap, ww));
      // Range 0 to 5 is "zero\n", so this undoes the insert, and the pixels must again match those
      // right after append.
      wrap.replaceRange("", 0, 5);
      pause(300);
      assertEquals("one\ntwo", wrap.getText());
      assertArrayEquals("replaceRange shown", appended, pixels(wrap, 4, 4, ww, 40));
    } finally {
      f.dispose();
    }
  }

  @Test
  public void showsALineScrolledToTheCaretBeforeItShows() {
    Frame f = new Frame("Caret at the end");
    f.setLayout(new FlowLayout());
    String line = "start abcdefghij abcdefghij";
    TextArea ta = new TextArea(line, 4, 20, TextArea.SCROLLBARS_BOTH);
    // Laid out, the area scrolls right a little, to the caret. A field before it takes the focus.
    ta.setCaretPosition(line.length());
    f.add(new TextField(5));
    f.add(ta);
    f.setBounds(50, 50, 500, 200);
    show(f);
    try {
      // Black pixels within the first 40 columns show that the visible part starts with text.
      waitFor("text at the left of the line",
          () -> Arrays.stream(pixels(ta, 5, 5, 40, 15)).anyMatch(p -> p == 0));
    } finally {
      f.dispose();
    }
  }

  /** Text read while another thread edits it is either the text before or after an edit. */
  @Test
  public void textReadWhileEditedIsWhole() throws Exception {
    String y = "y".repeat(999);
    // 999 characters, so each edit makes the buffer 1000 long for a moment.
    NTextComponentBuffer buf = new NTextComponentBuffer(null, y);
    AtomicBoolean done = new AtomicBoolean();
    Thread editor = new Thread(() -> {
      while (!done.get()) {
        // Each loop leaves the text as it was, so any read must equal y or "x" + y.
        buf.insert(0, 'x');
        buf.remove(0, 1);
      }
    });
    editor.start();
    try {
      for (int i = 0; i < 20000; i++) {
        String s = buf.toString();
        assertTrue(s.length() + " chars", s.equals(y) || s.equals("x" + y));
      }
    } finally {
      done.set(true);
      // done stops the loop and join waits for it, so the editor thread never outlives the test.
      editor.join();
    }
  }

  @Test
  public void showsInitialTextInPackedFrameWithMenuBar() {
    // The menu bar lays the frame out before it has a size.
    Frame f = new Frame("Packed");
    java.awt.MenuBar mb = new java.awt.MenuBar();
    mb.add(new java.awt.Menu("File"));
    f.setMenuBar(mb);
    TextArea ta = new TextArea("first\nsecond", 5, 30);
    f.add(ta);
    f.pack();
    f.setLocation(100, 100);
    show(f);
    try {
      assertTrue("initial text shown", textRows(ta, ta.getWidth() - 30) >= 2);
    } finally {
      f.dispose();
    }
  }

  @Test
  public void clickPlacesCaretByTheFontItDraws() {
    Frame f = new Frame("Bold area");
    f.setLayout(new FlowLayout());
    TextArea ta = new TextArea("WWWWWWWWWW", 4, 30);
    ta.setFont(new Font("SansSerif", Font.BOLD, 12));
    f.add(ta);
    f.setBounds(50, 50, 500, 200);
    show(f);
    try {
      // The toolkit's metrics are the drawn ones; the text starts at a margin of 5.
      int w = Toolkit.getDefaultToolkit().getFontMetrics(ta.getFont()).charWidth('W');
      // Margin 5, then five W's, then 2 pixels into the sixth: with W 11 wide, x = 62, where the
      // caret lands at index 5.
      click(ta, 5 + 5 * w + 2, 10);
      waitFor("caret after the fifth W", () -> ta.getCaretPosition() == 5);
    } finally {
      f.dispose();
    }
  }
}
