/*
 * Supplies the Simplified Chinese text for the file dialog's buttons, labels and error messages as
 * a ListResourceBundle. ResourceBundle lookup calls getContents to build its key table, and a key
 * not found here is looked up in the parent bundle.
 */
package com.novell.awt.nawt;

import java.util.ListResourceBundle;

/** <p> This class is used to support File Dialogs in
	Simplified Chinese.

  */

public class NFileDialogResources_zh_CN extends ListResourceBundle {


	/** <p> Return the Simplified Chinese strings. */
  public Object[][] getContents() {
    // The shared static array is returned directly, not copied; ListResourceBundle reads it once
    // to fill its lookup table.
    return contents;
  }
  static final Object[][] contents = {
    { "Open", "\u6253\u5f00" },
    { "Save", "\u4fdd\u5b58" },
    { "Load", "\u88c5\u8f7d" },
    { "Cancel", "\u53d6\u6d88" },
    { "Look", "\u67e5\u8bbf\uff1a" },
    { "FileName", "\u6587\u4ef6\u540d\uff1a" },
    { "FileType", "\u6587\u4ef6\u7c7b\u578b\uff1a" },
    { "Create", "\u521b\u5efa" },
    { "DirTitle", "\u65b0\u5efa\u76ee\u5f55" },
    { "DirLabel", "\u65b0\u5efa\u76ee\u5f55\u540d\u79f0\uff1a" },
    { "OK", "\u786e\u5b9a" },
    { "Error", "\u9519\u8bef" },
    { "DirExists", "\u9519\u8bef - \u76ee\u5f55\u5df2\u5b58\u5728\u3002" },
    { "NoCreateDir", "\u9519\u8bef - \u65e0\u6cd5\u521b\u5efa\u76ee\u5f55\u3002" }
  };
}
