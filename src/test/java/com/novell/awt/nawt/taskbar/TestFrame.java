package com.novell.awt.nawt.taskbar;

import java.awt.Frame;
import java.awt.Label;

/** Test program: a frame titled with its arguments after the first (a tag for the test). */
public class TestFrame {
  public static void main(String[] args) throws Exception {
    // args[0] is left out of the title; with no arguments at all copyOfRange throws.
    Frame f = new Frame(String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length)));
    f.add(new Label("test frame"));
    f.setBounds(200, 150, 300, 150);
    f.setVisible(true);
  }
}
