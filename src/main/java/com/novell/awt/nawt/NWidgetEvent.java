/*
 * Base of the queued native events: id names the kind with one of the X constants. NWidget.execute
 * casts an event to the subclass for that id, so each subclass constructor sets it. Every event
 * gets a sequence number used only in its trace text, and evtString names AWT event ids for the
 * subclasses' toString.
 */
package com.novell.awt.nawt;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.PaintEvent;
import java.awt.event.WindowEvent;

    class NWidgetEvent extends QueueItem
{
    private final static boolean TRACE_EVENTS = true;
    static int counter = 0;
    /**
     * Taken from the class-wide counter at construction, so events are numbered 0, 1, 2 and so on
     * in creation order.
     */
    int count = counter++;

    public final static int XEXPOSE = 1;
    public final static int XMOUSE = 2;
    public final static int XKEY = 3;
    public final static int XCONFIGURENOTIFY = 4;
    public final static int XFOCUS = 5;
    public final static int XWINDOW = 6;
    public final static int XCLIENTMESSAGE = 7;
    /**
     * Left at 0 by this class, which matches no constant, so toString gives the not-found text for
     * a bare NWidgetEvent.
     */
    int id;

    /**
     * Prefixes the number and kind, e.g. event 7 of kind XMOUSE gives "7: XMOUSE: "; the XKEY text
     * has no number.
     */
    public String toString() {
        switch (id) {
        case XEXPOSE:
            return new StringBuffer(String.valueOf(count)).append(": XEXPOSE: ").toString();
        case XMOUSE:
            return new StringBuffer(String.valueOf(count)).append(": XMOUSE: ").toString();
        case XKEY:
            return "XKEY: ";
        case XCONFIGURENOTIFY:
            return new StringBuffer(String.valueOf(count)).append(": XCONFIGURENOTIFY: ").toString();
        case XFOCUS:
            return new StringBuffer(String.valueOf(count)).append(": XFOCUS: ").toString();
        case XCLIENTMESSAGE:
            return new StringBuffer(String.valueOf(count)).append(": XCLIENTMESSAGE: ").toString();
        case XWINDOW:
            return new StringBuffer(String.valueOf(count)).append(": XWINDOW: ").toString();
        }
        return "<evt type not found>";
    }



    /**
     * Maps an AWT key, mouse, focus, paint or window event id to its constant name by testing each
     * in turn; an unknown id such as 9999 gives "<evt id 9999 not found>".
     */
    static String evtString(int evt) {
        if ( evt == KeyEvent.KEY_PRESSED )
            return "KEY_PRESSED";
        if ( evt == KeyEvent.KEY_RELEASED )
            return "KEY_RELEASED";
        if ( evt == KeyEvent.KEY_TYPED )
            return "KEY_TYPED";
        if ( evt == MouseEvent.MOUSE_CLICKED )
            return "MOUSE_CLICKED";
        if ( evt == MouseEvent.MOUSE_DRAGGED )
            return "MOUSE_DRAGGED";
        if ( evt == MouseEvent.MOUSE_EXITED )
            return "MOUSE_EXITED";
        if ( evt == MouseEvent.MOUSE_ENTERED )
            return "MOUSE_ENTERED";
        if ( evt == MouseEvent.MOUSE_MOVED )
            return "MOUSE_MOVED";
        if ( evt == MouseEvent.MOUSE_PRESSED )
            return "MOUSE_PRESSED";
        if ( evt == MouseEvent.MOUSE_RELEASED )
            return "MOUSE_RELEASED";
        if ( evt == FocusEvent.FOCUS_GAINED )
            return "FOCUS_GAINED";
        if ( evt == FocusEvent.FOCUS_LOST )
            return "FOCUS_LOST";
        if ( evt == PaintEvent.PAINT )
            return "PAINT";
        if ( evt == PaintEvent.UPDATE )
            return "UPDATE";
        if ( evt == WindowEvent.WINDOW_ACTIVATED )
            return "WINDOW_ACTIVATED";
        if ( evt == WindowEvent.WINDOW_CLOSED )
            return "WINDOW_CLOSED";
        if ( evt == WindowEvent.WINDOW_CLOSING )
            return "WINDOW_CLOSING";
        if ( evt == WindowEvent.WINDOW_DEACTIVATED )
            return "WINDOW_DEACTIVATED";
        if ( evt == WindowEvent.WINDOW_DEICONIFIED )
            return "WINDOW_DEICONIFIED";
        if ( evt == WindowEvent.WINDOW_ICONIFIED )
            return "WINDOW_ICONIFIED";
        if ( evt == WindowEvent.WINDOW_OPENED )
            return "WINDOW_OPENED";
        return new StringBuffer("<evt id ").append(evt).append(" not found>"). toString();
    }
}
