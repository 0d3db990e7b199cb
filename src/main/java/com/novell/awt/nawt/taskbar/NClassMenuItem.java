package com.novell.awt.nawt.taskbar;

import java.awt.Image;

/**
 *  An NClassMenuItem is used to execute an java main class, specified via
 *  the classname, classpath, and command line arguments components.
 */

public class NClassMenuItem extends NMenuItem {
  String     jvmFlags;
  String     appName;
  String     args;

  /**
   * Construct an instance of an NClassMenuItem that is the same
   * in all Locales.
   *
   * @param title the title for the menu, locale independent.
   * @param image the image to display, if any.
   * @param jvmFlags the arguments to the JVM. Null for none.
   * @param appName the name of the class to launch.
   * @param appArgs commandline arguments.
   */
  public NClassMenuItem(String title, Image image, String jvmFlags,
                        String appName, String appArgs) {
    this( new NMenuName(title), image, jvmFlags, appName, appArgs );
  }
  
  /**
   * Constructor
   *
   * @param menuName the name of the menu, possibly locale dependent.
   * @param image the image to display, if any.
   * @param jvmFlags the arguments to the JVM. Null for none.
   * @param appName the name of the class to launch.
   * @param appArgs commandline arguments.
   */
  public NClassMenuItem(NMenuName menuName, Image image, String jvmFlags,
                        String appName, String appArgs) {
    super(menuName, image);

    this.jvmFlags = jvmFlags;
    this.appName = appName;
    this.args = appArgs;
  }

  /**
   * Executes this menu line item.
   *
   */
  public void execute()
    throws Exception {

    // The result code is discarded, so a failed launch raises nothing here.
    executeJavaCmd("java", jvmFlags, appName, args);

  }

  /**
   * Joins the parts with single spaces, skipping a null flags and a null appArgs; app is
   * always appended. Example: ("java", "-cp a.zip", "Foo", "x y") gives "java -cp a.zip Foo x y",
   * and ("applet", null, "p.html", null) gives "applet p.html".
   */
  protected static int executeJavaCmd(String javacmd, String flags,
                                      String app, String appArgs) {
    StringBuffer buffer = new StringBuffer();

    buffer.append(javacmd);
    buffer.append(' ');

    if (flags != null) {
      buffer.append(flags);
      buffer.append(' ');
    }

    buffer.append(app);

    if (appArgs != null) {
      buffer.append(' ');
      buffer.append(appArgs);
    }

    return SysMenu.executeJavaClass(SysMenu.P_NOWAIT, buffer.toString());
  }
}
