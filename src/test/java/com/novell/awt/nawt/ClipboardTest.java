/*
 * Drives copy, cut and paste in TextField and TextArea through key presses and checks the X
 * CLIPBOARD selection with the xclip tool. The class's main also serves as a second program: the
 * between-programs case starts it, reads its "at x y" line to find its field, then questions it
 * line by line through ask. Other cases set and read the Clipboard API directly, check that
 * ownership is lost to xclip, check that a non-editable field beeps and a masked field does not
 * copy, and check that the toolkit's IME write reaches CLIPBOARD, PRIMARY and CUT_BUFFER0. Each
 * case disposes its frame in finally.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * Cut, copy and paste through the X CLIPBOARD selection: within a program, between two programs
 * under the toolkit, with xclip, through the Clipboard API, and the cases the text widgets refuse.
 */
public class ClipboardTest {

  /** Puts text on the CLIPBOARD with xclip, which stays in the background to serve it. */
  static void xclipIn(String text) throws Exception {
    // Output and errors are discarded so xclip never blocks on a full pipe.
    Process p = new ProcessBuilder("xclip", "-selection", "clipboard")
        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    // Closing xclip's standard input ends the text it will serve.
    try (OutputStream in = p.getOutputStream()) {
      in.write(text.getBytes(StandardCharsets.UTF_8));
    }
    // Waits for the foreground xclip process to exit, not for the background one that keeps
    // serving.
    p.waitFor();
  }

