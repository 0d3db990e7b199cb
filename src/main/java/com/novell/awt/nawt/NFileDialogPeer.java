package com.novell.awt.nawt;

import java.awt.FileDialog;
import java.awt.peer.FileDialogPeer;
import java.io.File;
import java.io.FilenameFilter;

public class NFileDialogPeer extends NDialogPeer implements FileDialogPeer
{

  /**
   * Hides the inherited widget field. The methods of this class use the file dialog widget held
   * here; the inherited one is the FileDialog's own dialog widget, never shown, which serves the
   * inherited methods.
   */
  NFileDialogWidget widget;

  String dir;
  String file;
  FilenameFilter filter;

  NFileDialogPeer (FileDialog target) {
    super(target);
  }

  /**
   * Runs from the NDialogPeer constructor. These fields have no initializers, so the values set
   * here survive. A null directory or file becomes an empty string; the filter is taken as set.
   */
  void initPeer() {
    super.initPeer();
    dir = ((FileDialog) target).getDirectory();
    if (dir == null) dir = "";
    file = ((FileDialog) target).getFile();
    if (file == null) file = "";
    filter = ((FileDialog) target).getFilenameFilter();
    widget = new NFileDialogWidget(this);
  }

  public void setDirectory (String dir) {    
    this.dir = (dir == null) ? "" : dir;
  }

  public void setFile (String file) {
    this.file = (file == null) ? "" : file;
  }

  public void setFilenameFilter (FilenameFilter filter) {
    this.filter = filter;
  }

  FilenameFilter getFilenameFilter () {
    return filter;
  }

  /**
   * The widget is itself a modal Dialog, and the FileDialog's own modal loop is already
   * running, so the widget is shown from the event thread and this returns at once.
   */
  public void setVisible(boolean v) {
    if (v) {
      java.awt.EventQueue.invokeLater(new Runnable() {
        public void run() {
          widget.setVisible(true);
        }
      });
    } else {
      widget.setVisible(false);
    }
  }

  public void setResizable(boolean r) {}

  /**
   * The FileDialog's own window is never shown; its widget keeps its own cursor.
   */
  public void updateCursorImmediately() {}

  public void setTitle(String title) {
    widget.setTitle(title);
  }

  /**
   * Directory and file are returned with surrounding whitespace trimmed.
   */
  public String getDir() {
    return dir.trim();
  }

  public String getFile() {
    return file.trim();
  }

  void handleQuit() {
    String s = widget.getCurrentDirectory();
    // A non-empty directory gets a trailing separator; with "/" as separator, /tmp becomes /tmp/.
    if (s != null && s.length() > 0 && !s.endsWith(File.separator))
      s += File.separator;
    ((FileDialog) target).setDirectory(s);
    ((FileDialog) target).setFile(widget.getFile());
    // The widget is hidden before the target.
    widget.setVisible(false);
    target.setVisible(false);
  }

}
