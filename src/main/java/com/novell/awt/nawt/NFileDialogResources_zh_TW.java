/*
 * Supplies the Traditional Chinese text for the file dialog's buttons, labels and error messages
 * as a ListResourceBundle. It uses the same keys as the other language bundles, so the dialog code
 * can fetch any label by key whatever locale is chosen.
 */
package com.novell.awt.nawt;

import java.util.ListResourceBundle;

/** <p> This class is used to support File Dialogs in
	Traditional Chinese.

  */

public class NFileDialogResources_zh_TW extends ListResourceBundle {


	/** <p> Return the Traditional Chinese strings. */
  public Object[][] getContents() {
    // ListResourceBundle calls this once, on first lookup, and builds its key table from the
    // returned array.
    return contents;
  }
  /**
   * A null key or value in any row would make that first lookup load throw NullPointerException.
   */
  static final Object[][] contents = {
    { "Open", "\u958b\u555f\u820a\u6a94" },
    { "Save", "\u5132\u5b58\u6a94\u6848" },
    { "Load", "\u8f09\u5165" },
    { "Cancel", "\u53d6\u6d88" },
    { "Look", "\u67e5\u770b\uff1a" },
    { "FileName", "\u6a94\u6848\u540d\u7a31\uff1a" },
    { "FileType", "\u6a94\u6848\u985e\u578b\uff1a" },
    { "Create", "\u5efa\u7acb" },
    { "DirTitle", "\u65b0\u76ee\u9304" },
    { "DirLabel", "\u65b0\u76ee\u9304\u540d\u7a31\uff1a" },
    { "OK", "\u78ba\u5b9a" },
    { "Error", "\u932f\u8aa4" },
    { "DirExists", "\u932f\u8aa4 - \u76ee\u9304\u5df2\u7d93\u5b58\u5728\u3002" },
    { "NoCreateDir", "\u932f\u8aa4 - \u7121\u6cd5\u5efa\u7acb\u76ee\u9304\u3002" }
  };
}
