package com.novell.awt.nawt.taskbar;

import java.io.File;

/**
 *  An NFileMenuConfiguration represents a single .menu file.
 */

public class NFileMenuConfiguration extends NMenuConfiguration implements Cloneable {
    String menuPath;
    File menuFile;
    /**
     * 0 marks a file missing at the last read; lastModified() also returns 0 for a missing file.
     */
    long lastTime;

    /**
     *  Create an NFileMenuConfiguration around a specific menufile.
     *
     * @param menuPath the path to a menu file to represent
     */
    public NFileMenuConfiguration (String menuPath) {
	this.menuPath = menuPath;
	menuFile = new File(menuPath);
    }

    protected synchronized NMenu read () throws Exception {
	NMenu ret = null;
	if (menuFile.exists()) {
	    parseMenu pm = new parseMenu();
	    // If parsing throws, lastTime is unchanged and needsUpdate keeps its answer.
	    ret = pm.parseMenu(menuFile);
	    lastTime = menuFile.lastModified();
	} else {
	    ret = new NMenu("empty");
	    lastTime = 0;
	}
	return ret;
    }
    
    protected synchronized void write (NMenu menu) throws Exception {
	// The menu argument is not written. The file's current time is recorded, so it counts as up to
	// date afterwards.
	lastTime = menuFile.lastModified();
    }

    /**
     *  Return a boolean that says whether the menu file changed since
     *  it was last read.
     *
     * @return true if the underlying file has been modified
     */

    protected synchronized boolean needsUpdate() {
	if (menuFile.exists()) {
	    // Only a strictly newer modification time triggers an update.
	    if (lastTime >= menuFile.lastModified())
		return false;
	    else
		return true;
	} else {
	    // Missing now and missing at the last read means no update; a file that vanished since
	    // then needs one.
	    if (lastTime == 0) 
		return false;
	    else
		return true;
	}
    }

}
