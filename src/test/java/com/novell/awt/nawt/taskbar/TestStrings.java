package com.novell.awt.nawt.taskbar;

import java.util.ListResourceBundle;

/** Test bundle for $KEY names in menu files. */
public class TestStrings extends ListResourceBundle {
  protected Object[][] getContents() {
    // The key EDITOR is what $EDITOR in MenusTest's menu A looks up.
    return new Object[][] { { "EDITOR", "Editor Tool" } };
  }
}
