package com.novell.awt.nawt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.peer.WindowPeer;

public class NWindowPeer extends NContainerPeer implements WindowPeer {

    /**
     * Creates no widget, unlike the Window constructor.
     */
    NWindowPeer(java.awt.Component nativeComponent) {
        super((Container)nativeComponent);
    }


    NWindowPeer(Window w) {
        super( w );
        // The widget must exist before initPeer runs.
        widget = new NWindowWidget(this);
        super.initPeer();
    }


    public void toFront() {
        widget.XwinFront(true);
    }

    public void toBack() {
        widget.XwinFront(false);
    }

    //
    // WindowPeer methods of later runtimes; the toolkit has nothing to do for them.
    //
    public void setOpaque(boolean isOpaque) {}
    public void updateAlwaysOnTopState() {}
    public void updateFocusableWindowState() {}
    public void setModalBlocked(java.awt.Dialog blocker, boolean blocked) {}
    public void updateMinimumSize() {}
    public void updateIconImages() {}
    public void setOpacity(float opacity) {}
    public void updateWindow() {}
    public void repositionSecurityWarning() {}
}
