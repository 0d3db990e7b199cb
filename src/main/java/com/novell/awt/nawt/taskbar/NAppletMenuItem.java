package com.novell.awt.nawt.taskbar;

import java.awt.Image;

/**
 *  An NAppletMenuItem is used to execute a java Applet, specified via
 *  an HTML file.
 */

public class NAppletMenuItem extends NMenuItem {
  String   flags;
  String   htmlName;

  /**
   * Construct an instance of an NAppletMenuItem that is the same
   * in all Locales.
   *
   * @param title the title for the menu, locale independent.
   * @param image the image to display, if any.
   * @param flags String argument added to javacmd before htmlName
   * @param htmlName the name of the applet (html) to launch.
   */
  public NAppletMenuItem(String title, Image image,
			 String flags, String htmlName) {
    this(new NMenuName(title), image, flags, htmlName);
  }
  
  /**
   * Constructor
   *
   * @param menuName the name of the menu, possibly locale dependent.
   * @param image the image to display, if any.
   * @param flags String argument added to javacmd before htmlName
   * @param htmlName the name of the applet (html) to launch.
   */
  public NAppletMenuItem(NMenuName menuName, Image image,
			 String flags, String htmlName) {
    super(menuName, image);

    this.flags    = flags;
    this.htmlName = htmlName;
  }

  /**
   * Executes this menu line item.
   *
   */
  public void execute()
    throws Exception {

    // Builds "applet <flags> <htmlName>", or "applet <htmlName>" when flags is null.
    int ccode = NClassMenuItem.executeJavaCmd("applet", flags, htmlName, null);
    
    // Only a negative code counts as failure; zero and positive codes succeed. NClassMenuItem does
    // not check the code.
    if (ccode < 0) {
      throw new Exception("applet: " + htmlName + "; ccode: " + ccode);
    }
  }
}
