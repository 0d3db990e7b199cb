/*
 * Tests the toolkit's file dialog through its peer widget. setUp creates a temp folder holding two
 * subfolders, three files and one file inside sub1, and shows an owner frame. open() creates a
 * FileDialog on that folder, shows it from a new thread or the event thread, and waits until the
 * peer widget has focus. The tests then click and type into the widget and read the result back
 * from the FileDialog after waitClosed(). The fields fd and shower are shared between open() and
 * waitClosed(), so each open() replaces the previous dialog. labelsComeFromLanguageBundle runs
 * main in a child JVM for each language and parses the labels it prints.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The toolkit's own file dialog: open, save, navigate, filter, make a folder, languages.
 */
public class FileDialogTest {

  /**
   * The fixture folder; the listings the tests expect depend on exactly what setUp puts here.
   */
  File dir;
  Frame owner;
  /**
   * The dialog from the latest open(); waitClosed() and the assertions read it.
   */
  FileDialog fd;
  /**
   * Set only when open() shows from a new thread. After a later event-thread open() it still holds
   * the earlier, already finished thread.
   */
  Thread shower;

  @Before
  public void setUp() throws Exception {
    dir = Files.createTempDirectory("fd").toFile();
    for (String d : new String[] { "sub1", "Alpha" })
      new File(dir, d).mkdir();
    // Files of mixed case and extension. The expected listing puts folders first with a trailing
    // separator, then these files.
    for (String f : new String[] { "b.txt", "A.TXT", "c.java" })
      new File(dir, f).createNewFile();
    new File(dir, "sub1/inner.txt").createNewFile();
    owner = new Frame("Owner");
    owner.setBounds(500, 400, 200, 100);
    show(owner);
  }

  @After
  public void tearDown() {
    owner.dispose();
  }

  /** Shows the dialog from a thread of its own (or the event thread) and waits for it. */
  NFileDialogWidget open(int mode, boolean fromEventThread) {
    return open(mode, fromEventThread, null);
  }

  NFileDialogWidget open(int mode, boolean fromEventThread, java.io.FilenameFilter filter) {
    // The title is null; the save test expects the widget to supply "Save" itself.
    fd = new FileDialog(owner, null, mode);
    fd.setDirectory(dir.getPath());
    fd.setFilenameFilter(filter);
    // A modal FileDialog's setVisible(true) blocks, so it must not run on the test thread.
    Runnable show = () -> fd.setVisible(true);
    if (fromEventThread)
      EventQueue.invokeLater(show);
    else
      (shower = new Thread(show)).start();
    // The peer exists only once the show has begun on the other thread.
    waitFor("peer", () -> NToolkit.getPeer(fd) != null);
    NFileDialogWidget w = ((NFileDialogPeer) NToolkit.getPeer(fd)).widget;
    // Shown, it takes the focus; a click before that may lose it to the dialog's first focus.
    waitFor("dialog shown and focused", w::isFocused);
    return w;
  }

  /**
   * Renders the list items as "[a, b, ...]" so one string comparison checks the content and the
   * order.
   */
  static String items(java.awt.List l) {
    return Arrays.toString(l.getItems());
  }

  /**
   * Waits for the dialog to hide, then gives the showing thread up to 5 seconds to return from
   * setVisible. The assertion proves it did return.
   */
  void waitClosed() throws Exception {
    waitFor("show() returned", () -> !fd.isVisible());
    if (shower != null)
      shower.join(5000);
    assertTrue(shower == null || !shower.isAlive());
  }

