/*
 * Builds and runs a modal AWT dialog that stands in for a native file chooser for the given peer.
 * The constructor loads an optional localized bundle and then calls init. Init lays out three
 * panels, connects each control to a handler method, and fills the directory drop-down and the
 * file list from the peer's directory or from the working directory. The drive list, up, home,
 * list double-click and OK-on-a-directory handlers all rebuild the view through buildDirList and
 * buildFileList, and buildFileList also sets currentDir. Accepting, double-clicking a file,
 * closing and Cancel all end in peer.handleQuit.
 */
package com.novell.awt.nawt;

import com.novell.awt.nawt.nlookandfeel.NLookAndFeel;
import com.novell.awt.nawt.nlookandfeel.nmetal.NMetalColor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is a non-native FileDialog widget.
 */
public class NFileDialogWidget extends Dialog {
	/**
	 * The owning peer; its target is the FileDialog whose mode, title, locale, parent, directory
	 * and filter drive this widget.
	 */
	NFileDialogPeer peer;
	ListChoice dirChoice, fileType;
	Button upBtn, homeBtn, newBtn, okBtn, cancelBtn;
	List fileList;
	TextField fileNameTextField;
	/**
	 * currentDir is the directory being listed, file is the chosen file, and homeDir is the
	 * working directory with any server prefix removed.
	 */
	File currentDir, file, homeDir;
	Vector dirList;
	NewDirDialog newDirDialog;
	/**
	 * Set only when the default toolkit is an NToolkit, yet init uses it without a check, so the
	 * widget needs that toolkit in place.
	 */
	static NLookAndFeel lookAndFeel;

	/**
	 * Screen width in pixels, used to scale the borders and the width of the file list.
	 */
	private float screenWidth;
	ListResourceBundle dlgResource;

	/**
	 * The file list is padded horizontally by 30% of the screen width, so a 1920-pixel screen
	 * gives about 576 pixels.
	 */
	private static final float WIDTH_FACTOR = 0.3f;
	/**
	 * The border is the screen width divided by 115, so a 1920-pixel screen gives 1920 / 115 =
	 * 16.69, truncated to 16 pixels.
	 */
	private static final int PAD_FACTOR = 115;

	static {
		Toolkit tk = Toolkit.getDefaultToolkit();
		if (tk instanceof NToolkit) {
			lookAndFeel = NToolkit.laf;
		}
	}

	NFileDialogWidget(NFileDialogPeer _peer) {
		// The FileDialog's parent is cast to Frame, so this constructor needs a dialog owned by a
		// Frame.
		super((Frame) _peer.target.getParent(), true);
		// The FileDialog this widget stands for is modal itself; it must not block its own windows.
		setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		// Window events are enabled so that processWindowEvent receives the close request even
		// when no listener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		peer = _peer;
		try {
			// If no bundle exists, dlgResource stays null and every label below keeps its built-in
			// English text.
			dlgResource = (ListResourceBundle) ResourceBundle.getBundle("com.novell.awt.nawt.NFileDialogResources", peer.target.getLocale());
		} catch (MissingResourceException e) {
		}
		init();
	}

