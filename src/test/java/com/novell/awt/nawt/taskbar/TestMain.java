package com.novell.awt.nawt.taskbar;

/** Test program: prints its arguments. */
public class TestMain {
  public static void main(String[] args) {
    // The arguments are joined by spaces, giving "main a b" for NRunnerTest.
    System.out.println("main " + String.join(" ", args));
  }
}
