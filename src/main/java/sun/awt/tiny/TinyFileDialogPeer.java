/*
 * Builds a modal file dialog peer out of plain AWT widgets: a Choice of path segments, a List of
 * entries in the current directory, a side panel of buttons, a sort Choice and a show-all
 * Checkbox, plus a Save As field in SAVE mode. The current directory is kept in dir, and after
 * setDirectory it ends in a separator; dirChoice holds the same path split into one segment per
 * item. buildDirPath, buildDirChoice and buildFileList keep dir, dirChoice and the list in step.
 * The listener methods either move dir and rebuild, or record file and call handleQuit, which
 * hands dir and file back to the FileDialog and hides it.
 */
package sun.awt.tiny;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.peer.FileDialogPeer;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

class TinyFileDialogPeer extends Dialog implements FileDialogPeer, ActionListener,
						   ItemListener, TextListener, WindowListener { 
  /**
   * The FileDialog this peer serves; handleQuit writes the chosen directory and file back to it
   * and hides it.
   */
  FileDialog target;
  /**
   * When this is null, showAllFiles is forced true and the checkbox is disabled, so buildFileList
   * only calls accept while a filter is set.
   */
  FilenameFilter filter;
  boolean showAllFiles = false;
  TextField saveField;
  List fileList;
  Button upButton, newDirButton, openButton, cancelButton;
  Choice dirChoice, sortChoice;
  Checkbox filterButton;
  /**
   * dir is the absolute current directory that list entries are appended to; file is the chosen
   * name, or null after a cancel or close.
   */
  String dir, file;
  /**
   * FileDialog.LOAD or FileDialog.SAVE, read once from the target; it picks the Open or Save
   * label, whether the Save As row exists and how Done is handled.
   */
  int mode;
  /**
   * When true, buildDirChoice adds no drive-prefix item and buildFileList lists nothing for a dir
   * without a colon; the shown code only ever sets it false.
   */
  boolean listAllVolumes;
  /**
   * Second dialog that asks for a new directory name; createNewDirectory shows it and the name
   * comes back through buildDirectory.
   */
  NewDirDialog nameDlg;
  /**
   * buildDirectory also reads its Error and OK labels from this bundle.
   */
  ListResourceBundle dlgResource;

  /**
   * Directory placement in the file list; each value plus one is its index in sortChoice, so
   * "First" at index 0 is SORTFIRST.
   */
  static final int SORTFIRST = -1;
  static final int SORTINORDER = 0;
  static final int SORTLAST = 1;
  int sortMode = SORTFIRST;

  TinyFileDialogPeer(FileDialog targetObject) {
    // The owner must be a Frame or null. Any other owner fails this cast, and so does the cast for
    // the new-directory dialog below.
    super((Frame)(targetObject.getParent()), targetObject.getTitle(), true);

    addWindowListener(this);
    target = targetObject;

    String title = target.getTitle();
    mode = target.getMode();
    filter = target.getFilenameFilter();
    nameDlg = new NewDirDialog((Frame)(target.getParent()), this);

    GridBagLayout gridbaglayout = new GridBagLayout();
    GridBagLayout panelLayout = new GridBagLayout();
    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    setLayout(gridbaglayout);

    Container panel = new Panel();
    panel.setLayout(panelLayout);

    Label sortLabel, saveLabel;
    String osOpen;

    dirChoice = new Choice();
    sortChoice = new Choice();

    try {
      // If any key is missing, the catch block builds every label again from English text.
      dlgResource = (ListResourceBundle)ResourceBundle.getBundle("sun.awt.tiny.TinyFileDialogResources", 
								 target.getLocale());

      if (mode == FileDialog.LOAD) {
	osOpen = dlgResource.getString("Open");
      } else {
	osOpen = dlgResource.getString("Save");
      }
	
      upButton = new Button(dlgResource.getString("Parent"));
      cancelButton = new Button(dlgResource.getString("Cancel"));
      newDirButton = new Button(dlgResource.getString("New"));
      filterButton = new Checkbox(dlgResource.getString("Show"));
      sortLabel = new Label(dlgResource.getString("SortLabel"));
      saveLabel = new Label(dlgResource.getString("SaveLabel"));

      sortChoice.addItem(dlgResource.getString("DirFirst"));
      sortChoice.addItem(dlgResource.getString("DirNormal"));
      sortChoice.addItem(dlgResource.getString("DirLast"));

    } catch (MissingResourceException e) {
      if (mode == FileDialog.LOAD) {
	osOpen = "Open";
      } else {
	osOpen = "Save";
      }
	
      upButton = new Button("Parent Directory");
      cancelButton = new Button("Cancel");
      newDirButton = new Button("New Directory");
      filterButton = new Checkbox("Show All Files");
      sortLabel = new Label("Sort directories: ");
      saveLabel = new Label("Save As:");

      sortChoice.addItem("First");
      sortChoice.addItem("In Order");
      sortChoice.addItem("Last");
    }

    openButton = new Button(osOpen);
    // An untitled FileDialog gets the Open or Save label as its title.
    if (title == null) {
      setTitle(osOpen);
    }

    openButton.addActionListener(this);
    openButton.setActionCommand("Done");
    upButton.setActionCommand("Parent");
    upButton.addActionListener(this);
    cancelButton.setActionCommand("Cancel");
    cancelButton.addActionListener(this);
    newDirButton.addActionListener(this);
    newDirButton.setActionCommand("New");
    filterButton.addItemListener(this);

    // Without a filter there is nothing to hide, so show-all is checked and locked.
    if (filter == null) {
      showAllFiles = true;
      filterButton.setState(true);
      filterButton.setEnabled(false);
    } else {
      filterButton.setState(false);
    }

    // A double-click or Enter on an entry arrives as an action whose command is the entry text.
    fileList = new List();
    fileList.addActionListener(this);
    fileList.addItemListener(this);

    // In SAVE mode, typing enables Open through textValueChanged, and Enter in the field accepts
    // the name directly.
    saveField = new TextField();
    saveField.addActionListener(this);
    saveField.addTextListener(this);

    Insets insetEmpty = new Insets(0, 0, 0, 0), insetSaveField = new Insets(0, 8, 8, 8),
      insetList = new Insets(4, 8, 4, 4), insetDirChoice = new Insets(8, 8, 0, 0),
      insetSaveLabel = new Insets(0, 8, 2, 0), insetContainer = new Insets(0, 8, 0, 8),
      insetCancel = new Insets(16, 0, 2, 0), insetButton = new Insets(4, 0, 2, 0);

    addComponent(dirChoice, gridbaglayout, gridbagconstraints, 0, 0, 1, GridBagConstraints.WEST, this, 1, 0, GridBagConstraints.HORIZONTAL, insetDirChoice);
    addComponent(fileList, gridbaglayout, gridbagconstraints, 0, 1, 1, GridBagConstraints.NORTHWEST, this, 1, 1, GridBagConstraints.BOTH, insetList);
    
    // Open starts disabled in SAVE mode because the name field is empty.
    if (mode == FileDialog.SAVE) {
      openButton.setEnabled(false);
      addComponent(saveLabel, gridbaglayout, gridbagconstraints, 0, 2, 1, GridBagConstraints.WEST, this, 1, 0, GridBagConstraints.NONE, insetSaveLabel);
      addComponent(saveField, gridbaglayout, gridbagconstraints, 0, 3, 2, GridBagConstraints.WEST, this, 1, 0, GridBagConstraints.HORIZONTAL, insetSaveField);
    }

    addComponent(upButton, panelLayout, gridbagconstraints, 0, 0, 1, GridBagConstraints.EAST, panel, 1, 0, GridBagConstraints.HORIZONTAL, insetButton);
    addComponent(newDirButton, panelLayout, gridbagconstraints, 0, 1, 1, GridBagConstraints.EAST, panel, 1, 0, GridBagConstraints.HORIZONTAL, insetButton);
    addComponent(cancelButton, panelLayout, gridbagconstraints, 0, 2, 1, GridBagConstraints.EAST, panel, 1, 0, GridBagConstraints.HORIZONTAL, insetCancel);
    addComponent(openButton, panelLayout, gridbagconstraints, 0, 3, 1, GridBagConstraints.EAST, panel, 1, 0, GridBagConstraints.HORIZONTAL, insetButton);
    // This empty label has weighty 1, so it takes the spare height and pushes the sort controls
    // and the checkbox to the bottom of the panel.
    addComponent(new Label(), panelLayout, gridbagconstraints, 0, 4, 1, GridBagConstraints.SOUTHWEST, panel, 1, 1, GridBagConstraints.HORIZONTAL, insetEmpty);
    addComponent(sortLabel, panelLayout, gridbagconstraints, 0, 5, 1, GridBagConstraints.SOUTHWEST, panel, 1, 0, GridBagConstraints.HORIZONTAL, insetCancel);
    addComponent(sortChoice, panelLayout, gridbagconstraints, 0, 6, 1, GridBagConstraints.EAST, panel, 1, 0, GridBagConstraints.HORIZONTAL, insetButton);
    
    // choice indices 0..2 map to SORTFIRST..SORTLAST
    sortChoice.select(sortMode+1);
    sortChoice.addItemListener(this);
    dirChoice.addItemListener(this);

    addComponent(filterButton, panelLayout, gridbagconstraints, 0, 7, 1, GridBagConstraints.EAST, panel, 1, 0, GridBagConstraints.HORIZONTAL, insetButton);
    // The button panel sits in column 1 beside the list with weightx 0, so extra width goes to the
    // list.
    addComponent(panel, gridbaglayout, gridbagconstraints, 1, 1, 1, GridBagConstraints.NORTHWEST, this, 0, 1, GridBagConstraints.BOTH, insetContainer);

    this.pack();

    // This must be set before setDirectory runs, because buildDirChoice reads it.
    listAllVolumes = false;

    // File drops the trailing separator, so the absolute path reads e.g. "/home/u/." with no "/./"
    // in it: lastIndexOf gives -1 and dir starts out as "".
    dir = (new File("." + File.separator)).getAbsolutePath();
    dir = dir.substring(0, dir.lastIndexOf(File.separator + "." + File.separator) + 1);
    // setDirectory makes its path end in a separator, so it never equals that "": it sets dir and
    // builds the choice and the list, which the next two lines build once more.
    setDirectory(target.getDirectory());
    buildDirChoice();
    buildFileList();
  }

  /**
   * setConstraints stores a copy of the constraints, so a single GridBagConstraints object can be
   * overwritten for each component.
   */
  void addComponent(Component component, GridBagLayout gridbaglayout, GridBagConstraints gridbagconstraints, int x, int y, int width, int anchor, Container container, int weightx, int weighty, int fill, Insets insets) {
    gridbagconstraints.gridx = x;
    gridbagconstraints.gridy = y;
    gridbagconstraints.gridwidth = width;
    gridbagconstraints.anchor = anchor;
    gridbagconstraints.weightx = weightx;
    gridbagconstraints.weighty = weighty;
    gridbagconstraints.fill = fill;
    gridbagconstraints.insets = insets;
    gridbaglayout.setConstraints(component, gridbagconstraints);
    container.add(component);
  }

  public void beginValidate() {}

  public void endValidate() {}

  // Binary insertion, case-insensitive, ignoring a trailing separator.
  private void addSorted(String newFile, Vector vector) {
    String key = newFile.toUpperCase();

    int l = 0;
    int r = vector.size() - 1;

    if (r < 0) {
      vector.addElement(newFile);
      return;
    }

    int c = (l + r) / 2;

    String test;

    if (key.endsWith(File.separator)) {
      key = key.substring(0, key.length() - File.separator.length());
    }

    while (l < r) {
      test = (String)vector.elementAt(c);

      if (test.endsWith(File.separator)) {
	test = test.substring(0, test.length() - File.separator.length());
      }

      if (key.compareTo(test.toUpperCase()) < 0) {
	r = c;
      } else {
	l = c + 1;
      }

      c = (l + r) / 2;
    }

    test = (String)vector.elementAt(c);

    if (test.endsWith(File.separator)) {
      test = test.substring(0, test.length() - File.separator.length());
    }

    if (key.compareTo(test.toUpperCase()) < 0) {
      vector.insertElementAt(newFile, c);
    } else {
      vector.insertElementAt(newFile, c+1);
    }
  }

  /**
   * Splits dir into dirChoice items. Example "/home/u/": there is no colon, so index is 1 and the
   * first item is "/". The loop then adds "home/" and "u/". The choice selects item 2 and Parent
   * is enabled.
   */
  void buildDirChoice() {
    String temp = dir;
    int index;
    dirChoice.removeAll();

    if (!listAllVolumes) {
      index = temp.indexOf(':') + 2;
      dirChoice.addItem(temp.substring(0, index));
      temp = temp.substring(index);
    }

    // Every segment must end in a separator; if one did not, indexOf would give -1, index 0, and
    // the loop would make no progress.
    while (temp.length() > 0) {
      index = temp.indexOf(File.separatorChar) + 1;
      String part = temp.substring(0, index);
      temp = temp.substring(index);
      dirChoice.addItem(part);
    }

    // The last item is the current directory; Parent is enabled only when there is a segment above
    // it.
    dirChoice.select(index = dirChoice.getItemCount() - 1);
    upButton.setEnabled(index >= 1);
  }

  /**
   * Makes the selected item the deepest segment. Example: items ["/", "home/", "u/"] with index 0
   * selected give count 1. The loop removes index 1 twice, dir becomes "/" and Parent is disabled.
   */
  void buildDirPath() {
    int count = dirChoice.getSelectedIndex() + 1;
    int n = dirChoice.getItemCount();

    for (int i = count; i < n; i++) {
      dirChoice.remove(count);
    }

    String path = "";

    for (int i = 0; i < count; i++) {
      path = path + dirChoice.getItem(i);
    }

    dir = path;
    upButton.setEnabled(count > 1);
  }

  /**
   * Refills fileList from dir. Unreadable entries are skipped and directories get a trailing
   * separator. Directories and files are sorted into separate vectors, then the directories are
   * emitted before or after the files according to sortMode.
   */
  void buildFileList() {
    String tempList[] = null;

    if (listAllVolumes && dir.indexOf(':') < 0) {
      tempList = null;
    } else {
      File f = new File(dir);

      if (f.isDirectory() && f.canRead()) {
	if (filter != null) {
	  tempList = f.list();
	} else {
	  tempList = f.list(filter);
	}
      }
    }

    // If dir could not be listed, the list keeps whatever it showed before.
    if (tempList != null) {
      Vector sortedDirList = new Vector();
      Vector sortedFileList = new Vector();
      
      for (int i = 0; i < tempList.length; i++) {
	String temp = tempList[i];
	File f = new File(dir + temp);

	if (!f.canRead()) {
	  continue;
	}
	
	if (f.isDirectory()) {
	  temp = temp + File.separator;

	  // In SORTINORDER, directories go into the file vector, so they interleave alphabetically
	  // with files; addSorted ignores their trailing separator.
	  if (sortMode != SORTINORDER) {
	    addSorted(temp, sortedDirList);
	  } else {
	    addSorted(temp, sortedFileList);
	  }
	}  else if (showAllFiles) {
	  addSorted(temp, sortedFileList);
	} else {
	  if (filter.accept(new File(dir), temp)) {
	    addSorted(temp, sortedFileList);
	  }
	}
      }

      fileList.removeAll();

      if (sortMode == SORTFIRST) {
	for (int i = 0; i < sortedDirList.size(); i++) {
	  fileList.addItem((String)sortedDirList.elementAt(i));
	}
      }

      for (int i = 0; i < sortedFileList.size(); i++) {
	fileList.addItem((String)sortedFileList.elementAt(i));
      }

      if (sortMode == SORTLAST) {
	for (int i = 0; i < sortedDirList.size(); i++) {
	  fileList.addItem((String)sortedDirList.elementAt(i));
	}
      }
    }
  }

  /**
   * Every close path ends here: Done, Cancel, Enter in saveField, a file double-click and the
   * window close box.
   */
  void handleQuit() {
    target.setDirectory(dir);
    target.setFile(file);

    fileList.removeAll();
    nameDlg.hide();
    target.hide();
  }

  public void handleEvent(AWTEvent evt) {}

  public void actionPerformed(ActionEvent actionevent) {
    Component source = (Component)actionevent.getSource();

    if (source instanceof Button) {
      String cmd = actionevent.getActionCommand();

      // In LOAD mode, Done on a directory entry descends into it instead of closing; nothing
      // happens without a selection.
      if (cmd.equals("Done")) {
	if (mode == FileDialog.LOAD) {
	  String item = fileList.getSelectedItem();

	  if (item == null) {
	    return;
	  }

	  String path = dir + item;

	  // Directory entries end in a separator, so the entry is appended to dirChoice as one more
	  // segment and dir and the choice stay in step.
	  if ((new File(path)).isDirectory()) {
	    dir = path;
	    dirChoice.addItem(item);
	    int index = dirChoice.getItemCount() - 1;
	    dirChoice.select(index);
	    upButton.setEnabled(index > 0);
	    buildFileList();
	  } else {
	    if (item.length() > 0) {
	      file = item;
	      handleQuit();
	    }
	  }
	} else {
	  // SAVE mode takes the field text as it stands, with no existence check.
	  file = saveField.getText();
	  handleQuit();
	}
      } else if (cmd.equals("Cancel")) {
	file = null;
	handleQuit();
      } else if (cmd.equals("Parent")) {
	// Example: with 3 items, item 1 is selected and buildDirPath trims to two segments.
	// Choice.select posts no item event, so the rebuild is done here.
	int count = dirChoice.getItemCount();

	if (count > 1) {
	  dirChoice.select(count - 2);
	  buildDirPath();
	  buildFileList();
	}
      } else if (cmd.equals("New")) {
	createNewDirectory();
      }
    } else if (source instanceof TextField) {
      if (saveField == source) {
	file = saveField.getText();
	handleQuit();
      }
    } else if (source instanceof List) {
      if (fileList == source) {
	String cmd = actionevent.getActionCommand(), path = dir + cmd;

	if ((new File(path)).isDirectory()) {
	  dir = path;
	  dirChoice.addItem(cmd);
	  int index = dirChoice.getItemCount() - 1;
	  dirChoice.select(index);
	  upButton.setEnabled(index > 0);
	  buildFileList();
	} else {
	  // In SAVE mode a double-clicked file is ignored; the name has to come from saveField.
	  if (mode == FileDialog.LOAD) {
	    file = cmd;
	    handleQuit();
	  }
	}
      }
    }
  }

  public void itemStateChanged(ItemEvent itemevent) {
    Component source = (Component)itemevent.getSource();

    if (source instanceof Choice) {
      if (dirChoice == source) {
	// Picking the last item, which is the current directory, changes nothing.
	if (dirChoice.getSelectedIndex() != dirChoice.getItemCount() - 1) {
	  buildDirPath();
	  buildFileList();
	} 
      } else if (sortChoice == source) {
	// Example: choosing "Last" at index 2 gives mode 1, SORTLAST. Re-choosing the current mode
	// skips the rebuild.
	int newSortMode = sortChoice.getSelectedIndex() - 1;

	if (newSortMode != sortMode) {
	  sortMode = newSortMode;
	  buildFileList();
	}
      }
    } else if (source == filterButton) {
      // The checkbox is disabled while the filter is null, so this only runs when a filter exists.
      showAllFiles = itemevent.getStateChange() == ItemEvent.SELECTED;
      buildFileList();
    } 
  }

  public void textValueChanged(TextEvent textevent) {
    // Open is enabled only while the Save As field holds at least one character.
    openButton.setEnabled(saveField.getText().length() > 0);
  }

  void createNewDirectory() {
    // The button stays disabled while nameDlg is up; buildDirectory re-enables it.
    newDirButton.setEnabled(false);
    nameDlg.init();
    nameDlg.show();
  }

  /**
   * Creates newDir inside dir. It returns false and shows a message if the directory exists or
   * mkdir fails. An empty name creates nothing and returns true.
   */
  boolean buildDirectory(String newDir) {
    ResourceBundle myResources = (ListResourceBundle)ResourceBundle.getBundle("sun.awt.tiny.TinyFileDialogResources", 
									      target.getLocale());
    if (!"".equals(newDir)) {
      boolean status = true;
      File f = new File(dir, newDir);

      if (!f.exists()) {
	if (!f.mkdir()) {
	  status = false;
	  String msg, title, button;
	  try {
	    msg = myResources.getString("NoCreateDir");
	  } catch (MissingResourceException e) {
	    msg = "Error - Unable to create directory.";
	  }

	  try {
	    title = dlgResource.getString("Error");
	  } catch (MissingResourceException e) {
	    title = "Error";
	  }

	  try {
	    button = dlgResource.getString("OK");
	  } catch (MissingResourceException e) {
	    button = "OK";
	  }
	  new MessageDialog((Frame)target.getParent(), title, msg, button);
	}
      } else {
	status = false;
	String msg, title, button;
	try {
	  msg = myResources.getString("DirExists");
	} catch (MissingResourceException e) {
	  msg = "Error - Directory already exists.";
	}

	try {
	  title = dlgResource.getString("Error");
	} catch (MissingResourceException e) {
	  title = "Error";
	}

	try {
	  button = dlgResource.getString("OK");
	} catch (MissingResourceException e) {
	  button = "OK";
	}
	new MessageDialog((Frame)target.getParent(), title, msg, button);
      }

      // The list is rebuilt whether or not creation worked.
      buildFileList();
      newDirButton.setEnabled(true);
      return status;
    }

    newDirButton.setEnabled(true);
    return true;
  }

  /**
   * A file name is kept only if it names an existing regular file in dir; otherwise file is null.
   * In SAVE mode, saveField is set to the result.
   */
  public void setFile(String file) {
    if (file == null) {
      this.file = null;
      return;
    }

    this.file = null;
    if (dir == null) {
      String defaultDir = "." + File.separator;
      File f = new File(defaultDir, file);

      if (f.isFile()) {
	if (!f.isAbsolute()) {
	  f = new File(f.getAbsolutePath());
	}

	this.file = file;
	setDirectory(f.getPath());
      }
    } else {
      if ((new File(dir, file)).isFile()) {
	this.file = file;
      }
    }

    if (mode == FileDialog.SAVE) {
      saveField.setText(this.file);
    }
  }

  /**
   * Normalises the argument to an absolute path ending in a separator and rebuilds the choice and
   * the list. A path that is not a directory falls back to ".".
   */
  public void setDirectory(String directory) {
    if (directory == null || directory.length() < 1) {
      directory = "." + File.separator;
    }

    if (!directory.endsWith(File.separator)) {
      directory += File.separator;
    }

    // The same path as the current one skips the rebuild.
    if (directory.equals(dir)) {
      return;
    }

    File test = new File(directory);

    if (!test.isDirectory()) {
      directory = "." + File.separator;
      test = new File(directory);
    }

    String trueDir = test.getAbsolutePath();

    // The absolute path drops the trailing separator that buildDirChoice needs on every segment.
    if (!trueDir.endsWith(File.separator)) {
      trueDir += File.separator;
    }

    // Example: "./" gives an absolute path such as "/home/u/.", which becomes "/home/u/./" after
    // the line above. lastIndexOf finds the "/./" and substring(0, index+1) leaves "/home/u/".
    int index = trueDir.lastIndexOf(File.separator + "." + File.separator);

    if (index < 0) {
      dir = trueDir;
    } else {
      dir = trueDir.substring(0, index+1);
    }

    buildDirChoice();
    buildFileList();
  }

  /**
   * Updates the flag and the checkbox only; the list is rebuilt on the next directory or sort
   * change.
   */
  public void setFilenameFilter(FilenameFilter filter) {
    this.filter = filter;
    showAllFiles = (filter == null);
    filterButton.setState(showAllFiles);
    filterButton.setEnabled(!showAllFiles);
  }

  //////////////////////WINDOW LISTENER METHODS////////////////////////
  public void windowClosed(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  /**
   * Closing the window counts as Cancel: file becomes null before the dialog hides.
   */
  public void windowClosing(WindowEvent e) {
    file = null;
    handleQuit();
  }
}
