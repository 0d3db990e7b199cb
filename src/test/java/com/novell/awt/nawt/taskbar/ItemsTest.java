package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Start menu items (jobs T11-T13, T15, T22): a class, an applet, a command and a runnable start
 * what they name; a program that does not exist gives the ExceptionDialog and a log entry.
 */
public class ItemsTest {

  File dir;
  Bar bar;

  @Before
  public void startTaskbar() throws Exception {
    // The page for the Applet item, naming TestApplet with one param.
    dir = Bar.folder("page.html", "<html><applet code=\"" + TestApplet.class.getName()
        + "\" width=200 height=80><param name=msg value=tick></applet></html>\n");
    // Items, in the menu's sorted order from the bottom: Touch 0, Job 1, Frame 2, Bad 3, Applet 4.
    Bar.write(new File(dir, "a.menu"), String.join("\n",
        "menu \"m\"",
        "  item \"Frame\" class " + TestFrame.class.getName() + " " + dir + " From menu",
        "  item \"Applet\" applet " + dir + "/page.html",
        "  item \"Touch\" command touch " + dir + "/touched",
        "  item \"Job\" runnable " + TestJob.class.getName() + " " + dir,
        "  item \"Bad\" command /no/such/program",
        "endmenu", ""));
    // The taskbar's log is read from sys:/etc/taskbar.log in this folder.
    new File(dir, "sys:/etc").mkdirs();
    bar = new Bar(dir, "-f", "a.menu", "-nodefault");
  }

  @After
  public void stopTaskbar() {
    bar.stop();
    // Every program an item starts has dir on its command line, so this ends what the test
    // started.
    Bar.killTagged(dir.getPath());
  }

  @Test
  public void classItemStartsProgramWithTaskButton() {
    bar.choose(2);
    bar.waitFor("the frame's button", "buttons", a -> a.startsWith("From menu"));
    // A program that ends sends no notice; its destroyed frame takes its button with it.
    Bar.killTagged(dir.getPath());
    bar.waitFor("the ended program's button gone", "buttons", String::isEmpty);
  }

  @Test
  public void appletItemShowsPageThroughStandIn() {
    bar.choose(4);
    bar.waitFor("the applet's button", "buttons",
        a -> a.startsWith("Applet Viewer: " + TestApplet.class.getName()));
  }

  @Test
  public void commandItemRunsProgram() {
    bar.choose(0);
    // The question only paces the polling; the condition looks for the touched file.
    bar.waitFor("the command", "buttons", a -> new File(dir, "touched").exists());
  }

  @Test
  public void runnableItemRunsThroughNRunner() {
    bar.choose(1);
    bar.waitFor("the Runnable's frame", "buttons", a -> a.startsWith("Job ran"));
  }

  @Test
  public void failingItemShowsExceptionDialogAndLogs() throws Exception {
    bar.choose(3);
    bar.waitFor("the ExceptionDialog", "windows", a -> a.contains("Dialog:Exception"));
    String log = new String(Files.readAllBytes(new File(dir, "sys:/etc/taskbar.log").toPath()));
    assertTrue(log, log.contains("The menu item could not be run."));
    assertTrue(log, log.contains("Cannot run program \"/no/such/program\""));
  }
}
