/*
 * Thread named N-AWT-Input that starts itself and runs native code.
 */
package com.novell.awt.nawt;

class NInputThread extends Thread {
    NInputThread () {
	super ("N-AWT-Input");
  	start ();
    }

    public native void run ();
}
