/*
 * Supplies the English taskbar texts as a ListResourceBundle of key and text pairs, which
 * ResourceBundle lookups read through getContents. The taskbar looks texts up by key, such as
 * "CLOSE_MSG", and joins prefixes like "ERROR_PREFIX" directly to the text that follows them.
 */
package com.novell.awt.nawt.taskbar;

import java.util.ListResourceBundle;

/**
 * English taskbar strings, the base bundle. Prefixes end with their separating space; messages
 * that are followed by a name end with it too.
 */
public class TaskbarStrings extends ListResourceBundle
{

  /**
   * ListResourceBundle turns these pairs into its lookup table, where a later duplicate key
   * replaces an earlier one and a null key or value throws NullPointerException. A key missing
   * from every bundle in the chain makes getString throw MissingResourceException.
   */
  static final Object[][] contents =
  {
    {"ALREADYRUNNING_MSG",       "The taskbar is already running."},
    {"BEGINQUOTE",               "\""},
    {"ENDQUOTE",                 "\""},
    {"CLOSE_TITLE",              "Close"},
    {"CLOSE_MSG",                "Close the graphical console?"},
    {"YES",                      "Yes"},
    {"NO",                       "No"},
    {"EMPTY_STR",                "(Empty)"},
    {"ERROR_PREFIX",             "Error: "},
    {"USAGE_PREFIX",             "Usage: "},
    {"EXCEPTION_STR",            "Exception"},
    {"EXCEPTION_PREFIX",         "Exception: "},
    {"EXCEPTIONDETAILS_MSG",     "Details were written to "},
    {"EXCEPTIONGIFMISSING_MSG",  "Image not found: "},
    {"ITEMEXCEPTION_MSG",        "The menu item could not be run."},
    {"MENUCFGEXCEPTION_MSG",     "The menu configuration could not be loaded."},
    {"MENUREADEXCEPTION_MSG",    "The menu could not be read."},
    {"MENUWAITEXCEPTION_MSG",    "Interrupted while waiting for the menu."},
    {"OK",                       "OK"},
    {"RESTART_STR",              "Restart"},
    {"RESTART_MSG",              "The taskbar restarts to load new resources."},
    {"STARTIMGEXCEPTION_MSG",    "The Start button image could not be loaded."},
    {"TASKBARINVALIDOPTION_MSG", "Unknown option. Usage: Taskbar [-nodefault] [-f menu-file]..."},
    {"TASKBARNOFILE_MSG",        "The -f option needs a menu file."},
    {"TASKBARNOMENU_MSG",        "The menu has no items."},
    {"PROGRAMS_MENU",            "Programs"},
    {"SETTINGS_MENU",            "Settings"},
    {"CLOSE_ITEM",               "Close"},
    {"DISPLAY_ITEM",             "Display"},
    {"BACKGROUND_ITEM",          "Background"},
  };

  /**
   * Returns the shared static array itself rather than a copy.
   */
  public Object[][] getContents() {
    return contents;
  }
}
