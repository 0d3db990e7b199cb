package com.novell.awt.nawt;

/**
 * These X* constants are window-event kinds inside windowEventID, separate from the NWidgetEvent
 * ids.
 */
class NWidgetWindowEvent extends NWidgetEvent
{
    public final static int XMAP = 0;
    public final static int XUNMAP = 1;
    public final static int XQUITWINDOW = 2;
    public final static int XREPARENTNOTIFY = 3;

    int windowEventID;


    NWidgetWindowEvent(int windowEventID) {
        id = NWidgetEvent.XWINDOW;
        this.windowEventID = windowEventID;
    }

    public String toString() {
        return new StringBuffer(String.valueOf(super.toString())).append(evtString(windowEventID)).toString();
    }
}
