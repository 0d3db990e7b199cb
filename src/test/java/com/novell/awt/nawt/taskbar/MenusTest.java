/*
 * Starts the taskbar as a separate process through Bar and compares the start menu that openMenu
 * returns, which uses the listing form of TaskbarProbe.menu, against the expected merge of menu
 * files, groups and names. Other tests cover menus from java.home, a configuration class given as
 * Class@arg, a bad class, an edited file and a restart. The last five tests run NMenuGroup, NMenu,
 * NMenuConfiguration, JobQueue and JobWorker directly in this JVM.
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.novell.awt.nawt.XInput;

/**
 * The start menu as the Start button shows it (jobs T02, T03, T05-T10, T23): menu sources, groups,
 * sorting, merging, names, the default system menu, reloading and the restart.
 */
public class MenusTest {

  /**
   * Menu file a holds Shared (also in b), an item named through the TestStrings key EDITOR, an
   * empty submenu, a submenu Sub (also in b) and a nosort group tools.
   */
  static final String A = String.join("\n",
      "menu \"a\"",
      "  item \"Shared\" command true",
      "  item \"Alpha\" command true",
      "  item $EDITOR com.novell.awt.nawt.taskbar.TestStrings command true",
      "  menu \"Empty\"",
      "  endmenu",
      "  menu \"Sub\"",
      "    item \"Inner\" command true",
      "  endmenu",
      "  group tools nosort",
      "    item \"Zed\" command true",
      "    item \"Alpha2\" command true",
      "  endgroup",
      "endmenu", "");
  /**
   * Shares Shared and Sub with a, so the expected menu lists Shared once and Sub with both Inner
   * and Inner2; its fixed group is nomerge.
   */
  static final String B = String.join("\n",
      "menu \"b\"",
      "  item \"Shared\" command true",
      "  item \"Beta\" command true",
      "  menu \"Sub\"",
      "    item \"Inner2\" command true",
      "  endmenu",
      "  group fixed nomerge",
      "    item \"Keep\" command true",
      "  endgroup",
      "endmenu", "");
  /**
   * Has a fixed group without nomerge holding Keep and Dropped; the expected menu keeps only Keep
   * there, so b's nomerge group decides what fixed contains. %programs is shown as Programs.
   */
  static final String C = String.join("\n",
      "menu \"c\"",
      "  item \"Gamma\" command true",
      "  group fixed",
      "    item \"Keep\" command true",
      "    item \"Dropped\" command true",
      "  endgroup",
      "  group system nosort",
      "    menu \"%programs\"",
      "      item \"Prog\" command true",
      "    endmenu",
      "  endgroup",
      "endmenu", "");

  @Test
  public void filesListsNodefaultGroupsAndMerging() throws Exception {
    // One -f names a single file and the other names two files separated by ";"; with -nodefault
    // the Settings and Close entries seen in the next test are absent.
    Bar bar = new Bar(Bar.folder("a.menu", A, "b.menu", B, "c.menu", C),
        "-f", "a.menu", "-f", "b.menu;c.menu", "-nodefault");
    try {
      // A 200x270 screen area taken while the menu is closed, so the later comparison shows that
      // the popup was really painted.
      int[] closed = XInput.pixels(0, Bar.H - 300, 200, 270);
      // Submenus come first, then items sorted by label, with $EDITOR shown as its bundle text
      // "Editor Tool"; the empty submenu shows a disabled "(Empty)".
      assertEquals("Empty[((Empty))], Sub[Inner, Inner2], Alpha, Beta, Editor Tool, Gamma, Shared, -, "
          + "Keep, -, Zed, Alpha2, -, Programs[Prog]", bar.openMenu());
      assertFalse("menu shown", java.util.Arrays.equals(closed,
          XInput.pixels(0, Bar.H - 300, 200, 270)));
      Bar.escape();
    } finally {
      bar.stop();
    }
  }

