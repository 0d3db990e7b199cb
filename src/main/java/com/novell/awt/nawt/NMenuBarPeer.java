/*
 * Keeps the menus of a java.awt.MenuBar in two lists and turns them into menu widgets for the bar
 * widget. The constructor copies the bar's menus into both lists; addMenu and delMenu change the
 * lists, mark the bar widget for a rebuild and repaint it. initPeer must have created the widget
 * before addMenu, delMenu or setBounds run.
 */
package com.novell.awt.nawt;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.Rectangle;
import java.awt.peer.MenuBarPeer;
import java.util.Vector;

public class NMenuBarPeer extends NMenuComponentPeer
    implements MenuBarPeer

{
    protected Vector menus;
    protected Vector targetMenus;
    protected MenuBar target;

    //------------------------------------------------------
    public NMenuBarPeer(MenuBar target)
    {
        super(target);
        menus = new Vector();
        targetMenus= new Vector();
	    this.target = target;
	    for (int i = 0 ; i < target.getMenuCount() ; i++) {
		    menus.addElement(target.getMenu(i));
		    targetMenus.addElement(target.getMenu(i));
	    }
    }
	
    //------------------------------------------------------
    void initPeer(NWidget parent, Rectangle bounds)
    {
        widget = new NMenuBarWidget(this, parent, bounds);
    }
    
    // ----[ java.awt.MenuBarPeer methods ]----

    //------------------------------------------------------
    public void addMenu(Menu m) {
        // Removing first keeps a re-added Menu from being listed twice in menus, while targetMenus
        // gets it appended on every call, so its indices follow the order of the calls.
        menus.removeElement(m);
        menus.addElement(m);
        targetMenus.addElement(m);
        ((NMenuBarWidget)widget).reBuildMenus(); 
        widget.render();
    }

    //------------------------------------------------------
    public void delMenu(int index) {
        // The index is looked up in targetMenus before that entry is removed; with targetMenus [A,
        // B, C], delMenu(1) takes B out of both lists.
        menus.removeElement(targetMenus.elementAt(index));
        targetMenus.removeElementAt(index);
        ((NMenuBarWidget)widget).reBuildMenus();
        widget.render();
    }

    //------------------------------------------------------
    public void addHelpMenu(Menu m) {
    }

    //------------------------------------------------------
    public void setBounds(int x, int y, int w, int h) {
        widget.setBounds(x, y, w, h);
    }

    //------------------------------------------------------
    NMenuWidget [] getMenuWidgets()
    {
        Vector menuWidgets = new Vector();
        for(int i = 0; i < menus.size(); i++)
        {
            // Menus whose peer or widget is not there yet are skipped, so the array can be shorter
            // than menus.
            NMenuPeer mp = (NMenuPeer)NToolkit.getPeer(((Menu)(menus.elementAt(i))));
            if(mp != null && mp.widget != null)
            {
                menuWidgets.addElement(mp.widget);
            }
        }
        NMenuWidget [] mw = new NMenuWidget[menuWidgets.size()];
        for(int i = 0; i < mw.length; i++)
        {
            mw[i] = (NMenuWidget) menuWidgets.elementAt(i);
        }
        return mw;
    }
}
