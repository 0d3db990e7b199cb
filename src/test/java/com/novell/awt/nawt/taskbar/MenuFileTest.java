/*
 * Checks that NFileMenuConfiguration turns the text of a menu file into NMenu groups and items.
 * Each test writes its lines to a temporary file, reads them with getCfgMenu and compares the flat
 * listing that names builds. The expectations show that getItems puts a null between one group and
 * the next, which names prints as "|".
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A taskbar menu file read through NFileMenuConfiguration gives the NMenu tree it describes.
 */
public class MenuFileTest {

  /**
   * Builds "name:SimpleClass" words joined by spaces and turns a null entry into "|", so ["More"
   * NMenu, null, "Zed" NCommandMenuItem] gives "More:NMenu | Zed:NCommandMenuItem"; trim drops the
   * final space.
   */
  static String names(NMenuItem[] items) {
    StringBuilder b = new StringBuilder();
    for (NMenuItem item : items)
      b.append(item == null ? "| " : item.getName() + ":" + item.getClass().getSimpleName() + " ");
    return b.toString().trim();
  }

  @Test
  public void readsMenuFileIntoTree() throws Exception {
    File file = File.createTempFile("test", ".menu");
    file.deleteOnExit();
    Files.write(file.toPath(), String.join("\n",
        "# a comment before the menu",
        "menu \"Start\"",
        "item \"Editor\" class com.example.Editor -big",
        "item \"Clock\" applet /tmp/clock.html",
        "# a comment inside",
        "item \"Shell\" command /bin/sh -c true",
        "item \"Worker\" runnable com.example.Worker",
        "group Tools nosort",
        "item \"Zed\" command zed",
        "item \"Alpha\" command alpha",
        "endgroup",
        "menu \"More\"",
        "item \"Inner\" command inner",
        "endmenu",
        "endmenu").getBytes());

    // Lines outside any group block go into group 0; group Tools becomes group 1.
    NMenu menu = new NFileMenuConfiguration(file.getPath()).getCfgMenu();

    // The default group is sorted, submenus first; the nosort group keeps the file's order.
    assertEquals("More:NMenu Clock:NAppletMenuItem Editor:NClassMenuItem Shell:NCommandMenuItem"
        + " Worker:NRunnableMenuItem | Zed:NCommandMenuItem Alpha:NCommandMenuItem",
        names(menu.getItems()));
    assertEquals("Tools", menu.groupAt(1).getName());

    // The text after the class name, "-big" here, stays part of appName, and jvmFlags remains
    // null.
    NClassMenuItem editor = (NClassMenuItem) menu.groupAt(0).getItem("Editor");
    assertEquals("com.example.Editor -big", editor.appName);
    assertNull(editor.jvmFlags);
    NRunnableMenuItem worker = (NRunnableMenuItem) menu.groupAt(0).getItem("Worker");
    assertEquals("com.example.Worker", worker.appName);
    // A command keeps everything after its keyword, spaces included.
    assertEquals("/bin/sh -c true",
        ((NCommandMenuItem) menu.groupAt(0).getItem("Shell")).cmd);

    // A nested menu is stored as an item of its parent's group and holds its own items.
    NMenu more = (NMenu) menu.groupAt(0).getItem("More");
    assertEquals("Inner:NCommandMenuItem", names(more.getItems()));
  }

  /**
   * Same steps as the first test, with the lines given as arguments.
   */
  static NMenu read(String... lines) throws Exception {
    File file = File.createTempFile("test", ".menu");
    file.deleteOnExit();
    Files.write(file.toPath(), String.join("\n", lines).getBytes());
    return new NFileMenuConfiguration(file.getPath()).getCfgMenu();
  }

  @Test
  public void topMenuKeepsItsName() throws Exception {
    // The quoted name on the menu line becomes the menu's name without its quotes.
    assertEquals("Start", read("menu \"Start\"", "item \"One\" command one", "endmenu").getName());
  }

  @Test
  public void groupLeftOpenEndsWithItsMenu() throws Exception {
    NMenu menu = read("menu \"m\"",
        "menu \"Sub\"",
        "group g",
        "item \"X\" command x",
        "endmenu",
        "item \"Y\" command y",
        "endmenu");
    // The endmenu of Sub also closes its open group g, so Y lands in m's default group and not in
    // g.
    assertEquals("Sub:NMenu Y:NCommandMenuItem", names(menu.getItems()));
    // Sub's default group is empty, so its listing begins with the separator that comes before g's
    // X.
    assertEquals("| X:NCommandMenuItem", names(((NMenu) menu.groupAt(0).getItem("Sub")).getItems()));
  }

  @Test
  public void quotedGroupNameAndItsKeywords() throws Exception {
    NMenu menu = read("menu \"m\"",
        "group \"My Tools\" nosort",
        "item \"Zed\" command zed",
        "item \"Alpha\" command alpha",
        "endgroup",
        "endmenu");
    // A quoted group name keeps its space, and the nosort after the quote still applies, so Zed
    // stays ahead of Alpha.
    assertEquals("My Tools", menu.groupAt(1).getName());
    assertEquals("| Zed:NCommandMenuItem Alpha:NCommandMenuItem", names(menu.getItems()));
  }
}