  @Test
  public void defaultSystemMenuAndJavaHomeMenus() throws Exception {
    // A java.home of links to the JDK's, with the taskbar's menu files in its lib.
    File home = Bar.folder("lib/taskbar.menu", "menu \"h\"\n  item \"FromHome\" command true\nendmenu\n",
        "lib/taskbar/x.menu", "menu \"d\"\n  item \"FromDir\" command true\nendmenu\n");
    File jdk = new File(System.getProperty("java.home"));
    // Links each top-level JDK entry except lib, then each entry inside lib, so the new home's lib
    // holds the JDK's files as well as taskbar.menu and the taskbar folder.
    for (String name : jdk.list())
      if (!name.equals("lib"))
        Files.createSymbolicLink(new File(home, name).toPath(), new File(jdk, name).toPath());
    for (String name : new File(jdk, "lib").list())
      Files.createSymbolicLink(new File(home, "lib/" + name).toPath(),
          new File(jdk, "lib/" + name).toPath());
    // With no -f, the menus come from lib/taskbar.menu and lib/taskbar under the given java.home,
    // and the default system menu is added.
    Bar bar = new Bar(home, List.of("-Djava.home=" + home));
    try {
      // FromDir and FromHome share one sorted group; Programs has nothing to list here.
      assertEquals("FromDir, FromHome, -, Programs[((Empty))], Settings[Background, Display], -, Close",
          bar.openMenu());
      Bar.escape();
    } finally {
      bar.stop();
    }
  }

  @Test
  public void configurationClassWithArgument() throws Exception {
    // The text after "@" is passed to the configuration's constructor, and TestMenuCfg uses it as
    // its group name.
    Bar bar = new Bar(Bar.folder(), "-f", TestMenuCfg.class.getName() + "@mine", "-nodefault");
    try {
      assertEquals("In VM, New VM", bar.openMenu());
      XInput.xdotool("mousemove", "" + Bar.START_X, "" + (Bar.H - 27 - 2 * 20 + 6), "click", "1");
      // NSysRunnableMenuItem runs its Runnable inside the taskbar process, so "ran in vm" appears
      // in that process's output.
      bar.waitFor("the Runnable in the taskbar's VM", "buttons", a -> bar.out.contains("ran in vm"));
    } finally {
      bar.stop();
    }
  }

  @Test
  public void configurationClassOfOtherTypeShowsDialogAndBarStarts() throws Exception {
    // String is not an NMenuConfiguration, so an ExceptionDialog appears; the bar still starts,
    // and the next -f file supplies the menu.
    Bar bar = new Bar(Bar.folder("a.menu", "menu \"m\"\n  item \"One\" command true\nendmenu\n"),
        "-f", "java.lang.String@x", "-f", "a.menu", "-nodefault");
    try {
      bar.waitFor("the ExceptionDialog", "windows", a -> a.contains("Dialog:Exception"));
      assertEquals("One", bar.openMenu());
    } finally {
      bar.stop();
    }
  }

  @Test
  public void editedFileShowsAtNextPress() throws Exception {
    File dir = Bar.folder("a.menu", "menu \"m\"\n  item \"One\" command true\nendmenu\n");
    Bar bar = new Bar(dir, "-f", "a.menu", "-nodefault");
    try {
      assertEquals("One", bar.openMenu());
      Bar.escape();
      File menu = new File(dir, "a.menu");
      Bar.write(menu, "menu \"m\"\n  item \"One\" command true\n  item \"Two\" command true\nendmenu\n");
      // Moves the file time 5 seconds ahead so that it clearly differs from the time seen at the
      // first press.
      menu.setLastModified(System.currentTimeMillis() + 5000);
      assertEquals("One, Two", bar.openMenu());
      Bar.escape();
    } finally {
      bar.stop();
    }
  }

