package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.novell.awt.nawt.XInput;

/**
 * Start -> Close (job T16): CloseDialog asks; Yes ends the programs under the toolkit on the
 * display and the taskbar, No leaves all as it was. Each runs on a display of its own
 * (xvfb-run -a), since Yes ends every toolkit program there.
 */
public class CloseTest {

  /** Runs the driver with the answer on a display of its own; its exit code and output. */
  static String onOwnDisplay(String answer) {
    // -a picks a free display number, so runs never share a display and Yes ends only this run's
    // programs.
    List<String> command = new ArrayList<String>(List.of("xvfb-run", "-a", "-s",
        "-screen 0 1024x768x24", System.getProperty("java.home") + "/bin/java"));
    command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
    command.addAll(List.of("-cp", System.getProperty("java.class.path"),
        Driver.class.getName(), answer));
    try {
      Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
      String out = XInput.output(p);
      return p.exitValue() + " " + out;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Test
  public void yesEndsProgramsAndTaskbar() {
    String out = onOwnDisplay("Yes");
    // Exit code 0 only when the driver got through; otherwise the output holds its stack trace.
    assertTrue(out, out.startsWith("0 "));
  }

  @Test
  public void noLeavesAllAsItWas() {
    String out = onOwnDisplay("No");
    assertTrue(out, out.startsWith("0 "));
  }

  /** On the display it is given: a taskbar, another toolkit program, Start -> Close, args[0]. */
  public static class Driver {
    public static void main(String[] args) {
      Bar bar = null;
      Process app = null;
      int status = 1;
      try {
        File dir = Bar.folder("a.menu", "menu \"m\"\n  item \"One\" command true\nendmenu\n");
        bar = new Bar(dir, "-f", "a.menu");
        app = Bar.builder(dir, List.of(), TestFrame.class.getName(), dir.getPath(), "Other app")
            .start();
        bar.waitFor("the program's button", "buttons", a -> a.startsWith("Other app"));
        // Close is the bottom row of the menu.
        bar.choose(0);
        String buttons = bar.waitFor("the CloseDialog", "dialog", a -> a.contains("Yes@"));
        // The probe lists each button as name@x,y; e.g. "Yes@412,380" gives at = {"412", "380"}.
        String[] at = buttons.replaceAll(".*" + args[0] + "@([0-9,]+).*", "$1").split(",");
        XInput.xdotool("mousemove", at[0], at[1], "click", "1");
        if (args[0].equals("Yes")) {
          // A timed waitFor returns without throwing; exitValue then throws
          // IllegalThreadStateException if the taskbar still runs, which counts as a failure.
          bar.process.waitFor(Bar.PATIENCE, java.util.concurrent.TimeUnit.MILLISECONDS);
          assertEquals("taskbar's exit", 0, bar.process.exitValue());
          app.waitFor(Bar.PATIENCE, java.util.concurrent.TimeUnit.MILLISECONDS);
          assertFalse("program ended", app.isAlive());
          // Yes must also take the taskbar's window name off the root.
          assertFalse(XInput.run("xprop", "-root").contains("_NAWT_TASKBAR_WINDOW"));
        } else {
          bar.waitFor("the dialog gone", "dialog", String::isEmpty);
          // Gives a late end time to show before checking.
          XInput.pause(1000);
          assertTrue("program runs", app.isAlive());
          assertTrue(bar.ask("buttons").startsWith("Other app"));
        }
        status = 0;
      } catch (Throwable t) {
        // Printed to stdout so the parent's captured output holds it.
        t.printStackTrace(System.out);
        if (bar != null)
          System.out.println(bar.out);
      } finally {
        if (app != null)
          app.destroy();
        if (bar != null)
          bar.stop();
      }
      // The status is the exit code onOwnDisplay reads; AWT threads would otherwise keep the JVM
      // running.
      System.exit(status);
    }
  }
}
