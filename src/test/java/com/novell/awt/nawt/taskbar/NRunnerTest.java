/*
 * Starts NRunner as its own process and checks its output, which the expectations read as starting
 * with the exit status ("0 " or "1 "). -class calls main with the remaining arguments, -runnable
 * runs a Runnable, -applet shows a page in the applet viewer until its window is closed, and too
 * few arguments print the usage line.
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import org.junit.Test;

import com.novell.awt.nawt.XInput;

/** NRunner (jobs R01-R03): a class's main, a Runnable, an applet page, and its usage. */
public class NRunnerTest {

  static final String NRUNNER = NRunner.class.getName();

  @Test
  public void classRunsMainWithArguments() throws Exception {
    String out = Bar.run(Bar.folder(), NRUNNER, "-class", TestMain.class.getName(), "a", "b");
    assertTrue(out, out.startsWith("0 ") && out.contains("main a b"));
  }

  @Test
  public void runnableRunsInNewThread() throws Exception {
    String out = Bar.run(Bar.folder(), NRUNNER, "-runnable", TestRun.class.getName());
    assertTrue(out, out.startsWith("0 ") && out.contains("runnable ran"));
  }

  @Test
  public void appletShowsPageAndEndsWithItsWindow() throws Exception {
    File dir = Bar.folder("page.html", "<html><applet code=\"" + TestApplet.class.getName()
        + "\" width=200 height=80></applet></html>\n");
    // Started directly, not through Bar.run, because the test must wait for the window and close
    // it while the process is still running.
    Process p = Bar.builder(dir, List.of(), NRUNNER, "-applet", dir + "/page.html").start();
    try {
      String name = "Applet Viewer: " + TestApplet.class.getName();
      // Polls every 200 ms until xdotool prints a window id, failing once PATIENCE runs out or the
      // process dies.
      for (long end = System.currentTimeMillis() + Bar.PATIENCE;
           !XInput.run("xdotool", "search", "--name", name).trim().matches("\\d+"); ) {
        assertTrue("applet window", System.currentTimeMillis() < end && p.isAlive());
        XInput.pause(200);
      }
      // The close box, 15 pixels in from the frame's top right corner.
      String[] at = XInput.run("xdotool", "search", "--name", name, "getwindowgeometry", "--shell")
          .replaceAll("[^0-9\n]", "").split("\n");
      // The geometry output with everything but digits removed gives the window at[1], x at[2]...
      // rather: at[0] is the window id, at[1] x, at[2] y, at[3] width, so the click lands 15
      // pixels in from the top right.
      XInput.xdotool("mousemove", "" + (Integer.parseInt(at[1]) + Integer.parseInt(at[3]) - 15),
          "" + (Integer.parseInt(at[2]) + 15), "click", "1");
      assertTrue("the viewer ended",
          p.waitFor(Bar.PATIENCE, java.util.concurrent.TimeUnit.MILLISECONDS));
    } finally {
      // Ends the process if the close did not, so no viewer is left running after the test.
      p.destroy();
      p.waitFor();
    }
  }

  @Test
  public void fewerThanTwoArgumentsGiveUsage() throws Exception {
    String out = Bar.run(Bar.folder(), NRUNNER, "-class");
    assertTrue(out, out.startsWith("1 "));
    assertTrue(out, out.contains("Error: Usage: java Runner <classtype> <class>"));
  }
}
