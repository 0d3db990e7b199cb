package com.novell.awt.nawt.taskbar;

import java.awt.Frame;

/** Test Runnable: shows a frame "Job ran". */
public class TestJob implements Runnable {
  public void run() {
    // Returns once the frame is shown; the showing frame keeps its VM running.
    Frame f = new Frame("Job ran");
    f.setBounds(250, 200, 250, 120);
    f.setVisible(true);
  }
}
