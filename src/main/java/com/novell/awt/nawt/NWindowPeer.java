package com.novell.awt.nawt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.peer.WindowPeer;

public class NWindowPeer extends NContainerPeer implements WindowPeer {

    /**
     * Creates no widget, unlike the Window constructor.
     */
    NWindowPeer(java.awt.Component nativeComponent) {
        super((Container)nativeComponent);
        // JDK 17 stops an idle event dispatch thread, and a modal loop running on it, while no
        // peer is registered.
        NToolkit.targetCreatedPeer(target, this);
    }


    NWindowPeer(Window w) {
        super( w );
        NToolkit.targetCreatedPeer(target, this);
        // The widget must exist before initPeer runs.
        widget = new NWindowWidget(this);
        super.initPeer();
    }


    public void dispose() {
        NToolkit.targetDisposedPeer(target, this);
        super.dispose();
    }

    public void toFront() {
        widget.XwinFront(true);
    }

    public void toBack() {
        widget.XwinFront(false);
    }

    /**
     * JDK 17's Component leaves the ComponentEvents of a window to its peer (JDK 1.2's posted them
     * itself). A frame that raises the size to its minimum has been through here with that size
     * already, so only bounds the widget took as they were asked for are reported.
     */
    public void setBounds(int x, int y, int width, int height, int op) {
        int oldX = widget.x, oldY = widget.y, oldWidth = widget.width, oldHeight = widget.height;
        setBounds(x, y, width, height);
        if (x != widget.x || y != widget.y || width != widget.width || height != widget.height)
            return;
        if (x != oldX || y != oldY)
            postEvent(new ComponentEvent(target, ComponentEvent.COMPONENT_MOVED));
        if (width != oldWidth || height != oldHeight)
            postEvent(new ComponentEvent(target, ComponentEvent.COMPONENT_RESIZED));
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
