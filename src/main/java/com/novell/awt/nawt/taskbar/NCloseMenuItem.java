package com.novell.awt.nawt.taskbar;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

/**
 *  This class represents the menu item that closes the graphical
 *  console: on selection it asks through the CloseDialog.
 */

public class NCloseMenuItem extends NMenuItem {

  public NCloseMenuItem(String itemName, Image image) {
    this(new NMenuName(itemName), image);
  }

  public NCloseMenuItem(NMenuName itemName, Image image) {
    super(itemName, image);
  }

  public void execute() throws Exception {
    // The dialog is modal and centred on the screen; its Yes button ends the GUI.
    CloseDialog dialog = new CloseDialog();
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialog_sz = dialog.getSize();
    // Halves the spare space: a 200x100 dialog on a 1024x768 screen goes to (412, 334). A dialog
    // larger than the screen gets negative coordinates.
    dialog.setLocation((screen.width - dialog_sz.width) / 2,
		       (screen.height - dialog_sz.height) / 2);
    dialog.show();
  }
}
