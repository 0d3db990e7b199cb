package com.novell.awt.nawt.taskbar;

import java.io.File;
import java.io.FilenameFilter;

/**
 *  A FilenameFilter which allows only names ending with ".menu"
 */

class MenuFilenameFilter implements FilenameFilter {
    
    public boolean accept(File dir, String name) {
	// The match ignores case, so "Main.MENU" passes. Directories with this suffix pass too, so
	// callers check isFile.
	if (name.toLowerCase().endsWith(".menu")) return true;
	return false;
    }
}
