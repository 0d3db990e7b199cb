package sun.awt.tiny;

import java.util.ListResourceBundle;

public class TinyFileDialogResources extends ListResourceBundle {
  /**
   * The keys must match the getString calls in TinyFileDialogPeer (Create, DirTitle and DirLabel are
   * for its new-directory dialog). Its hard-coded fallbacks repeat these English values, except that
   * the sort label there reads "Sort directories: ".
   */
  public Object [][] getContents() { return contents;}
  static final Object[][] contents = {
		{"Parent", "Parent Directory"},
		{"Open", "Open"},
		{"Save", "Save"},
		{"Cancel", "Cancel"},
		{"New", "New Directory"},
		{"Show", "Show All Files"},
		{"SaveLabel", "Save As:"},
		{"SortLabel", "Sort Directories: "},
		{"DirFirst", "First"},
		{"DirNormal", "In Order"},
		{"DirLast", "Last"},
		{"Create", "Create"},
		{"DirTitle", "New Directory"},
		{"DirLabel", "Name of new directory: "},
		{"OK", "OK"},
		{"Error", "Error"},
		{"DirExists", "Error - Directory already exists."},
		{"NoCreateDir", "Error - Unable to create directory."},
  };
}