  @Test
  public void missingBundleRestartsTheTaskbar() throws Exception {
    File dir = Bar.folder("a.menu", "menu \"m\"\n  item \"One\" command true\nendmenu\n");
    String menu = new File(dir, "a.menu").getPath();
    Bar bar = new Bar(dir, "-f", menu);
    // The window id on the root window before the restart; the new taskbar must publish a
    // different one.
    String before = XInput.run("xprop", "-root", "_NAWT_TASKBAR_WINDOW");
    try {
      assertTrue(bar.openMenu().startsWith("One, -, Programs"));
      Bar.escape();
      // A $KEY name whose bundle class cannot be found.
      Bar.write(new File(menu), "menu \"m\"\n  item $NOPE com.example.NoSuchBundle command true\n"
          + "endmenu\n");
      new File(menu).setLastModified(System.currentTimeMillis() + 5000);
      XInput.xdotool("mousemove", "" + Bar.START_X, "" + Bar.START_Y, "click", "1");
      // The old taskbar shows the RestartDialog, starts a new one with its arguments and exits
      // once the new one has registered.
      bar.process.waitFor(Bar.PATIENCE, java.util.concurrent.TimeUnit.MILLISECONDS);
      assertEquals(0, bar.process.exitValue());
      String after = XInput.run("xprop", "-root", "_NAWT_TASKBAR_WINDOW");
      assertTrue(after, after.contains("window id"));
      assertNotEquals(before, after);
      // A further Taskbar start gives output beginning "1 ", as when one is already running, so
      // the restarted taskbar is up.
      assertEquals("1 ", Bar.run(dir, Taskbar.class.getName()).substring(0, 2));
    } finally {
      bar.stop();
      // The restarted taskbar is not bar.process, so it is ended through killTagged with the menu
      // path.
      Bar.killTagged(menu);
    }
  }

  @Test
  public void itemReplacingSubmenuOfSameNameKeepsSections() {
    NMenuGroup group = new NMenuGroup("g");
    group.addItem(new NMenu("Tools"));
    group.addItem(new NCommandMenuItem("Tools", null, "true"));
    group.addItem(new NMenu("Sub"));
    // The command item takes the place of the submenu Tools, and it is then listed after the
    // submenu Sub, among the items.
    assertEquals("Sub:NMenu Tools:NCommandMenuItem", MenuFileTest.names(group.items()));
  }

  @Test
  public void menuWithoutGroupsHasNoItems() {
    NMenu menu = new NMenu("m");
    menu.removeGroup(menu.groupAt(0));
    // With its only group removed, the menu gives an empty array and not a lone separator.
    assertEquals(0, menu.getItems().length);
  }

  @Test
  public void parentGivesItsOwnMenuAfterLinkedChild() throws Exception {
    NMenuConfiguration child = new TestMenuCfg("child"), parent = new TestMenuCfg("parent");
    // After the child is linked to the parent, the parent's own menu holds its name at index 1 and
    // has no "child" entry.
    child.linkCfg(parent);
    assertEquals(2, child.getMenu().indexOf("child"));
    NMenu menu = parent.getMenu();
    assertNotNull(menu);
    assertEquals(1, menu.indexOf("parent"));
    assertEquals(-1, menu.indexOf("child"));
  }

  /**
   * Counts calls to perform and cancel; the fields are volatile so the test thread sees what the
   * worker thread sets.
   */
  static class CountingJob implements Job {
    volatile int performed, cancelled;

    public void perform() {
      performed++;
    }

    public void cancel() {
      cancelled++;
    }
  }

  @Test
  public void cancelAllJobsCancelsEveryWaitingJob() {
    JobQueue queue = new JobQueue();
    CountingJob[] jobs = { new CountingJob(), new CountingJob(), new CountingJob() };
    for (CountingJob job : jobs)
      queue.postJob(job);
    // Each waiting job must be cancelled exactly once, and the queued list must end up empty.
    queue.cancelAllJobs();
    for (CountingJob job : jobs)
      assertEquals(1, job.cancelled);
    assertTrue(queue.queued.isEmpty());
  }

  @Test
  public void workerGoesOnAfterFailingJob() {
    JobQueue queue = new JobQueue();
    JobWorker worker = new JobWorker(queue);
    worker.start();
    Thread thread = new Thread(worker);
    // A daemon thread cannot keep the test JVM alive if the worker never stops.
    thread.setDaemon(true);
    thread.start();
    queue.postJob(new CountingJob() {
      public void perform() {
        throw new IllegalStateException("a failing job");
      }
    });
    CountingJob next = new CountingJob();
    queue.postJob(next);
    // The second job runs, so the exception thrown by the first job did not end the worker's loop.
    Bar.await("the job after the failing one", () -> next.performed == 1 && queue.exec.isEmpty());
    worker.stop();
    assertTrue(worker.isDone());
  }
}