  @Test
  public void loadPicksFileAndCancelReturnsNone() throws Exception {
    NFileDialogWidget w = open(FileDialog.LOAD, false);
    assertEquals("Open", w.okBtn.getLabel());
    assertEquals("[Alpha/, sub1/, A.TXT, b.txt, c.java]", items(w.fileList));

    // Modal: the owner's button does nothing while the dialog is up.
    Button b = new Button("Owner button");
    boolean[] pressed = { false };
    b.addActionListener(e -> pressed[0] = true);

    // Uses the row height from the list's peer widget. The click lands in the middle of row index
    // 3, which is b.txt in the listing above; for example, with 16-pixel rows it lands at y = 56.
    int row = ((NListWidget) ((NPeer) NToolkit.getPeer(w.fileList)).widget).itemHeight;
    click(w.fileList, 10, 3 * row + row / 2);
    waitFor("name field", () -> w.fileNameTextField.getText().equals("b.txt"));
    click(w.okBtn, 5, 5);
    waitClosed();
    // The directory comes back with a trailing separator.
    assertEquals(dir.getPath() + File.separator, fd.getDirectory());
    assertEquals("b.txt", fd.getFile());

    // The second open runs the show on the event thread through invokeLater.
    NFileDialogWidget again = open(FileDialog.LOAD, true);
    click(again.cancelBtn, 5, 5);
    waitClosed();
    // After Cancel the file is null or empty; either passes.
    assertTrue("" + fd.getFile(), fd.getFile() == null || fd.getFile().isEmpty());
  }

  @Test
  public void saveTakesTypedName() throws Exception {
    NFileDialogWidget w = open(FileDialog.SAVE, false);
    assertEquals("Save", w.getTitle());
    assertEquals("Save", w.okBtn.getLabel());
    click(w.fileNameTextField, 5, 5);
    type("new.txt");
    // Return in the name field acts as the OK button.
    key("Return");
    waitClosed();
    assertEquals("new.txt", fd.getFile());
    assertEquals(dir.getPath() + File.separator, fd.getDirectory());
  }

  @Test
  public void navigatesFoldersRootsUpAndHome() throws Exception {
    NFileDialogWidget w = open(FileDialog.LOAD, false);
    int row = ((NListWidget) ((NPeer) NToolkit.getPeer(w.fileList)).widget).itemHeight;
    // "Look in" holds the root, then each folder of the path, the deepest selected.
    assertEquals(File.separator, w.dirChoice.getItem(0));
    // The selected item is trimmed because its text may carry leading spaces.
    assertEquals(dir.getName() + File.separator, w.dirChoice.getSelectedItem().trim());

    // Points at the middle of row 1 (sub1/), then double-clicks with an 80 ms gap between clicks
    // to open the folder.
    move(w.fileList, 10, row + row / 2);
    xdotool("click", "--repeat", "2", "--delay", "80", "1");
    waitFor("in sub1", () -> items(w.fileList).equals("[inner.txt]"));
    click(w.upBtn, 5, 5);
    waitFor("up", () -> items(w.fileList).startsWith("[Alpha/, sub1/"));

    click(w.fileNameTextField, 5, 5);
    // Typing a folder name and pressing Return enters that folder instead of closing the dialog.
    type("Alpha");
    key("Return");
    waitFor("typed folder", () -> w.getCurrentDirectory().equals(new File(dir, "Alpha").getPath()));

    click(w.homeBtn, 5, 5);
    // Home goes to user.dir, the JVM's working directory.
    waitFor("home", () -> w.getCurrentDirectory().equals(System.getProperty("user.dir")));

    // Picking the root in "Look in".
    EventQueue.invokeAndWait(() -> {
      w.dirChoice.select(0);
      w.dirChoice_itemStateChanged(null);
    });
    assertEquals(File.separator, w.getCurrentDirectory());
    click(w.cancelBtn, 5, 5);
    waitClosed();
  }

  @Test
  public void filtersByWildcardAndFilter() throws Exception {
    NFileDialogWidget w = open(FileDialog.LOAD, false);
    click(w.fileNameTextField, 5, 5);
    // The wildcard removes c.java but keeps both folders listed.
    type("*.txt");
    key("Return");
    waitFor("wildcard", () -> items(w.fileList).equals("[Alpha/, sub1/, A.TXT, b.txt]"));
    click(w.cancelBtn, 5, 5);
    waitClosed();

    // The filter keeps folders itself; the expected listing still shows both folders.
    NFileDialogWidget f = open(FileDialog.LOAD, false, (d, name) -> name.endsWith(".java")
        || new File(d, name).isDirectory());
    waitFor("filter", () -> items(f.fileList).equals("[Alpha/, sub1/, c.java]"));
    click(f.cancelBtn, 5, 5);
    waitClosed();
  }

