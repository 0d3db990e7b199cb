package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.ImageButton;
import com.novell.awt.nawt.NFileDialogWidget;

import java.awt.Font;

/**
 * Look and feel delegate for the file dialog. It supplies the fonts and the navigation buttons.
 */
public interface NFileDialogLAF {
  /**
   * Look and feel specific fonts. This can simply return null if
   * look and feel does not define the system fonts.
   **/
  public Font getDefaultFont();
  /**
   * Font for the file list, separate from the default font.
   */
  public Font getListFont();
  /**
   * Each button getter receives the dialog widget it belongs to.
   */
  public ImageButton getUpButton(NFileDialogWidget f);
  public ImageButton getHomeButton(NFileDialogWidget f);
  public ImageButton getNewButton(NFileDialogWidget f);
}