	protected void init() {
		String buttonString = "Open";
		String title = "Open";

		screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int pixelBorder = (int) (screenWidth / PAD_FACTOR);

		// removeServerName drops a leading server prefix, so the home path matches the entries
		// that buildDirList produces.
		homeDir = new File(removeServerName(System.getProperty("user.dir")));
		if( null != peer.getFile() ){
			file = new File( peer.getFile() );
		}

		// A LOAD or SAVE FileDialog with no title of its own is titled by its mode; any other mode
		// sets no title.
		if (peer.target.getTitle() == null) {
			switch(((FileDialog) peer.target).getMode()) {
			case FileDialog.LOAD:
				if (dlgResource != null) {
					try {
						title = dlgResource.getString("Load");
					} catch (MissingResourceException e) {
						title = "Load";
					}
				} else {
					title = "Load";
				}
				setTitle(title);
				break;
			case FileDialog.SAVE:
				if (dlgResource != null) {
					try {
						title = dlgResource.getString("Save");
					} catch (MissingResourceException e) {
						title = "Save";
					}
				} else {
					title = "Save";
				}
				setTitle(title);
			}
		} else {
			setTitle(peer.target.getTitle());
		}

		setResizable(false);
		setModal(true);
		setLayout(new BorderLayout());

		Panel byPara = new Panel( new GridBagLayout() );
		add( byPara, BorderLayout.NORTH );
		GridBagConstraints hBag = new GridBagConstraints();
		hBag.gridx = 0;
		hBag.gridy = 0;
		hBag.insets.top = pixelBorder;
		hBag.insets.bottom = pixelBorder;
		hBag.insets.left = pixelBorder;
		hBag.insets.right = pixelBorder;
		hBag.anchor = hBag.WEST;
		// The title variable is reused as scratch space for each label's text from here on.
		title = "Look in:";
		if (dlgResource != null) {
			try {
				title = dlgResource.getString("Look");
			} catch (MissingResourceException e) {
				title = "Look in:";
			}
		}
		Label lookInLabel = new Label(title);
		lookInLabel.setForeground(NMetalColor.primary1);
		lookInLabel.setFont( lookAndFeel.fileDialog.getDefaultFont() );
		byPara.add( lookInLabel, hBag );

		hBag = new GridBagConstraints();
		hBag.gridx = 1;
		hBag.gridy = 0;
		hBag.weightx = 1.0;
		hBag.insets.top = pixelBorder;
		hBag.insets.bottom = pixelBorder;
		hBag.insets.right = pixelBorder;
		hBag.fill = hBag.HORIZONTAL;
		hBag.anchor = hBag.WEST;

		dirChoice = new ListChoice();
		dirChoice.setFont( lookAndFeel.fileDialog.getDefaultFont() );
		byPara.add( dirChoice, hBag );
		dirChoice.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				dirChoice_itemStateChanged(e);
			}
		});

		hBag = new GridBagConstraints();
		hBag.gridx = 3;
		hBag.gridy = 0;
		hBag.insets.top = pixelBorder;
		hBag.insets.bottom = pixelBorder;
		hBag.insets.right = pixelBorder;
		hBag.anchor = hBag.EAST;
		// The look and feel supplies the up, home and new-folder buttons, so their appearance is
		// decided there.
		upBtn = lookAndFeel.fileDialog.getUpButton( this );
		byPara.add( upBtn, hBag );
		upBtn.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					upBtn_actionPerformed(e);
			}
		});

		hBag = new GridBagConstraints();
		hBag.gridx = 4;
		hBag.gridy = 0;
		hBag.insets.top = pixelBorder;
		hBag.insets.bottom = pixelBorder;
		hBag.insets.right = pixelBorder;
		hBag.anchor = hBag.EAST;
		homeBtn = lookAndFeel.fileDialog.getHomeButton( this );
		byPara.add( homeBtn, hBag );
		homeBtn.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					homeBtn_actionPerformed(e);
			}
		});

		hBag = new GridBagConstraints();
		hBag.gridx = 5;
		hBag.gridy = 0;
		hBag.insets.top = pixelBorder;
		hBag.insets.bottom = pixelBorder;
		hBag.insets.right = pixelBorder;
		hBag.anchor = hBag.EAST;
		newBtn = lookAndFeel.fileDialog.getNewButton( this );
		byPara.add( newBtn, hBag );
		newBtn.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					newBtn_actionPerformed(e);
			}
		});

		Panel fileListPara = new Panel( new GridBagLayout() );
		add( fileListPara, BorderLayout.CENTER );
		hBag = new GridBagConstraints();
		hBag.gridx = 0;
		hBag.gridy = 0;
		hBag.insets.bottom = pixelBorder;
		hBag.insets.left = 2;
		hBag.insets.right = 2;
		// Horizontal padding is added to the list's preferred width so the list is wide enough for
		// file names before any are added.
		hBag.ipadx = (int) (screenWidth * WIDTH_FACTOR);
		hBag.fill = hBag.BOTH;
		// The list shows eight rows.
		fileList = new List(8);
		fileList.setFont( lookAndFeel.fileDialog.getListFont());
		fileListPara.add( fileList, hBag );
		fileList.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
					fileList_itemStateChanged(e);
			}
		});
		fileList.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					fileList_actionPerformed(e);
			}
		});

		Panel controlPara = new Panel( new GridBagLayout() );
		add( controlPara, BorderLayout.SOUTH );
		hBag = new GridBagConstraints();
		hBag.gridx = 0;
		hBag.gridy = 0;
		hBag.insets.bottom = pixelBorder;
		hBag.insets.left = pixelBorder;
		hBag.insets.right = pixelBorder;
		hBag.anchor = hBag.SOUTHWEST;
		title = "File name:";
		if (dlgResource != null) {
			try {
				title = dlgResource.getString("FileName");
			} catch (MissingResourceException e) {
				title = "File name:";
			}
		}
		Label fileNameLabel = new Label(title);
		fileNameLabel.setForeground(NMetalColor.primary1);
		fileNameLabel.setFont( lookAndFeel.fileDialog.getDefaultFont() );
		controlPara.add( fileNameLabel, hBag );

		hBag = new GridBagConstraints();
		hBag.gridx = 1;
		hBag.gridy = 0;
		hBag.weightx = 1.0;
		hBag.insets.bottom = pixelBorder;
		hBag.insets.right = pixelBorder;
		hBag.fill = hBag.BOTH;
		fileNameTextField = new TextField();
		controlPara.add( fileNameTextField, hBag );
		fileNameTextField.addTextListener( new TextListener() {
			public void textValueChanged(TextEvent e) {
					fileNameTextField_textValueChanged(e);
			}
		});
		fileNameTextField.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					fileNameTextField_actionPerformed(e);
			}
		});

		hBag = new GridBagConstraints();
		hBag.gridx = 2;
		hBag.gridy = 0;
		hBag.insets.bottom = pixelBorder;
		hBag.insets.right = pixelBorder;
		hBag.fill = hBag.BOTH;

		buttonString = "Open";
		// The OK label follows the mode: LOAD and SAVE are looked up, and any other mode keeps
		// "Open".
		switch(((FileDialog) peer.target).getMode()) {
		case FileDialog.LOAD:
			if (dlgResource != null) {
				try {
					buttonString = dlgResource.getString("Open");
				} catch (MissingResourceException e) {
					buttonString = "Open";
				}
			} else {
				buttonString = "Open";
			}
			break;
		case FileDialog.SAVE:
			if (dlgResource != null) {
				try {
					buttonString = dlgResource.getString("Save");
				} catch (MissingResourceException e) {
					buttonString = "Save";
				}
			} else {
				buttonString = "Save";
			}
		}
		okBtn = new Button(buttonString);
		// The field is still empty here, so OK starts disabled; fileNameTextField_textValueChanged
		// turns it on once text appears.
		okBtn.setEnabled(fileNameTextField.getText().length() >= 1);
		controlPara.add( okBtn, hBag );
		okBtn.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					okBtn_actionPerformed(e);
			}
		});

		hBag = new GridBagConstraints();
		hBag.gridx = 0;
		hBag.gridy = 1;
		hBag.insets.bottom = pixelBorder;
		hBag.insets.left = pixelBorder;
		hBag.insets.right = pixelBorder;
		hBag.anchor = hBag.NORTHWEST;
		title = "Files of type:";
		if (dlgResource != null) {
			try {
				title = dlgResource.getString("FileType");
			} catch (MissingResourceException e) {
				title = "Files of type:";
			}
		}
		Label fileTypeLabel = new Label(title);
		fileTypeLabel.setForeground(NMetalColor.primary1);
		fileTypeLabel.setFont( lookAndFeel.fileDialog.getDefaultFont() );
		controlPara.add( fileTypeLabel, hBag );

		hBag = new GridBagConstraints();
		hBag.gridx = 1;
		hBag.gridy = 1;
		hBag.weightx = 1.0;
		hBag.insets.bottom = pixelBorder;
		hBag.insets.right = pixelBorder;
		hBag.fill = hBag.BOTH;
		fileType = new ListChoice();
		controlPara.add( fileType, hBag );

		hBag = new GridBagConstraints();
		hBag.gridx = 2;
		hBag.gridy = 1;
		hBag.insets.bottom = pixelBorder;
		hBag.insets.right = pixelBorder;
		hBag.fill = hBag.BOTH;

		title = "Cancel";
		if (dlgResource != null) {
			try {
				title = dlgResource.getString("Cancel");
			} catch (MissingResourceException e) {
				title = "Cancel";
			}
		}
		cancelBtn = new Button(title);
		controlPara.add( cancelBtn, hBag );
		cancelBtn.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					cancelBtn_actionPerformed(e);
			}
		});
		pack();

		if( file != null ){
			fileNameTextField.setText(file.getName());
		}

		File path;
		// An empty directory from the peer means the dialog starts in homeDir.
		if( peer.getDir().length() < 1 ){
			path = homeDir;
		}
		else{
			path = new File( peer.getDir() );
		}
		buildDirList( path );
		buildFileList(path);
	}

	/**
	 * One entry per drive root. The root that matches the path's first component is expanded into
	 * one entry per component, each indented one more space than the last. The deepest entry is
	 * selected. With roots A and C and path C:\a\b the items are "A:\", "C:\", " a\", "  b\" and
	 * the index is that of the last entry added then, 3. Null roots add no entry.
	 */
	void buildDirList(File file) {
		Vector fullPath = new Vector();
		String parentStr;

		parentStr = file.getParent();
		String indent = "";
		int newIndx = -1;
		// Drive roots come from the toolkit; buildDirList appends ":\" to any root that lacks a
		// trailing separator.
		String[] roots = NToolkit.listRoots();
		// Example: with a backslash separator, "C:\a\b" splits into "C:", "a" and "b", and each is
		// stored with the separator appended, giving "C:\", "a\" and "b\".
		StringTokenizer st = new StringTokenizer( removeServerName(file.getAbsolutePath()), File.separator );

		dirChoice.removeAll();
		// A root such as "/" is no component of its own; it comes first.
		if( file.getAbsolutePath().startsWith(File.separator) ){
			fullPath.addElement( File.separator );
		}
		while (st.hasMoreTokens()) {
			String val = st.nextToken();
			fullPath.addElement(val + File.separator);
		}
		// A path that produces no tokens still gets a single separator entry, so firstElement
		// below always has something to return.
		if( fullPath.size() < 1 ){
			fullPath.addElement( File.separator );
		}
		for( int i=0; i<roots.length; i++) {
			if (roots[i] != null) {
				if (!roots[i].endsWith(File.separator))
					roots[i] = roots[i] + ":\\";
				// The comparison ignores case, so the root "c:\" matches the path entry "C:\".
				if (roots[i].equalsIgnoreCase((String) fullPath.firstElement())) {
					for (int j = 0; j < fullPath.size(); j++) {
						dirChoice.addItem(indent + fullPath.elementAt(j));
						indent = indent + " ";
					}
					newIndx = dirChoice.getItemCount() - 1;
				} else {
					dirChoice.addItem(roots[i]);
				}
			}
		}
		dirChoice.select(newIndx);
	}

	void buildFileList(String s){
		buildFileList( new File(s) );
	}

	void buildFileList(String s, FilenameFilter ff){
		buildFileList( new File(s), ff );
	}

	void buildFileList(File f) {
		buildFileList( f, null);
	}

	/**
	 * When a filter is given, f names a pattern inside a directory, so its parent is listed;
	 * otherwise f itself is listed, using the peer's filter if one is set.
	 */
	void buildFileList(File f, FilenameFilter ff) {
		if( null != ff ){
			currentDir = new File(f.getParent());
			buildFileList( currentDir.list(ff) );
		}
		else{
			currentDir = f;
			if( peer.getFilenameFilter() == null ){
				buildFileList( currentDir.list() );
			}
			else{
				buildFileList( currentDir.list(peer.getFilenameFilter()) );
			}
		}
	}

	/**
	 * A null name array, as File.list returns for an unreadable path or a non-directory, leaves
	 * the list empty. Otherwise directories come first, each shown with a trailing separator,
	 * followed by files. Each group is sorted without regard to case.
	 */
	void buildFileList(String[] inbuf) {
		Vector files=new Vector(), dirs=new Vector();

		fileList.removeAll();
		if( inbuf == null ){
			return;
		}
		for(int i=0; i<inbuf.length; i++){
			// Each name is resolved against currentDir, so the caller must set currentDir before
			// passing the listing in.
			if( new File(getCurrentDirectory(), inbuf[i]).isDirectory() ){
				addSorted( dirs, inbuf[i] );
			}
			else{
				addSorted( files, inbuf[i] );
			}
		}
		for( int i=0; i<dirs.size(); i++){
			fileList.addItem( dirs.elementAt(i) + File.separator);
		}
		for( int i=0; i<files.size(); i++){
			fileList.addItem( (String)files.elementAt(i));
		}
	}

	/**
	 * Inserts by binary search over the upper-cased names and places an equal key after the
	 * existing ones, so duplicates keep the order they arrived in. Example: adding "c" to [b, d]
	 * starts with low 0, high 1 and windx 0; "C" is not less than "B", so low becomes 1 and windx
	 * becomes 1; the final test "C" < "D" inserts at index 1, giving [b, c, d].
	 */
	private void addSorted( Vector toVect, String toAdd ){
		String ucToAdd = toAdd.toUpperCase();
		int low = 0;
		int high = toVect.size()-1;
		// An empty vector takes the element directly, because the search below needs at least one
		// element to compare against.
		if( high < 0 ){
			toVect.addElement(toAdd);
			return;
		}
		int windx = (low + high)/2;

		if( ucToAdd.endsWith( File.separator )){
			ucToAdd = ucToAdd.substring( 0, ucToAdd.length() - (1 + File.separator.length()) );
		}
		String test;

		while( low < high ){
			test = (String)toVect.elementAt( windx );
			if( test.endsWith( File.separator ) ){
				test= test.substring( 0, test.length() - (1 + File.separator.length()) );
			}
			if( ucToAdd.compareTo(test.toUpperCase()) < 0 ){
				high = windx;
			}
			else{
				low = windx + 1;
			}
			windx = (low+high)/2;
		}

		// When the loop ends, low equals high, and one more comparison decides whether the new
		// name goes before or after that element.
		test = (String) toVect.elementAt(windx);
		if( test.endsWith( File.separator ) ){
			test= test.substring( 0, test.length() - (1 + File.separator.length()) );
		}
		if( ucToAdd.compareTo(test.toUpperCase()) < 0 ){
			toVect.insertElementAt( toAdd, windx );
		}
		else{
			toVect.insertElementAt( toAdd, windx + 1 );
		}
	}

	String getCurrentDirectory(){
		return currentDir.getPath();
	}

	/**
	 * Only the name part is returned; the directory comes from getCurrentDirectory.
	 */
	String getFile(){
		if( file == null ){
			return null;
		}
		return file.getName();
	}

	void clearList() {
		fileList.removeAll();
	}

	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		// Closing the window is handled as Cancel, so the peer always receives handleQuit.
		if ( e.getID() == WindowEvent.WINDOW_CLOSING ) {
			cancelBtn_actionPerformed(null);
		}
	}

	/**
	 * Rebuilds the path by walking upward from the selected entry. It prepends the trimmed entries
	 * (trim drops the indentation) and stops at the first one containing a colon, the drive root,
	 * or at a root separator. Selecting " a\" under "C:\" gives "C:\a\".
	 */
	public void dirChoice_itemStateChanged( ItemEvent e ) {
		int index = dirChoice.getSelectedIndex();
		String path = "";

		while( index >= 0 ){
			String entry = dirChoice.getItem(index).trim();
			path = entry + path;
			if( entry.indexOf( ":" ) != -1 || entry.equals( File.separator ) ){
				break;
			}
			index--;
		}
		File f = new File(path);
		buildDirList( f );
		buildFileList( f );
	}

	/**
	 * Moves up only when the parent contains a drive colon or starts at a root. A bare "C:" gets a
	 * backslash so it names the drive root.
	 */
	public void upBtn_actionPerformed( ActionEvent e ) {
		String rootDir = currentDir.getParent();
		if( null != rootDir && rootDir.length() > 0 ){
			// A parent that has neither a drive colon nor a leading separator is ignored, and the
			// view stays where it is.
			if( rootDir.indexOf(':') >= 0 || rootDir.startsWith(File.separator) ){
				// Example: a parent of "C:" becomes "C:\", so the drive root is listed rather than
				// a drive-relative path.
				if( rootDir.endsWith(":") ){
					rootDir = rootDir+"\\";
				}
				File f = new File( rootDir );
				buildDirList( f );
				buildFileList( rootDir );
			}
		}
	}

	public void newBtn_actionPerformed( ActionEvent e ) {
		// The new-folder dialog is created once and reused; init is called again before each show
		// so that it starts fresh.
		if( newDirDialog == null ){
			newDirDialog = new NewDirDialog(this);
		}
		newDirDialog.init();
		newDirDialog.show();
	}

	public void homeBtn_actionPerformed( ActionEvent e ) {
		buildDirList( homeDir );
		buildFileList( homeDir.getPath() );
	}

	public void fileList_itemStateChanged( ItemEvent e ) {
		// For an AWT List, the item in the event is the Integer index of the row.
		int index = ((Integer) e.getItem()).intValue();
		String item = fileList.getItem(index);
		// Only plain files fill the name field, so selecting a directory row changes nothing. The
		// file is stored by name only, without its directory.
		if( new File(currentDir, item).isFile() ){
			fileNameTextField.setText( item );
			file = new File(item);
		}
	}

	public void fileList_actionPerformed( ActionEvent e ) {
		String actionCommand = e.getActionCommand();
		// The separator added for directory rows is removed before the name is resolved under
		// currentDir.
		if( actionCommand.endsWith(File.separator) ){
			actionCommand = actionCommand.substring( 0, (actionCommand.length()-File.separator.length() ));
		}
		File f = new File( currentDir, actionCommand );
		if( f.isDirectory() ){
			buildDirList(f);
			buildFileList(f);
		}
		else{
			// Double-clicking a file closes the dialog without setting file here; it keeps the
			// value set when the row was selected.
			peer.handleQuit();
		}
	}

	public void fileNameTextField_textValueChanged( TextEvent e ) {
		String text = ((TextField)e.getSource()).getText();

		// OK is enabled exactly when the field holds at least one character.
		if( text.length() < 1 ){
			okBtn.enable( false );
		}
		else{
			if( !okBtn.isEnabled() ){
				okBtn.enable( true );
			}
		}
	}

	public void fileNameTextField_actionPerformed( ActionEvent e ) {
		okBtn_actionPerformed( e );
	}

	/**
	 * Typed text takes priority over the list selection. The selection is used only when the
	 * trimmed text is empty, and with neither one nothing happens.
	 */
	public void okBtn_actionPerformed( ActionEvent e ) {
		String sel  = fileList.getSelectedItem();
		String text = fileNameTextField.getText().trim();

		File f;
		if( null != text && text.length() > 0 ){
			f = new File( currentDir, text);
		}
		else{
			if( sel == null ){
				return;
			}
			else if( sel.endsWith( File.separator ) ){
				sel = sel.substring( 0, sel.length() - File.separator.length() );
			}
			if( sel == null || sel.length() < 1 ){
				return;
			}
			f = new File( currentDir, sel);
		}
		// A directory is opened, and a name containing wildcards refilters currentDir by that
		// pattern together with the peer's filter. Any other name is accepted as the result and
		// closes the dialog.
		if( f.isDirectory() ){
			buildDirList(f);
			buildFileList(f);
		}
		else if( WildCardFilter.hasWildCards(f.getName()) ){
			buildFileList( f, new WildCardFilter( f.getName(), peer.getFilenameFilter()));
		}
		else {
			file = f;
			peer.handleQuit();
		}
		// Selecting all the text lets the next typed name replace the previous one.
		fileNameTextField.selectAll();
	}

	public void cancelBtn_actionPerformed( ActionEvent e ) {
		// Both are set to empty paths rather than null, so after Cancel getFile returns "" instead
		// of null.
		currentDir = new File("");
		file = new File("");
		peer.handleQuit();
	}

	/**
	 * Removes everything up to the first backslash that comes before the first colon. Example:
	 * "SRV\VOL:\dir" becomes "VOL:\dir", while "C:\dir" has no backslash before its colon and is
	 * returned unchanged. Null is returned unchanged.
	 */
	public static String removeServerName( String in ) {
		if( in == null ) return in;
		int ind = in.indexOf(':');
		if( ind == -1 ) return in;
		String server = in.substring( 0, ind );
		ind = server.indexOf('\\');
		if( ind == -1 ) return in;
		in = in.substring( ind + 1 );
		return in;
	}

}
