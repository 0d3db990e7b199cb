package com.novell.awt.nawt.taskbar;

import java.awt.Image;

/**
 *  This class represents a menu item that runs a native command on selection.
 */

public class NCommandMenuItem extends NMenuItem {
  String	cmd;
  /**
   * With a null env, the child inherits this process's environment.
   */
  String[]	env;

  Process	proc;
  
  public NCommandMenuItem(String itemName, Image image, String cmd) {
    this(itemName, image, cmd, null);
  }
  
  public NCommandMenuItem(NMenuName menuName, Image image, String cmd) {
    this(menuName, image, cmd, null);
  }
  
  public NCommandMenuItem(String itemName, Image image, String cmd, String[] env) {
    this(new NMenuName(itemName), image, cmd, env);
  }
  
  /**
   * Creates a new menu item.
   *
   * @param itemName name of the item.
   * @param image image associated with the menu item.
   * @param cmd the command to execute on menu selection.
   * @param env the environment variables to set before execution.
   */
  public NCommandMenuItem(NMenuName itemName, Image image, String cmd, String[] env) {
    super(itemName, image);
    this.cmd = cmd;
    this.env = env;
  }
  
  public synchronized void execute() throws Exception {
    // Runtime.exec(String) splits cmd on whitespace, so arguments cannot contain spaces. The
    // process is not waited for, and proc holds only the most recent one.
    proc = Runtime.getRuntime().exec(cmd, env);
  }
  
  /**
   * null until execute has succeeded at least once.
   */
  public synchronized Process getProcess() {
    return proc;
    }
}
