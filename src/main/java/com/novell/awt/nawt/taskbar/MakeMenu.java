package com.novell.awt.nawt.taskbar;

/**
 *  This class builds the NMenu tree for the system menu
 */

public class MakeMenu {
  /**
   * Built once; later calls return the same tree.
   */
  static NMenu sysMenu = null;

  public static NMenu makeSystemMenu() throws Exception {
    // If building throws, sysMenu stays null and the next call starts over.
    if (sysMenu != null) return sysMenu;

    /* root */
    NMenu sysmenu = new NMenu("novellDefault");

    /**
	 Starts the "system" NMenuGroup, without separators
	 above or beneath.
	     
	 Then adds two NMenu objects to that group:

	 - "Programs" NMenu
	 - "Settings" NMenu
    */
    
    NMenuGroup menuGroup = new NMenuGroup("system", false, false);
    
    NMenu programs_menu;
    
    // The Programs submenu gets no items here.
    menuGroup.addItem(programs_menu = new NMenu(
	new NMenuName("PROGRAMS_MENU", "com.novell.awt.nawt.taskbar.TaskbarStrings")));

    NMenu settings_menu;
    menuGroup.addItem(settings_menu = new NMenu(
	new NMenuName("SETTINGS_MENU", "com.novell.awt.nawt.taskbar.TaskbarStrings")));

    sysmenu.addGroup(menuGroup);
      
    /**
       Start the "shutdown" NMenuGroup holding the "Close" item.
    */

    menuGroup = new NMenuGroup("shutdown");

    NCloseMenuItem closeItem;
    menuGroup.addItem(closeItem = new NCloseMenuItem(
	new NMenuName("CLOSE_ITEM", "com.novell.awt.nawt.taskbar.TaskbarStrings"), null));

    sysmenu.addGroup(menuGroup);

    /**
       Fill the "Settings" submenu
    */

    settings_menu.addItem(new NCommandMenuItem(
	new NMenuName("DISPLAY_ITEM", "com.novell.awt.nawt.taskbar.TaskbarStrings"), null, 
	"sys:\\java\\nwgfx\\xsetup.ncf"));

    // Through executeJavaCmd this becomes "java -classpath
    // sys:\java\classes\background.zip;sys:\java\lib\classes.zip BackgroundCfg", with no program
    // arguments.
    settings_menu.addItem(new NClassMenuItem(
	new NMenuName("BACKGROUND_ITEM", "com.novell.awt.nawt.taskbar.TaskbarStrings"), null, 
	"-classpath sys:\\java\\classes\\background.zip;sys:\\java\\lib\\classes.zip",
	"BackgroundCfg", null));

    // Cached only after the whole tree has been built.
    sysMenu = sysmenu;
    return sysmenu;
  }
}
