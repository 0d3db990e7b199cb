package com.novell.awt.nawt.taskbar;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  NDirMenuConfiguration represents a set of menu configurations in
 *  a single directory, all with extension .menu.  These configurations
 *  are linked into a chain in the order the directory lists them.
 */

public class NDirMenuConfiguration extends NMenuConfiguration implements Cloneable {
    
    private static FilenameFilter myFilter = new MenuFilenameFilter();
    String menuPath;
    File menuDir;
    /**
     * Whether the directory existed at the last read or at construction; needsUpdate compares the
     * current state against it.
     */
    boolean existed;

    /* files, fileHash, & times are in 1:1 correspondence */

    Vector files;
    /**
     * times[i] belongs to files.elementAt(i). fileHash maps the bare file name to that same File,
     * so needsUpdate can find its index with indexOf.
     */
    long[] times;
    Hashtable fileHash;

    /**
     *  Create an NDirMenuConfiguration around a specific directory.
     *  This constructor does disk I/O: It checks whether or not the
     *  directory exists.
     *
     * @param menuPath the path to a directory to represent
     */
    public NDirMenuConfiguration (String menuPath) {
	files = new Vector();
	times = new long[0];
	fileHash = new Hashtable();
	this.menuPath = menuPath;
	menuDir = new File(menuPath);
	existed = menuDir.exists();
    }

    /**
     *  Read the .menu files of the directory, link their configurations
     *  into a chain, and return the menu of the first one, or an
     *  NMenu("empty") if there isn't any.
     */

    protected NMenu read () throws Exception {
	NMenu ret = null;
	existed = menuDir.exists();
	if (existed) {
	    String[] items = menuDir.list(myFilter);
	    int itemCount = items.length;
	    // Make a new Vector to only store the files
	    files = new Vector(itemCount);
	    // Sized to all listed names. Names that are not plain files leave trailing zeros: 3 names
	    // with one directory give length 3 but only 2 files.
	    times = new long[itemCount];
	    if (itemCount == 0)
		fileHash = new Hashtable();
	    else
		fileHash = new Hashtable(itemCount);
	    int fileCount = 0;
	    File curFile;
	    for (int i = 0; i < itemCount; i++) {
		curFile = new File(menuDir, items[i]);
		// Skips directories whose names end in .menu.
		if (curFile.isFile()) {
		    files.addElement(curFile);
		    /* Add to the fileCount */
		    times[fileCount++] = curFile.lastModified();
		    fileHash.put(items[i], curFile);
		}
	    }
	} else {
	    files = new Vector();
	    times = new long[0];
	    fileHash = new Hashtable();
	}

	NMenuConfiguration curCfg = null, baseCfg = null, lastCfg = null;
	// Files are chained in listing order. Only the first one's menu is returned; the others are
	// reached through linkCfg.
	for (int i = 0; i < files.size(); i++) {
	    lastCfg = curCfg;
	    File curFile = (File)files.elementAt(i);
	    curCfg = new NFileMenuConfiguration(curFile.getAbsolutePath());
	    // Overwrites the time from the listing loop, so a file touched between the two reads
	    // counts as read at the later time.
	    times[i] = curFile.lastModified();
	    if (i == 0)
		baseCfg = curCfg;
	    else
		lastCfg.linkCfg(curCfg);
	}
	// A directory with no menu files, or no directory at all, yields NMenu("empty").
	if (baseCfg == null)
	    ret = new NMenu("empty");
	else
	    ret = baseCfg.getMenu();
	return ret;
    }

    /**
     * Writing is a no-op for a directory.
     */
    protected void write (NMenu menu) throws Exception {
    }

    /**
     *  Return a boolean that says whether the menu files of the directory
     *  changed since they were last read.
     *
     * @return true if a menu file has been added, removed or modified
     */

    protected boolean needsUpdate() {
	// Stored state changes only in read(), so this keeps returning true until read() is called
	// again.
	if (existed != menuDir.exists())
	    // The directory appeared or disappeared
	    return true;
	else if (menuDir.exists()) {
	    String[] curFiles = menuDir.list(myFilter);
	    long[] curTimes = new long[curFiles.length];
	    int fileCount = 0;
	    // Cloned so the removals made for this check leave the stored map intact.
	    Hashtable tempFileHash = (Hashtable)fileHash.clone();
	    File curFile;
	    File storedFile;
	    int index = -1;
	    for (int i = 0; i < curFiles.length; i++) {
		curFile = new File(menuDir, curFiles[i]);
		if (curFile.isFile()) {
		    curTimes[fileCount] = curFile.lastModified();
		    storedFile = (File)tempFileHash.remove(curFiles[i]);
		    if (storedFile == null)
			// It's something we didn't already have
			return true;
		    index = files.indexOf(storedFile);
		    // Only a newer time counts; a file replaced by an older copy is not reported.
		    if (index > -1)
			if (times[index] < curTimes[fileCount])
			    return true;
		    fileCount++;
		}
	    }
	    // Did we see everything we already had?
	    if (tempFileHash.size() > 0)
		// Nope
		return true;
	} else {
	    // The directory was absent before and is still absent, so there is nothing to update.
	    return false;
	}
	return false;
    }

}
