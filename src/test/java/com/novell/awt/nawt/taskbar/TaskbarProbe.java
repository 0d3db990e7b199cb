/*
 * Runs the real Taskbar.main while a daemon thread answers "N question" lines from standard input
 * with "=N answer", so a test can match each answer to its question. Each answer comes from the
 * showing Taskbar window found among Window.getWindows: its bounds and Start width, its task
 * buttons, its last built sysMenu, the other showing windows, or the buttons of showing dialogs
 * with their screen centres. With no showing Taskbar every question gives "none", and a question
 * the switch does not know gives "?".
 */
package com.novell.awt.nawt.taskbar;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Test program: the real Taskbar.main, plus a thread that answers questions about the taskbar on
 * standard input ("N what" gives "=N answer"): its bounds, its task buttons, its start menu as last
 * built, the windows this process shows and the buttons of its dialog.
 */
public class TaskbarProbe {

  public static void main(String[] args) throws Exception {
    // A daemon thread, so it does not keep the process alive once the taskbar ends.
    Thread t = new Thread(TaskbarProbe::answer, "probe");
    t.setDaemon(true);
    t.start();
    Taskbar.main(args);
  }

  static void answer() {
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      String line;
      while ((line = in.readLine()) != null) {
        // The text before the first space is the tag echoed back; the rest is the question.
        int sp = line.indexOf(' ');
        String answer;
        try {
          answer = ask(line.substring(sp + 1));
        } catch (RuntimeException e) {
          // A failing question is answered with "error ..." and the loop carries on.
          answer = "error " + e;
        }
        System.out.println("=" + line.substring(0, sp) + " " + answer);
        System.out.flush();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static Taskbar taskbar() {
    // Only a showing Taskbar counts, so there is no answer before the bar appears or after it is
    // hidden.
    for (Window w : Window.getWindows())
      if (w instanceof Taskbar && w.isShowing())
        return (Taskbar) w;
    return null;
  }

  static String ask(String what) {
    Taskbar tb = taskbar();
    if (tb == null)
      return "none";
    StringBuilder b = new StringBuilder();
    switch (what) {
    case "bar":
      Rectangle r = tb.getBounds();
      return r.x + "," + r.y + "," + r.width + "," + r.height + " start " + tb.start.getWidth();
    case "buttons":
      // Gives "title[*]@x+width" per button, with "*" on a pressed button; x comes from getX.
      for (TaskbarButton button : tb.getButtons())
        b.append(b.length() > 0 ? "|" : "").append(button.getText())
            .append(button.isPressed() ? "*" : "").append("@").append(button.getX())
            .append("+").append(button.getWidth());
      return b.toString();
    case "menu":
      return tb.sysMenu == null ? "null" : menu(tb.sysMenu);
    case "windows":
      // Leaves out the taskbar; dialogs and frames are listed by title, other windows such as
      // tooltips by bounds.
      for (Window w : Window.getWindows())
        if (w != tb && w.isShowing())
          b.append(b.length() > 0 ? "|" : "").append(w instanceof Dialog
              ? "Dialog:" + ((Dialog) w).getTitle() : w instanceof Frame
              ? "Frame:" + ((Frame) w).getTitle() : "Window:" + w.getBounds());
      return b.toString();
    case "dialog":
      // Only direct Button children are listed, each at the centre of its screen area, so a test
      // can click it.
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing())
          for (java.awt.Component c : ((Dialog) w).getComponents())
            if (c instanceof java.awt.Button) {
              java.awt.Point p = c.getLocationOnScreen();
              b.append(b.length() > 0 ? "|" : "").append(((java.awt.Button) c).getLabel())
                  .append("@").append(p.x + c.getWidth() / 2).append(",")
                  .append(p.y + c.getHeight() / 2);
            }
      return b.toString();
    }
    return "?";
  }

  /** "a, b, -, Sub[c, d], (disabled)" */
  static String menu(Menu m) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < m.getItemCount(); i++) {
      MenuItem item = m.getItem(i);
      String label = item.getLabel();
      b.append(i > 0 ? ", " : "");
      // A "-" label counts as a separator; submenus recurse inside brackets, and disabled items go
      // in parentheses.
      if (label.equals("-"))
        b.append("-");
      else if (item instanceof Menu)
        b.append(label).append("[").append(menu((Menu) item)).append("]");
      else
        b.append(item.isEnabled() ? label : "(" + label + ")");
    }
    return b.toString();
  }
}