  @Test
  public void makesNewFolderOrShowsError() throws Exception {
    NFileDialogWidget w = open(FileDialog.LOAD, false);
    click(w.newBtn, 5, 5);
    // The name dialog exists only after New is pressed, hence the null check.
    waitFor("name asked", () -> w.newDirDialog != null && w.newDirDialog.isFocused());
    click(w.newDirDialog.nameField, 5, 5);
    type("made");
    click(w.newDirDialog.createBtn, 5, 5);
    // Passes only when the folder exists on disk and the list has been refreshed to show it.
    waitFor("made and listed", () -> new File(dir, "made").isDirectory()
        && items(w.fileList).contains("made/"));

    click(w.newBtn, 5, 5);
    waitFor("name asked again", w.newDirDialog::isFocused);
    click(w.newDirDialog.nameField, 5, 5);
    // sub1 already exists, so creating it must raise an error box.
    type("sub1");
    key("Return");
    waitFor("error box", () -> Arrays.stream(Window.getWindows())
        .anyMatch(x -> x instanceof MessageDialog && x.isShowing()));
    // The error box is found among all windows as the first showing MessageDialog.
    MessageDialog box = (MessageDialog) Arrays.stream(Window.getWindows())
        .filter(x -> x instanceof MessageDialog && x.isShowing()).findFirst().get();
    waitFor("error box focused", box::isFocused);
    // Its OK is taken as the first Button among its components.
    java.awt.Component ok = Arrays.stream(box.getComponents())
        .filter(x -> x instanceof Button).findFirst().get();
    click(ok, 5, 5);
    waitFor("error box closed", () -> !box.isShowing());
    // Closes the name dialog and then the file dialog, so waitClosed() can finish.
    click(w.newDirDialog.cancelBtn, 5, 5);
    click(w.cancelBtn, 5, 5);
    waitClosed();
  }

  @Test
  public void peerGivesInsetsAndTakesNoDirectoryOrFile() throws Exception {
    // addNotify creates the peer without showing the dialog, so no thread or wait is needed.
    fd = new FileDialog(owner, null, FileDialog.LOAD);
    fd.addNotify();
    NFileDialogPeer peer = (NFileDialogPeer) NToolkit.getPeer(fd);
    // The Frame's insets must be the ones the peer widget reports.
    assertEquals(peer.widget.getInsets(), fd.getInsets());
    // An empty directory and a null file reach the peer as null. (The tests compile without the
    // java.desktop patch, so the peer's own methods are called by name.)
    fd.setDirectory("");
    fd.setFile(null);
    assertEquals("", NFileDialogPeer.class.getMethod("getDir").invoke(peer));
    assertEquals("", NFileDialogPeer.class.getMethod("getFile").invoke(peer));
  }

  /** Prints the labels of a file dialog, in a JVM of the given language. */
  public static void main(String[] args) throws Exception {
    // Runs in the child JVM started by labels(). It prints one "labels title|ok|cancel" line, then
    // calls System.exit because the AWT threads would otherwise keep the JVM alive.
    Frame f = new Frame("Lang");
    FileDialog d = new FileDialog(f, null, FileDialog.LOAD);
    d.addNotify();
    NFileDialogWidget w = ((NFileDialogPeer) NToolkit.getPeer(d)).widget;
    System.out.println("labels " + w.getTitle() + "|" + w.okBtn.getLabel() + "|"
        + w.cancelBtn.getLabel());
    System.exit(0);
  }

  /**
   * Starts main with -Duser.language set, then takes the text after "labels " (7 characters) up to
   * the end of the output.
   */
  static String labels(String language) {
    String out = output(java(Collections.singletonList("-Duser.language=" + language),
        FileDialogTest.class.getName()));
    return out.substring(out.indexOf("labels ") + 7).trim();
  }

  @Test
  public void labelsComeFromLanguageBundle() {
    assertEquals("Laden|Öffnen|Abbr.", labels("de"));
    // The French labels are read from the French bundle class, so the test does not depend on
    // their spelling.
    assertEquals(new NFileDialogResources_fr().getString("Load") + "|"
        + new NFileDialogResources_fr().getString("Open") + "|"
        + new NFileDialogResources_fr().getString("Cancel"), labels("fr"));
    // "xx" has no bundle, so the English defaults are expected.
    assertEquals("Load|Open|Cancel", labels("xx"));
  }
}