  /** The CLIPBOARD's text as xclip reads it (UTF8_STRING), or "" when it gets none. */
  static String xclipOut() {
    try {
      Process p = new ProcessBuilder("xclip", "-selection", "clipboard", "-o")
          .redirectError(ProcessBuilder.Redirect.DISCARD).start();
      // readAllBytes reads until xclip exits, and the bytes are decoded as UTF-8, the same
      // encoding xclipIn writes.
      String s = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      p.waitFor();
      return s;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Also sets the frame's layout and bounds, so callers can add more fields to it.
   */
  static TextField field(Frame f, String text) {
    TextField tf = new TextField(text, 20);
    f.setLayout(new FlowLayout());
    f.add(tf);
    f.setBounds(100, 100, 300, 80);
    return tf;
  }

  static void focus(TextField tf) {
    click(tf, 5, 5);
    waitFor("focus", tf::isFocusOwner);
  }

  @Test
  public void copyAndPasteInTextField() {
    Frame f = new Frame("Copy");
    TextField tf = field(f, "copy me ");
    show(f);
    try {
      focus(tf);
      // Home followed by four shift+Right selects "copy".
      key("Home", "shift+Right", "shift+Right", "shift+Right", "shift+Right");
      waitFor("selection", () -> tf.getSelectedText().equals("copy"));
      // Pasting at the end gives "copy me " + "copy" = "copy me copy".
      key("ctrl+c", "End", "ctrl+v");
      waitFor("pasted, text " + tf.getText(), () -> tf.getText().equals("copy me copy"));
      // A paste replaces the selection.
      key("shift+Home", "ctrl+v");
      waitFor("replaced, text " + tf.getText(), () -> tf.getText().equals("copy"));
    } finally {
      f.dispose();
    }
  }

  @Test
  public void cutAndPasteInTextArea() {
    Frame f = new Frame("Cut");
    f.setLayout(new FlowLayout());
    TextArea ta = new TextArea("alpha beta\ngamma", 4, 20, TextArea.SCROLLBARS_BOTH);
    f.add(ta);
    f.setBounds(100, 100, 300, 160);
    show(f);
    try {
      click(ta, 20, 20);
      waitFor("focus", ta::isFocusOwner);
      key("ctrl+Home");
      for (int i = 0; i < 6; i++)
        key("shift+Right");
      // Six characters include the space after "alpha".
      waitFor("selection", () -> ta.getSelectedText().equals("alpha "));
      key("ctrl+x");
      waitFor("cut, text " + ta.getText(), () -> ta.getText().equals("beta\ngamma"));
      key("ctrl+End", "ctrl+v");
      // The cut text goes back after "gamma", where there is no newline.
      waitFor("pasted, text " + ta.getText(), () -> ta.getText().equals("beta\ngammaalpha "));
    } finally {
      f.dispose();
    }
  }

  /** The text this program would paste, or "" when there is none. */
  static String clipboardText() {
    try {
      return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null)
          .getTransferData(DataFlavor.stringFlavor);
    } catch (Exception e) {
      // Any failure, such as an empty clipboard or no string flavor, counts as no text.
      return "";
    }
  }

  /**
   * The other program: a field holding "child"; prints where it is, then, for each line read,
   * whether the field has the focus and its text.
   */
  public static void main(String[] args) throws Exception {
    Frame f = new Frame("Other");
    TextField tf = field(f, "child");
    // Puts the window below the parent's frame, which sits at (100, 100).
    f.setLocation(100, 300);
    show(f);
    Point p = tf.getLocationOnScreen();
    // Autoflush sends each answer at once, and UTF-8 matches the parent's reader.
    PrintStream out = new PrintStream(System.out, true, "UTF-8");
    out.println("at " + p.x + " " + p.y);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    // Each line read gets exactly one answer; end of input leaves the loop and ends the program.
    while (in.readLine() != null)
      out.println(tf.isFocusOwner() + " " + tf.getText());
    System.exit(0);
  }

  /** Asks the other program until it answers the expected line; returns its last answer. */
  static String ask(PrintStream in, BufferedReader out, String expected) throws Exception {
    // Each round sends an empty line and reads one answer, 100 ms apart, for at most 5 seconds. It
    // returns on a match, on end of stream or on timeout, and the caller's assert decides which.
    for (long end = System.currentTimeMillis() + 5000; ; pause(100)) {
      in.println();
      String line = out.readLine();
      if (expected.equals(line) || line == null || System.currentTimeMillis() > end)
        return line;
    }
  }

  @Test
  public void copyAndPasteBetweenPrograms() throws Exception {
    Frame f = new Frame("Parent");
    TextField tf = field(f, "parent");
    show(f);
    Process p = java(Collections.<String>emptyList(), ClipboardTest.class.getName());
    try {
      BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
      PrintStream in = new PrintStream(p.getOutputStream(), true);
      String line;
      // Skips everything the other program prints before its "at x y" line.
      while ((line = out.readLine()) != null && !line.startsWith("at "))
        ;
      assertNotNull("the other program did not start", line);
      String[] at = line.split(" ");
      // The +5 offsets land the click inside the other program's field.
      int x = Integer.parseInt(at[1]) + 5, y = Integer.parseInt(at[2]) + 5;

      // Copy here, paste there.
      focus(tf);
      key("ctrl+a", "ctrl+c");
      // Reading through xclip shows that this program now owns CLIPBOARD with the field's text.
      waitFor("copied", () -> xclipOut().equals("parent"));
      xdotool("mousemove", "" + x, "" + y, "click", "1");
      assertEquals("true child", ask(in, out, "true child"));
      key("End", "ctrl+v");
      // The paste appends "parent" after "child".
      assertEquals("true childparent", ask(in, out, "true childparent"));

      // Copy there, paste here.
      key("ctrl+a", "ctrl+c");
      // The other program now owns CLIPBOARD, and this program reads its text through the
      // Clipboard API.
      waitFor("copied there", () -> clipboardText().equals("childparent"));
      focus(tf);
      key("End", "ctrl+v");
      // "parent" + "childparent".
      waitFor("pasted, text " + tf.getText(), () -> tf.getText().equals("parentchildparent"));
    } finally {
      // The other program is ended and waited for before the frame goes away.
      p.destroy();
      p.waitFor();
      f.dispose();
    }
  }

  @Test
  public void copyAndPasteWithXclip() throws Exception {
    Frame f = new Frame("Xclip");
    TextField tf = field(f, "");
    show(f);
    try {
      // The euro sign lies outside ISO 8859-1, so it exercises the UTF-8 path both ways.
      xclipIn("from xclip \u20ac");
      waitFor("xclip owns the clipboard", () -> xclipOut().equals("from xclip \u20ac"));
      focus(tf);
      key("ctrl+v");
      waitFor("pasted, text " + tf.getText(), () -> tf.getText().equals("from xclip \u20ac"));

      tf.setText("to xclip \u00e4\u20ac");
      key("ctrl+a", "ctrl+c");
      waitFor("xclip reads it", () -> xclipOut().equals("to xclip \u00e4\u20ac"));
    } finally {
      f.dispose();
    }
  }

  @Test
  public void setAndGetContentsAndLoseOwnership() throws Exception {
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    // The system clipboard is a single shared instance.
    assertSame(cb, Toolkit.getDefaultToolkit().getSystemClipboard());
    List<Transferable> lost = new CopyOnWriteArrayList<Transferable>();
    ClipboardOwner owner = (c, t) -> lost.add(t);
    StringSelection api = new StringSelection("api text");
    cb.setContents(api, owner);
    assertEquals("api text", cb.getContents(this).getTransferData(DataFlavor.stringFlavor));
    // The contents set through the API are also served to other X clients.
    assertEquals("api text", xclipOut());

    xclipIn("taken");
    // When xclip takes the selection, the owner must be told exactly once, with the transferable
    // it set.
    waitFor("lostOwnership", () -> lost.size() == 1);
    assertSame(api, lost.get(0));
    // Read on the event dispatch thread, from xclip.
    Object[] text = new Object[1];
    EventQueue.invokeAndWait(() -> {
      try {
        text[0] = cb.getContents(this).getTransferData(DataFlavor.stringFlavor);
      } catch (Exception e) {
        text[0] = e;
      }
    });
    // Once ownership is lost, a read on the event dispatch thread returns xclip's text.
    assertEquals("taken", text[0]);
  }

  @Test
  public void refusedPasteAndCut() throws Exception {
    Frame f = new Frame("Refused");
    TextField tf = field(f, "field");
    TextField fixed = new TextField("fixed", 10), masked = new TextField("secret", 10);
    fixed.setEditable(false);
    masked.setEchoChar('*');
    f.add(fixed);
    f.add(masked);
    f.setSize(400, 100);
    show(f);
    Bells bells = new Bells();
    try {
      // Nothing on the clipboard: its last owner, an xclip, is gone. Nothing is pasted, silently.
      Process xclip = new ProcessBuilder("xclip", "-quiet", "-selection", "clipboard")
          .redirectOutput(ProcessBuilder.Redirect.DISCARD)
          .redirectError(ProcessBuilder.Redirect.DISCARD).start();
      try (OutputStream in = xclip.getOutputStream()) {
        in.write("gone".getBytes());
      }
      waitFor("xclip owns the clipboard", () -> xclipOut().equals("gone"));
      xclip.destroy();
      xclip.waitFor();
      // Empty output from xclip means CLIPBOARD has no owner.
      waitFor("clipboard empty", () -> xclipOut().isEmpty());
      focus(tf);
      key("End", "ctrl+v");
      pause(500);
      assertEquals("field", tf.getText());
      // A paste from an empty clipboard must neither change the text nor ring the bell.
      assertEquals(0, bells.count());

      // A field that is not editable beeps on paste and on cut, and keeps its text.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("x"), null);
      focus(fixed);
      key("ctrl+v");
      waitFor("a beep on paste", () -> bells.count() == 1);
      key("ctrl+a", "ctrl+x");
      waitFor("a beep on cut", () -> bells.count() == 2);
      assertEquals("fixed", fixed.getText());

      // Masked text is not copied.
      focus(masked);
      key("ctrl+a", "ctrl+c");
      pause(500);
      // The clipboard still holds "x", so copying the masked field did nothing.
      assertEquals("x", xclipOut());
      // The masked copy is refused without a beep; the count is still the 2 from paste and cut.
      assertEquals(2, bells.count());
    } finally {
      // Bells is closed in finally, whatever the outcome.
      bells.close();
      f.dispose();
    }
  }

  @Test
  public void imeWriteClipboardSetsClipboardPrimaryAndCutBuffer() {
    ((NToolkit) Toolkit.getDefaultToolkit()).imeWriteClipboard("ime text");
    assertEquals("ime text", xclipOut());
    assertEquals("ime text", run("xclip", "-selection", "primary", "-o"));
    // The xprop output is the failure message, so a mismatch shows what the property held.
    assertTrue(run("xprop", "-root", "CUT_BUFFER0"), run("xprop", "-root", "CUT_BUFFER0")
        .contains("\"ime text\""));
  }
}
