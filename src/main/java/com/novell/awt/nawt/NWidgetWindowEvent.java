package com.novell.awt.nawt;

/**
 * These X* constants are the window-event kinds that the native side passes to
 * NEventThread.dispatchXWindowEvent, separate from the NWidgetEvent ids; windowEventID holds the
 * WindowEvent id that a kind is mapped to there (XREPARENTNOTIFY is kept as it is).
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
