/*
 * Modal dialog that asks for a directory name and creates that directory inside the file dialog
 * widget's current directory. The constructor lays out a label, a text field and Create and Cancel
 * buttons, using localized strings where a bundle is available. init() readies the reused dialog
 * before each showing. Create, Enter in the field and closing the window all lead to the two
 * action handlers. These either show an error MessageDialog and keep the dialog open, or create
 * the directory, refresh the file dialog's lists and hide.
 */
package com.novell.awt.nawt;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class NewDirDialog extends Dialog
  {
  /**
   * File dialog widget this dialog serves: it supplies the current directory, the resource bundle,
   * the owner frame and the list rebuild methods.
   */
  NFileDialogWidget fdWidget;
  TextField nameField;
  Button createBtn;
  Button cancelBtn;

  NewDirDialog(NFileDialogWidget fw)
    {
    // The owner is the parent of the file dialog's target, cast to Frame, so that parent must be a
    // Frame.
    super((Frame)fw.peer.target.getParent(), "Create New Directory", true);
    // Not blocked by the modal FileDialog it works for.
    setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
    // Enables window events so processWindowEvent receives WINDOW_CLOSING even though no
    // WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    fdWidget = fw;

    GridBagLayout gridBag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    Label nameLabel = null;
    String title = "New Directory";
    String cancel = "Cancel";
    String create = "Create";
    String name = "Name of new directory";
    setResizable(false);
    if (fw.dlgResource != null)
      {
      // Lookups run in order, so a missing key leaves that string and every later one at its
      // English default, while earlier ones stay localized.
      try {
          fw.dlgResource = (ListResourceBundle)ResourceBundle.getBundle("com.novell.awt.nawt.NFileDialogResources",
                          fw.peer.target.getLocale());
          title = fw.dlgResource.getString("DirTitle");
          cancel = fw.dlgResource.getString("Cancel");
          create = fw.dlgResource.getString("Create");
          name = fw.dlgResource.getString("DirLabel");
          } catch (MissingResourceException e) { ; }
      }

    setTitle(title);
    cancelBtn = new Button(cancel);
    createBtn = new Button(create);
    nameLabel = new Label(name);
    setLayout(gridBag);
    // The label on row 0 and the text field on row 1 each span both columns, with Create at column
    // 0 and Cancel at column 1 of row 2.
    addComponent(nameLabel, gridBag, c, 0, 0, 2, GridBagConstraints.NORTHWEST,
        this, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8));

    createBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        createBtn_actionPerformed(e);
      }
    });
    addComponent(createBtn, gridBag, c, 0, 2, 1, GridBagConstraints.NORTH,
        this, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8));

    cancelBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelBtn_actionPerformed(e);
      }
    });
    addComponent(cancelBtn, gridBag, c, 1, 2, 1, GridBagConstraints.NORTH,
        this, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8));

    nameField = new TextField("");
    nameField.addTextListener(new java.awt.event.TextListener() {
      public void textValueChanged(TextEvent e) {
        nameField_textValueChanged(e);
      }
    });
    // Pressing Enter in the field acts like clicking Create.
    nameField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        createBtn_actionPerformed(e);
      }
    });
    addComponent(nameField, gridBag, c, 0, 1, 2, GridBagConstraints.CENTER,
        this, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 8));

    pack();
    }

  /**
   * Places the dialog at the file dialog's location, raises it and empties the name field.
   */
  void init()
    {
    setLocation(fdWidget.getLocation());
    toFront();
    nameField.setText("");
    }

  /**
   * Sets every constraint field on each call because one GridBagConstraints object is shared by
   * all components, and setConstraints stores a copy of it.
   */
  void addComponent(Component comp, GridBagLayout gb, GridBagConstraints c,
                        int x, int y, int gridWidth, int anchor, Container container,
                        int weightx, int weighty, int fill, Insets ins)
    {
    c.gridx = x;
    c.gridy = y;
    c.gridwidth = gridWidth;
    c.anchor = anchor;
    c.weightx = weightx;
    c.weighty = weighty;
    c.fill = fill;
    c.insets = ins;
    gb.setConstraints(comp, c);
    container.add(comp);
    }

  /**
   * Closing the window is handled like Cancel, after the default processing has run.
   */
  protected void processWindowEvent(WindowEvent e)
    {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      cancelBtn_actionPerformed(null);
    }

  /**
   * Disables Create while the field is empty; any text at all, even spaces, enables it.
   */
  public void nameField_textValueChanged(TextEvent e)
    {
    TextField textField = (TextField)e.getSource();
    String txt = textField.getText();

    if (txt.length() < 1)
      createBtn.enable(false);
    else if (!createBtn.isEnabled())
      createBtn.enable(true);
    }

  public void fileNameTextField_actionPerformed(ActionEvent e)
    {
    createBtn_actionPerformed(e);
    }

  /**
   * The trimmed name is resolved against the current directory, so "  docs " becomes
   * currentDirectory/docs. A blank name returns without any message.
   */
  public void createBtn_actionPerformed(ActionEvent e)
    {
    String dir = nameField.getText().trim();
    String err = null;
    String msg = null;
    String ok = null;

    if ((dir == null) || (dir.length() <= 0))
      return;

    File nd = new File(fdWidget.getCurrentDirectory(), dir);

    // An existing file or directory with that name is an error, and the dialog stays open so the
    // name can be changed.
    if (nd.exists())
      {
      err = "Error - Directory already exists.";
      msg = "Error";
      ok = "OK";
      if (fdWidget.dlgResource != null)
        {
        // Each key is fetched on its own, so one missing entry keeps only its own default.
        try { err = fdWidget.dlgResource.getString("DirExists"); } catch (MissingResourceException ee) { ; }
        try { msg = fdWidget.dlgResource.getString("Error"); } catch (MissingResourceException ee) { ; }
        try { ok = fdWidget.dlgResource.getString("OK"); } catch (MissingResourceException ee) { ; }
        }
      new MessageDialog((Frame)fdWidget.peer.target.getParent(), msg, err, ok);
      return;
      }
      
    // mkdir creates only the last path element, so a name like a/b fails unless a already exists.
    if (nd.mkdir())
      {
      // Both lists are rebuilt from currentDir so the new directory appears before the dialog
      // hides.
      fdWidget.buildDirList(fdWidget.currentDir);
      fdWidget.buildFileList(fdWidget.currentDir);
      hide();
      }
    else
      {
      err = "Error - Unable to create directory.";
      msg = "Error";
      ok = "OK";
      if (fdWidget.dlgResource != null)
        {
        try { err = fdWidget.dlgResource.getString("NoCreateDir"); } catch (MissingResourceException ee) { ; }
        try { msg = fdWidget.dlgResource.getString("Error"); } catch (MissingResourceException ee) { ; }
        try { ok = fdWidget.dlgResource.getString("OK"); } catch (MissingResourceException ee) { ; }
        }
      new MessageDialog((Frame)fdWidget.peer.target.getParent(), msg, err, ok);
      }
    }

  public void cancelBtn_actionPerformed(ActionEvent e)
    {
    hide();
    }
  }
