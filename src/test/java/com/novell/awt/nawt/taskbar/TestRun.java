package com.novell.awt.nawt.taskbar;

/** Test Runnable: prints that it ran. */
public class TestRun implements Runnable {
  public void run() {
    // NRunnerTest looks for this line in the output.
    System.out.println("runnable ran");
  }
}
