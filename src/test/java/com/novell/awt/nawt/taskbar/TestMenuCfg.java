package com.novell.awt.nawt.taskbar;

/**
 * Test menu configuration (Class@arg): a group named by its argument with an item that runs a
 * Runnable in this VM and one that runs TestJob in a new VM through NRunner.
 */
public class TestMenuCfg extends NMenuConfiguration {
  final String arg;

  public TestMenuCfg(String arg) {
    this.arg = arg;
  }

  protected NMenu read() {
    // The menu itself has no name; only the group carries arg.
    NMenu menu = new NMenu("");
    NMenuGroup group = new NMenuGroup(arg);
    group.addItem(new NSysRunnableMenuItem("In VM", null, () -> System.out.println("ran in vm")));
    group.addItem(new NRunnableMenuItem("New VM", null, TestJob.class.getName(), null, null));
    menu.addGroup(group);
    return menu;
  }

  /**
   * Nothing is saved, and needsUpdate never reports a change.
   */
  protected void write(NMenu menu) {
  }

  protected boolean needsUpdate() {
    return false;
  }
}
