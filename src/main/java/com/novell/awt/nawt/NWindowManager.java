/*
 * Static helpers that apply window-manager hints (stay on top, transient-for and
 * override-redirect) by passing a widget's xid to native methods. The Component overloads look up
 * the component's peer and do nothing unless it is an NPeer, and the NWidget overloads ignore a
 * null widget.
 */
package com.novell.awt.nawt;

import java.awt.Component;
import java.awt.Frame;

public class NWindowManager
{
    private NWindowManager() {
    }

    public native static void stayOnTop(int xid, boolean stayOnTop);

    public native static void transientWindow(int xid, int parentWindowXID);

    public native static void overrideRedirect(int xid, boolean overrideRedirect);

    public static void setStayOnTop(NWidget w, boolean stayOnTop) {
        if ( w == null )
            return;
        stayOnTop(w.xid, stayOnTop);
    }

    /**
     * With no transientFor given, the window is made transient for the widget of its target's
     * parent when that parent is a Frame; the parent is read under the AWT tree lock.
     */
    public static void setTransientWindow(NWidget w, NWidget transientFor) {
        if ( w == null )
            return;
        if ( transientFor == null ) {
            Component c = w.getTarget();
            synchronized( c.getTreeLock() )
            {
                if ( c.getParent() instanceof Frame )
                    transientFor = ((NPeer)NToolkit.getPeer(c.getParent())).widget;
            }
        }
        transientWindow( w.xid, transientFor.xid );
    }

    public static void setOverrideRedirect(NWidget w, boolean overrideRedirect) {
        if ( w == null )
            return;
        overrideRedirect(w.xid, overrideRedirect);
    }

    public static void setStayOnTop(Component c, boolean stayOnTop) {
        if ( c == null )
            return;
        if ( NToolkit.getPeer(c) instanceof NPeer )
            setStayOnTop(((NPeer)NToolkit.getPeer(c)).widget, stayOnTop);
    }

    /**
     * Does nothing when either component is null or when c has no NPeer.
     */
    public static void setTransientWindow(Component c, Component transientFor) {
        if ( c == null || transientFor == null )
            return;
        if ( NToolkit.getPeer(c) instanceof NPeer )
        {
            NPeer cPeer = (NPeer) NToolkit.getPeer(c);
            NPeer tPeer = (NPeer) NToolkit.getPeer(transientFor);
            setTransientWindow(cPeer.widget, tPeer.widget);
            return;
        }
    }

    public static void setOverrideRedirect(Component c, boolean overrideRedirect) {
        if ( c == null )
            return;
        if ( NToolkit.getPeer(c) instanceof NPeer )
            setOverrideRedirect(((NPeer)NToolkit.getPeer(c)).widget, overrideRedirect);
    }
}
